/*
 * One object builds everything: with() makes the WebView at once, each setter records its option
 * and returns the same object, and createAgentWeb() adds the indicator, then the WebView, to the
 * parent and hands the settings this object and a download listener. The parent, the indicator and
 * the settings must therefore be set before createAgentWeb().
 */
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the AgentWeb library, which no registry here serves. One object is the builder, the
 * web creator, the life cycle and the AgentWeb: a WebView under a load indicator.
 */
public class AgentWeb {
    public enum SecurityType {
        /** The stand-in adds no JavaScript interface, so strict checking has nothing to check. */
        STRICT_CHECK
    }

    Activity activity;
    ViewGroup parent;
    ViewGroup.LayoutParams layoutParams;
    IAgentWebSettings settings;
    AbsAgentWebUIController uiController;
    int errorLayout, errorClickId;
    DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    boolean interceptUnknownUrl;
    WebView webView;
    ProgressBar indicator;

    public static AgentWeb with(Fragment fragment) {
        AgentWeb agentWeb = new AgentWeb();
        agentWeb.activity = fragment.getActivity();
        agentWeb.webView = new WebView(agentWeb.activity);
        return agentWeb;
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        this.parent = parent;
        this.layoutParams = layoutParams;
        return this;
    }

    public AgentWeb useDefaultIndicator(int color, int heightPx) {
        this.indicator = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);
        this.indicator.setProgressTintList(ColorStateList.valueOf(color));
        this.indicator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        return this;
    }

    public AgentWeb setAgentWebWebSettings(IAgentWebSettings settings) {
        this.settings = settings;
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient webViewClient) {
        webViewClient.agentWeb = this;
        this.webView.setWebViewClient(webViewClient);
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient chromeClient) {
        chromeClient.agentWeb = this;
        this.webView.setWebChromeClient(chromeClient);
        return this;
    }

    public AgentWeb setSecurityType(SecurityType securityType) {
        return this;
    }

    public AgentWeb setAgentWebUIController(AbsAgentWebUIController uiController) {
        this.uiController = uiController;
        return this;
    }

    public AgentWeb setMainFrameErrorView(int layout, int clickViewId) {
        this.errorLayout = layout;
        this.errorClickId = clickViewId;
        return this;
    }

    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
        this.openOtherPageWays = ways;
        return this;
    }

    public AgentWeb interceptUnkownUrl() {
        this.interceptUnknownUrl = true;
        return this;
    }

    public AgentWeb createAgentWeb() {
        this.parent.addView(this.indicator);
        this.parent.addView(this.webView, this.layoutParams);
        this.settings.bindAgentWebSupport(this);
        this.settings.setDownloader(this.webView, new DefaultDownloadImpl(this.activity, this.webView, getPermissionInterceptor()));
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        this.webView.loadUrl(url);
        return this;
    }

    /**
     * @return whether it went back in the WebView's history
     */
    public boolean back() {
        if (!this.webView.canGoBack()) return false;
        this.webView.goBack();
        return true;
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return this.webView;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return this.settings;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public void onDestroy() {
        this.webView.destroy();
    }

    /**
     * @return null: the builder is given no permission interceptor
     */
    public PermissionInterceptor getPermissionInterceptor() {
        return null;
    }
}
