/*
 * Callback delivering a list of Rong IM messages loaded for a chat.
 */
package com.app.cmrl.qz.interfaces;

import io.rong.imlib.model.Message;

import java.util.List;

public interface OnChatMessageCallBack {
    void loadChatMessage(List<Message> messages);
}
