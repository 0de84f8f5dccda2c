package com.just.agentweb;

import android.content.Intent;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's UI controller: the UI that AgentWeb asks for.
 */
public abstract class AbsAgentWebUIController {
    /** Shows layoutRes in place of the page; a tap on clickId (View.NO_ID: all of it) reloads. */
    public abstract void onMainFrameError(WebView webView, int layoutRes, int clickId);

    /** Asks, and starts the intent only on yes. */
    public abstract void onOpenPagePrompt(WebView webView, Intent intent);
}
