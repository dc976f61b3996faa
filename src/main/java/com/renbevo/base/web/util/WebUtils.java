/*
 * Static WebView helpers. WebViewLongClick asks the WebView for the touched node, picks a menu by
 * hit-test type and passes it to ShowDlalog, which acts on the chosen index. clearCookies wipes
 * the cookie store and callJS runs script by API level.
 */
package com.renbevo.base.web.util;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.AlertDialog;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.renbevo.hanfood.R;

import java.util.Date;

public class WebUtils {


    /**
     * The index in which acts on position in list: 0 views, 1 copies, 2 saves an image. When url
     * is null, text (the image source) is used for viewing and copying instead.
     */
    public static void ShowDlalog(final Context context, CharSequence[] list, String url, final String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder (context);
        builder.setTitle("작업선택");
        builder
                .setItems ( list, new DialogInterface.OnClickListener () {
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which){
                            case 0:


                                if (url == null ) {
                                    Intent intent = new Intent ( Intent.ACTION_VIEW );
                                    intent.setData ( Uri.parse ( text ) );
                                    context.startActivity ( intent );
                                } else {

                                    // A link is shown in a Custom Tab whose toolbar uses the app's
                                    // primary color.
                                    CustomTabsIntent.Builder tabBuilder = new CustomTabsIntent.Builder ( );

                                    tabBuilder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));

                                    CustomTabsIntent tabsIntent = tabBuilder.build();


                                    tabsIntent.launchUrl(context, Uri.parse(url));

                                }

                                break;
                            case 1:
                                if (url == null ) {
                                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService ( Context.CLIPBOARD_SERVICE );
                                    clipboard.setText ( text );
                                    Toast.makeText ( context, "클립보드에 복사되었습니다", Toast.LENGTH_SHORT ).show ();
                                } else {
                                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService ( Context.CLIPBOARD_SERVICE );
                                    clipboard.setText ( url );
                                    Toast.makeText ( context, "클립보드에 복사되었습니다", Toast.LENGTH_SHORT ).show ();
                                }
                                break;
                            case 2:
                                // 다운로드 요청
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(text));
                                request.allowScanningByMediaScanner();
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES + "/" + BaseFolder, "img_" + (int) (new Date().getTime() / 1000) + ".png");
                                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                dm.enqueue(request);

                                break;
                        }
                    }
                })
                .create ()
                .show ();
    }

    /**
     * requestFocusNodeHref fills the message data with the node's "url", and the no-argument
     * Handler delivers it on the calling thread's Looper, so this must be called from a Looper
     * thread.
     */
    public static void WebViewLongClick(final Context context, final WebView webView){
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                String url = (String) msg.getData().get("url");
                WebView.HitTestResult result = webView.getHitTestResult();
                // Type 5 is WebView.HitTestResult.IMAGE_TYPE; with url null, viewing and copying
                // use the image source from getExtra.
                if (String.valueOf(result.getType()).equals("5")) { // 그림
                    CharSequence[] list = {"브라우저로 보기","링크복사 하기","이미지 저장하기"};
                    String extra = result.getExtra();
                    ShowDlalog(context,list,null,extra);
                } else if (String.valueOf(result.getType()).equals("7")) {  //링크
                    CharSequence[] list = {"브라우저로 보기","링크복사 하기"};
                    ShowDlalog(context,list,url,null);
                } else if (String.valueOf(result.getType()).equals("8")) {  // 그림이 링크일떄
                    String extra = result.getExtra();
                    CharSequence[] list = {"브라우저로 보기","링크복사 하기","이미지 저장하기"};
                    ShowDlalog(context,list,url,extra);
                }
            }
        };

// WebView의 링크를 길게 누를때 반응
        webView.requestFocusNodeHref(handler.obtainMessage());
    }



    public static final int INPUT_FILE_REQUEST_CODE = 1;
    public static final int FILECHOOSER_RESULTCODE = 2;

    /**
     * Subfolder under the public Pictures directory that image saves go into.
     */
    public static final String BaseFolder = "sale";
    /**
     * From Lollipop MR1 on, cookies are removed without a completion callback and then flushed.
     * Older versions must create the CookieSyncManager before using it, and they sync at the end
     * so the removal is persisted.
     */
    public static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager=CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }


    /**
     * Before KitKat, the callback is never invoked, and javaScript must be a loadable URL.
     */
    public static void callJS(WebView webView, String javaScript, ValueCallback<String> callback) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // In KitKat+ you should use the evaluateJavascript method
            webView.evaluateJavascript(javaScript, callback);
        } else {
            // Before KitKat the script is loaded as a URL
            webView.loadUrl(javaScript);
        }
    }

}
