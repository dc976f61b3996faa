package com.renbevo.base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.renbevo.base.web.util.WebUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    private final ProgressBar progress = new ProgressBar(activity);

    private AppWebViewClient client(boolean openExternally) {
        return new AppWebViewClient(activity, progress, (isFinished, url) -> calls.add(isFinished + " " + url), openExternally);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pagesReportStartAndFinishAndMarketLinksOpenTheStore() {
        AppWebViewClient client = client(false);
        WebView view = new WebView(activity);
        client.onPageStarted(view, "http://a.test/", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(view, "http://a.test/");
        assertEquals(View.GONE, progress.getVisibility());
        client.onPageFinished(view, "market://details?id=com.example.app");
        assertEquals("[false http://a.test/, true http://a.test/]", calls.toString());
        Intent market = started();
        assertEquals("market://details?id=com.example.app", market.getDataString());
        assertTrue(market.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void urlsAreLoadedHereOrHandedToAppsByScheme() {
        WebView view = new WebView(activity);
        AppWebViewClient client = client(false);
        assertFalse(client.shouldOverrideUrlLoading(view, "http://a.test/"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://a.test/"));
        assertNull(started());

        assertTrue(client.shouldOverrideUrlLoading(view, "intent://open#Intent;scheme=hanfood;package=com.renbevo.hanfood;end"));
        Intent app = started();
        assertEquals("com.renbevo.hanfood", app.getPackage());
        assertEquals("hanfood://open", app.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://open#Intent;scheme=other;package=com.example.missing;end"));
        assertEquals("market://details?id=com.example.missing", started().getDataString());

        assertTrue(client.shouldOverrideUrlLoading(view, "tel:0212345678"));
        assertEquals("tel:0212345678", started().getDataString());

        assertTrue(client(true).shouldOverrideUrlLoading(view, "http://a.test/page"));
        Intent external = started();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("http://a.test/page", external.getDataString());

        // no app for the scheme and no store: nothing opens, and the page stays
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://open#Intent;scheme=other;package=com.example.missing;end"));
        assertTrue(client(true).shouldOverrideUrlLoading(view, "other://open"));
    }

    private void choose(CharSequence[] list, String url, String text, int which) {
        WebUtils.ShowDlalog(activity, list, url, text);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
    }

    /**
     * Chooses "save" as on an API 28 device, whose DownloadManager takes the folder Pictures/sale
     * (Robolectric's refuses folders other than the standard ones from API 29 on). Returns the
     * address it enqueued.
     */
    private String save(CharSequence[] list, String url, String text) {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            choose(list, url, text, 2);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        int count = shadowOf(downloads).getRequestCount();
        return shadowOf(shadowOf(downloads).getRequest(count - 1)).getUri().toString();
    }

    private String clip() {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void theLongPressChoicesOpenCopyAndSaveTheRightAddress() {
        CharSequence[] three = {"브라우저로 보기", "링크복사 하기", "이미지 저장하기"};
        // an image: every choice uses the image address
        choose(three, null, "http://img.test/a.png", 0);
        assertEquals("http://img.test/a.png", started().getDataString());
        choose(three, null, "http://img.test/a.png", 1);
        assertEquals("http://img.test/a.png", clip());
        assertEquals("http://img.test/a.png", save(three, null, "http://img.test/a.png"));

        // a link, and a linked image: opening and copying use the link, saving the image
        choose(new CharSequence[]{"브라우저로 보기", "링크복사 하기"}, "http://link.test/", null, 0);
        assertEquals("http://link.test/", started().getDataString());
        choose(three, "http://link.test/", "http://img.test/b.png", 1);
        assertEquals("http://link.test/", clip());
        assertEquals("http://img.test/b.png", save(three, "http://link.test/", "http://img.test/b.png"));
    }

    @Test
    public void cookiesAreClearedAndScriptsEvaluated() {
        CookieManager.getInstance().setCookie("http://a.test", "session=1");
        WebUtils.clearCookies(activity);
        assertNull(CookieManager.getInstance().getCookie("http://a.test"));

        WebView view = new WebView(activity);
        WebUtils.callJS(view, "document.title", null);
        assertEquals("document.title", shadowOf(view).getLastEvaluatedJavascript());
    }
}
