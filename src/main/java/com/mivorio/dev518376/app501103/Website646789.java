/*
 * Activity that shows web content in a WebView. The start page is an asset page named by an intent
 * extra, the saved WebView state, or a URL from a string resource, checked in that order. Its
 * WebViewClient sends tel, sms, mail, map, market, video and app links to other apps. When
 * openExternally is set, it also sends every non-local link to other apps. Otherwise it lets the
 * WebView load the link, and records the last handled link in pendingUrl. A failed main-page load
 * replaces the page with about:blank and, while resumed, offers a retry dialog. The chrome client
 * answers geolocation prompts through the runtime permission flow, which ends in
 * onRequestPermissionsResult. Lifecycle methods forward pause and resume to the WebView and start
 * and stop cookie syncing.
 */
package com.mivorio.dev518376.app501103;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website646789 extends MivorioActivity {
    /**
     * Both permissions are requested together under request code 1. onRequestPermissionsResult
     * matches that code to finish a pending geolocation prompt.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private static ParentChecker parentChecker = new ParentChecker();
    WebView webView;
    /**
     * -1 means the toolbar theme has not been resolved yet, so onCreate resolves it once.
     */
    int toolbarThemeId = -1;
    MenuItem refreshItem;
    /**
     * URL of the last page that started loading, excluding about:blank. Refresh and Retry reload
     * it, and error handling compares failing URLs with it.
     */
    private String currentUrl;
    private int pendingCode = -1;
    // The connection error dialog is only shown while the activity is resumed.
    private boolean openExternally = false, resumed, loading = false;
    /**
     * While false, the WebView's geolocation setting stays off and every geolocation prompt is
     * denied.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * A geolocation prompt waiting on the runtime permission dialog. Set in
     * onGeolocationPermissionsShowPrompt and cleared once onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (toolbarThemeId == -1)
            toolbarThemeId = ThemeResolver.resolve(this);
        setToolbarTitle(R.string.Website646789_activity_title);
        // CookieSyncManager.getInstance() throws unless createInstance was called first. onPause,
        // onResume and onPageFinished all depend on this call.
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new AppChromeClient());

        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new AppWebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webSettings.setDomStorageEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode and third-party cookies need API 21. On older versions the
            // WebView defaults apply.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // All four zoom settings follow zoomEnabled. Turning off the on-screen zoom buttons leaves
        // pinch zoom working.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            // Downloads go to whichever app handles the URL and MIME type. If none exists, the URL
            // is handed to DeviceUtils.openUrl instead.
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    DeviceUtils.openUrl(webView.getContext(), url);
                }
            }
        });

        String startUrl = "";
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing. The null check below then falls
        // through to restored state or the default page.
        if (intent != null)
            startUrl = intent.getStringExtra("com.mivorio.dev518376.app501103.NAVIGATION_PAGE");

        // The extra is appended to the asset folder path and used only if no path segment is "..".
        // For example, "/../x" is rejected and falls back. Saved state is restored only when no
        // usable extra was given.
        if (startUrl != null && !startUrl.equals("")
                && isInsideAssetFolder("file:///android_asset/Website646789" + startUrl))
            webView.loadUrl("file:///android_asset/Website646789" + startUrl);
        else if (savedInstanceState != null)
            webView.restoreState(savedInstanceState);
        else
            webView.loadUrl(getString(R.string.Website646789_webview_content));
    }

    /**
     * Returns false if any decoded path segment of the URL is exactly "..", and true otherwise.
     */
    private static boolean isInsideAssetFolder(String url) {
        Uri uri = Uri.parse(url);
        for (String segment : uri.getPathSegments()) {
            if ("..".equals(segment))
                return false;
        }
        return true;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website646789_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    final class AppWebViewClient extends WebViewClient {
        /**
         * Last URL this client handled or launched. When an about:blank navigation is intercepted,
         * it is used to replay that URL.
         */
        String pendingUrl = "";

        /**
         * Returns true when the WebView must not load the URI itself. Checks run in a fixed order:
         * app links, tel, sms/smsto, mailto, geo, market, vnd.youtube, the external mode, the
         * asset webkit page, about:blank, and finally ordinary URLs. sms/smsto is only handled
         * when openExternally is off; with it on, those links fall into the external branch.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();

            boolean isHandledScheme = false;
            boolean isAppLink = UriHelper.isAppLink(uri);

            // App links are consumed whether or not they open. A failure only shows a toast.
            if (isAppLink) {
                if (!DeviceUtils.openAppLink(Website646789.this, uri))
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriHelper.getDisplayText(uri)), Toast.LENGTH_SHORT)
                            .show();
                pendingUrl = uri.toString();
                return true;
            }
            if ("tel".equals(scheme)) {
                Uri dialUri = UriRewriter.rewrite(UriHelper.normalizePhoneUri(uri), 5432);
                launchAction(Intent.ACTION_DIAL, dialUri, R.string.dialer_not_available);
                return true;
            }
            // In external mode sms links skip this branch and are sent through the external
            // conversion below.
            if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri smsUri = UriRewriter.rewrite(uri, 5432);
                launchIntent(smsUri, scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            // External mode: local URIs stay in the WebView (false). Everything else is converted
            // with UriRewriter.toExternal and opened by another app, and the WebView never loads
            // it.
            if (openExternally) {
                Uri externalUri = null;
                String externalUrl = null;
                boolean converted = false;

                // If the conversion throws, converted stays false and externalUri stays null, which
                // selects one of the toast branches below.
                try {
                    if (UriHelper.isLocal(uri)) {
                        pendingUrl = urlString;
                        return false;
                    }
                    externalUri = UriRewriter.toExternal(uri);
                    externalUrl = externalUri.toString();
                    converted = true;
                } catch (Exception e) {
                    // Reported by the toast below.
                }

                if (converted) {
                    // A missing handling app only shows the no-app toast and still counts as
                    // handled. Any other exception skips to the generic failure toasts below.
                    try {
                        try {
                            DeviceUtils.openUrl(view.getContext(), externalUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(),
                                    R.string.no_app_found_to_open_url,
                                    Toast.LENGTH_SHORT).show();
                        }
                        pendingUrl = externalUrl;
                        return true;
                    } catch (Exception e) {
                        // Reported by the toast below.
                    }
                }

                // Chooses the failure toast. A local URI shows shortened display text. A converted
                // URI that failed to open shows the converted text. If conversion itself threw,
                // the original URI is shown.
                if (UriHelper.isLocal(uri)) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriHelper.shortenDisplayText(UriHelper.getDisplayText(uri))),
                            Toast.LENGTH_SHORT).show();
                    pendingUrl = urlString;
                } else if (externalUri != null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriHelper.getDisplayText(externalUri)),
                            Toast.LENGTH_SHORT).show();
                    pendingUrl = externalUrl;
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriHelper.getDisplayText(uri)),
                            Toast.LENGTH_SHORT).show();
                    pendingUrl = urlString;
                }
                return true;
            }
            if ("file:///android_asset/webkit/".equals(urlString))
                return false;
            // Intercepted about:blank navigations replay pendingUrl. If its scheme is one handled
            // above, handleUrl runs again on it. Otherwise the WebView loads pendingUrl directly.
            if ("about:blank".equalsIgnoreCase(urlString)) {
                Uri originalUrl = Uri.parse(pendingUrl);

                if (originalUrl != null) {
                    String originalScheme = originalUrl.getScheme();
                    if ("mivorio".equals(originalScheme)
                            || "tel".equals(originalScheme)
                            || "mailto".equals(originalScheme)
                            || "geo".equals(originalScheme)
                            || "market".equals(originalScheme)
                            || "vnd.youtube".equals(originalScheme)
                            || "sms".equals(originalScheme)
                            || "smsto".equals(originalScheme)) {
                        isHandledScheme = true;
                    }
                }

                if (isHandledScheme)
                    handleUrl(view, originalUrl);
                else
                    view.loadUrl(pendingUrl);
                return true;
            }
            // Ordinary links are recorded and loaded by the WebView itself.
            pendingUrl = urlString;
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Null or empty URLs are consumed so the WebView does not navigate.
            if (url == null || url.equals("")) {
                pendingUrl = url;
                return true;
            }
            Uri uri = Uri.parse(url);
            return handleUrl(view, uri);
        }

        /**
         * API 24+ variant, routed through the same handleUrl as the string overload.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            Uri uri = request.getUrl();
            return handleUrl(view, uri);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Records pendingUrl before launching, so even a failed launch is remembered. Any
         * exception is caught and shows the given message unless the resource id is 0. Returns
         * whether an activity was started.
         */
        private boolean launchAction(String action, Uri actionUri, int errorMessageResId) {
            boolean launched = false;

            pendingUrl = actionUri.toString();

            try {
                Intent intent = new Intent(action, actionUri);
                startActivity(intent);
                launched = true;
            } catch (Exception e) {
                if (errorMessageResId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageResId, Toast.LENGTH_SHORT)
                            .show();
                }
            }

            return launched;
        }

        /**
         * SMS counterpart of launchAction. The intent comes from DeviceUtils.createIntent, and any
         * failure shows the no-app toast.
         */
        private boolean launchIntent(Uri smsUri, String scheme) {
            boolean launched;
            pendingUrl = smsUri.toString();
            try {
                Intent intent = DeviceUtils.createIntent(smsUri, scheme);
                startActivity(intent);
                launched = true;
            } catch (Exception exception) {
                launched = false;
                Toast.makeText(getApplicationContext(),
                        R.string.no_app_found_to_open_url,
                        Toast.LENGTH_SHORT).show();
            }
            return launched;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped, so after an error page currentUrl still holds the page that
            // failed. Retry and refresh then reload that page.
            if (!url.equals("about:blank"))
                currentUrl = url;

            loading = true;
            // Expands the refresh item as a loading indicator. If the menu is created later,
            // onCreateOptionsMenu checks loading and expands it then.
            updateRefreshItem();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;
            if (refreshItem != null)
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            CookieSyncManager.getInstance().sync();

            // Clearing history on the blank page leaves no earlier entries, so Back does not step
            // through the failed page.
            if (url.equals("about:blank"))
                view.clearHistory();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public boolean onRenderProcessGone(WebView view,
                                           RenderProcessGoneDetail detail) {
            // The crashed renderer's WebView can't be reused, so it is destroyed and dropped.
            // Every later use checks webView for null. Returning true tells the system the app
            // handled the crash.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        private void showErrorDialog(final WebView view, String failingUrl) {
            // Only failures of the main page (failingUrl equal to currentUrl) are handled;
            // sub-resource errors are ignored. The blank page loads even when the dialog can't be
            // shown because the activity is paused or finishing.
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if (!resumed || isFinishing())
                    return;
                android.support.v7.app.AlertDialog.Builder builder = new
                        android.support.v7.app.AlertDialog.Builder(Website646789.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (currentUrl != null) {
                                    view.loadUrl(currentUrl);
                                }
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Both onReceivedError overloads feed the same dialog logic, the old one for older
            // APIs and this one for API 23+.
            showErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String failingUrl = request.getUrl().toString();
            showErrorDialog(view, failingUrl);
        }
    }

    final class AppChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url,
                                            String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size. An estimate of 5 MB, for example, raises the quota
            // to 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {

                // With both permissions already granted, the origin is allowed at once. The third
                // argument, false, means the decision is not retained.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Website646789.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        android.support.v4.content.ContextCompat.checkSelfPermission(Website646789.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // The callback and origin are kept until the user answers: through the
                    // rationale dialog's buttons or cancel, or through onRequestPermissionsResult.
                    geoCallback = callback;
                    geoOrigin = origin;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website646789.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Website646789.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Website646789.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Declining or cancelling the rationale dialog denies the
                                        // origin without requesting permissions.
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(Website646789.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener);
                        dialog.setOnCancelListener(cancelListener);

                        dialog.create().show();
                    } else {
                        ActivityCompat.requestPermissions(Website646789.this, locationPermissions, 1);
                    }
                }
            } else
                callback.invoke(origin, false, false);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        refreshItem = menu.findItem(R.id.refresh);
        if (loading)
            updateRefreshItem();
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Loading currentUrl rather than calling reload() replaces a blank error page with the
        // page that failed. reload() is used only when no page has started yet.
        if (itemId == R.id.refresh) {
            if (webView != null) {
                if (currentUrl != null)
                    webView.loadUrl(currentUrl);
                else
                    webView.reload();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first, and only leaves the activity when there is nothing
        // to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPause() {
        super.onPause();
        // resumed is cleared here and set in onResume, and it gates the connection error dialog.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    /**
     * Looks up WebView's public no-argument method by name and calls it. If the method is missing
     * or the call fails, nothing happens. This is also a no-op once the WebView has been dropped.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved WebView state is restored in onCreate only when the intent has no usable asset
        // path.
        if (webView != null)
            webView.saveState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Finishes a pending geolocation prompt. The origin is allowed only if results exist and
        // every one is granted; for example, [GRANTED, DENIED] denies it. The callback is then
        // cleared so a later result can't answer it again.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            boolean allow = true;
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allow = false;
                        break;
                    }
                }
            } else
                allow = false;

            geoCallback.invoke(geoOrigin, allow, false);
            geoCallback = null;
            geoOrigin = null;
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Expands the refresh item's action view while a page loads. onPageFinished collapses it.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null)
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    }

    @Override
    protected boolean isParentReachable() {
        // parentChecker is a single static instance shared by every instance of this activity.
        return parentChecker.canReachParent(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
