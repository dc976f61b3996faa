/*
 * Decides, for each navigation in a WebView, whether the page loads in place or is handed to
 * another app as an Intent. It also reports page start and finish to a WebCallback, shows an
 * optional ProgressBar while a page loads and hides it when the page is done, and writes cookies
 * to storage when a page finishes. The openExternally flag set at construction picks between
 * sending every URL out and routing URLs by scheme.
 */
package com.renbevo.base.web;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renbevo.base.web.util.WebCallback;

import java.net.URISyntaxException;

public class AppWebViewClient extends WebViewClient {

	private Context context;
	private ProgressBar progressBar;
	private WebCallback callback;
	private boolean openExternally;


	public AppWebViewClient(Context c, ProgressBar progressBar,WebCallback callback,boolean openExternally) {

		context = c;
		this.progressBar = progressBar;
		this.callback = callback;
		this.openExternally= openExternally;
	}


	/**
	 * Parses an intent: style URI, then adds CATEGORY_BROWSABLE, drops any explicit component and
	 * selector, and clears all four URI-grant flags, so the result resolves only through browsable
	 * intent filters and carries none of those grants; throws URISyntaxException for a malformed
	 * URI.
	 */
	private static Intent parseBrowsableIntent(String url) throws URISyntaxException {
		Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		intent.setSelector(null);
		intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
				| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
		return intent;
	}

	/**
	 * Only reached when the caller has checked for Lollipop or later.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void flushCookies() {
		CookieManager.getInstance().flush();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Log.v("URL","onPageFinished : "+url);

		if (url.startsWith("market://")) {
			try {
				Intent intent = parseBrowsableIntent(url);
				context.startActivity(intent);
			} catch (Exception e) {

			}
		}else{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				flushCookies();
			} else {
				// Before Lollipop, cookies are persisted through the legacy sync manager instead.
				CookieSyncManager.getInstance().sync();
			}

			// The callback is dereferenced without a null check, so the constructor must receive a
			// non-null one.
			callback.Url(true,url);


			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		Log.v("URL","onPageStarted : "+url);

		// Reports false here and true in onPageFinished for the same load.
		callback.Url(false,url);

		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returning true means the WebView does not load the URL itself; returning false lets it load
	 * normally.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {

		Log.v("URL","shouldOverrideUrlLoading : "+url);

		// In this mode every URL, http(s) included, goes to ACTION_VIEW and true is returned, so
		// the WebView itself never loads it. A scheme that no app handles opens nothing.
		if(openExternally){
			Intent intent = new Intent ( Intent.ACTION_VIEW );
			intent.setData ( Uri.parse ( url ) );
			try {
				context.startActivity ( intent );
			} catch (ActivityNotFoundException notFound) {
				notFound.printStackTrace ();
			}
		}else{
			if (url.startsWith ( "intent://" ) ) {
				try {
					Intent intent = parseBrowsableIntent ( url );
					boolean isEnable = context.getPackageManager().getLaunchIntentForPackage ( intent.getPackage () ) != null;
					if (isEnable) {
						context.startActivity ( intent );
					}
					else {
						Intent marketIntent = new Intent ( Intent.ACTION_VIEW );
						marketIntent.setData ( Uri.parse ( "market://details?id=" + intent.getPackage () ) );
						context.startActivity ( marketIntent );
					}
				} catch (Exception e) {
					e.printStackTrace ();
					// On any parse or launch failure, an ACTION_VIEW intent with no data is
					// started and true is still returned.
					Intent intent = new Intent ( Intent.ACTION_VIEW );
					try {
						context.startActivity ( intent );
					} catch (ActivityNotFoundException notFound) {
						notFound.printStackTrace ();
					}
				}
			}
			else if (url.startsWith ( "http://" ) || url.startsWith ( "https://" ) ) {
				// Plain web links stay inside the WebView.
				return false;
			}
			else {
				// Any other scheme is tried as a browsable intent; if parsing or launching fails,
				// false lets the WebView try to load it instead.
				try {
					Intent intent = parseBrowsableIntent ( url );
					context.startActivity ( intent );
				}
				catch ( Exception e ) {
					return false;
				}
			}
		}

		return true;
	}



}
