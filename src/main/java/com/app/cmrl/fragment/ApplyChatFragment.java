package com.app.cmrl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.activity.ChatMessageActivity;
import com.app.cmrl.fragment.adapter.ChatAdapter;
import com.app.cmrl.fragment.adapter.TitleBarAdapter;
import com.app.cmrl.fragment.manager.RYChatManager;
import com.app.cmrl.fragment.model.ChatInfo;
import com.app.cmrl.fragment.model.TitleBarInfo;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.zp.model.JobInfo;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 微聊: the Rong private conversations, one row each. Each row's history tells the peer (name and
 * user id from the peer's messages), the job the chat is about and what happened in it; the job
 * detail adds company, position and, for a job seeker, the recruiter's avatar. The tabs past
 * "消息" show only the chats where that happened (replies both ways, resume accepted, phone or
 * WeChat exchanged, interview).
 */
public class ApplyChatFragment extends Fragment {

    private static final String TAG = "ApplyChatFragment";
    private View mView;
    private RecyclerView recyclerView;
    private ChatAdapter mAdapter;
    private TitleBarAdapter titleAdapter;
    private final List<TitleBarInfo> titleList = new ArrayList<>();
    /**
     * The rows shown; chatList holds the matching conversation of each row, in the same order.
     */
    private final List<ChatInfo> dataList = new ArrayList<>();
    private final List<ChatConversation> chatList = new ArrayList<>();
    private final List<ChatConversation> allList = new ArrayList<>();
    private int titleBarIndex = 0;
    /**
     * Bumped by every load, so answers of an older load are dropped.
     */
    private int loadVersion = 0;
    private OkNetworkClient networkClient;

    public ApplyChatFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_apply_chat, container, false);
        findIds();
        setDataSource();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also covers coming back from a chat; a hidden tab waits for viewWillAppear.
        if (!isHidden()) {
            loadRequest();
        }
    }

    /**
     * Called by MainActivity when the tab is shown again.
     */
    public void viewWillAppear() {
        loadRequest();
    }

    /**
     * Called by MainActivity after the "沟通过" counter of the my-page was tapped.
     */
    public void changeTab() {
        if (titleList.size() > 1) {
            selectTitle(1);
        }
    }

    private void findIds() {
        LinearLayout titleLayout = mView.findViewById(R.id.chat_title_layout);
        RecyclerView titleRecyclerView = mView.findViewById(R.id.rc_chat_title);
        recyclerView = mView.findViewById(R.id.rc_chat);
        networkClient = OkNetworkClient.getInstance(getContext());

        titleList.addAll(TitleBarInfo.initWithList());
        titleAdapter = new TitleBarAdapter(getActivity(), titleList, false);
        titleRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        titleRecyclerView.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener(this::selectTitle);
        // An identity without tabs shows only the full list.
        titleLayout.setVisibility(titleList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void setDataSource() {
        mAdapter = new ChatAdapter(getActivity(), dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(position -> {
            ChatConversation chat = chatList.get(position);
            ChatInfo info = dataList.get(position);
            Intent intent = new Intent(getActivity(), ChatMessageActivity.class);
            intent.putExtra("RY_CHAT_TARGET_ID", chat.targetId);
            intent.putExtra("RY_CHAT_JOB_ID", chat.jobId);
            intent.putExtra("RY_CHAT_TITLE", info.getUserName());
            intent.putExtra("RY_CHAT_USER_ID", chat.userId);
            intent.putExtra("RY_CHAT_POSITION", info.getPositionName());
            startActivity(intent);
        });
    }

    private void selectTitle(int position) {
        for (TitleBarInfo title : titleList) {
            title.setSelected(false);
        }
        titleList.get(position).setSelected(true);
        titleAdapter.notifyDataSetChanged();
        titleBarIndex = position;
        showList();
    }

    private void showList() {
        dataList.clear();
        chatList.clear();
        for (ChatConversation chat : allList) {
            if (isInTitle(chat)) {
                dataList.add(chat.info);
                chatList.add(chat);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Tab 0 is every chat and tab 1 the chats where both sides wrote. The others follow the
     * message kinds (sendType) an accepted request turns into: 9/12 resume, 7 phone, 8 WeChat,
     * 6/10 interview.
     */
    private boolean isInTitle(ChatConversation chat) {
        if (titleBarIndex == 0) {
            return true;
        }
        if (titleBarIndex == 1) {
            return chat.isPeerSent && chat.isMeSent;
        }
        Set<Integer> types = chat.sendTypes;
        if (AppConfig.getIdentity() == 2) {
            switch (titleBarIndex) {
                case 2:
                    // 已投递
                    return types.contains(9) || types.contains(12);
                case 3:
                    // 有交换
                    return types.contains(7) || types.contains(8);
                default:
                    return false;
            }
        }
        switch (titleBarIndex) {
            case 2:
                // 已获取简历
                return types.contains(9) || types.contains(12);
            case 3:
                // 已交换电话
                return types.contains(7);
            case 4:
                // 已交换微信
                return types.contains(8);
            case 5:
                // 已约面试
                return types.contains(6) || types.contains(10);
            default:
                return false;
        }
    }

    private void loadRequest() {
        if (mAdapter == null) {
            return;
        }
        int version = ++loadVersion;
        RYChatManager.asyncConverList(conversationList -> {
            if (version != loadVersion || !isAdded()) {
                return;
            }
            // A null list is a failed load; the rows shown stay.
            if (conversationList == null) {
                Log.e(TAG, "error --- 会话列表加载失败");
                return;
            }
            allList.clear();
            for (Conversation conversation : conversationList) {
                ChatConversation chat = new ChatConversation();
                chat.targetId = conversation.getTargetId();
                chat.info.setReceivedTime(conversation.getReceivedTime());
                chat.info.setLastMessage(conversation.getLatestMessage() != null ? conversation.getLatestMessage().getContent() : "");
                allList.add(chat);
            }
            showList();
            for (ChatConversation chat : allList) {
                loadHistoryRequest(chat, version);
            }
        });
    }

    /**
     * Reads up to 100 of the newest messages of one chat (newest first).
     */
    private void loadHistoryRequest(ChatConversation chat, int version) {
        RYChatManager.loadMessageHistoryList(chat.targetId, 0, 100, history -> {
            if (version != loadVersion || !isAdded() || history == null) {
                return;
            }
            for (int i = 0; i < history.size(); i++) {
                Message message = history.get(i);
                Map<String, String> map = message.getExpansion();
                if (map == null) {
                    continue;
                }
                int sendType = parseInt(map.get("sendType"));
                chat.sendTypes.add(sendType);
                if (i == 0 && sendType == 2) {
                    // An image travels as its URL.
                    chat.info.setLastMessage("[图片]");
                }
                if (chat.targetId.equals(message.getSenderUserId())) {
                    chat.isPeerSent = true;
                    if (TextUtils.isEmpty(chat.userId) && !TextUtils.isEmpty(map.get("userId"))) {
                        chat.userId = map.get("userId");
                        chat.info.setUserName(map.get("userName"));
                    }
                } else {
                    chat.isMeSent = true;
                }
                if (TextUtils.isEmpty(chat.jobId) && !TextUtils.isEmpty(map.get("postId"))) {
                    chat.jobId = map.get("postId");
                }
            }
            showList();
            if (!TextUtils.isEmpty(chat.jobId)) {
                loadJobRequest(chat, version);
            }
        });
    }

    private void loadJobRequest(ChatConversation chat, int version) {
        Map<String, String> params = new HashMap<>();
        params.put("id", chat.jobId);
        networkClient.get(HttpApi.JOB_DETAIL_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    if (version != loadVersion || TextUtils.isEmpty(response.getBody())) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        JobInfo jobInfo = jsonObject.getObject("data", JobInfo.class);
                        if (jobInfo != null) {
                            chat.info.setCompanyName(jobInfo.getCompanyName());
                            chat.info.setPositionName(jobInfo.getName());
                            UserInfo user = jobInfo.getUser();
                            // For a job seeker the peer is the recruiter who posted the job.
                            if (AppConfig.getIdentity() == 2 && user != null) {
                                if (!TextUtils.isEmpty(user.getHeadUrl())) {
                                    chat.info.setHeadUrl(user.getHeadUrl());
                                }
                                if (TextUtils.isEmpty(chat.info.getUserName())) {
                                    chat.info.setUserName(user.getUserName());
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (code == 100) {
                        LoginManager.loginOut(activity);
                    } else {
                        Log.d(TAG, "error message ---" + jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                Log.d(TAG, "error message ---" + message);
            }
        });
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One conversation: the row it shows plus what opening the chat needs.
     */
    private static class ChatConversation {
        private final ChatInfo info = new ChatInfo();
        private String targetId;
        private String userId = "";
        private String jobId = "";
        private boolean isPeerSent;
        private boolean isMeSent;
        private final Set<Integer> sendTypes = new HashSet<>();

        ChatConversation() {
            // ChatAdapter reads the avatar path without a null check.
            info.setHeadUrl("");
        }
    }
}
