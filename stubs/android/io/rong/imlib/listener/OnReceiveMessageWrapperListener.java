// Stand-in for RongCloud IM's OnReceiveMessageWrapperListener: told by RongCoreClient of every
// message sent to the connected user (on the main looper).
package io.rong.imlib.listener;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

public interface OnReceiveMessageWrapperListener {
    void onReceivedMessage(Message message, ReceivedProfile profile);
}
