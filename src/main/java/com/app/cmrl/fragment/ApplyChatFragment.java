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
import com.app.cmrl.fragment.model.ResumeInfo;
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
 * 微聊: the Rong private conversations, one row each. The target id gives the peer's user id; the
 * history gives the peer's name (from the peer's messages), the job the chat is about and what
 * happened in it; the job detail adds company, position and, for a job seeker, the recruiter's
 * avatar and, until the recruiter writes, name; a company takes it from the seeker's résumé.
 * The tabs past "消息" (TitleBarInfo) show only the chats where what they name happened: 沟通过 =
 * both sides wrote; 已投递 = a résumé of the seeker was sent and not refused; 已获取简历 = a résumé
 * was received; 已交换电话 / 已交换微信 / 有交换 = an accepted exchange; 已约面试 = an interview
 * invitation not refused.
 */
public class ApplyChatFragment extends Fragment {

    private static final String TAG = "ApplyChatFragment";
    private View mView;
    private RecyclerView recyclerView;
    private ChatAdapter mAdapter;
    private TitleBarAdapter titleAdapter;
    private final List<TitleBarInfo> titleList = new ArrayList<>();
    /**
     * The rows shown (those of the selected tab) and every conversation.
     */
    private final List<ChatInfo> dataList = new ArrayList<>();
    private final List<ChatInfo> allList = new ArrayList<>();
    /**
     * What happened in each conversation (by targetId): the tags of isInTitle.
     */
    private final Map<String, Set<String>> tagMap = new HashMap<>();
    private int titleBarIndex = 0;
    /**
     * A changeTab asked for before the views exist, kept for onCreateView.
     */
    private boolean changeTabPending = false;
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
        if (changeTabPending) {
            changeTab();
        }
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
        changeTabPending = mAdapter == null;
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
            ChatInfo info = dataList.get(position);
            Intent intent = new Intent(getActivity(), ChatMessageActivity.class);
            intent.putExtra("RY_CHAT_TARGET_ID", info.getTargetId());
            intent.putExtra("RY_CHAT_JOB_ID", info.getJobId());
            intent.putExtra("RY_CHAT_TITLE", info.getUserName());
            intent.putExtra("RY_CHAT_USER_ID", info.getUserId());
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
        for (ChatInfo info : allList) {
            if (isInTitle(info)) {
                dataList.add(info);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private boolean isInTitle(ChatInfo info) {
        if (titleBarIndex == 0 || titleBarIndex >= titleList.size()) {
            return true;
        }
        Set<String> tags = tagMap.get(info.getTargetId());
        if (tags == null) {
            return false;
        }
        switch (titleList.get(titleBarIndex).getName()) {
            case "沟通过":
                return tags.contains("peer") && tags.contains("me");
            case "已投递":
                return tags.contains("delivered");
            case "已获取简历":
                return tags.contains("resume");
            case "已交换电话":
                return tags.contains("phone");
            case "已交换微信":
                return tags.contains("wechat");
            case "有交换":
                return tags.contains("phone") || tags.contains("wechat");
            case "已约面试":
                return tags.contains("interview");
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
            tagMap.clear();
            for (Conversation conversation : conversationList) {
                ChatInfo info = new ChatInfo();
                info.setTargetId(conversation.getTargetId());
                // The target id names the other side ("qz_<id>"): its user id follows the last "_".
                info.setUserId(conversation.getTargetId().substring(conversation.getTargetId().lastIndexOf('_') + 1));
                info.setJobId("");
                // ChatAdapter reads the avatar path without a null check.
                info.setHeadUrl("");
                info.setReceivedTime(conversation.getReceivedTime());
                info.setLastMessage(conversation.getLatestMessage() != null ? conversation.getLatestMessage().getContent() : "");
                allList.add(info);
            }
            showList();
            for (ChatInfo info : allList) {
                loadHistoryRequest(info, version);
            }
        });
    }

    /**
     * Reads up to 100 of the newest messages of one chat (newest first).
     */
    private void loadHistoryRequest(ChatInfo info, int version) {
        RYChatManager.loadMessageHistoryList(info.getTargetId(), 0, 100, history -> {
            if (version != loadVersion || !isAdded() || history == null) {
                return;
            }
            Set<String> tags = new HashSet<>();
            for (int i = 0; i < history.size(); i++) {
                Message message = history.get(i);
                Map<String, String> map = message.getExpansion();
                if (map == null) {
                    continue;
                }
                int sendType = parseInt(map.get("sendType"));
                boolean refused = parseInt(map.get("isAgree")) == -1;
                boolean isPeer = info.getTargetId().equals(message.getSenderUserId());
                if (i == 0 && sendType == 2) {
                    // An image travels as its URL.
                    info.setLastMessage("[图片]");
                }
                tags.add(isPeer ? "peer" : "me");
                // 3 résumé offered, 9 accepted, 12 sent on request; 7/8 accepted phone/WeChat;
                // 6 interview invitation, 10 accepted.
                if ((sendType == 3 && !refused) || sendType == 9 || sendType == 12) {
                    tags.add("delivered");
                }
                if (sendType == 9 || sendType == 12) {
                    tags.add("resume");
                }
                if (sendType == 7) {
                    tags.add("phone");
                }
                if (sendType == 8) {
                    tags.add("wechat");
                }
                if ((sendType == 6 && !refused) || sendType == 10) {
                    tags.add("interview");
                }
                // A résumé sent on request (12) carries the answering side's id and name.
                if (isPeer && sendType != 12 && TextUtils.isEmpty(info.getUserName()) && !TextUtils.isEmpty(map.get("userId"))) {
                    info.setUserId(map.get("userId"));
                    info.setUserName(map.get("userName"));
                }
                if (TextUtils.isEmpty(info.getJobId()) && !TextUtils.isEmpty(map.get("postId"))) {
                    info.setJobId(map.get("postId"));
                }
            }
            tagMap.put(info.getTargetId(), tags);
            showList();
            if (!TextUtils.isEmpty(info.getJobId())) {
                loadJobRequest(info, version);
            }
            // Until the seeker writes, a company takes the name from the seeker's résumé.
            if (AppConfig.getIdentity() != 2 && TextUtils.isEmpty(info.getUserName())) {
                loadResumeRequest(info, version);
            }
        });
    }

    private void loadJobRequest(ChatInfo info, int version) {
        Map<String, String> params = new HashMap<>();
        params.put("id", info.getJobId());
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
                            info.setCompanyName(jobInfo.getCompanyName());
                            info.setPositionName(jobInfo.getName());
                            UserInfo user = jobInfo.getUser();
                            // For a job seeker the peer is the recruiter who posted the job.
                            if (AppConfig.getIdentity() == 2 && user != null) {
                                if (!TextUtils.isEmpty(user.getHeadUrl())) {
                                    info.setHeadUrl(user.getHeadUrl());
                                }
                                if (TextUtils.isEmpty(info.getUserName())) {
                                    info.setUserName(user.getUserName());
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

    private void loadResumeRequest(ChatInfo info, int version) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", info.getUserId());
        networkClient.get(HttpApi.INVITE_RESUME_DETAIL_URL, params, new OkHttpExecutor.OkHttpCallback() {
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
                    ResumeInfo resumeInfo = jsonObject.getObject("data", ResumeInfo.class);
                    if (code == 200 && resumeInfo != null) {
                        info.setUserName(resumeInfo.getName());
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(activity);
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
}
