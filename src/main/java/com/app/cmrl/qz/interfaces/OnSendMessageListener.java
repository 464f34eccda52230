/*
 * Send result callback: success flag plus the Rong IM Message involved.
 */
package com.app.cmrl.qz.interfaces;

import io.rong.imlib.model.Message;

public interface OnSendMessageListener {
    void onSendMessage(boolean success, Message message);
}
