/*
 * Stand-in for AgentWeb's IUrlLoader: loads markup into AgentWeb's WebView.
 */
package com.just.agentweb;

public interface IUrlLoader {
    void loadData(String data, String mimeType, String encoding);
}
