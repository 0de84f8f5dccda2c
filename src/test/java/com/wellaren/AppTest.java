/*
 * Robolectric tests that start MainActivity through a launcher intent, drive its
 * WebBrowserFragment2 through the WebView's clients, the toolbar menu and the main looper, and
 * then assert on what is visible. EngineWebView shadows the WebView engine, so find calls are
 * recorded and a test can set the scroll offset; its fields are static and shared across tests.
 * start() must come first in each test: it builds and sets up the activity, drains the looper, and
 * captures the fragment and its WebView. Tests call it again to switch module or configuration.
 */
package com.wellaren;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.homaatc.R;
import com.sun.net.httpserver.HttpServer;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.fragment.WebBrowserFragment2;
import com.wellaren.view.MultiSwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import lib.app.ad.AdLoader;
import lib.app.util.ThemeUtils;

/**
 * What the app does, through the app as it starts, and the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.EngineWebView.class)
public class AppTest {
    /** The engine's part: records the find calls and fakes the page's scroll offset. */
    @Implements(WebView.class)
    public static class EngineWebView extends ShadowWebView {
        /**
         * Each find call is added as text, "all <query>" or "next <forward>", so a test can
         * compare the whole sequence.
         */
        static List<String> finds = new ArrayList<>();
        /**
         * View.canScrollVertically(-1) is true only when this offset is above 0, so 0 stands for
         * the page top.
         */
        static int scrollOffset;

        @Implementation
        protected void findAllAsync(String find) {
            finds.add("all " + find);
        }

        @Implementation
        protected void findNext(boolean forward) {
            finds.add("next " + forward);
        }

        @Implementation
        protected int computeVerticalScrollRange() {
            // The fixed range makes the page taller than the view, so the scroll offset decides
            // the answer.
            return 1000;
        }

        @Implementation
        protected int computeVerticalScrollOffset() {
            return scrollOffset;
        }
    }

    /**
     * This is the same Application object the activity gets, so changes made to its managers
     * before start() take effect.
     */
    ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;
    MainActivity activity;
    WebBrowserFragment2 fragment;
    WebView webView;

    /**
     * Passing null sends no extra, so MainActivity falls back to the first module.
     */
    void start(Long moduleId) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        if (moduleId != null) intent.putExtra("ModuleId", moduleId);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Runs work posted during start-up before the fragment and its WebView are looked up.
        idle();
        // MainActivity always puts a WebBrowserFragment2 in this container, so the cast holds.
        fragment = (WebBrowserFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        webView = fragment.agentWeb.getWebView();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    /**
     * Idles first so that menu rebuilds posted after the last change have run.
     */
    Menu menu() {
        idle();
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /**
     * Runs the item's action as a tap would.
     */
    void select(int id) {
        menu().performIdentifierAction(id, 0);
    }

    /**
     * The proxy answers getUrl with the parsed URL and every other method with Boolean.TRUE, so
     * the request counts as a main-frame request with a gesture. Only getUrl and the boolean
     * methods may be called on it.
     */
    static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : Boolean.TRUE);
    }

    ViewGroup adBanner() {
        return activity.findViewById(R.id.admob_banner);
    }

    /**
     * Reports the current page as finished, the point after which the banner may fill, and then
     * counts the banner's children.
     */
    int adsAfterFirstPage() {
        client().onPageFinished(webView, webView.getUrl());
        return adBanner().getChildCount();
    }

    @Test
    public void startShowsFirstModuleWithColouredTitle() {
        start(null);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        Spanned title = (Spanned) activity.getSupportActionBar().getTitle();
        assertEquals("Welcome", title.toString());
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        // The luminance of #3F51B5 is about 0.11, below 0.5, so the title span is white.
        assertEquals(ThemeUtils.adjustColor(Color.parseColor("#3F51B5")), span.getForegroundColor());
    }

    @Test
    public void pageIsLinkDataOrBundledAsset() throws Exception {
        start(null);
        assertEquals("file:///android_asset/web/w7c1e.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(new String(app.getAssets().open("web/w7c1e.html").readAllBytes()).contains("<title>"));
        // Starting again with module 2 loads its link as given, not an asset.
        start(2L);
        assertEquals("https://example.org/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageTitleFallsBackToModuleTitle() {
        start(null);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onReceivedTitle(webView, "Hello");
        assertEquals("Hello", activity.getSupportActionBar().getTitle());
        // A title equal to the page's file name, or an empty one, is treated as no title, so the
        // module title span stays.
        chrome.onReceivedTitle(webView, "w7c1e.html");
        assertEquals(fragment.titleSpan, activity.getSupportActionBar().getTitle());
        chrome.onReceivedTitle(webView, "");
        assertEquals(fragment.titleSpan, activity.getSupportActionBar().getTitle());
    }

    @Test
    public void backGoesBackInHistoryThenClosesTheLastModule() {
        start(null);
        // Two history entries let the WebView go back, so the home button goes back in history
        // instead of closing.
        shadowOf(webView).pushEntryToHistory("a");
        shadowOf(webView).pushEntryToHistory("b");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // With the history at its first entry, the press reaches MainActivity, which holds one
        // back stack entry and finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuFollowsHistoryAndActs() {
        start(null);
        assertFalse(menu().findItem(R.id.menu_backward).isVisible());
        assertFalse(menu().findItem(R.id.menu_forward).isVisible());
        // The dark default bar gets light icons, and in a left-to-right layout the forward item
        // shows the right-pointing arrow.
        assertEquals(R.drawable.arrow_right_light, shadowOf(menu().findItem(R.id.menu_forward).getIcon()).getCreatedFromResId());
        shadowOf(webView).pushEntryToHistory("a");
        shadowOf(webView).pushEntryToHistory("b");
        select(R.id.menu_refresh);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertTrue(menu().findItem(R.id.menu_backward).isVisible());
        select(R.id.menu_backward);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(menu().findItem(R.id.menu_forward).isVisible());
        select(R.id.menu_forward);
        assertEquals(1, shadowOf(webView).getGoForwardInvocations());
    }

    @Test
    public void findInPage() {
        start(null);
        Menu menu = menu();
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // The list is static, so calls from earlier tests are cleared first.
        EngineWebView.finds.clear();
        // A non-empty query runs one findAllAsync and shows the arrows; up maps to findNext(false)
        // and down to findNext(true).
        searchView.setQuery("Welcome", false);
        assertTrue(menu.findItem(R.id.menu_search_down).isVisible());
        select(R.id.menu_search_up);
        select(R.id.menu_search_down);
        assertEquals(List.of("all Welcome", "next false", "next true"), EngineWebView.finds);
        // An empty query hides the arrows, and closing the search hides them even while text
        // remains.
        searchView.setQuery("", false);
        assertFalse(menu.findItem(R.id.menu_search_down).isVisible());
        searchView.setQuery("x", false);
        fragment.onClose();
        assertFalse(menu.findItem(R.id.menu_search_up).isVisible());
    }

    @Test
    public void pullToRefreshOnlyAtTopAndBelowTheBars() {
        start(null);
        MultiSwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        EngineWebView.scrollOffset = 0;
        // At offset 0 the page is at its top, so the pull may start; at offset 10 it can scroll
        // up, so the pull is blocked.
        assertFalse(swipe.canChildScrollUp());
        EngineWebView.scrollOffset = 10;
        assertTrue(swipe.canChildScrollUp());
        // Both circle offsets are shifted down by 106 px, the 56 px action bar plus the 50 px
        // banner at density 1, as in rotationRepadsByTopOffset.
        assertEquals(-40 + 106, swipe.getProgressViewStartOffset());
        assertEquals(24 + 106, swipe.getProgressViewEndOffset());
        swipe.setRefreshing(true);
        fragment.onRefresh();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // The spinner stops within one second of looper time after onRefresh reloads the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void rotationRepadsByTopOffset() {
        for (long moduleId : new long[]{1, 3}) {
            // Module 1 shows the 50 px banner bar above the content, and module 3 has none.
            int extraBar = moduleId == 1 ? 50 : 0;
            // The qualifier is reset before each start, so every module begins in portrait after
            // the previous landscape change.
            RuntimeEnvironment.setQualifiers("port");
            start(moduleId);
            View frame = activity.findViewById(R.id.webagent_frame);
            assertEquals(56 + extraBar, frame.getPaddingTop());
            Configuration configuration = new Configuration(activity.getResources().getConfiguration());
            configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
            controller.configurationChange(configuration);
            // The action bar is 56 px in portrait and 48 px in landscape at density 1, and the top
            // padding follows it on rotation.
            assertEquals(48 + extraBar, frame.getPaddingTop());
        }
    }

    @Test
    public void upArrowFollowsBarColourAndDirection() {
        int[] arrows = {R.drawable.arrow_left_light, R.drawable.arrow_right_light, R.drawable.arrow_left_dark, R.drawable.arrow_right_dark};
        // An index below 2 picks the dark bar, and 2 or above picks the white one; odd indexes are
        // right-to-left. For example, i = 3 gives a white bar in RTL, so the arrow is
        // arrow_right_dark.
        for (int i = 0; i < 4; i++) {
            app.themeManager.getTheme().ActionBarBgColor = i < 2 ? "#3F51B5" : "#FFFFFF";
            RuntimeEnvironment.setQualifiers(i % 2 == 0 ? "en-ldltr" : "ar-ldrtl");
            start(null);
            Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
            assertEquals(arrows[i], shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        }
    }

    @Test
    public void adsLoadAndBannerShowsAfterFirstPageAndOnRefresh() {
        // A one-element array lets the anonymous subclass increment a count held by the test
        // method.
        int[] loads = {0};
        // The loader is replaced before start so that MainActivity hooks its refresh listener onto
        // this one.
        app.adLoader = new AdLoader() {
            @Override
            public void load() {
                loads[0]++;
                super.load();
            }
        };
        start(null);
        assertEquals(1, loads[0]);
        assertEquals(1, adsAfterFirstPage());
        assertEquals("Ad", ((TextView) adBanner().getChildAt(0)).getText());
        adBanner().removeAllViews();
        // After the banner is cleared, a manual load refills it once the looper is idle, through
        // the listener MainActivity hooked to the loader.
        app.adLoader.load();
        idle();
        assertEquals(1, adBanner().getChildCount());
    }

    @Test
    public void noAdsForLinkEmbedsAdsOffOrAdFree() {
        // The four cases without ads are a link page (module 2), a module with ads off (module 3,
        // which also has no extra bar), page data with an embed, and an ad-free app.
        start(2L);
        assertEquals(0, adsAfterFirstPage());
        start(3L);
        assertFalse(activity.hasExtraTopBar());
        assertEquals(0, adsAfterFirstPage());
        // The upper-case tag checks that the embed test ignores case.
        app.metadataManager.getModuleWeb("7c1e").Data = "<IFRAME src=x>";
        start(null);
        assertEquals(0, adsAfterFirstPage());
        // The embed is removed so that the last case tests ad-free alone.
        app.metadataManager.getModuleWeb("7c1e").Data = "";
        app.adSettings.setAdFree(true);
        start(null);
        assertEquals(0, adsAfterFirstPage());
    }

    @Test
    public void linkClickedFinishIsSkippedAndCancelShowsUntilCountedFinish() {
        start(null);
        // Page a starts, and then a link to b is clicked. The finish that a still reports is
        // skipped, so the page counts as loading and cancel stays visible until b finishes.
        client().onPageStarted(webView, "a", null);
        client().shouldOverrideUrlLoading(webView, request("https://example.org/b"));
        client().onPageFinished(webView, "a");
        assertFalse(fragment.pageLoaded);
        assertTrue(menu().findItem(R.id.menu_cancel).isVisible());
        client().onPageFinished(webView, "https://example.org/b");
        assertTrue(fragment.pageLoaded);
        assertFalse(menu().findItem(R.id.menu_cancel).isVisible());
    }

    @Test
    public void downloadFetchesIntoAppFilesAndCallsTheListener() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/note.txt", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("hello".getBytes());
            exchange.close();
        });
        server.start();
        start(null);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/note.txt";
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", null, "text/plain", 5);
        List<String> calls = new ArrayList<>();
        // Polls for at most 500 rounds of 20 ms, about 10 s, until three Download log lines
        // appear; each round rebuilds the list from the whole log.
        for (int i = 0; i < 500 && calls.size() < 3; i++) {
            Thread.sleep(20);
            idle();
            calls.clear();
            // The URL is removed from each message so the assertion does not depend on the port;
            // this leaves the double spaces.
            ShadowLog.getLogsForTag("Download").forEach(log -> calls.add(log.msg.replace(url, "")));
        }
        server.stop(0);
        assertEquals(List.of("onStart  5", "onProgress  5/5", "onResult file://" + app.getFilesDir() + "/note.txt null"), calls);
        assertEquals("hello", Files.readString(app.getFilesDir().toPath().resolve("note.txt")));
    }

    @Test
    public void mainFrameErrorShowsErrorPageThatReloads() {
        start(null);
        // The proxy request marks the current URL as a main-frame error, so the error page is
        // added as the frame's last child.
        client().onReceivedError(webView, request(webView.getUrl()), null);
        ViewGroup frame = activity.findViewById(R.id.webagent_frame);
        View errorPage = frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(app.getString(R.string.page_error), ((TextView) errorPage).getText());
        errorPage.performClick();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertNull(errorPage.getParent());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void otherAppLinksAskFirstAndUnhandledSchemesAreNotLoaded() {
        start(null);
        assertFalse(client().shouldOverrideUrlLoading(webView, request("https://example.org/")));
        // An unknown scheme with no app to open it is consumed without a dialog.
        assertTrue(client().shouldOverrideUrlLoading(webView, request("nosuchapp:x")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Registering a resolver gives tel: a handler, so that link asks first and starts the
        // activity only on OK.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:123")), new ResolveInfo());
        assertTrue(client().shouldOverrideUrlLoading(webView, request("tel:123")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("tel:123"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void loadIndicatorFollowsProgressInLinkColour() {
        start(null);
        // The indicator is the frame's first child because createAgentWeb adds it before the
        // WebView.
        ProgressBar indicator = (ProgressBar) ((ViewGroup) activity.findViewById(R.id.webagent_frame)).getChildAt(0);
        assertEquals(1, indicator.getLayoutParams().height);
        assertEquals(app.getColor(R.color.link), indicator.getProgressTintList().getDefaultColor());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, indicator.getProgress());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // The indicator shows the progress while loading and hides at 100.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, indicator.getVisibility());
    }

    @Test
    public void tearDownDestroysTheWebViewAndBanner() {
        start(null);
        ViewGroup banner = adBanner();
        adsAfterFirstPage();
        // Tearing down runs the fragment's destroy, which must destroy the WebView and empty the
        // banner.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertEquals(0, banner.getChildCount());
    }
}
