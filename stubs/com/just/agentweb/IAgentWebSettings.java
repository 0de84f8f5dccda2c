package com.just.agentweb;

import android.webkit.WebSettings;

/**
 * Stand-in for AgentWeb's settings type: AgentWeb binds itself, then sets the downloader.
 */
public interface IAgentWebSettings extends WebListenerManager {
    void bindAgentWebSupport(AgentWeb agentWeb);

    WebSettings getWebSettings();
}
