/*
 * Checks under Robolectric how the Website646789 screen loads its page and routes the links its
 * WebView is asked to open. The start helper builds the activity, with or without a page extra,
 * and captures its WebView and WebViewClient. Each test then calls the client's callbacks
 * directly. It checks the result through the last loaded URL, the next started intent, the latest
 * toast or dialog, and the toolbar's refresh item.
 */
package com.mivorio.dev518376.app501103;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
    /**
     * Key of the page extra; the app-link test expects the activity to put the same key on the
     * intent it starts.
     */
    private static final String PAGE_EXTRA = "com.mivorio.dev518376.app501103.NAVIGATION_PAGE";
    private static final String PAGE = "https://www.example.com/page";

    private Website646789 activity;
    private WebView webView;
    private WebViewClient client;

    /**
     * Every test calls this first, so the fields always point at the newest activity; a null page
     * leaves the extra out entirely.
     */
    private Website646789 start(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Website646789.class);
        if (page != null) intent.putExtra(PAGE_EXTRA, page);
        activity = Robolectric.buildActivity(Website646789.class, intent).setup().get();
        // Runs work queued on the main thread during setup before the WebView and its client are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        webView = activity.findViewById(R.id.webView1);
        // The client comes from the shadow so tests can call it without real network navigation.
        client = shadowOf(webView).getWebViewClient();
        return activity;
    }

    private String loaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Follows a link and returns the intent it started, asserting the WebView did not take it. */
    private Intent follow(String url) {
        assertTrue(url, client.shouldOverrideUrlLoading(webView, url));
        // Pops the queue of started activities, so it returns null when following the link started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertIntent(String action, String data, Intent intent) {
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    @Test
    public void loadsStartAddressOrBundledPageNamedByExtra() {
        start(null);
        // Without the extra the start address is a string resource.
        assertEquals(activity.getString(R.string.Website646789_webview_content), loaded());

        start("/index.html");
        assertEquals("file:///android_asset/Website646789/index.html", loaded());

        // A path climbing out with ".." must not load a bundled file but fall back to the start
        // address.
        start("/../../databases/secret.html");
        assertEquals(activity.getString(R.string.Website646789_webview_content), loaded());
    }

    @Test
    public void nonWebLinksStartTheMatchingIntent() {
        start(null);
        // Done when: a tel link starts the dialer's intent.
        assertIntent(Intent.ACTION_DIAL, "tel:5551234", follow("tel:555-1234"));
        // As with the tel link, whose dashes are dropped, the sms query "?body=hi" is expected to
        // be cut from the data.
        assertIntent(Intent.ACTION_SENDTO, "sms:5551234", follow("sms:5551234?body=hi"));
        assertIntent(Intent.ACTION_SENDTO, "smsto:5551234", follow("smsto:5551234"));
        // These schemes are expected to pass through unchanged in an ACTION_VIEW intent.
        for (String url : new String[]{"mailto:someone@example.com", "geo:47.6,-122.3",
                "market://details?id=x.y", "vnd.youtube:abc123"}) {
            assertIntent(Intent.ACTION_VIEW, url, follow(url));
        }
    }

    @Test
    public void linkWithoutAppShowsTheScreensToast() {
        start(null);
        // Makes startActivity fail when no app resolves the intent, so nothing is recorded and the
        // activity is expected to show its toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(follow("mailto:someone@example.com"));
        assertEquals(activity.getString(R.string.no_email_clients_configured),
                ShadowToast.getTextOfLatestToast());
        assertNull(follow("tel:5551234"));
        assertEquals(activity.getString(R.string.dialer_not_available),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appLinkOpensThisAppsScreenOnThePage() {
        start(null);
        // The custom scheme's host names the screen and its path becomes the page extra.
        Intent intent = follow("mivorio://Website646789/index.html");
        assertEquals(Website646789.class.getName(), intent.getComponent().getClassName());
        assertEquals("/index.html", intent.getStringExtra(PAGE_EXTRA));
    }

    @Test
    public void webLinksStayAndAboutBlankReplaysTheLastLink() {
        start(null);
        ShadowActivity shadow = shadowOf(activity);

        // About:blank replays the last link followed, here the dial intent again.
        follow("tel:5551234");
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertIntent(Intent.ACTION_DIAL, "tel:5551234", shadow.getNextStartedActivity());

        // False means the WebView loads the page itself; about:blank afterwards reloads that page
        // in place and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(webView, PAGE));
        assertNull(shadow.getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertEquals(PAGE, loaded());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void errorOfTheMainPageOnlyShowsTheDialog() {
        start(null);
        // Marks PAGE as the main page, so an error for its stylesheet below is ignored and the
        // start address stays loaded.
        client.onPageStarted(webView, PAGE, null);

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "x", PAGE + "/style.css");
        assertEquals(activity.getString(R.string.Website646789_webview_content), loaded());
        assertNull(ShadowDialog.getLatestDialog());

        // Only an error for the main page itself swaps in about:blank and shows the alert.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "x", PAGE);
        assertEquals("about:blank", loaded());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof android.support.v7.app.AlertDialog);
        assertTrue(dialog.isShowing());
        assertEquals("No Internet connection",
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void refreshReloadsCurrentPageAndShowsIndicatorWhileLoading() {
        start(null);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem refresh = toolbar.getMenu().findItem(R.id.refresh);

        // The refresh item's action view is expanded as the loading indicator from start to finish
        // of a load.
        client.onPageStarted(webView, PAGE, null);
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(webView, PAGE);
        assertFalse(refresh.isActionViewExpanded());

        // With about:blank showing, refresh must go back to the last real page, not reload the
        // blank one.
        webView.loadUrl("about:blank");
        client.onPageStarted(webView, "about:blank", null);
        assertTrue(activity.onOptionsItemSelected(refresh));
        assertEquals(PAGE, loaded());
    }

    @Test
    public void backAfterRendererIsGoneLeavesTheScreen() {
        start(null);
        // Returning true keeps the app alive; the following back press is expected to finish the
        // activity.
        assertTrue(client.onRenderProcessGone(webView, null));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void geolocationPromptIsDeniedWhileDisabled() {
        start(null);
        // A one-slot array lets the callback lambda hand back the value it receives.
        final Boolean[] allowed = new Boolean[1];
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                "https://www.example.com", (origin, allow, retain) -> allowed[0] = allow);
        assertEquals(Boolean.FALSE, allowed[0]);
    }
}
