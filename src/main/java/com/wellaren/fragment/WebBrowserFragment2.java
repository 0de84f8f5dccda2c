/*
 * Shows one module's web content in an AgentWeb-managed WebView. The content is either a link URL
 * or a bundled asset page, chosen from the module's Web record. onCreate resolves the context,
 * module and title and requests an options menu. onViewCreated then builds the AgentWeb and starts
 * the load, and onActivityCreated sets up the bars, pull-to-refresh and top padding. The
 * WebViewClient keeps pageLoaded and linkClicked, which drive the stop menu item, menu refreshes
 * and whether an ad banner appears when the root page finishes. The menu offers back, forward,
 * stop, refresh and in-page find, and onDestroyView and onDestroy release the WebView, banner and
 * ad listener.
 */
package com.wellaren.fragment;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;
import com.wellaren.data.Web;
import com.wellaren.metadata.MetadataModuleWeb;
import com.wellaren.view.MultiSwipeRefreshLayout;
import com.homaatc.R;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;

import g.g.a.c_2;
import g.g.a.e_2;
import g.g.a.i_2;
import g.g.a.l_2;
import g.g.a.o_2;
import lib.app.ad.AdBanner;
import lib.app.callback.AdRefreshListener;
import lib.app.callback.BackHandler;
import lib.app.ui.MenuIconTinter;
import lib.app.ui.TitleFormatter;
import lib.app.util.DimensionUtils;
import lib.app.util.LogUtils;
import lib.app.util.ThemeUtils;
import lib.app.view.web.ErrorUiController;

/**
 * The fragment acts as its own SearchView listener, back handler and refresh listener, so
 * setupSearchView, onResume and onActivityCreated register this instance rather than separate
 * objects.
 */
public class WebBrowserFragment2 extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, SearchView.OnSuggestionListener, BackHandler, SwipeRefreshLayout.OnRefreshListener {
    public ApplicationContext appContext;
    public MainActivity mainActivity;
    public Web web;
    public Long moduleId;
    public Module module;
    /**
     * True once a main page has finished loading with no link navigation in between; onPageStarted
     * and shouldOverrideUrlLoading reset it to false.
     */
    public boolean pageLoaded = false;
    /**
     * Set when a navigation is requested before the current page has finished; onPageFinished
     * clears it without treating that finish as a completed page.
     */
    public boolean linkClicked = false;
    public MenuItem searchMenuItem = null;
    public MenuItem searchMenuUpItem = null;
    public MenuItem searchMenuDownItem = null;
    /**
     * Module title coloured for the action bar; onReceivedTitle falls back to it when the page
     * title is empty or looks like the asset file name.
     */
    public SpannableString titleSpan;
    /**
     * Stays -1 until onCreate reads the real orientation; getTopOffset treats any value other than
     * landscape, including -1, as portrait.
     */
    public int lastOrientation = -1;
    public SearchView searchView;
    public MultiSwipeRefreshLayout swipeRefreshLayout;
    public AgentWeb agentWeb;
    public AdBanner adBanner;
    public ViewGroup adBannerContainer;

    /**
     * 软返回
     */
    @Override
    public boolean handleBackPressed() {
        // Delegates to AgentWeb and hands its boolean back, so the activity learns whether the
        // press was used to go back in the page history; onResume is what routes presses here.
        return this.agentWeb.back();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle inState) {
        super.onActivityCreated(inState);

        // Both activity bars are hidden while the browser fragment is visible.
        this.mainActivity.setPrimaryBarVisibility(View.GONE);
        this.mainActivity.setSecondaryBarVisibility(View.GONE);
        // The up arrow is replaced only when this fragment sits on a back stack. Right-pointing
        // arrows are used for RTL on API 17 and later, and the light or dark variant follows the
        // action bar colour type.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ThemeUtils.getColorType(this.appContext.themeManager.getTheme().ActionBarBgColor) == Color.WHITE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.appContext.isRtl()) {
                    supportActionBar.setHomeAsUpIndicator(R.drawable.arrow_right_light);
                } else {
                    supportActionBar.setHomeAsUpIndicator(R.drawable.arrow_left_light);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.appContext.isRtl()) {
                supportActionBar.setHomeAsUpIndicator(R.drawable.arrow_right_dark);
            } else {
                supportActionBar.setHomeAsUpIndicator(R.drawable.arrow_left_dark);
            }
        }
        swipeRefreshLayout = getView().findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Both spinner offsets are shifted by the bar height, so the refresh spinner appears below
        // the bars; in portrait without an extra bar, each offset grows by 56dp.
        int topMargin = getResources().getDimensionPixelSize(R.dimen.swipe_refresh_progress_bar_start_margin);
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.swipe_refresh_progress_bar_end_margin);
        topMargin += getTopOffset();
        bottomMargin += getTopOffset();
        swipeRefreshLayout.setProgressViewOffset(false, topMargin, bottomMargin);
        // Relies on the WebView having been given the id R.id.web at the end of onViewCreated,
        // which runs before onActivityCreated.
        swipeRefreshLayout.setSwipeableChildren(R.id.web);
        // Hides the activity banner when the module's metadata turns ads off.
        if (this.module != null) {
            MetadataModuleWeb moduleWeb = this.appContext.metadataManager.getModuleWeb(this.module.getGuid());
            if (moduleWeb != null && !moduleWeb.IsShowAd && this.mainActivity != null)
                this.mainActivity.hideAdBanner();
        }
        // The page frame starts below the bars, as a rotation re-pads it.
        getView().findViewById(R.id.webagent_frame).setPadding(0, getTopOffset(), 0, 0);
    }

    @Override
    public boolean onClose() {
        // Hides the find arrows; returning false leaves SearchView's own close handling in place.
        searchMenuUpItem.setVisible(false);
        searchMenuDownItem.setVisible(false);
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // lastOrientation is updated before getTopOffset runs because that method reads it; the
        // same orientation does not re-pad the frame.
        if (configuration.orientation != lastOrientation) {
            lastOrientation = configuration.orientation;
            getView().findViewById(R.id.webagent_frame).setPadding(0, getTopOffset(), 0, 0);
        }
    }

    /***
     * 获取广告及ActionBar顶部的偏移
     */
    public int getTopOffset() {
        // Offsets in dp are 48 for landscape and 56 otherwise, plus 50 more in either orientation
        // when the activity has an extra top bar (98 or 106).
        int topOffset = 0;
        if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(mainActivity.hasExtraTopBar()){
                topOffset = DimensionUtils.dpToPx(appContext,98);
            }
            else{
                topOffset = DimensionUtils.dpToPx(appContext,48);
            }
        }
        else{
            if(mainActivity.hasExtraTopBar()){
                topOffset = DimensionUtils.dpToPx(appContext,106);
            }
            else{
                topOffset = DimensionUtils.dpToPx(appContext,56);
            }
        }
        return topOffset;
    }

    /**
     * OnCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化Context与标题
        this.appContext = (ApplicationContext) this.getActivity().getApplicationContext();
        this.mainActivity = (MainActivity) this.getActivity();
        // Seeding the orientation here makes the first getTopOffset call match the current screen.
        lastOrientation = this.getActivity().getResources().getConfiguration().orientation;
        // The ModuleId argument selects both the Web record and the Module record used throughout
        // the fragment.
        this.moduleId = this.getArguments().getLong("ModuleId");
        this.web = this.appContext.dataManager.getWeb(this.moduleId);
        this.module = this.appContext.dataManager.getModule(this.moduleId);
        // The span covers the whole formatted title, and its colour comes from
        // ThemeUtils.adjustColor applied to the theme's action bar background.
        this.titleSpan = new SpannableString(TitleFormatter.format(this.appContext, this.module.getName()));
        this.titleSpan.setSpan(new ForegroundColorSpan(
                        ThemeUtils.adjustColor(
                                Color.parseColor(
                                        this.appContext.themeManager.getTheme().ActionBarBgColor))),
                0, this.titleSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.mainActivity.getSupportActionBar().setTitle(titleSpan);

        // 默认打开标题栏的菜单按钮，必须设置。否则onCreateOptionsMenu(Menu menu, MenuInflater inflater)方法无效
        this.setHasOptionsMenu(true);

        if (this.module != null) {
            MetadataModuleWeb moduleWeb = this.appContext.metadataManager.getModuleWeb(this.module.getGuid());

            // The ad loader is started only when the module metadata allows ads and a loader
            // exists.
            if (moduleWeb != null && moduleWeb.IsShowAd && this.mainActivity != null && this.appContext.adLoader != null) {
                this.appContext.adLoader.load();
            }
        }
        // Registered for the fragment's lifetime and cleared in onDestroy. The null guard covers
        // the time before onPageFinished has created a banner and after onDestroyView has dropped
        // it.
        this.mainActivity.setAdRefreshListener(new AdRefreshListener() {
            @Override
            public void onAdRefresh() {
                if (adBanner == null || adBannerContainer == null) return;
                adBanner.loadInto(adBannerContainer);
            }
        });
    }

    /**
     * OnCreateView
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager adds the returned view to the container.
        return inflater.inflate(R.layout.webagent, null);
    }

    @Override
    public void onDestroyView() {
        // The WebView and the banner are torn down before the fragment's view is released.
        this.agentWeb.getWebLifeCycle().onDestroy();
        // Dropping the banner reference makes the ad refresh callback do nothing until a new
        // banner is created.
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
        // Clearing the container makes the next onPageFinished look it up again in the new view.
        adBannerContainer = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops the activity from calling into this fragment after it is destroyed.
        this.mainActivity.setAdRefreshListener(null);
        super.onDestroy();
    }

    /**
     * 创建Menu菜单
     *
     * @param menu     Menu
     * @param inflater MenuInflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // 使用menu.xml来定义Menu菜单的内容
        inflater.inflate(R.menu.web_fragment2_option_menu, menu);

        // Any failure while wiring the search items is logged, and the menu is still passed to
        // super.
        try {
            this.searchMenuUpItem = menu.findItem(R.id.menu_search_up);
            this.searchMenuDownItem = menu.findItem(R.id.menu_search_down);

            // Associate searchable configuration with the SearchView
            this.searchMenuItem = menu.findItem(R.id.menu_search);
            // The menu XML must declare the androidx SearchView as the action view, or the cast
            // throws and is caught below.
            searchView = (SearchView) searchMenuItem.getActionView();
            this.setupSearchView();
            searchMenuItem.setIcon(R.drawable.magnify);
            // Icon tint follows the action bar colour type: white when it is classed as WHITE,
            // grey otherwise.
            if (ThemeUtils.getColorType(this.appContext.themeManager.getTheme().ActionBarBgColor) == Color.WHITE) {
                MenuIconTinter.tint(appContext, this.searchMenuItem, R.color.white);
                MenuIconTinter.tint(appContext, this.searchMenuUpItem, R.color.white);
                MenuIconTinter.tint(appContext, this.searchMenuDownItem, R.color.white);
            } else {
                MenuIconTinter.tint(appContext, this.searchMenuItem, R.color.grey600);
                MenuIconTinter.tint(appContext, this.searchMenuUpItem, R.color.grey600);
                MenuIconTinter.tint(appContext, this.searchMenuDownItem, R.color.grey600);
            }
        } catch (Exception e) {
            LogUtils.logError(e);
        }

        // 调用父类创建Menu菜单方法
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * 更新Menu菜单状态
     *
     * @param menu Menu
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs after each supportInvalidateOptionsMenu call. Back and forward are shown only when
        // the WebView exists and has history in that direction.
        if (this.agentWeb.getWebCreator().getWebView() != null && this.agentWeb.getWebCreator().getWebView().canGoBack()) {
            menu.findItem(R.id.menu_backward).setVisible(true);
        } else {
            menu.findItem(R.id.menu_backward).setVisible(false);
        }
        if (this.agentWeb.getWebCreator().getWebView() != null && this.agentWeb.getWebCreator().getWebView().canGoForward()) {
            menu.findItem(R.id.menu_forward).setVisible(true);
        } else {
            menu.findItem(R.id.menu_forward).setVisible(false);
        }
        // Stop stays visible while a load or link navigation is pending and is hidden only after a
        // page finished with no link in between.
        if (pageLoaded && !linkClicked) {
            menu.findItem(R.id.menu_cancel).setVisible(false);
        } else {
            menu.findItem(R.id.menu_cancel).setVisible(true);
        }
        MenuItem mRefreshMenuItem = menu.findItem(R.id.menu_refresh);
        MenuItem mStopMenuItem = menu.findItem(R.id.menu_cancel);
        MenuItem mForwardMenuItem = menu.findItem(R.id.menu_forward);
        MenuItem mBackwardMenuItem = menu.findItem(R.id.menu_backward);
        // These icons follow the theme mode, unlike the search icons, which follow the action bar
        // colour type.
        if (this.appContext.themeManager.getThemeMode() == ThemeUtils.ThemeMode.Dark) {
            mRefreshMenuItem.setIcon(R.drawable.refresh);
            MenuIconTinter.tint(this.appContext, mRefreshMenuItem, R.color.white);
            mStopMenuItem.setIcon(R.drawable.close);
            MenuIconTinter.tint(this.appContext, mStopMenuItem, R.color.white);
            mForwardMenuItem.setIcon(R.drawable.arrow_right_light);
            mBackwardMenuItem.setIcon(R.drawable.arrow_left_light);
        } else {
            mRefreshMenuItem.setIcon(R.drawable.refresh);
            MenuIconTinter.tint(this.appContext, mRefreshMenuItem, R.color.grey600);
            mStopMenuItem.setIcon(R.drawable.close);
            MenuIconTinter.tint(this.appContext, mStopMenuItem, R.color.grey600);
            mForwardMenuItem.setIcon(R.drawable.arrow_right_dark);
            mBackwardMenuItem.setIcon(R.drawable.arrow_left_dark);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * 处理Menu菜单的选项项点击事件
     *
     * @param item MenuItem
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 处理目标项点击事件
        switch (item.getItemId()) {
            // Each navigation action invalidates the menu; onPageFinished invalidates it again
            // once the load completes and history is up to date.
            case R.id.menu_backward:
                this.agentWeb.back();
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
                break;
            case R.id.menu_cancel:
                this.agentWeb.getWebCreator().getWebView().stopLoading();
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
                break;
            case R.id.menu_forward:
                this.agentWeb.getWebCreator().getWebView().goForward();
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
                break;
            case R.id.menu_refresh:
                this.agentWeb.getWebCreator().getWebView().reload();
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
                break;
            // Steps through the matches found by findAllAsync in onQueryTextChange; false moves
            // backward, true moves forward.
            case R.id.menu_search_up:
                this.agentWeb.getWebCreator().getWebView().findNext(false);
                break;
            case R.id.menu_search_down:
                this.agentWeb.getWebCreator().getWebView().findNext(true);
                break;
            default:
                break;
        }

        // 调用父类实现
        return super.onOptionsItemSelected(item);
    }

    /**
     * 搜索栏设置
     */
    public final void setupSearchView() {
        // Needs searchView to be assigned first, which onCreateOptionsMenu does just before
        // calling this.
        searchView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        searchView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(this.getString(R.string.search));

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) this.appContext.getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            // Uses the host activity's searchable configuration; SearchManager returns null if the
            // activity declares none.
            SearchableInfo searchableInfo = searchManager.getSearchableInfo(this.getActivity().getComponentName());
            searchView.setSearchableInfo(searchableInfo);
        }

        // This fragment handles query, close and suggestion events itself.
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setOnSuggestionListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, because matching already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Search is live: each text change restarts the in-page find. The step arrows show only
        // while there is text to match.
        this.agentWeb.getWebCreator().getWebView().findAllAsync(newText);
        if (TextUtils.isEmpty(newText)) {
            searchMenuUpItem.setVisible(false);
            searchMenuDownItem.setVisible(false);
        } else {
            searchMenuUpItem.setVisible(true);
            searchMenuDownItem.setVisible(true);
        }
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning false keeps SearchView's default handling for suggestions.
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        return false;
    }

    @Override
    public void onResume() {
        // Registered on every resume, so back presses reach handleBackPressed whenever this
        // fragment is in front.
        if (this.getActivity() instanceof MainActivity) {
            this.mainActivity.setBackHandler(this);
        }

        ActionBar actionBar = this.mainActivity.getSupportActionBar();

        // Shows the up affordance in the action bar while the page is open.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout webagentFrame = view.findViewById(R.id.webagent_frame);

        final String url;
        if (this.web.getType().equals("Link")) {
            url = this.web.getData();
        } else {
            url = "file:///android_asset/web/w" + this.web.getGuid() + ".html";
        }
        // go(url) starts the first load.
        this.agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webagentFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(this.appContext.getResources().getColor(R.color.link), DimensionUtils.dpToPx(this.appContext, 1))
                .setAgentWebWebSettings(this.createWebSettings())
                .setWebViewClient(this.webViewClient)
                .setWebChromeClient(this.chromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebUIController(new ErrorUiController(this.getActivity()))
                .setMainFrameErrorView(R.layout.agentweb_error_page, View.NO_ID)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)// 打开其他页面时，弹窗质询用户前往其他应用 AlertDialog
                .interceptUnkownUrl() //拦截找不到相关页面的协议
                .createAgentWeb()
                .ready()
                .go(url);
        // These settings are applied after go(url) has already started the first load.
        this.agentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // JavaScript is on, and wide viewport with overview mode fits the page to the screen
        // width. Pinch zoom works but shows no on-screen zoom buttons.
        this.agentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);
        this.agentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
        this.agentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        this.agentWeb.getAgentWebSettings().getWebSettings().setBuiltInZoomControls(true);
        this.agentWeb.getAgentWebSettings().getWebSettings().setDisplayZoomControls(false);
        // This id is what setSwipeableChildren in onActivityCreated looks up.
        this.agentWeb.getWebCreator().getWebView().setId(R.id.web);
    }

    /**
     * IAgentWebSettings
     *
     * @return IAgentWebSettings
     */
    public IAgentWebSettings createWebSettings() {
        // The anonymous settings keep the AgentWeb passed to bindAgentWebSupport. That binding
        // must happen before setDownloader, which reads its permission interceptor.
        return new AbsAgentWebSettings() {
            public AgentWeb agentWebSupport;

            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {
                this.agentWebSupport = agentWeb;
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                // The listener passed in is replaced by a DefaultDownloadImpl subclass that builds
                // and enqueues its own requests.
                return super.setDownloader(webView, new DefaultDownloadImpl(WebBrowserFragment2.this.getActivity(), webView, this.agentWebSupport.getPermissionInterceptor()) {
                    @Override
                    public o_2 createResourceRequest(String url) {
                        // Builds a new request object for the given URL from the application
                        // context, configures it with fixed settings and returns it for
                        // enqueueing.
                        o_2 request = c_2.d().g(WebBrowserFragment2.this.getActivity().getApplicationContext());
                        request.k(url);
                        request.e();
                        request.a("", "");
                        request.h(true);
                        request.b();
                        request.j(5);
                        request.f(100000L);

                        return request;
                    }

                    @Override
                    public void taskEnqueue(o_2 request) {
                        // Attaches a callback to the request; each override only forwards to the
                        // base class, so results, progress and start are handled as by default.
                        request.c(new e_2() {
                            @Override
                            public boolean onResult(Throwable throwable, Uri path, String url, l_2 downloadInfo) {
                                return super.onResult(throwable, path, url, downloadInfo);
                            }

                            @Override
                            @i_2.a
                            public void onProgress(String url, long downloaded, long length, long usedTime) {
                                super.onProgress(url, downloaded, length, usedTime);
                            }

                            @Override
                            public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, l_2 downloadInfo) {
                                super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, downloadInfo);
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * A field initialiser, so it exists before onViewCreated passes it to the AgentWeb builder.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            try {
                ActionBar actionBar = WebBrowserFragment2.this.mainActivity.getSupportActionBar();

                // The page's own title is used unless it is empty or starts with the same "w"+guid
                // prefix as the asset file name; then the module title is restored.
                if (!TextUtils.isEmpty(title) && !title.startsWith("w" + web.getGuid())) {
                    actionBar.setTitle(title);
                } else {
                    actionBar.setTitle(titleSpan);
                }
            } catch (Exception ex) {
                // Only exceptions that carry a message are logged.
                if (ex.getMessage() != null) {
                    LogUtils.logError(ex);
                }
            }
        }
    };

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Marks a load as in progress, which keeps the stop item visible until the page
            // finishes.
            pageLoaded = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // In a normal load, onPageStarted sets pageLoaded false and this finish sets it true,
            // leading to the else branch. After an early link tap, pageLoaded stays false,
            // linkClicked is cleared, and the menu is not refreshed.
            if (!linkClicked) {
                pageLoaded = true;
            }

            if (!pageLoaded || linkClicked) {
                linkClicked = false;
            } else {
                if (WebBrowserFragment2.this.getActivity() != null) {
                    ((AppCompatActivity) WebBrowserFragment2.this.getActivity()).supportInvalidateOptionsMenu();
                    // Ads are considered only on the root page of the history. A new banner is
                    // shown for non-Link pages whose metadata HTML has no iframe, embed or object
                    // tag, when ads are allowed and the user is not ad-free.
                    if (module != null && !WebBrowserFragment2.this.agentWeb.getWebCreator().getWebView().canGoBack()) {
                        MetadataModuleWeb moduleWeb = appContext.metadataManager.getModuleWeb(module.getGuid());
                        if (moduleWeb != null && moduleWeb.Data != null) {
                            if (web.getData() != null && web.getType() != null && !web.getType().equals("Link")) {
                                String html = moduleWeb.Data.toLowerCase();
                                // 页面含嵌入内容时不显示广告
                                if (!moduleWeb.IsShowAd || html.contains("<iframe") || html.contains("<embed") || html.contains("<object")) {
                                } else if (!appContext.adSettings.isAdFree()) {
                                    if (mainActivity != null) {
                                        adBannerContainer = WebBrowserFragment2.this.getView().findViewById(R.id.admob_banner);
                                        if (adBanner != null) {
                                            // Any earlier banner is destroyed before being
                                            // replaced, so only one exists at a time.
                                            adBanner.destroy();
                                        }
                                        adBanner = new AdBanner("WebBrowserFragment2", appContext, 0);
                                        adBanner.showIn(adBannerContainer);
                                    }
                                }
                            }
                        }
                    } else if (adBannerContainer == null) {
                        // On later pages, or when there is no module, the container is looked up
                        // once per view and any existing banner is reloaded into it.
                        adBannerContainer = WebBrowserFragment2.this.getView().findViewById(R.id.admob_banner);
                        if (adBanner != null) {
                            adBanner.loadInto(adBannerContainer);
                        }
                    }
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A link tapped before the current page has finished is flagged, so that unfinished
            // page's onPageFinished is not counted. pageLoaded is cleared in either case.
            if (!pageLoaded) {
                linkClicked = true;
            }
            pageLoaded = false;
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    @Override
    public void onRefresh() {
        // The spinner is dismissed after a fixed one second, whether or not the reload has
        // finished.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
        this.agentWeb.getWebCreator().getWebView().reload();
    }
}
