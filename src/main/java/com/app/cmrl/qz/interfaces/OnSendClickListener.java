/*
 * Send callback with a group position, text content and an input id.
 */
package com.app.cmrl.qz.interfaces;

public interface OnSendClickListener {
    void onSend(int groupPosition, String content,String inputId);
}
