package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's base settings: it keeps the WebView that the downloader is set on.
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings {
    private WebView webView;

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        this.webView = webView;
        webView.setDownloadListener(downloadListener);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return this.webView.getSettings();
    }
}
