/*
 * Stand-in for AgentWeb's PreAgentWeb: ready() puts the WebView into its parent, go(url) loads it.
 */
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        agentWeb.ready();
        return this;
    }

    public AgentWeb go(String url) {
        return agentWeb.go(url);
    }
}
