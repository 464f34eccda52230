/*
 * Wraps the Rong Cloud IM SDK for one-to-one chat: connecting with the stored user's token,
 * logging out, listing private conversations, pulling remote message history, sending messages and
 * updating a sent message's expansion. Every send method builds a private-conversation
 * TextMessage, attaches a string map as the message expansion with fields such as sendType,
 * dataType, isAgree, postId and targetType, then hands it to RongCoreClient.sendMessage. Results
 * reach the caller through the listener interfaces passed in, and each callback first checks that
 * listener for null. The logged-in user and identity come from AppConfig, and the connect success
 * handler writes the Rong user id back there.
 */
package com.app.cmrl.fragment.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.fragment.model.RYChatSendInfo;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.interfaces.OnChatMessageCallBack;
import com.app.cmrl.qz.interfaces.OnRYHistoryCallBack;
import com.app.cmrl.qz.interfaces.OnSendMessageListener;
import com.app.cmrl.qz.interfaces.OnUpdateMapListener;
import com.app.cmrl.utils.hud.SVProgressHUD;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.RemoteHistoryMsgOption;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.List;

/***
 *  融云聊天消息的二次封装
 */
public class RYChatManager {


    //连接融云的sdk rongCloudToken
    public static void connectRySDKWithToken(Context context) {
        // Logs out before connecting, so a repeated connect call does not stack on an existing
        // session.
        ryLoginOut();
        UserInfo userInfo = AppConfig.getUserInfo();
        // The token comes from the cached UserInfo, so the user must be set in AppConfig before
        // this call.
        RongCoreClient.connect(userInfo.getRyToken(), new IRongCoreCallback.ConnectCallback() {
            public void OnDatabaseOpened(IRongCoreEnum.DatabaseOpenStatus databaseOpenStatus) {

            }

            @Override
            public void onDatabaseOpened(IRongCoreEnum.DatabaseOpenStatus databaseOpenStatus) {

            }

            @Override
            public void onSuccess(String s) {
                Log.e("userId", "userId ---" + s);
                // Saves the user id returned by the SDK on the same UserInfo object and writes it
                // back through AppConfig.setUser, so later reads of the user see the id.
                userInfo.setRyUserId(s);
                AppConfig.setUser(userInfo);
            }

            @Override
            public void onError(IRongCoreEnum.ConnectionErrorCode connectionErrorCode) {
                // A failed connect is only shown as a long toast with the error code, and no
                // callback reaches the caller.
                Toast.makeText(context, "融云链接失败：" + connectionErrorCode, Toast.LENGTH_LONG).show();
            }
        });
    }

    //退出融云登录
    public static void ryLoginOut() {
        // Uses the RongIMClient singleton, while the connect and send methods use RongCoreClient.
        RongIMClient.getInstance().logout();
    }

    //加载融云聊天会话列表
    public static void asyncConverList(OnRYHistoryCallBack callBack){
        // Only PRIVATE conversations are requested, so group or system conversations never reach
        // the callback.
        Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE};
        // Passes start timestamp 0 and a page size of 1000 as the trailing arguments, so one call
        // returns at most 1000 conversations.
        RongCoreClient.getInstance().getConversationListByPage(new IRongCoreCallback.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversationList) {
                if (callBack!=null){
                    callBack.onLoadHistoryBack(conversationList);
                }
            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode e) {
                if (callBack!=null){
                    // Errors are reported as a null list, so onLoadHistoryBack must handle null
                    // apart from an empty list.
                    callBack.onLoadHistoryBack(null);
                }
            }
        },0,1000,false,conversationTypes);
    }

    /***
     * 加载融云聊天消息列表
     * @param targetId  对方id
     * @param data_time 消息起始时间，以此时间为分界点向前或向后查询历史消息。
     * @param  count 查询数量
     */
    public static void loadMessageHistoryList(String targetId, long data_time, int count,OnChatMessageCallBack callBack) {
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;   //单聊
        RemoteHistoryMsgOption option = new RemoteHistoryMsgOption();
        // data_time is the boundary for the query; with DESCEND order, messages are pulled going
        // back from that time.
        option.setDataTime(data_time);
        option.setCount(count);
        option.setOrder(RemoteHistoryMsgOption.PullOrder.DESCEND);
        // Messages already stored locally are still included in the result rather than skipped.
        option.setIncludeLocalExistMessage(true);
        RongIMClient.getInstance().getRemoteHistoryMessages(conversationType, targetId, option, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (callBack!=null){
                    callBack.loadChatMessage(messages);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callBack!=null){
                    // As with conversation loading, a failure arrives as a null message list.
                    callBack.loadChatMessage(null);
                }
            }
        });
    }

    //发送简历
    public static void sendChatResume(Context context, RYChatSendInfo chatSendInfo, OnSendMessageListener listener) {  //文本消息
        // The visible text is always the same fixed placeholder; the resume details travel only in
        // the expansion map.
        Message myMessage = Message.obtain(chatSendInfo.getTargetId(), Conversation.ConversationType.PRIVATE, TextMessage.obtain("[简历]"));
        UserInfo userInfo = AppConfig.getUserInfo();
        HashMap<String, String> objectMap = new HashMap<>();
        objectMap.put("sendType", String.valueOf(chatSendInfo.getSendType()));
        objectMap.put("dataType", String.valueOf(chatSendInfo.getDataType()));
        objectMap.put("isAgree", String.valueOf(chatSendInfo.getIsAgree()));
        objectMap.put("postId", chatSendInfo.getPostId());
        // Unlike the text and image senders, targetType here comes from chatSendInfo and is not
        // derived from AppConfig.getIdentity().
        objectMap.put("targetType", String.valueOf(chatSendInfo.getTargetType())); //发送内容 求职者--2 HRb端--1
        objectMap.put("userId", String.valueOf(userInfo.getId()));
        objectMap.put("userName", userInfo.getName());
        // Name, link and resumeType are added only when set: name and link when non-empty,
        // resumeType only when greater than 0, so receivers must handle these keys being absent.
        if (!TextUtils.isEmpty(chatSendInfo.getName())) {
            objectMap.put("name", chatSendInfo.getName());
        }
        if (!TextUtils.isEmpty(chatSendInfo.getLink())) {
            objectMap.put("link", chatSendInfo.getLink());
        }
        if (chatSendInfo.getResumeType() > 0) {
            objectMap.put("resumeType", String.valueOf(chatSendInfo.getResumeType())); //简历类型线上简历2，在线简历是文件分享 3，在线简历是链接分享
        }
        // Expansion has to be enabled on the message before the map is set, otherwise
        // updateMessageExpansion cannot change it later.
        myMessage.setCanIncludeExpansion(true);
        myMessage.setExpansion(objectMap);
        // Passes null for push content and push data, so any notification text is left to the SDK.
        RongCoreClient.getInstance().sendMessage(myMessage, null, null, new IRongCoreCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                if (listener!=null){
                    listener.onSendMessage(true,message);
                }
            }

            @Override
            public void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode) {
                if (listener!=null){
                    listener.onSendMessage(false,message);
                }
                // On error the listener gets false first, then a HUD shows the numeric error code.
                SVProgressHUD.showError(context, "coreErrorCode --- " + coreErrorCode.code);
            }

            @Override
            public void onCanceled(Message message) {
                if (listener!=null){
                    // Cancellation is reported the same way as a failure, but no error HUD is
                    // shown.
                    listener.onSendMessage(false,message);
                }
            }

            @Override
            public void onProgress(Message message, int i) {

            }
        });
    }


    // 更新消息体
    public static void updateMessageExpansion(Context context, HashMap<String, String> map, String messageId, OnUpdateMapListener listener) {
        // messageId is the id of the already-sent message whose expansion is updated; the same map
        // object is passed back to the listener on success.
        RongCoreClient.getInstance().updateMessageExpansion(map, messageId, new IRongCoreCallback.OperationCallback() {
            @Override
            public void onSuccess() {
                if (listener!=null){
                    listener.onUpdateMessage(true,map);
                }
            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {
                if (listener!=null){
                    // On failure the listener gets a null map, not the map that was sent.
                    listener.onUpdateMessage(false,null);
                }
                SVProgressHUD.showError(context, "coreErrorCode --- " + coreErrorCode.code);
            }
        });
    }


    /**
     * Sends the typed chat text, with the expansion fields taken mostly from chatSendInfo.
     */
    public static void sendChatText(Context context, RYChatSendInfo chatSendInfo, OnSendMessageListener listener) {  //文本消息
        Message myMessage = Message.obtain(chatSendInfo.getTargetId(), Conversation.ConversationType.PRIVATE, TextMessage.obtain(chatSendInfo.getContent()));
        // 评论列表聊天 还是聊天输入框的聊天
        UserInfo userInfo = AppConfig.getUserInfo();
        HashMap<String, String> objectMap = new HashMap<>();
        objectMap.put("sendType", String.valueOf(chatSendInfo.getSendType()));
        objectMap.put("dataType", String.valueOf(chatSendInfo.getDataType()));
        // isAgree is copied as given, so the caller chooses the state for each text message.
        objectMap.put("isAgree", String.valueOf(chatSendInfo.getIsAgree())); //0 表示没有操作，1 表示同意 2.拒绝 3.已发送
        objectMap.put("postId", chatSendInfo.getPostId());
        objectMap.put("userId", String.valueOf(userInfo.getId()));
        objectMap.put("userName", userInfo.getName());
        // The receiver's role is the opposite of the sender's: identity 2 (job seeker) gives
        // targetType "1", and any other identity gives "2".
        objectMap.put("targetType", String.valueOf(AppConfig.getIdentity()==2?1:2)); //发送内容 求职者--2 hr--1
        // The contact goes under "sendContact" when the sender is a job seeker and under
        // "targeContact" otherwise; with an empty contact neither key is written.
        if (!TextUtils.isEmpty(chatSendInfo.getSendContact())){
            if (AppConfig.getIdentity()==2){  //求职者
                objectMap.put("sendContact", chatSendInfo.getSendContact());
            }else{  //hr端
                objectMap.put("targeContact", chatSendInfo.getSendContact());
            }
        }

        myMessage.setCanIncludeExpansion(true);
        myMessage.setExpansion(objectMap);

        RongCoreClient.getInstance().sendMessage(myMessage, null, null, new IRongCoreCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                if (listener!=null){
                    listener.onSendMessage(true,message);
                }
            }

            @Override
            public void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode) {
                if (listener!=null){
                    listener.onSendMessage(false,message);
                }
                // Shows the SDK's error message text here, while the resume and interview senders
                // show the numeric code.
                SVProgressHUD.showError(context, coreErrorCode.getMessage());
            }

            @Override
            public void onCanceled(Message message) {
                if (listener!=null){
                    listener.onSendMessage(false,message);
                }
            }

            @Override
            public void onProgress(Message message, int i) {

            }
        });
    }


    // 发送图片消息
    public static void sendChatImage(Context context,RYChatSendInfo chatSendInfo,OnSendMessageListener listener){
        // The image URL is sent as the body of a plain TextMessage, so receivers tell images apart
        // by the expansion fields.
        Message myMessage = Message.obtain(chatSendInfo.getTargetId(), Conversation.ConversationType.PRIVATE, TextMessage.obtain(chatSendInfo.getImageUrl()));
        // 评论列表聊天 还是聊天输入框的聊天
        UserInfo userInfo = AppConfig.getUserInfo();
        HashMap<String, String> objectMap = new HashMap<>();
        // sendType, dataType and isAgree are fixed at 2, 2 and 0 here, whatever chatSendInfo
        // holds.
        objectMap.put("sendType", "2");
        objectMap.put("dataType", "2");
        objectMap.put("isAgree", "0");      //0 表示没有操作，1 表示同意 2.拒绝 3.已发送
        objectMap.put("postId", chatSendInfo.getPostId());
        objectMap.put("userId", String.valueOf(userInfo.getId()));
        objectMap.put("userName", userInfo.getName());
        // Same role flip as in sendChatText: identity 2 gives targetType "1".
        objectMap.put("targetType", String.valueOf(AppConfig.getIdentity()==2?1:2)); //发送内容 求职者--2 hr--1
        myMessage.setCanIncludeExpansion(true);
        myMessage.setExpansion(objectMap);

        RongCoreClient.getInstance().sendMessage(myMessage, null, null, new IRongCoreCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                if (listener!=null){
                    listener.onSendMessage(true,message);
                }
            }

            @Override
            public void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode) {
                if (listener!=null){
                    listener.onSendMessage(false,message);
                }
                SVProgressHUD.showError(context, coreErrorCode.getMessage());
            }

            @Override
            public void onCanceled(Message message) {
                if (listener!=null){
                    listener.onSendMessage(false,message);
                }
            }

            @Override
            public void onProgress(Message message, int i) {

            }
        });
    }

    //  hr端发送面试消息
    public static void sendInterViewChat(Context context, RYChatSendInfo chatSendInfo, OnSendMessageListener listener){
        // An interview invitation carries fixed placeholder text and puts all interview details in
        // the expansion.
        Message myMessage = Message.obtain(chatSendInfo.getTargetId(), Conversation.ConversationType.PRIVATE, TextMessage.obtain("[面试邀请]"));
        // This map has no userId entry, unlike the other senders, and its targetType is always
        // "2".
        HashMap<String, String> objectMap = getStringStringHashMap(chatSendInfo);
        myMessage.setCanIncludeExpansion(true);
        myMessage.setExpansion(objectMap);

        RongCoreClient.getInstance().sendMessage(myMessage, null, null, new IRongCoreCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                if (listener!=null){
                    listener.onSendMessage(true,message);
                }
            }

            @Override
            public void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode) {
                if (listener!=null){
                    listener.onSendMessage(false,message);
                }
                SVProgressHUD.showError(context, "coreErrorCode --- " + coreErrorCode.code);
            }

            @Override
            public void onCanceled(Message message) {
                if (listener!=null){
                    listener.onSendMessage(false,message);
                }
            }

            @Override
            public void onProgress(Message message, int i) {

            }
        });
    }

    /**
     * Builds the expansion for an interview invitation with fixed sendType 6, dataType 1, isAgree
     * 0 and targetType 2, plus the interview fields copied from chatSendInfo.
     */
    private static HashMap<String, String> getStringStringHashMap(RYChatSendInfo chatSendInfo) {
        HashMap<String, String> objectMap = new HashMap<>();
        objectMap.put("sendType", "6");  //hrb消息
        objectMap.put("dataType", "1");          //文本消息
        objectMap.put("isAgree", "0");      //0 表示没有操作，1 表示同意 2.拒绝 3.已发送
        objectMap.put("postId", chatSendInfo.getPostId());
        objectMap.put("targetType", "2"); //发送内容 求职者--2
        // userName here is taken from chatSendInfo.getName(), not from the logged-in UserInfo as
        // in the other senders.
        objectMap.put("userName", chatSendInfo.getName());
        objectMap.put("interviewTime", chatSendInfo.getInterviewTime());
        objectMap.put("address",chatSendInfo.getAddress());  //地址
        objectMap.put("position",chatSendInfo.getPosition());
        // interviewId is put as given; HashMap accepts null values, so a missing id is stored as
        // null rather than left out.
        objectMap.put("interviewId",chatSendInfo.getInterviewId());
        return objectMap;
    }
}
