// Stand-in for RongCloud IM's RongCoreClient: a small IM in this process. connect(token) makes the
// token the connected user id; sent messages are kept in a process-wide store (UId, sent time,
// sender) and handed to the receive listeners when the connected user is their target; the
// conversation list, remote history and message expansion come from that store. Callbacks run on
// the main looper.
package io.rong.imlib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.InitOption;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.model.RemoteHistoryMsgOption;

public class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();
    /**
     * Messages live only in this in-memory list, so none reach another device or outlive the
     * process, unlike RongCloud, which keeps them on its servers.
     */
    private static final List<Message> STORE = new ArrayList<>();
    private static final List<OnReceiveMessageWrapperListener> RECEIVE_LISTENERS = new CopyOnWriteArrayList<>();
    private static String appKey;
    private static volatile String currentUserId;
    private static long lastSentTime;

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    /**
     * The application and option are not read, and no RongCloud service is reached.
     */
    public static void init(Application application, String key, InitOption option) {
        appKey = key;
    }

    /**
     * Any non-empty token is accepted without a server check.
     */
    public static void connect(String token, IRongCoreCallback.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            post(() -> callback.onError(IRongCoreEnum.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            return;
        }
        currentUserId = token;
        post(() -> {
            callback.onDatabaseOpened(IRongCoreEnum.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(token);
        });
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        if (listener != null) {
            RECEIVE_LISTENERS.add(listener);
        }
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        RECEIVE_LISTENERS.remove(listener);
    }

    /**
     * pushContent and pushData are never read, so no push notification is made; RongCloud uses
     * them as the push text and data for an offline recipient.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCoreCallback.ISendMediaMessageCallback callback) {
        String userId = currentUserId;
        if (userId == null) {
            post(() -> callback.onError(message, IRongCoreEnum.CoreErrorCode.NOT_CONNECTED));
            return;
        }
        Message stored;
        synchronized (STORE) {
            // The sent time is this device's clock, raised when needed to stay strictly
            // increasing: two sends at clock 1000 get 1000 and 1001. RongCloud takes sent times
            // from its server.
            lastSentTime = Math.max(System.currentTimeMillis(), lastSentTime + 1);
            message.setUId(UUID.randomUUID().toString());
            message.setSentTime(lastSentTime);
            message.setSenderUserId(userId);
            stored = copyFor(message, null);
            if (!message.isCanIncludeExpansion()) {
                stored.setExpansion(null);
            }
            STORE.add(stored);
        }
        Message received = userId.equals(stored.getTargetId()) ? copyFor(stored, userId) : null;
        post(() -> {
            callback.onAttached(message);
            callback.onSuccess(message);
            if (received != null) {
                for (OnReceiveMessageWrapperListener listener : RECEIVE_LISTENERS) {
                    listener.onReceivedMessage(received, new ReceivedProfile());
                }
            }
        });
    }

    public void updateMessageExpansion(HashMap<String, String> expansion, String messageUId, IRongCoreCallback.OperationCallback callback) {
        String userId = currentUserId;
        if (userId == null) {
            post(() -> callback.onError(IRongCoreEnum.CoreErrorCode.NOT_CONNECTED));
            return;
        }
        Message updated = null;
        synchronized (STORE) {
            for (Message stored : STORE) {
                if (stored.getUId().equals(messageUId)) {
                    HashMap<String, String> map = stored.getExpansion() == null ? new HashMap<>() : new HashMap<>(stored.getExpansion());
                    map.putAll(expansion);
                    stored.setExpansion(map);
                    updated = copyFor(stored, userId);
                    break;
                }
            }
        }
        if (updated == null) {
            post(() -> callback.onError(IRongCoreEnum.CoreErrorCode.MESSAGE_NOT_FOUND));
            return;
        }
        Message message = updated;
        HashMap<String, String> changed = new HashMap<>(expansion);
        post(() -> {
            callback.onSuccess();
            // This calls the updater's own listener in this process; RongCloud notifies the other
            // party's client of the change instead.
            RongIMClient.MessageExpansionListener listener = RongIMClient.getInstance().getMessageExpansionListener();
            if (listener != null) {
                listener.onMessageExpansionUpdate(changed, message);
            }
        });
    }

    /**
     * topPriority is ignored, so pinned conversations are not placed first as RongCloud places
     * them when it is true.
     */
    public void getConversationListByPage(IRongCoreCallback.ResultCallback<List<Conversation>> callback, long timeStamp, int count, boolean topPriority, Conversation.ConversationType... conversationTypes) {
        String userId = currentUserId;
        if (userId == null) {
            post(() -> callback.onError(IRongCoreEnum.CoreErrorCode.NOT_CONNECTED));
            return;
        }
        List<Conversation.ConversationType> types = Arrays.asList(conversationTypes);
        Map<String, Message> latest = new LinkedHashMap<>();
        synchronized (STORE) {
            for (Message stored : STORE) {
                if (types.contains(stored.getConversationType()) && isBetween(stored, userId, null)) {
                    Message message = copyFor(stored, userId);
                    latest.put(message.getTargetId(), message);
                }
            }
        }
        List<Message> messages = new ArrayList<>(latest.values());
        messages.sort((a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        List<Conversation> conversations = new ArrayList<>();
        for (Message message : messages) {
            if (conversations.size() >= count) {
                break;
            }
            if (timeStamp > 0 && message.getSentTime() >= timeStamp) {
                continue;
            }
            Conversation conversation = new Conversation();
            conversation.setConversationType(message.getConversationType());
            conversation.setTargetId(message.getTargetId());
            conversation.setLatestMessage(message.getContent());
            conversation.setSenderUserId(message.getSenderUserId());
            conversation.setSentTime(message.getSentTime());
            // The received time copies the sent time; RongCloud records when the message actually
            // arrived.
            conversation.setReceivedTime(message.getSentTime());
            conversations.add(conversation);
        }
        post(() -> callback.onSuccess(conversations));
    }

    static String getCurrentUserId() {
        return currentUserId;
    }

    static void forgetCurrentUser() {
        currentUserId = null;
    }

    // The conversation between the connected user and targetId, one page as the option asks.
    static List<Message> history(String userId, Conversation.ConversationType type, String targetId, RemoteHistoryMsgOption option) {
        boolean descend = option.getOrder() != RemoteHistoryMsgOption.PullOrder.ASCEND;
        List<Message> messages = new ArrayList<>();
        synchronized (STORE) {
            for (Message stored : STORE) {
                if (stored.getConversationType() != type || !isBetween(stored, userId, targetId)) {
                    continue;
                }
                long dataTime = option.getDataTime();
                if (dataTime > 0 && (descend ? stored.getSentTime() >= dataTime : stored.getSentTime() <= dataTime)) {
                    continue;
                }
                messages.add(copyFor(stored, userId));
            }
        }
        messages.sort((a, b) -> descend ? Long.compare(b.getSentTime(), a.getSentTime()) : Long.compare(a.getSentTime(), b.getSentTime()));
        if (option.getCount() > 0 && messages.size() > option.getCount()) {
            return new ArrayList<>(messages.subList(0, option.getCount()));
        }
        return messages;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // Whether the stored message passed between userId and otherId (any other party when null).
    private static boolean isBetween(Message stored, String userId, String otherId) {
        if (userId.equals(stored.getSenderUserId())) {
            return otherId == null || otherId.equals(stored.getTargetId());
        }
        return userId.equals(stored.getTargetId()) && (otherId == null || otherId.equals(stored.getSenderUserId()));
    }

    // A copy of a message as viewerId sees it: its target id is the other party. A null viewer
    // keeps the target id as sent.
    private static Message copyFor(Message message, String viewerId) {
        Message copy = Message.obtain(message.getTargetId(), message.getConversationType(), message.getContent());
        if (viewerId != null && viewerId.equals(message.getTargetId())) {
            copy.setTargetId(message.getSenderUserId());
        }
        copy.setUId(message.getUId());
        copy.setSenderUserId(message.getSenderUserId());
        copy.setSentTime(message.getSentTime());
        copy.setCanIncludeExpansion(message.isCanIncludeExpansion());
        if (message.getExpansion() != null) {
            copy.setExpansion(new HashMap<>(message.getExpansion()));
        }
        return copy;
    }
}
