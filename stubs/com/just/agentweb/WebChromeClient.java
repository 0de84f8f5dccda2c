package com.just.agentweb;

import android.view.View;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's WebChromeClient: the load progress drives the default indicator, which
 * hides at 100.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
    AgentWeb agentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.agentWeb.indicator.setProgress(newProgress);
        this.agentWeb.indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
