// Stand-in for RongCloud IM's RongIMClient: logout, remote history and the message expansion
// listener of the in-process IM kept by RongCoreClient. Callbacks run on the main looper.
package io.rong.imlib;

import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.RemoteHistoryMsgOption;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private volatile MessageExpansionListener messageExpansionListener;

    /**
     * Only NOT_CONNECTED exists here; RongCloud's ErrorCode has many more codes.
     */
    public enum ErrorCode {
        NOT_CONNECTED
    }

    public interface ResultCallback<T> {
        void onSuccess(T t);

        void onError(ErrorCode errorCode);
    }

    public interface MessageExpansionListener {
        void onMessageExpansionUpdate(Map<String, String> expansion, Message message);

        void onMessageExpansionRemove(List<String> keyArray, Message message);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public void logout() {
        RongCoreClient.forgetCurrentUser();
    }

    public void getRemoteHistoryMessages(Conversation.ConversationType conversationType, String targetId, RemoteHistoryMsgOption option, ResultCallback<List<Message>> callback) {
        String userId = RongCoreClient.getCurrentUserId();
        if (userId == null) {
            RongCoreClient.post(() -> callback.onError(ErrorCode.NOT_CONNECTED));
            return;
        }
        List<Message> messages = RongCoreClient.history(userId, conversationType, targetId, option);
        RongCoreClient.post(() -> callback.onSuccess(messages));
    }

    public void setMessageExpansionListener(MessageExpansionListener listener) {
        messageExpansionListener = listener;
    }

    MessageExpansionListener getMessageExpansionListener() {
        return messageExpansionListener;
    }
}
