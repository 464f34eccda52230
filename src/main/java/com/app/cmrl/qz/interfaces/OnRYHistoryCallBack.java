/*
 * Callback delivering a list of Rong IM conversations loaded as history.
 */
package com.app.cmrl.qz.interfaces;

import io.rong.imlib.model.Conversation;

import java.util.List;

public interface OnRYHistoryCallBack {
    void onLoadHistoryBack(List<Conversation> li);
}
