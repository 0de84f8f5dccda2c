package com.just.agentweb;

/**
 * Stand-in for AgentWeb's DefaultWebClient: the ways to open a link that leads to another app.
 */
public class DefaultWebClient {
    public enum OpenOtherPageWays {
        /** Ask the user first (AbsAgentWebUIController.onOpenPagePrompt). */
        ASK
    }
}
