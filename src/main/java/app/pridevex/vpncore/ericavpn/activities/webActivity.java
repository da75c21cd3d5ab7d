/*
 * An in-app browser screen: it binds toolbar views, configures a WebView, loads a start address
 * read from preferences, and keeps the URL field, title, favicon and progress indicators in step
 * with page events from two nested client classes. Typed or saved text follows one path in
 * setupWebView, onEditorAction and onGoClicked: it is stored if isSaveableUrl allows, loaded as-is
 * if isValidHost matches, and otherwise URL-encoded and given one of several decoded prefixes. The
 * static loadHomeOnReload flag is written on loading-state changes, page errors and the stop menu
 * item, and reloadPage reads it to choose between a rebuild from the saved address and a plain
 * reload. A one-second scheduled task clears backPressCount, so leaving by the back key needs
 * presses close together.
 */
package app.pridevex.vpncore.ericavpn.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.NetworkUtil;
import unnamed.StringDecoder;
import unnamed.ViewIds;

/**
 * getConfig, getPref and getEditor are not declared here and come from the OpenVPNClientBase
 * superclass chain.
 */
public class webActivity
        extends OpenVPNClientBase
{
    /**
     * matches() must fit the whole trimmed input, not a substring, and the decoded pattern is
     * recompiled on each call; a match means the text is loaded verbatim, and no match means it is
     * encoded and prefixed.
     */
    public final boolean isValidHost(String url) {
        return Pattern.compile(StringDecoder.decode("", "").trim()).matcher(url.trim()).matches();
    }

    /**
     * Parses an intent-scheme URI and adds the BROWSABLE category, then clears component and
     * selector, so the system picks the target from action, data and categories, not from a class
     * named inside the URI; malformed input throws URISyntaxException, which each caller catches.
     */
    private static Intent parseBrowsableIntent(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Static, so one value is shared by all instances of this activity; true makes the next
     * reloadPage call setupWebView instead of WebView.reload.
     */
    public static boolean loadHomeOnReload;
    public ImageView menuButton;
    public ImageView menuButtonTint;
    public ImageView faviconView;
    public TextView titleView;
    public WebView webView;
    public EditText urlInput;
    public ImageView clearButton;
    public ImageView goButton;
    public ProgressBar spinner;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    public ImageView loadingIcon;
    public Context appContext;

    /**
     * Rejects text containing either of two decoded substrings, and also empty text; anything else
     * may be written to the start-address preference, so "" returns false and the stored value is
     * left unchanged.
     */
    public final boolean isSaveableUrl(String url) {
        if (url.contains(StringDecoder.decode("", ""))) {
            return false;
        } else if (url.contains(StringDecoder.decode("", ""))) {
            return false;
        } else return !url.isEmpty();
    }

    /**
     * A page without an icon gives null here, and the default drawable replaces the previous
     * page's favicon.
     */
    public final void setFavicon(Bitmap bitmap) {
        if (bitmap != null) {
            faviconView.setImageBitmap(bitmap);
            return;
        }
        faviconView.setImageResource(DrawableIds.DEFAULT_FAVICON);

    }

    /**
     * A new RotateAnimation is built on each call, and onProgressChanged calls this for each
     * intermediate progress step, so the spin restarts repeatedly during a load.
     */
    private void beginLoading() {
        spinAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_PARENT, 0.37f,
                Animation.RELATIVE_TO_PARENT, 0.37f);
        // One turn per 2000 ms, repeating without end until finishLoading clears and cancels it;
        // the pivot is 37% of the parent's width and height.
        spinAnimation.setDuration(2000);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setRepeatMode(Animation.RESTART);

        clearButton.setVisibility(View.GONE);
        goButton.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE); // 显示加载动画
        progressBar.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(spinAnimation);
        // Recomputed from the current field text, true when it contains either decoded substring;
        // reloadPage later reads this.
        loadHomeOnReload = urlInput.getText().toString().contains(StringDecoder.decode(
                "",
                ""
                    )) || urlInput.getText().toString()
                .contains(StringDecoder.decode("", ""));
    }

    /**
     * Counterpart of beginLoading, run when progress reports 0 or 100; the clear and go buttons
     * come back only when the field holds text.
     */
    private void finishLoading() {
            hideKeyboard(urlInput);
            clearButton.setVisibility(urlInput.length() > 0 ? View.VISIBLE : View.GONE);
            goButton.setVisibility(urlInput.length() > 0 ? View.VISIBLE : View.GONE);
            spinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            loadingIcon.setVisibility(View.GONE);
            loadingIcon.clearAnimation();
            // Null when progress went straight to 0 or 100 without ever calling beginLoading.
            if (spinAnimation != null) {
                spinAnimation.cancel();
            }
            loadHomeOnReload = urlInput.getText().toString().contains(StringDecoder.decode(
                    "", "")) || urlInput.getText().toString()
                    .contains(StringDecoder.decode(
                            "",
                            ""
                    ));
    }

    /**
     * With the flag set, setupWebView rebuilds the clients and settings and reloads from the saved
     * preference; otherwise the current page is reloaded.
     */
    public final void reloadPage() {
        if (loadHomeOnReload) {
            setupWebView();
        } else {
            webView.reload();
        }
        // Cleared after either path, so one set flag causes one rebuild.
        loadHomeOnReload = false;
    }

    public RotateAnimation spinAnimation = null;
    /**
     * Starts at -1, but the first tick runs with zero delay and sets it to 0; onBackPressed
     * increments it.
     */
    public int backPressCount = -1;
    /**
     * Single thread created with the field; onCreate schedules onTick on it and onDestroy stops it
     * with shutdownNow.
     */
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * The versionName is appended to the user agent in setupWebView; if the package lookup throws
     * NameNotFoundException, the stack trace is printed and a decoded fallback is returned.
     */
    public static String getAppVersion(Context context) {
        String fallback = StringDecoder.decode("", "");
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return fallback;
        }
    }

    /**
     * Only exact multiples of ten from 10 to 100 get their own decoded colour; for example n=40
     * uses the fourth entry, while n=45 or n=0 falls through to the theme text colour.
     */
    public final int getProgressColor(int n) {
        if (n == 10) return Color.parseColor(StringDecoder.decode("", ""));
        if (n == 20) return Color.parseColor(StringDecoder.decode("", ""));
        if (n == 30) return Color.parseColor(StringDecoder.decode("", ""));
        if (n == 40) return Color.parseColor(StringDecoder.decode("", ""));
        if (n == 50) return Color.parseColor(StringDecoder.decode("", ""));
        if (n == 60) return Color.parseColor(StringDecoder.decode("", ""));
        if (n == 70) return Color.parseColor(StringDecoder.decode("", ""));
        if (n == 80) return Color.parseColor(StringDecoder.decode("", ""));
        if (n == 90) return Color.parseColor(StringDecoder.decode("", ""));
        if (n == 100) return Color.parseColor(StringDecoder.decode("", ""));
        return getConfig().getTextColor();
    }

    /**
     * Flags 0 hide the keyboard unconditionally for the window that holds the given view.
     */
    public void hideKeyboard(View view) {
        ((InputMethodManager)getSystemService(StringDecoder.decode("", ""))).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Must run after setContentView because it uses findViewById, and before setupWebView, which
     * reads webView, urlInput and the progress views bound here.
     */
    public final void bindViews() {
        titleView = findViewById(ViewIds.TITLE_VIEW);
        urlInput = findViewById(ViewIds.URL_INPUT);
        spinner = findViewById(ViewIds.SPINNER);
        progressBar = findViewById(ViewIds.PROGRESS_BAR);
        menuButton = findViewById(ViewIds.MENU_BUTTON);
        menuButtonTint = findViewById(ViewIds.MENU_BUTTON_TINT);
        faviconView = findViewById(ViewIds.FAVICON_VIEW);
        webView = findViewById(ViewIds.WEB_VIEW);
        refreshLayout = findViewById(ViewIds.REFRESH_LAYOUT);
        loadingIcon = findViewById(ViewIds.LOADING_ICON);
        clearButton = findViewById(ViewIds.CLEAR_BUTTON);
        goButton = findViewById(ViewIds.GO_BUTTON);
        loadingIcon.setColorFilter(getConfig().getAccentColor(), PorterDuff.Mode.SRC_IN);
        // Title text is black in dark mode and white otherwise, set against the accent-coloured
        // bar.
        titleView.setTextColor(getConfig().isDarkMode() ? Color.BLACK : Color.WHITE);
        titleView.setBackgroundColor(getConfig().getAccentColor());
        findViewById(ViewIds.BACKGROUND_BAR).setBackgroundColor(getConfig().getAccentColor());
        findViewById(ViewIds.TINTED_VIEW).setBackgroundTintList(ColorStateList.valueOf(getConfig().getSecondaryColor()));

        // onEditorAction returns false, so the default editor-action handling still runs after it.
        urlInput.setOnEditorActionListener(this::onEditorAction);
        urlInput.addTextChangedListener(new TextWatcher() {
            // Shows the clear and go buttons only while the field is non-empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(urlInput.length() > 0 ? View.VISIBLE : View.GONE);
                goButton.setVisibility(urlInput.length() > 0 ? View.VISIBLE : View.GONE);
            }

            // Also fires on setText calls from the page clients, so the address of the page last
            // shown becomes the saved start address when isSaveableUrl accepts it.
            @Override
            public void afterTextChanged(Editable s) {
                String url = urlInput.getText().toString().trim();
                if (isSaveableUrl(url)) {
                    getEditor().putString(StringDecoder.decode("", ""), url).apply();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        // Max 100 matches the 0–100 range that WebChromeClient reports.
        progressBar.setProgress(0);
        progressBar.setMax(100);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        webView.setDownloadListener(this::startDownload);
        menuButton.setColorFilter(getConfig().isDarkMode() ? Color.BLACK : Color.WHITE, PorterDuff.Mode.SRC_IN);
        clearButton.setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        goButton.setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        // menuButton closes the activity, and the tinted menu button opens the popup from
        // showMenu.
        menuButton.setOnClickListener(this::onHomeClicked);
        menuButtonTint.setColorFilter(getConfig().isDarkMode() ? Color.BLACK : Color.WHITE, PorterDuff.Mode.SRC_IN);
        menuButtonTint.setOnClickListener(this::showMenu);
        clearButton.setOnClickListener(this::onClearClicked);
        goButton.setOnClickListener(this::onGoClicked);
    }

    /**
     * Installs both clients on each call and enables JavaScript, DOM storage and pinch zoom
     * without on-screen controls, then computes and loads the start address. reloadPage can call
     * it again.
     */
    public final void setupWebView() {
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A decoded separator plus the app version is appended to the WebView's current user-agent
        // string.
        settings.setUserAgentString(settings.getUserAgentString() + StringDecoder.decode("", "") + getAppVersion(appContext));
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(StringDecoder.decode("", ""));
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // Spaces are removed and the text trimmed; a missing key gives "".
        String home = getPref().getString(StringDecoder.decode("", ""), "").replace(" ", "").trim();
        if (NetworkUtil.isNetworkAvailable(this)) {
            // For input that does not match isValidHost, such as a search word, the text is
            // URL-encoded with a decoded charset name and then prefixed, or swapped for a fixed
            // decoded address when it is empty.
            if (!isValidHost(home)) {
                try {
                    home = URLEncoder.encode(home, StringDecoder.decode("", ""));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // URLEncoder maps "" to "", so this test sees the same empty input as before
                // encoding.
                if (home.equals("")) {
                    home = StringDecoder.decode(
                            "",
                            ""
                    );
                } else if (home.contains(StringDecoder.decode("", ""))) {
                    home = StringDecoder.decode("", "") + home;
                } else {
                    home = StringDecoder.decode(
                            "",
                            ""
                    ) + home;
                }
            }

            webView.loadUrl(home);
        } else {
            // Offline: the progress indicators are hidden and the field re-enabled, because no
            // progress callbacks are expected to finish the load, and a fixed decoded address is
            // shown.
            spinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            urlInput.setEnabled(true);
            webView.loadUrl(StringDecoder.decode(
                    "",
                    ""
            ));
        }

        // Online this shows the computed address; offline it shows the raw saved text. The watcher
        // may then store it again.
        urlInput.setText(home);
        hideKeyboard(urlInput);
    }

    /**
     * Turns load-progress, icon and title callbacks into indicator tints, loading state and
     * toolbar content.
     */
    public class ChromeClient
            extends WebChromeClient {
        public ChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView webView, int n) {
            // Every tint uses the same progress-dependent colour, so the spinner and bar change
            // colour together at each tenth.
            spinner.setIndeterminateTintList(ColorStateList.valueOf(getProgressColor(n)));
            spinner.setProgressTintList(ColorStateList.valueOf(getProgressColor(n)));
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(getProgressColor(n)));
            progressBar.setProgressTintList(ColorStateList.valueOf(getProgressColor(n)));
            progressBar.setSecondaryProgressTintList(ColorStateList.valueOf(getProgressColor(n)));
            progressBar.setProgress(n);
            // Secondary progress runs five points ahead, and ProgressBar clamps it to max, so 98
            // shows 100.
            progressBar.setSecondaryProgress(n + 5);
            // The title bar is hidden while no title text has been set.
            titleView.setVisibility(Objects.equals(titleView.getText().toString(), "") ? View.GONE : View.VISIBLE);
            // 0 and 100 both count as idle; any value in between locks the URL field and starts
            // the loading UI.
            if (n == 100 || n == 0) {
                urlInput.setEnabled(true);
                finishLoading();
            } else {
                urlInput.setEnabled(false);
                beginLoading();
            }
            super.onProgressChanged(webView, n);
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
            setFavicon(bitmap);
        }

        /**
         * The favicon is re-read here as well, since the icon can arrive before the title.
         */
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            setFavicon(webView.getFavicon());
            titleView.setText(title);
        }
    }

    /**
     * Mirrors navigation into the URL field and handles load errors and links that leave the
     * WebView.
     */
    public class PageClient
            extends WebViewClient {
        public PageClient() {
        }

        /**
         * Uses the final URL, after any redirects, and the page title once loading ends.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            setFavicon(webView.getFavicon());
            urlInput.setText(url);
            titleView.setText(webView.getTitle());
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            urlInput.setText(url);
            setFavicon(webView.getFavicon());
        }

        /**
         * Sets the flag so the next reload rebuilds from the saved address, then loads one of two
         * decoded pages, chosen by connectivity.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            loadHomeOnReload = true;
            if (NetworkUtil.isNetworkAvailable(webActivity.this)) {
                webActivity.this.webView.loadUrl(StringDecoder.decode(
                        "",
                        ""
                ));
            } else {
                webActivity.this.webView.loadUrl(StringDecoder.decode(
                        "",
                        ""
                ));
            }
        }

        /**
         * Returns true only after an external activity was started; otherwise it returns false and
         * the WebView loads the URL itself. Substring tests run in order and the first match wins.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Intent intent;
            Exception exception;
            // Runs before the checks, so even a link handed to another app updates the field and,
            // through the watcher, the saved address.
            urlInput.setText(url);
            setFavicon(webView.getFavicon());

            // Intent-URI branch: a parse or launch failure is caught and ends in returning false.
            if (url.contains(StringDecoder.decode("", ""))) {
                try {
                    intent = parseBrowsableIntent(url);
                    if (intent != null) {
                        appContext.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    exception = e;
                }
            } else if (url.contains(StringDecoder.decode("", ""))) {
                // Launches with a decoded action and the URL as data; a failed startActivity, for
                // example when no app handles it, falls through to returning false.
                intent = new Intent(StringDecoder.decode(
                        "",
                        ""
                ), Uri.parse(url));
                try {
                    appContext.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    exception = e;
                }
            } else if (url.contains(StringDecoder.decode("", ""))) {
                // Same launch-or-fall-through pattern as the branch above, for another decoded
                // marker.
                intent = new Intent(StringDecoder.decode(
                        "",
                        ""
                ), Uri.parse(url));
                try {
                    appContext.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    exception = e;
                }
            } else if (!url.contains(StringDecoder.decode(
                    "",
                    ""
            )) &&
                    !url.startsWith(StringDecoder.decode("", ""))) {
                // Reached when the URL lacks one decoded marker and does not start with another;
                // the inner test splits again on a third marker and prefix.
                if (!url.contains(StringDecoder.decode(
                        "",
                        ""
                )) &&
                        !url.startsWith(StringDecoder.decode(
                                "",
                                ""
                        ))) {
                    if (url.contains(StringDecoder.decode(
                            "",
                            ""
                    ))) {
                        intent = new Intent(StringDecoder.decode(
                                "",
                                ""
                        ), Uri.parse(url));

                        try {
                            appContext.startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            exception = e;
                        }
                    } else if (!url.startsWith(StringDecoder.decode(
                            "",
                            ""
                    )) &&
                            !url.startsWith(StringDecoder.decode("", ""))) {
                        // A parse failure leaves intent null, so nothing launches and the method
                        // returns false.
                        intent = null;
                        try {
                            intent = parseBrowsableIntent(url);
                        } catch (URISyntaxException ignored) {}
                        if (intent != null) {
                            try {
                                appContext.startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                exception = e;
                            }
                        }
                    }
                } else {
                    if (url.contains(StringDecoder.decode(
                            "",
                            ""
                    ))) {
                        // Swaps one decoded substring for another, then keeps only the text before
                        // the first occurrence of a third, before launching.
                        String replaced = url.replace(StringDecoder.decode(
                                "",
                                ""
                        ), StringDecoder.decode(
                                "",
                                ""
                        ));
                        url = replaced.substring(0, replaced.indexOf(StringDecoder.decode(
                                "",
                                ""
                        )));
                    }
                    intent = new Intent(StringDecoder.decode(
                            "",
                            ""
                    ), Uri.parse(url));
                    try {
                        appContext.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        exception = e;
                    }
                }
            } else {
                // Taken when the URL contains the first outer marker or starts with the outer
                // prefix; it is handed out with a decoded action.
                try {
                    intent = new Intent(StringDecoder.decode(
                            "",
                            ""
                    ), Uri.parse(url));
                    appContext.startActivity(intent);
                    System.out.println(StringDecoder.decode("", ""));
                    return true;
                } catch (Exception e) {
                    exception = e;
                }
            }
            // Also reached when every launch attempt threw an exception.
            return false;
        }
    }

    /**
     * setContentView precedes bindViews so the views exist, and the extra from the launching
     * intent is stored before setupWebView reads the same preference, so it becomes the start
     * page. An empty extra keeps the previously stored address.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.WEB_ACTIVITY);
        appContext = this;

        Bundle extras = getIntent().getExtras();
        String url = extras.getString(StringDecoder.decode("", ""));
        if (!url.isEmpty()) {
            getEditor().putString(StringDecoder.decode("", ""), url).apply();
        }
        bindViews();
        setupWebView();
        // First tick at once, then one per second.
        scheduler.scheduleAtFixedRate(this::onTick, 0L, 1L, TimeUnit.SECONDS);
    }

    /**
     * shutdownNow stops the ticks so no more reset tasks are posted after the activity is gone.
     */
    @Override
    public void onDestroy() {
        scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * With ticks resetting the count to 0, the first press makes it 1 and only steps back in
     * history; a second press before the next tick makes it 2 and closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (++backPressCount == 2) {
            backPressCount = 0;
            super.onBackPressed();
            finish();
        } else {
            // With no history, the press is only counted.
            if (webView.canGoBack()) webView.goBack();
        }
    }

    /**
     * Same load path as onGoClicked, run from the keyboard action key.
     */
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        String text = urlInput.getText().toString().replace(" ", "").trim();
        if (isSaveableUrl(text)) {
            getEditor().putString(StringDecoder.decode("", ""), text).apply();
        }
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (!isValidHost(text)) {
                try {
                    text = URLEncoder.encode(text, StringDecoder.decode("", ""));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (text.equals("")) {
                    text = StringDecoder.decode(
                            "",
                            ""
                    );
                } else {
                    if (text.contains(StringDecoder.decode("", ""))) {
                        text = StringDecoder.decode("", "") + text;
                    } else {
                        text = StringDecoder.decode("", "") + text;
                    }

                }

            }

            webView.loadUrl(text);
        } else {
            spinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            urlInput.setEnabled(true);
            webView.loadUrl(StringDecoder.decode("", ""));
        }
        hideKeyboard(textView);
        return false;
    }

    /**
     * reloadPage only starts an asynchronous load, so the swipe indicator is turned off at once
     * instead of waiting for the page.
     */
    public final void onRefresh() {
        refreshLayout.setRefreshing(true);
        reloadPage();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Hands the file to the system DownloadManager, forwarding the WebView's cookies for the URL
     * and its user agent under decoded header names so the server sees the same session. The file
     * name is guessed from the URL, Content-Disposition and MIME type, the file goes to the public
     * Downloads folder, and the notification stays after completion.
     */
    public final void startDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        String cookies = CookieManager.getInstance().getCookie(url);

        request.addRequestHeader(StringDecoder.decode("", ""), cookies);
        request.addRequestHeader(StringDecoder.decode("", ""), userAgent);
        request.setDescription(StringDecoder.decode("", ""));
        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));

        ((DownloadManager) getSystemService(StringDecoder.decode("", ""))).enqueue(request);
    }

    public final void onHomeClicked(View view) {
        finish();
    }

    /**
     * Item ids come from showMenu: 1 goes forward, 2 goes back, 3 reloads and 4 stops loading.
     * Returning true marks the click handled.
     */
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1: {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            }
            case 2: {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            }
            case 3: {
                reloadPage();
                break;
            }
            // Stopping may produce no final progress callback, so part of finishLoading's UI reset
            // is repeated here by hand.
            case 4: {
                webView.stopLoading();
                urlInput.setEnabled(true);
                spinner.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                clearButton.setVisibility(urlInput.length() > 0 ? View.VISIBLE : View.GONE);
                goButton.setVisibility(urlInput.length() > 0 ? View.VISIBLE : View.GONE);
                loadHomeOnReload = urlInput.getText().toString().contains(StringDecoder.decode(
                        "",
                        ""
                    )) || urlInput.getText().toString().contains(StringDecoder.decode(
                        "",
                        ""
                ));
            }
        }
        return true;
    }

    /**
     * Group, id and order are all the same number, and the ids match the cases in
     * onMenuItemSelected.
     */
    public final void showMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenu().add(1, 1, 1, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(2, 2, 2, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(3, 3, 3, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(4, 4, 4, StringDecoder.decode("", ""));
        popupMenu.setOnMenuItemClickListener(this::onMenuItemSelected);
        popupMenu.show();
    }

    /**
     * Empty text is not saveable, so the watcher fired by clear() keeps this stored "", and the
     * next setupWebView uses its empty-input address.
     */
    public final void onClearClicked(View view) {
        getEditor().putString(StringDecoder.decode("", ""), "").apply();
        urlInput.getText().clear();
    }

    /**
     * Stores the trimmed text, then loads it directly or encoded and prefixed, as setupWebView
     * does; offline it shows the fixed decoded page.
     */
    public final void onGoClicked(View view) {
        String text = urlInput.getText().toString().replace(" ", "").trim();
        if (isSaveableUrl(text)) {
            getEditor().putString(StringDecoder.decode("", ""), text).apply();
        }

        if (NetworkUtil.isNetworkAvailable(this)) {
            if (!isValidHost(text)) {
                try {
                    text = URLEncoder.encode(text, StringDecoder.decode("", ""));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (text.equals("")) {
                    text = StringDecoder.decode(
                            "",
                            ""
                    );
                } else {
                    if (text.contains(StringDecoder.decode("", ""))) {
                        text = StringDecoder.decode("", "") + text;
                    } else {
                        text = StringDecoder.decode(
                                "",
                                ""
                        ) + text;
                    }

                }
            }

            webView.loadUrl(text);
        } else {
            spinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            urlInput.setEnabled(true);
            webView.loadUrl(StringDecoder.decode("", ""));
        }
        hideKeyboard(view);
    }

    // Runs every second; resets the back-press counter on the UI thread
    public final void onTick() {
        // Posting keeps every write to backPressCount on the main thread, so the reset cannot race
        // the increment in onBackPressed.
        runOnUiThread(this::resetBackCount);
    }

    private void resetBackCount() {
        backPressCount = 0;
    }

}
