package com.just.agentweb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.net.URISyntaxException;

/**
 * Stand-in for AgentWeb's WebViewClient: a link with a scheme the WebView can't load goes to
 * another app the OpenOtherPageWays way, and a main-frame error goes to the UI controller.
 */
public class WebViewClient extends android.webkit.WebViewClient {
    AgentWeb agentWeb;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri.getScheme() == null || uri.getScheme().matches("https?|file|about|data|javascript")) return false;
        Context context = view.getContext();
        Intent intent;
        try {
            // An intent: URL becomes its intent, any other a view of the URL.
            intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return this.agentWeb.interceptUnknownUrl;
        }
        // With interceptUnkownUrl, a scheme that no app handles is not loaded.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) return this.agentWeb.interceptUnknownUrl;
        if (this.agentWeb.openOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            this.agentWeb.uiController.onOpenPagePrompt(view, intent);
        } else {
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            this.agentWeb.uiController.onMainFrameError(view, this.agentWeb.errorLayout, this.agentWeb.errorClickId);
        }
    }
}
