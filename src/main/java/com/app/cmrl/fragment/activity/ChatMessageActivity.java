/*
 * Runs a one-to-one chat screen about a job. It reads jobId, userId and targetId from the Intent
 * and loads the job detail, plus the other user's resume for identity 1. Only after that does it
 * load message history through RYChatManager into dataList, which backs ChatMessageAdapter.
 * Outgoing text, images, resumes, contact exchanges and interview invites are sent through
 * RYChatManager and, after a successful send, mirrored to the backend with sendMessageRequest or
 * sendPicRequest. Agree and refuse replies are stored by rewriting a message's expansion map. New
 * messages and remote expansion changes arrive through Rong listeners that initDataSource
 * registers and onDestroy removes.
 */
package com.app.cmrl.fragment.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.ExchangeDialog;
import com.app.cmrl.dialog.InterViewDialog;
import com.app.cmrl.fragment.adapter.ChatMessageAdapter;
import com.app.cmrl.fragment.adapter.ChatUseFulAdapter;
import com.app.cmrl.fragment.adapter.EmojiAdapter;
import com.app.cmrl.fragment.manager.RYChatManager;
import com.app.cmrl.fragment.model.RYChatSendInfo;
import com.app.cmrl.fragment.model.ResumeInfo;
import com.app.cmrl.fragment.util.EmojiUtils;
import com.app.cmrl.fragment.util.OBSManager;
import com.app.cmrl.fragment.util.PermissionUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.NotificationCenter;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.pager.ImageBrowserUtil;
import com.app.cmrl.qz.interfaces.OnChatOperationListener;
import com.app.cmrl.qz.interfaces.OnInterViewAcceptListener;
import com.app.cmrl.qz.interfaces.OnSendInterViewListener;
import com.app.cmrl.qz.model.AttachedInfo;
import com.app.cmrl.qz.model.ImageInfo;
import com.app.cmrl.qz.model.UseFulInfo;
import com.app.cmrl.qz.my.AttachedResumeActivity;
import com.app.cmrl.qz.my.CreateUseFulActivity;
import com.app.cmrl.qz.my.QZResumeActivity;
import com.app.cmrl.qz.my.UseFulActivity;
import com.app.cmrl.qz.resume.EditUserActivity;
import com.app.cmrl.qz.view.SendResumeDialog;
import com.app.cmrl.utils.common.ImageUtils;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.web.WebViewActivity;
import com.app.cmrl.zp.model.JobInfo;
import com.app.cmrl.zp.my.ZPPersonalActivity;
import com.app.cmrl.zp.util.DatePickerHelper;
import com.app.cmrl.zp.util.DateTimeUtils;

import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatMessageActivity extends AppCompatActivity {

    private static final String TAG = "ChatMessageActivity";
    private LinearLayout backLayout, cameraLayout, photoLayout, addUseFulLayout, updateUseFulLayout;
    private LinearLayout sendResumeLayout, exchangePhoneLayout, exchangeWechatLayout, interviewLayout;
    private RelativeLayout rightLayout, sendLayout, useFulBottomLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View inputLayout;
    private InterViewDialog interViewDialog;
    private LinearLayout picLayout;
    private EditText inputEdit;
    private RelativeLayout emojiLayout;
    private RecyclerView useFulRecyclerView, emojiRecyclerView;
    private ImageView emojiImg, photoImg, useFulImg;
    private TextView sendResumeText;
    /**
     * isPicShow, isUseFul and isEmoji track which bottom panel is open. Each toggle in setClicks
     * clears the other two before flipping its own, so at most one is set, and hideBottomView
     * clears all three. isLoadMore becomes true on the first pull-to-refresh and is never reset,
     * so from then on loadHistoryList no longer scrolls to the bottom.
     */
    private boolean isPicShow, isUseFul, isEmoji, isLoadMore;
    private HuaweiDialog huaweiDialog;
    /**
     * Filled by loadAttachedRequest and handed to SendResumeDialog. sendResume indexes it by the
     * position the dialog reports, so it must still hold the same entries the dialog showed.
     */
    private final List<AttachedInfo> attachedList = new ArrayList<>();
    /**
     * Rebuilt on every onActivityResult. uploadImageRequest walks it by index and stores each
     * uploaded URL back into its entry.
     */
    private final List<ImageInfo> imageList = new ArrayList<>();
    /**
     * Replaced wholesale by allUseFulRequest. A tapped entry's title is sent as an ordinary text
     * message.
     */
    private final List<UseFulInfo> usefulList = new ArrayList<>();
    /**
     * Fixed emoji set; a position in the emoji grid indexes straight into this list.
     */
    private final List<String> emojiList = EmojiUtils.getAllEmoticons();
    /**
     * Backs mAdapter. After loadHistoryList runs, index 0 holds an empty Message used as the list
     * header, and real messages follow it. Sent and received messages are appended at the end by
     * addMessage. Every index passed in by adapter callbacks refers to this list, header included.
     */
    private final List<Message> dataList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ChatMessageAdapter mAdapter;
    private ChatUseFulAdapter chatUseFulAdapter;
    private EmojiAdapter emojiAdapter;

    /**
     * Set only for identity 1 by the resume request in loadRequest. sendInterViewRequest reads its
     * id, so an interview invite needs that request to have succeeded first.
     */
    private ResumeInfo resumeInfo;
    private JobInfo jobInfo;
    /**
     * interviewTime is written by the date picker and cleared after an invite is sent.
     * chatPosition starts from the Intent for identity 1 and is overwritten with the job name and
     * salary text once the job detail arrives.
     */
    private String jobId, userId, targetId, interviewTime, chatPosition;
    /**
     * Cursor for older history. It keeps its default 0 until dataList has an element, then takes
     * the sent time of dataList's first element.
     */
    private long dataTime;

    /**
     * Shared client obtained in findIds. Every HTTP request here goes through it, so findIds must
     * run before any request.
     */
    private OkNetworkClient networkClient;
    /**
     * Kept in a field so onDestroy can remove the exact listener instance that initDataSource
     * registered.
     */
    private OnReceiveMessageWrapperListener onReceiveMessageWrapperListener;

    /**
     * The call order matters. findIds binds views, reads the Intent and creates networkClient.
     * initDataSource creates mAdapter, which the later response callbacks use. loadRequest starts
     * the chain that ends in loadHistoryList. initUseFul creates chatUseFulAdapter before its
     * first request fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_chat_message);
        findIds();
        initDataSource();
        setClicks();
        loadRequest();
        loadAttachedRequest();
        setupSwipeRefresh();
        setupKeyboardListener();
        initUseFul();
        initEmoji();
    }

    /**
     * Undoes the registrations made in initDataSource and findIds, so neither the Rong listeners
     * nor EventBus keep calling into this finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RongCoreClient.removeOnReceiveMessageListener(onReceiveMessageWrapperListener);
        // Passing null clears whatever expansion listener the shared RongIMClient instance
        // currently holds.
        RongIMClient.getInstance().setMessageExpansionListener(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Besides binding views, reads the chat extras from the Intent, creates networkClient, sets
     * the identity-dependent UI and registers for EventBus.
     */
    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        rightLayout = findViewById(R.id.nav_right_layout);
        TextView navTitleText = findViewById(R.id.navigation_title);
        TextView navRightText = findViewById(R.id.nav_right_title);
        sendResumeLayout = findViewById(R.id.send_resume_layout);
        exchangePhoneLayout = findViewById(R.id.exchange_phone_layout);
        exchangeWechatLayout = findViewById(R.id.exchange_wechat_layout);
        interviewLayout = findViewById(R.id.chat_interview_layout);
        recyclerView = findViewById(R.id.chat_message_recycler);
        useFulImg = findViewById(R.id.chat_input_useful_img);
        inputEdit = findViewById(R.id.chat_input_edit);
        emojiImg = findViewById(R.id.chat_input_emoji_img);
        photoImg = findViewById(R.id.chat_input_image_img);
        swipeRefreshLayout = findViewById(R.id.chat_swipe_refresh_layout);
        sendLayout = findViewById(R.id.send_chat_message_layout);
        picLayout = findViewById(R.id.pic_chat_layout);
        photoLayout = findViewById(R.id.photo_chat_layout);
        cameraLayout = findViewById(R.id.camera_chat_layout);
        inputLayout = findViewById(R.id.inputLayout);
        useFulBottomLayout = findViewById(R.id.useful_view_layout);
        useFulRecyclerView = findViewById(R.id.use_ful_recycler_view);
        addUseFulLayout = findViewById(R.id.add_useful_layout);
        updateUseFulLayout = findViewById(R.id.update_useful_layout);
        emojiLayout = findViewById(R.id.chat_emoji_layout);
        emojiRecyclerView = findViewById(R.id.emoji_recycler_view);
        sendResumeText = findViewById(R.id.send_resume_text);

        navRightText.setText("举报");
        // targetId is compared against message.getTargetId() for incoming messages and is the
        // address of every send and history query. jobId is sent as positionId or postId.
        jobId = getIntent().getStringExtra("RY_CHAT_JOB_ID");
        userId = getIntent().getStringExtra("RY_CHAT_USER_ID");
        targetId = getIntent().getStringExtra("RY_CHAT_TARGET_ID");
        navTitleText.setText(getIntent().getStringExtra("RY_CHAT_TITLE"));

        networkClient = OkNetworkClient.getInstance(this);
        // The send button starts disabled at half opacity; the TextWatcher in setClicks enables it
        // once the input has any text.
        sendLayout.setEnabled(false);
        sendLayout.setAlpha(0.5f);

        // Identity 1 gets the interview button and a relabelled resume button, and the phrase
        // button is hidden. Its chatPosition comes from the Intent until loadRequest replaces it.
        if (AppConfig.getIdentity() == 1) {
            interviewLayout.setVisibility(View.VISIBLE);
            useFulImg.setVisibility(View.GONE);
            sendResumeText.setText("求简历");
            chatPosition = getIntent().getStringExtra("RY_CHAT_POSITION");
        }
        // Registered here and unregistered in onDestroy; EventBus refuses a second registration of
        // the same subscriber.
        EventBus.getDefault().register(this);
    }

    /**
     * Any NotificationCenter event posted on the bus reloads the phrase list on the main thread.
     * allUseFulRequest does nothing unless the identity is 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationCenter(NotificationCenter notificationCenter) {
        allUseFulRequest();
    }

    private void setupSwipeRefresh() {
        int colors[] = {android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light};
        swipeRefreshLayout.setColorSchemeResources(colors);
        // Each pull asks for the page before the oldest loaded message and marks the screen as
        // loading more, which stops later auto-scrolls.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            isLoadMore = true;
            // Drop the header placeholder; loadHistoryList inserts a new one at the top
            if (!dataList.isEmpty()) {
                dataList.remove(0);
            }
            // After the header removal, dataList's first element is the oldest real message, so
            // loadHistoryList takes its sent time as the cursor.
            loadHistoryList();
        });
    }

    /**
     * Detects the soft keyboard from layout changes instead of from input-method events.
     */
    private void setupKeyboardListener() {
        View rootView = findViewById(android.R.id.content);
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        // The listener fires on every global layout pass, so onKeyboardShown or onKeyboardHidden
        // runs repeatedly, not only when the keyboard state changes.
        viewTreeObserver.addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = rootView.getRootView().getHeight();
            // The keyboard height is the root view's height minus the bottom of the visible frame.
            // Example: root 2400px and visible bottom 1500px give 900px, which exceeds 15%
            // (360px), so the keyboard counts as shown.
            int keypadHeight = screenHeight - rect.bottom;
            // Treat a covered area above 15% of the screen as an open keyboard
            if (keypadHeight > screenHeight * 0.15) {
                onKeyboardShown();
            } else {
                onKeyboardHidden();
            }
        });
    }

    /**
     * Closes all bottom panels, jumps to the newest message, then lifts both the list and the
     * input bar by the keyboard height with translation, not a relayout.
     */
    private void onKeyboardShown() {
        hideBottomView();
        scrollToBottom();
        // getKeyboardHeight measures the frame again, so both views are lifted by the current
        // value on each layout pass.
        recyclerView.setTranslationY(-getKeyboardHeight());
        inputLayout.setTranslationY(-getKeyboardHeight());
    }

    private void onKeyboardHidden() {
        recyclerView.setTranslationY(0);
        inputLayout.setTranslationY(0);
    }

    /**
     * Same measure as the listener, minus 34dp. Example: root 2400px, visible bottom 1500px and
     * ToolUtils.dpToPx returning 102 for 34dp give 798px.
     */
    private int getKeyboardHeight() {
        Rect rect = new Rect();
        findViewById(android.R.id.content).getWindowVisibleDisplayFrame(rect);
        return findViewById(android.R.id.content).getRootView().getHeight() - rect.bottom - ToolUtils.dpToPx(this, 34f);
    }

    /**
     * Targets the last adapter position; with an empty adapter the position passed is -1.
     */
    private void scrollToBottom() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Resets all three panels and restores their three toolbar icons in one step. Runs when the
     * keyboard opens and after a successful text send.
     */
    private void hideBottomView() {
        isPicShow = false;
        picLayout.setVisibility(View.GONE);
        isUseFul = false;
        useFulBottomLayout.setVisibility(View.GONE);
        isEmoji = false;
        emojiLayout.setVisibility(View.GONE);
        useFulImg.setImageResource(R.mipmap.icon_chat_useful);
        emojiImg.setImageResource(R.mipmap.icon_chat_emoji);
        photoImg.setImageResource(R.mipmap.icon_chat_photo);
    }

    /**
     * Wires dataList to a vertical list and installs every callback that reads or rewrites
     * messages: the operation buttons, interview accept and refuse, image taps, incoming messages
     * and remote expansion updates.
     */
    private void initDataSource() {
        mAdapter = new ChatMessageAdapter(this, dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // The type argument comes from the adapter for the tapped message, and position indexes
        // dataList, where index 0 is the header.
        mAdapter.setOnChatOperationListener(new OnChatOperationListener() {
            @Override
            public void onRefuse(int type, int position) {
                refuseMessage(position);
            }

            @Override
            public void onAgree(int type, int position) {
                Message message = dataList.get(position);
                UserInfo userInfo = AppConfig.getUserInfo();
                // The expansion is edited as a copy, so the Message keeps its old state unless
                // updateMessageExpansion reports success. getExpansion() must not be null here,
                // because the HashMap copy constructor rejects null.
                HashMap<String, String> expansion = new HashMap<>(message.getExpansion());
                // Type 3 is answered by setting isAgree to 1 and sendType to 9 on the same
                // message. Nothing new is sent.
                if (type == 3) {
                    expansion.put("isAgree", "1");
                    expansion.put("sendType", "9");
                    // The local Message takes the edited copy only inside the success branch,
                    // posted to the UI thread before the adapter is refreshed.
                    RYChatManager.updateMessageExpansion(ChatMessageActivity.this, expansion, message.getUId(), (success, map) -> {
                        if (success) {
                            runOnUiThread(() -> {
                                message.setExpansion(expansion);
                                mAdapter.notifyDataSetChanged();
                            });
                        }
                    });
                } else if (type == 4) {
                    String contact;
                    // Identity 2 offers its exchangePhone, other identities their phone. If that
                    // value is empty, the profile editor for the identity opens instead of
                    // answering.
                    if (AppConfig.getIdentity() == 2) {
                        contact = userInfo.getExchangePhone();
                    } else {
                        contact = userInfo.getPhone();
                    }
                    if (!TextUtils.isEmpty(contact)) {
                        expansion.put("isAgree", "1");
                        expansion.put("sendType", "7");
                        // Identity 2 writes its own contact under sendContact, others under
                        // targeContact. The copy branch for types 7 and 8 reads the opposite key,
                        // so each side copies the value the other side wrote.
                        if (AppConfig.getIdentity() == 2) {
                            expansion.put("sendContact", userInfo.getExchangePhone());
                        } else {
                            expansion.put("targeContact", userInfo.getPhone());
                        }
                        RYChatManager.updateMessageExpansion(ChatMessageActivity.this, expansion, message.getUId(), (success, map) -> {
                            if (success) {
                                runOnUiThread(() -> {
                                    message.setExpansion(expansion);
                                    mAdapter.notifyDataSetChanged();
                                });
                            }
                        });
                    } else {
                        if (AppConfig.getIdentity() == 2) {
                            startActivity(new Intent(ChatMessageActivity.this, EditUserActivity.class));
                        } else {
                            startActivity(new Intent(ChatMessageActivity.this, ZPPersonalActivity.class));
                        }
                    }
                } else if (type == 5) {
                    // Same agree flow for WeChat with sendType 8. Without a WeChat id,
                    // exchangeWeChat prompts the user to fill one in first.
                    if (!TextUtils.isEmpty(userInfo.getWechat())) {
                        expansion.put("isAgree", "1");
                        expansion.put("sendType", "8");
                        if (AppConfig.getIdentity() == 2) {
                            expansion.put("sendContact", userInfo.getWechat());
                        } else {
                            expansion.put("targeContact", userInfo.getWechat());
                        }
                        RYChatManager.updateMessageExpansion(ChatMessageActivity.this, expansion, message.getUId(), (success, map) -> {
                            if (success) {
                                runOnUiThread(() -> {
                                    message.setExpansion(expansion);
                                    mAdapter.notifyDataSetChanged();
                                });
                            }
                        });
                    } else {
                        exchangeWeChat();
                    }
                } else if (type == 7 || type == 8) {
                    String data;
                    if (AppConfig.getIdentity() == 2) {
                        data = expansion.get("targeContact");
                    } else {
                        data = expansion.get("sendContact");
                    }
                    ToolUtils.copyText(ChatMessageActivity.this, data);
                } else if (type == 9 || type == 12) {
                    // Requires a resumeType entry holding an integer: requireNonNull throws when
                    // it is absent, and parseInt throws on non-numeric text.
                    int resumeType = Integer.parseInt(Objects.requireNonNull(expansion.get("resumeType")));
                    // resumeType 1 opens the in-app resume. Identity 2 sees its own
                    // QZResumeActivity, others see ResumeDetailActivity for the userId stored in
                    // the message. Any other resumeType opens the attached file in a web view.
                    if (resumeType == 1) {
                        if (AppConfig.getIdentity() == 2) {
                            startActivity(new Intent(ChatMessageActivity.this, QZResumeActivity.class));
                        } else {
                            Intent intent = new Intent(ChatMessageActivity.this, ResumeDetailActivity.class);
                            intent.putExtra("RESUME_DETAIL_ID", expansion.get("userId"));
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(ChatMessageActivity.this, WebViewActivity.class);
                        intent.putExtra("WEBVIEW_TITLE", expansion.get("name"));
                        intent.putExtra("WEBVIEW_LOAD_TYPE", 0);
                        // Links starting with "http", which also covers "https", pass through
                        // unchanged. Anything else, such as "dir/cv.pdf", is prefixed with the
                        // fixed file host.
                        intent.putExtra("WEBVIEW_LOAD_URL", expansion.get("link").startsWith("http") ? expansion.get("link") : "https://files.example/" + expansion.get("link"));
                        startActivity(intent);
                    }
                } else if (type == 11) {
                    // Passing the message UId makes the resume reply rewrite this message's
                    // expansion instead of adding a new message.
                    sendResume(message.getUId());
                }
            }
        });
        mAdapter.setOnInterViewAcceptListener(new OnInterViewAcceptListener() {
            @Override
            public void onInterRefuse(int position) {
                // Marks the message refused, then posts to the cancel endpoint with its
                // interviewId. The cancel request is made even when refuseMessage returned early
                // because isAgree was already -1.
                refuseMessage(position);
                Message message = dataList.get(position);
                Map<String, String> expansion = message.getExpansion();
                agreeInterViewRequest(false, expansion.get("interviewId"));
            }

            @Override
            public void onInterAgree(int position) {
                Message message = dataList.get(position);
                // Sets sendType 10 and isAgree 1 on a copy and posts to the accept endpoint right
                // away, without waiting for the expansion update.
                HashMap<String, String> expansion = new HashMap<>(message.getExpansion());
                expansion.put("sendType", "10");
                expansion.put("isAgree", "1");
                agreeInterViewRequest(true, expansion.get("interviewId"));
                RYChatManager.updateMessageExpansion(ChatMessageActivity.this, expansion, message.getUId(), (success, map) -> {
                    if (success) {
                        // On success the message takes the map returned by updateMessageExpansion,
                        // not the local copy.
                        message.setExpansion(map);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // Opens every chat image in one browser starting at the tapped one. The list is rebuilt
        // from dataList on each tap, so it includes images received since the last tap.
        mAdapter.setOnChatImageClickListener(url -> {
            ArrayList<String> imgList = new ArrayList<>();
            int start = 0;
            // Index 0 is the header placeholder, so it is skipped
            for (int i = 0; i < dataList.size(); i++) {
                Message message = dataList.get(i);
                if (i > 0) {
                    String string = message.getExpansion().get("sendType");
                    // Every non-header message must carry an integer sendType in its expansion, or
                    // the parse throws. Messages with sendType 2 are treated as images.
                    if (Integer.parseInt(Objects.requireNonNull(string)) == 2) {
                        // Image messages are read as TextMessage, and their text content is the
                        // image URL.
                        TextMessage textMessage = (TextMessage) message.getContent();
                        imgList.add(textMessage.getContent());
                    }
                }
            }
            // Skipping index 0 does not change the result: a match at index 0 leaves start at 0
            // anyway. Example: images [a, b, c] and a tap on c give start 2; a URL not in the list
            // also starts at 0.
            for (int i = 0; i < imgList.size(); i++) {
                if (i != 0) {
                    if (imgList.get(i).equals(url)) {
                        start = i;
                        break;
                    }
                }
            }
            ImageBrowserUtil.startImageBrowser(this, imgList, start);
        });
        onReceiveMessageWrapperListener = new OnReceiveMessageWrapperListener() {
            @Override
            public void onReceivedMessage(Message message, ReceivedProfile receivedProfile) {
                // Only messages from this conversation's targetId are shown; all others are
                // ignored here.
                if (message.getTargetId().equals(targetId)) {
                    addMessage(message);
                }
            }
        };
        RongCoreClient.addOnReceiveMessageListener(onReceiveMessageWrapperListener);
        RongIMClient.getInstance().setMessageExpansionListener(new RongIMClient.MessageExpansionListener() {
            @Override
            public void onMessageExpansionUpdate(Map<String, String> map, Message message) {
                // Merges onto a copy, so keys missing from the update survive. Example: local
                // {isAgree: 0, sendType: 4} with update {isAgree: 1} becomes {isAgree: 1,
                // sendType: 4}. A null map is ignored, and only the first message with a matching
                // UId is updated.
                runOnUiThread(() -> {
                    if (map != null) {
                        for (Message m : dataList) {
                            if (message.getUId().equals(m.getUId())) {
                                HashMap<String, String> expansion = new HashMap<>(m.getExpansion());
                                expansion.putAll(map);
                                m.setExpansion(expansion);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                });
            }

            // Removed expansion keys are not applied to the local messages.
            @Override
            public void onMessageExpansionRemove(List<String> list, Message message) {

            }
        });
    }

    /**
     * Sets up the quick-phrase list. A tap sends the phrase as a text message and closes the
     * panel. The list is requested immediately.
     */
    private void initUseFul() {
        chatUseFulAdapter = new ChatUseFulAdapter(this, usefulList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        useFulRecyclerView.setLayoutManager(layoutManager);
        useFulRecyclerView.setAdapter(chatUseFulAdapter);
        chatUseFulAdapter.setOnItemClickListener(position -> {
            // A non-empty argument makes sendMessage send this title instead of the input box
            // text.
            sendMessage(usefulList.get(position).getTitle());
            useFulBottomLayout.setVisibility(View.GONE);
            isUseFul = false;
        });
        allUseFulRequest();
    }

    private void initEmoji() {
        emojiAdapter = new EmojiAdapter(this, emojiList);
        // Eight emoji per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 8);
        emojiRecyclerView.setLayoutManager(gridLayoutManager);
        emojiRecyclerView.setAdapter(emojiAdapter);
        // Appends the emoji at the end of the text, not at the cursor. Because setText fires the
        // TextWatcher, the send button becomes enabled.
        emojiAdapter.setOnItemClickListener(position -> inputEdit.setText(inputEdit.getText().toString() + emojiList.get(position)));
    }

    /**
     * Loads the phrase list for identity 2 only. It follows the response pattern used by every
     * request here: body code 200 means success, 100 calls LoginManager.loginOut, and any other
     * code shows the body's msg. onError only logs, while onFailure shows the error text.
     */
    private void allUseFulRequest() {
        if (AppConfig.getIdentity() == 2) {
            networkClient.get(HttpApi.ALL_USEFUL_LIST_URL, null, new OkHttpExecutor.OkHttpCallback() {
                @Override
                public void onSuccess(final OkHttpResponse response) {
                    runOnUiThread(() -> {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // The data field is parsed as a JSON array, and the list is cleared
                            // before the new entries are added, so an empty array empties the
                            // panel.
                            JSONArray jsonArray = JSON.parseArray(jsonObject.getString("data"));
                            usefulList.clear();
                            usefulList.addAll(jsonArray.toJavaList(UseFulInfo.class));
                            chatUseFulAdapter.notifyDataSetChanged();
                        } else if (code == 100) {
                            LoginManager.loginOut(ChatMessageActivity.this);
                        } else {
                            SVProgressHUD.showError(ChatMessageActivity.this, jsonObject.getString("msg"));
                        }
                    });
                }

                @Override
                public void onError(final String errorMessage) {
                    Log.e(TAG, "error ---" + errorMessage);
                }

                @Override
                public void onFailure(final int statusCode, final String errorMessage) {
                    runOnUiThread(() -> SVProgressHUD.showError(ChatMessageActivity.this, errorMessage));
                }
            });
        }
    }

    /**
     * Marks a message refused by setting isAgree to -1. A message already at -1 returns early, so
     * repeated taps do not send another update. isAgree must be present and numeric, or the parse
     * throws.
     */
    private void refuseMessage(int position) {
        Message message = dataList.get(position);
        HashMap<String, String> expansion = new HashMap<>(message.getExpansion());
        if (Integer.parseInt(Objects.requireNonNull(expansion.get("isAgree"))) == -1) {
            return;
        }
        expansion.put("isAgree", "-1");
        RYChatManager.updateMessageExpansion(this, expansion, message.getUId(), (success, map) -> {
            if (success) {
                runOnUiThread(() -> {
                    // Applies the edited copy to the local message only after the update succeeds.
                    message.setExpansion(expansion);
                    mAdapter.notifyDataSetChanged();
                });
            }
        });
    }

    /**
     * Shows SendResumeDialog with three callbacks: online resume or preview, attached resume by
     * position, and open the resume editors. A non-null messageId answers that message by
     * rewriting its expansion to sendType 12. A null messageId sends a new resume message with
     * sendType 3. In both cases the backend is told through sendMessageRequest after success.
     */
    private void sendResume(String messageId) {
        SendResumeDialog.showSendResumeDialog(this, attachedList,
                (sendType, title, link) -> {
                    // sendType 0 sends the online resume. Any other value previews the chosen
                    // attachment in a web view.
                    if (sendType == 0) {
                        UserInfo userInfo = AppConfig.getUserInfo();
                        if (messageId != null) {
                            HashMap<String, String> expansion = new HashMap<>();
                            expansion.put("sendType", "12");
                            expansion.put("isAgree", "1");
                            expansion.put("resumeType", "1");
                            expansion.put("userId", String.valueOf(userInfo.getId()));
                            expansion.put("userName", userInfo.getName());
                            // The message is rewritten to sendType 12 with resumeType 1 and the
                            // sender's id and name. The backend mirror call runs only after the
                            // update succeeds.
                            RYChatManager.updateMessageExpansion(this, expansion, messageId, (success, map) -> {
                                if (success) {
                                    for (Message m : dataList) {
                                        if (m.getUId() != null && m.getUId().equals(messageId)) {
                                            // The local message takes the returned map. The loop
                                            // skips entries without a UId, such as the header
                                            // placeholder.
                                            m.setExpansion(map);
                                            mAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    sendMessageRequest(0, null, "[简历]");
                                }
                            });
                        } else {
                            // No messageId means there is no request to answer, so a fresh resume
                            // message is sent with sendType 3, resumeType 1 and targetType 1.
                            RYChatSendInfo chatSendInfo = new RYChatSendInfo();
                            chatSendInfo.setSendType(3);
                            chatSendInfo.setDataType(1);
                            chatSendInfo.setIsAgree(0);
                            chatSendInfo.setPostId(jobId);
                            chatSendInfo.setResumeType(1);
                            chatSendInfo.setTargetType(1);
                            chatSendInfo.setTargetId(targetId);
                            RYChatManager.sendChatResume(this, chatSendInfo, (success, message) -> {
                                if (success) {
                                    addMessage(message);
                                    sendMessageRequest(0, null, "[简历]");
                                }
                            });
                        }
                    } else {
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("WEBVIEW_TITLE", title);
                        intent.putExtra("WEBVIEW_LOAD_TYPE", 0);
                        intent.putExtra("WEBVIEW_LOAD_URL", link.startsWith("http") ? link : "https://files.example/" + link);
                        startActivity(intent);
                    }
                }, (sendType, position) -> {
                    // Only sendType 1 is handled in this callback; other values do nothing.
                    if (sendType == 1) {
                        UserInfo userInfo = AppConfig.getUserInfo();
                        AttachedInfo info = attachedList.get(position);
                        if (messageId != null) {
                            HashMap<String, String> expansion = new HashMap<>();
                            expansion.put("sendType", "12");
                            expansion.put("isAgree", "1");
                            // resumeType 2 marks an attachment, and name and link are stored so
                            // the receiver can open it through the resumeType branch in onAgree.
                            expansion.put("resumeType", "2");
                            expansion.put("userId", String.valueOf(userInfo.getId()));
                            expansion.put("userName", userInfo.getName());
                            expansion.put("name", info.getName());
                            expansion.put("link", info.getLink());
                            RYChatManager.updateMessageExpansion(this, expansion, messageId, (success, map) -> {
                                if (success) {
                                    for (Message m : dataList) {
                                        if (m.getUId() != null && m.getUId().equals(messageId)) {
                                            m.setExpansion(map);
                                            mAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    // The backend gets type 1, which also adds isAgree 1, and the
                                    // attachment id as userResumeAnnexId.
                                    sendMessageRequest(1, String.valueOf(info.getId()), "[简历]");
                                }
                            });
                        } else {
                            RYChatSendInfo chatSendInfo = new RYChatSendInfo();
                            chatSendInfo.setSendType(3);
                            chatSendInfo.setDataType(1);
                            chatSendInfo.setIsAgree(0);
                            chatSendInfo.setPostId(jobId);
                            chatSendInfo.setResumeType(2);
                            chatSendInfo.setName(info.getName());
                            chatSendInfo.setLink(info.getLink());
                            chatSendInfo.setTargetType(1);
                            chatSendInfo.setTargetId(targetId);
                            RYChatManager.sendChatResume(this, chatSendInfo, (success, message) -> {
                                if (success) {
                                    addMessage(message);
                                    sendMessageRequest(1, String.valueOf(info.getId()), "[简历]");
                                }
                            });
                        }
                    }
                }, (sendType) -> {
                    // sendType 0 opens the online resume editor; any other value opens the
                    // attachment list.
                    if (sendType == 0) {
                        startActivity(new Intent(this, QZResumeActivity.class));
                    } else {
                        startActivity(new Intent(this, AttachedResumeActivity.class));
                    }
                });
    }

    /**
     * One HUD is shared by both requests, and any callback of either request dismisses it. History
     * is loaded once, after the request that matches the identity: the job detail for identity 2
     * and the resume detail for identity 1.
     */
    private void loadRequest() {
        final SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();
        Map<String, String> map = new HashMap<>();
        map.put("id", jobId);
        networkClient.get(HttpApi.JOB_DETAIL_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(final OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        jobInfo = jsonObject.getObject("data", JobInfo.class);
                        if (jobInfo != null) {
                            if (AppConfig.getIdentity() == 2) {
                                // For identity 2, the job poster's avatar is shown for the other
                                // side.
                                mAdapter.setReceiveHeadUrl(jobInfo.getUser().getHeadUrl());
                            }
                            String regex = String.valueOf(jobInfo.getStartSalary());
                            String regex2 = String.valueOf(jobInfo.getEndSalary());
                            // Both bounds must look numeric before parseInt runs; otherwise the
                            // raw values are joined as they are.
                            if (ToolUtils.isNumericRegex(regex) && ToolUtils.isNumericRegex(regex2)) {
                                // -1 for both bounds means the salary is negotiable
                                if (Integer.parseInt(jobInfo.getStartSalary()) == -1 && Integer.parseInt(jobInfo.getEndSalary()) == -1) {
                                    chatPosition = jobInfo.getName() + " 面议";
                                } else {
                                    int hireType = jobInfo.getHireType();
                                    int salaryType = jobInfo.getSalaryType();
                                    // hireType 3 shows the raw bounds whatever the salaryType is.
                                    if (hireType == 3) {
                                        chatPosition = jobInfo.getName() + " " + jobInfo.getStartSalary() + "-" + jobInfo.getEndSalary();
                                    } else if (salaryType == 4) {
                                        // Integer division drops remainders. Example: 8500 and
                                        // 12000 become "8K-12K".
                                        chatPosition = jobInfo.getName() + " " + Integer.parseInt(jobInfo.getStartSalary()) / 1000 + "K-" + Integer.parseInt(jobInfo.getEndSalary()) / 1000 + "K";
                                    } else if (salaryType == 5) {
                                        // Divides by 10000. Example: 150000 and 300000 become
                                        // "15W-30W"; 5000 would show as "0W".
                                        chatPosition = jobInfo.getName() + " " + Integer.parseInt(jobInfo.getStartSalary()) / 10000 + "W-" + Integer.parseInt(jobInfo.getEndSalary()) / 10000 + "W";
                                    } else {
                                        chatPosition = jobInfo.getName() + " " + jobInfo.getStartSalary() + "-" + jobInfo.getEndSalary();
                                    }
                                }
                            } else {
                                chatPosition = jobInfo.getName() + " " + jobInfo.getStartSalary() + "-" + jobInfo.getEndSalary();
                            }
                            // For identity 2 the job goes into the list header, and history loads
                            // only after this request succeeds.
                            if (AppConfig.getIdentity() == 2) {
                                mAdapter.setHeaderJob(jobInfo);
                                loadHistoryList();
                            }
                        }
                    } else if (code == 100) {
                        LoginManager.loginOut(ChatMessageActivity.this);
                    } else {
                        SVProgressHUD.showError(ChatMessageActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(final String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(final int statusCode, final String errorMessage) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(ChatMessageActivity.this, errorMessage);
                });
            }
        });

        // For identity 1, the resume detail is fetched in parallel with the job detail.
        if (AppConfig.getIdentity() == 1) {
            Map<String, String> resumeMap = new HashMap<>();
            resumeMap.put("userId", userId);
            networkClient.get(HttpApi.INVITE_RESUME_DETAIL_URL, resumeMap, new OkHttpExecutor.OkHttpCallback() {
                @Override
                public void onSuccess(final OkHttpResponse response) {
                    runOnUiThread(() -> {
                        hud.dismiss();
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            resumeInfo = jsonObject.getObject("data", ResumeInfo.class);
                            if (resumeInfo != null) {
                                // For identity 1, the resume's avatar is used for the other side.
                                mAdapter.setReceiveHeadUrl(resumeInfo.getHeadUrl());
                            }
                            // The header is set and history is loaded even when data parses to
                            // null, as long as the code is 200.
                            mAdapter.setHeaderResume(resumeInfo);
                            loadHistoryList();
                        } else if (code == 100) {
                            LoginManager.loginOut(ChatMessageActivity.this);
                        } else {
                            SVProgressHUD.showError(ChatMessageActivity.this, jsonObject.getString("msg"));
                        }
                    });
                }

                @Override
                public void onError(final String errorMessage) {
                    Log.e(TAG, "error ---" + errorMessage);
                    runOnUiThread(hud::dismiss);
                }

                @Override
                public void onFailure(final int statusCode, final String errorMessage) {
                    runOnUiThread(() -> {
                        hud.dismiss();
                        SVProgressHUD.showError(ChatMessageActivity.this, errorMessage);
                    });
                }
            });
        }
    }

    /**
     * Fetches the current user's attached resumes into attachedList for SendResumeDialog. No
     * adapter is refreshed because no list on this screen shows them.
     */
    private void loadAttachedRequest() {
        Map<String, String> map = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        map.put("userId", String.valueOf(userInfo.getId()));
        networkClient.get(HttpApi.ATTACHED_RESUME_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(final OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("data"));
                        attachedList.clear();
                        // The list is replaced, not merged, so a repeated load holds no
                        // duplicates.
                        attachedList.addAll(jsonArray.toJavaList(AttachedInfo.class));
                    } else if (code == 100) {
                        LoginManager.loginOut(ChatMessageActivity.this);
                    } else {
                        SVProgressHUD.showError(ChatMessageActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(final String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(final int statusCode, final String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(ChatMessageActivity.this, errorMessage));
            }
        });
    }

    /**
     * Records a sent chat item on the backend as a form post. Callers pass 0 for text and online
     * resumes, 1 for attached resumes, 2 for phone, 3 for WeChat and 4 for interview invites. A
     * 200 response needs no further action.
     */
    private void sendMessageRequest(int type, String id, String message) {
        Map<String, String> map = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        map.put("dataType", "1");
        map.put("positionId", jobId);
        map.put("receiveUserId", targetId);
        map.put("sendUserId", String.valueOf(userInfo.getRyUserId()));
        map.put("sendType", String.valueOf(type));
        map.put("content", message);
        // Only type 1 carries isAgree, and the attachment id is sent only when one is given.
        if (type == 1) {
            map.put("isAgree", "1");
        }
        if (!TextUtils.isEmpty(id)) {
            map.put("userResumeAnnexId", id);
        }
        networkClient.postForm(HttpApi.SEND_CHAT_MESSAGE_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(final OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {

                    } else if (code == 100) {
                        LoginManager.loginOut(ChatMessageActivity.this);
                    } else {
                        SVProgressHUD.showError(ChatMessageActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(final String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(final int statusCode, final String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(ChatMessageActivity.this, errorMessage));
            }
        });
    }

    /**
     * Image counterpart of sendMessageRequest. It posts dataType 2 and sendType 0, with the
     * uploaded URL in img instead of content.
     */
    private void sendPicRequest(String url) {
        Map<String, String> map = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        map.put("dataType", "2");
        map.put("positionId", jobId);
        map.put("receiveUserId", targetId);
        map.put("sendUserId", String.valueOf(userInfo.getRyUserId()));
        map.put("sendType", "0");
        map.put("img", url);
        networkClient.postForm(HttpApi.SEND_CHAT_MESSAGE_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(final OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {

                    } else if (code == 100) {
                        LoginManager.loginOut(ChatMessageActivity.this);
                    } else {
                        SVProgressHUD.showError(ChatMessageActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(final String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(final int statusCode, final String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(ChatMessageActivity.this, errorMessage));
            }
        });
    }

    /**
     * Posts the interviewId as JSON to the accept endpoint when isOk is true, otherwise to the
     * cancel endpoint. The success body is not read.
     */
    private void agreeInterViewRequest(boolean isOk, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        networkClient.postJson(isOk ? HttpApi.ACCEPT_INTERVIEW_URL : HttpApi.QX_INTERVIEW_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(final OkHttpResponse response) {

            }

            @Override
            public void onError(final String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(final int statusCode, final String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(ChatMessageActivity.this, errorMessage));
            }
        });
    }

    /**
     * Loads up to 20 messages older than dataTime and puts them in front of the loaded ones.
     * Example: with dataList [m5, m6] and a page returned as [m4, m3], reversing gives [m3, m4],
     * then [m3, m4, m5, m6], then the header in front.
     */
    private void loadHistoryList() {
        // On the first load dataList is empty, so dataTime keeps its default of 0.
        if (!dataList.isEmpty()) {
            dataTime = dataList.get(0).getSentTime();
        }
        RYChatManager.loadMessageHistoryList(targetId, dataTime, 20, history -> {
            swipeRefreshLayout.setRefreshing(false);
            if (history != null && !history.isEmpty()) {
                Collections.reverse(history);
                dataList.addAll(0, history);
            }
            // Empty message used as the header item of the list
            dataList.add(0, new Message());
            mAdapter.notifyDataSetChanged();
            if (!isLoadMore) {
                // Scrolling is posted so it runs after the new items are laid out. It happens only
                // for loads before any pull-to-refresh.
                recyclerView.post(() -> {
                    int itemCount = Objects.requireNonNull(recyclerView.getAdapter()).getItemCount();
                    if (itemCount > 0) {
                        recyclerView.smoothScrollToPosition(itemCount - 1);
                    }
                });
            }
        });
    }

    /**
     * Sends a text message. An empty argument means the input box text is used. The box is cleared
     * only after a successful send, so a failed send keeps the text.
     */
    private void sendMessage(String content) {
        ToolUtils.hideKeyboard(this);
        RYChatSendInfo chatSendInfo = new RYChatSendInfo();
        chatSendInfo.setSendType(1);
        chatSendInfo.setDataType(1);
        chatSendInfo.setIsAgree(0);
        chatSendInfo.setPostId(jobId);
        chatSendInfo.setTargetId(targetId);
        chatSendInfo.setContent(TextUtils.isEmpty(content) ? inputEdit.getText().toString() : content);
        RYChatManager.sendChatText(this, chatSendInfo, (success, message) -> {
            if (success) {
                addMessage(message);
                // The input text is read again here, before it is cleared, so the backend copy
                // matches what was sent.
                sendMessageRequest(0, null, TextUtils.isEmpty(content) ? inputEdit.getText().toString() : content);
                inputEdit.setText("");
                hideBottomView();
            }
        });
    }

    /**
     * Posts to the UI thread because it is also called from the Rong receive listener. It appends
     * at the end and jumps to the last item without animation.
     */
    private void addMessage(Message message) {
        runOnUiThread(() -> {
            dataList.add(message);
            mAdapter.notifyDataSetChanged();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null && mAdapter != null && mAdapter.getItemCount() > 0) {
                layoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Creates the interview on the backend, then sends a chat invite that carries the returned
     * interviewId, the current chatPosition and interviewTime. interviewTime must already be set,
     * and resumeInfo must already be loaded.
     */
    private void sendInterViewRequest(String address) {
        Map<String, String> map = new HashMap<>();
        map.put("address", address);
        map.put("interviewTime", interviewTime);
        map.put("positionId", jobId);
        map.put("userId", String.valueOf(resumeInfo.getId()));
        networkClient.postForm(HttpApi.SEND_INTER_VIEW_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(final OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // The data field is read as the new interview's id, and the receiver's
                        // accept or refuse callbacks use it later.
                        String interviewId = jsonObject.getString("data");
                        RYChatSendInfo chatSendInfo = new RYChatSendInfo();
                        chatSendInfo.setPostId(jobId);
                        chatSendInfo.setUserName(getIntent().getStringExtra("RY_CHAT_TITLE"));
                        chatSendInfo.setInterviewTime(interviewTime);
                        chatSendInfo.setAddress(address);
                        chatSendInfo.setPosition(chatPosition);
                        chatSendInfo.setInterviewId(interviewId);
                        chatSendInfo.setTargetId(targetId);
                        RYChatManager.sendInterViewChat(ChatMessageActivity.this, chatSendInfo, (success, message) -> {
                            if (success) {
                                // Clearing interviewTime makes the next invite dialog start from
                                // the current time.
                                interviewTime = "";
                                addMessage(message);
                                sendMessageRequest(4, null, "[面试邀请]");
                            }
                        });
                    } else if (code == 100) {
                        LoginManager.loginOut(ChatMessageActivity.this);
                    } else {
                        SVProgressHUD.showError(ChatMessageActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(final String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(final int statusCode, final String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(ChatMessageActivity.this, errorMessage));
            }
        });
    }

    /**
     * Installs every click handler plus the TextWatcher that gates the send button.
     */
    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        rightLayout.setOnClickListener(v -> SVProgressHUD.showSuccess(ChatMessageActivity.this, "举报成功"));
        sendResumeLayout.setOnClickListener(v -> {
            // Identity 2 picks a resume to send as a new message. Other identities send a sendType
            // 11 message with targetType 2, and no backend mirror call is made for it.
            if (AppConfig.getIdentity() == 2) {
                sendResume(null);
            } else {
                RYChatSendInfo chatSendInfo = new RYChatSendInfo();
                chatSendInfo.setSendType(11);
                chatSendInfo.setDataType(1);
                chatSendInfo.setIsAgree(0);
                chatSendInfo.setPostId(jobId);
                chatSendInfo.setTargetId(targetId);
                chatSendInfo.setTargetType(2);
                RYChatManager.sendChatResume(this, chatSendInfo, (success, message) -> {
                    if (success) {
                        addMessage(message);
                    }
                });
            }
        });
        // After the dialog is confirmed, the same identity-based phone choice as onAgree is made.
        // A non-empty contact is sent with sendType 4 and mirrored as type 2; an empty one opens
        // the profile editor.
        exchangePhoneLayout.setOnClickListener(v -> {
            ExchangeDialog.showExchangeDialog(this, "确定与对方交换电话吗？",
                    "交换成功后，双方可以查看彼此的电话号码， 您可前往管理电话号码", "管理电话号码",
                    value -> {
                        UserInfo userInfo = AppConfig.getUserInfo();
                        String contact;
                        if (AppConfig.getIdentity() == 2) {
                            contact = userInfo.getExchangePhone();
                        } else {
                            contact = userInfo.getPhone();
                        }
                        if (!TextUtils.isEmpty(contact)) {
                            RYChatSendInfo chatSendInfo = new RYChatSendInfo();
                            chatSendInfo.setSendType(4);
                            chatSendInfo.setDataType(1);
                            chatSendInfo.setIsAgree(0);
                            chatSendInfo.setPostId(jobId);
                            chatSendInfo.setTargetId(targetId);
                            chatSendInfo.setContent("[联系方式]");
                            chatSendInfo.setSendContact(contact);
                            RYChatManager.sendChatText(this, chatSendInfo, (success, message) -> {
                                if (success) {
                                    addMessage(message);
                                    sendMessageRequest(2, null, "[联系方式]");
                                }
                            });
                        } else {
                            if (AppConfig.getIdentity() == 2) {
                                startActivity(new Intent(ChatMessageActivity.this, EditUserActivity.class));
                            } else {
                                startActivity(new Intent(ChatMessageActivity.this, ZPPersonalActivity.class));
                            }
                        }
                    });
        });
        // WeChat counterpart: sendType 5, mirrored as type 3. Without a WeChat id the user is
        // prompted to add one.
        exchangeWechatLayout.setOnClickListener(v -> ExchangeDialog.showExchangeDialog(this, "确定与对方交换微信吗？",
                "交换成功后，双方可以查看彼此的微信号，您可前往管理微信号", "管理微信号",
                value -> {
                    UserInfo userInfo = AppConfig.getUserInfo();
                    if (!TextUtils.isEmpty(userInfo.getWechat())) {
                        RYChatSendInfo chatSendInfo = new RYChatSendInfo();
                        chatSendInfo.setSendType(5);
                        chatSendInfo.setDataType(1);
                        chatSendInfo.setIsAgree(0);
                        chatSendInfo.setPostId(jobId);
                        chatSendInfo.setTargetId(targetId);
                        chatSendInfo.setContent("[联系方式]");
                        chatSendInfo.setSendContact(userInfo.getWechat());
                        RYChatManager.sendChatText(this, chatSendInfo, (success, message) -> {
                            if (success) {
                                addMessage(message);
                                sendMessageRequest(3, null, "[联系方式]");
                            }
                        });
                    } else {
                        exchangeWeChat();
                    }
                }));
        interviewLayout.setOnClickListener(v -> {
            // A new dialog is built on each tap and kept in a field, so the picker callback can
            // write the chosen time into its interTimeText.
            interViewDialog = new InterViewDialog(ChatMessageActivity.this, R.layout.layout_inter_view_dialog,
                    new OnSendInterViewListener() {
                        @Override
                        public void onSelectDate() {
                            int selectedYear = 0, selectedMonth = 0, selectedDay = 0, selectedHour = 0, selectedMinute = 0;
                            // Reuse the previously picked "yyyy-MM-dd HH:mm" time, otherwise start from now
                            if (!TextUtils.isEmpty(interviewTime)) {
                                // Expects a date part and a time part separated by a space. The
                                // "-" and ":" splits feed year, month, day, hour and minute to the
                                // picker.
                                String[] all = interviewTime.split(" ");
                                if (all.length > 0) {
                                    String[] dates = all[0].split("-");
                                    String[] times = all[1].split(":");
                                    if (dates.length > 0) {
                                        selectedYear = Integer.parseInt(dates[0]);
                                        selectedMonth = Integer.parseInt(dates[1]);
                                        selectedDay = Integer.parseInt(dates[2]);
                                    }
                                    if (times.length > 0) {
                                        selectedHour = Integer.parseInt(times[0]);
                                        selectedMinute = Integer.parseInt(times[1]);
                                    }
                                }
                            } else {
                                DateTimeUtils.CurrentDateTime currentDateTime = DateTimeUtils.getCurrentDateTime();
                                selectedYear = currentDateTime.year;
                                selectedMonth = currentDateTime.month;
                                selectedDay = currentDateTime.day;
                                selectedHour = currentDateTime.hour;
                                selectedMinute = currentDateTime.minute;
                            }
                            DatePickerHelper.showDateTimePicker(ChatMessageActivity.this, selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute, dateTime -> {
                                // The picked string becomes interviewTime and is shown in the
                                // dialog in the normal text color.
                                interviewTime = dateTime;
                                interViewDialog.interTimeText.setText(dateTime);
                                interViewDialog.interTimeText.setTextColor(getColor(R.color.color22));
                            });
                        }

                        @Override
                        public void onSendInterView(String address) {
                            // The address is checked first, then the time. The dialog closes only
                            // when both are present.
                            if (TextUtils.isEmpty(address)) {
                                SVProgressHUD.showInfo(ChatMessageActivity.this, "请填写面试地址");
                                return;
                            }
                            if (TextUtils.isEmpty(interviewTime)) {
                                SVProgressHUD.showInfo(ChatMessageActivity.this, "请选择面试时间");
                                return;
                            }
                            interViewDialog.dismiss();
                            sendInterViewRequest(address);
                        }
                    });
            interViewDialog.show();
        });
        // The empty argument makes sendMessage use the input box text.
        sendLayout.setOnClickListener(v -> sendMessage(""));
        // Closes the phrase and emoji panels and the keyboard, then toggles the photo panel after
        // 100 ms. If the panel opened while the keyboard was still up, a layout pass would call
        // onKeyboardShown, and its hideBottomView would close the panel again.
        photoImg.setOnClickListener(v -> {
            isUseFul = false;
            useFulBottomLayout.setVisibility(View.GONE);
            isEmoji = false;
            emojiLayout.setVisibility(View.GONE);
            ToolUtils.hideKeyboard(ChatMessageActivity.this);
            inputEdit.clearFocus();
            useFulImg.setImageResource(R.mipmap.icon_chat_useful);
            emojiImg.setImageResource(R.mipmap.icon_chat_emoji);
            new Handler().postDelayed(() -> {
                // A second tap closes the panel and restores the photo icon; the keyboard icon
                // marks the open state.
                isPicShow = !isPicShow;
                if (isPicShow) {
                    picLayout.setVisibility(View.VISIBLE);
                    photoImg.setImageResource(R.mipmap.icon_keybord_gray);
                } else {
                    picLayout.setVisibility(View.GONE);
                    photoImg.setImageResource(R.mipmap.icon_chat_photo);
                }
            }, 100);
        });
        photoLayout.setOnClickListener(v -> chooseFromGallery());
        cameraLayout.setOnClickListener(v -> openCamera());
        // Same pattern as the photo toggle, for the quick-phrase panel.
        useFulImg.setOnClickListener(v -> {
            isPicShow = false;
            picLayout.setVisibility(View.GONE);
            isEmoji = false;
            emojiLayout.setVisibility(View.GONE);
            ToolUtils.hideKeyboard(ChatMessageActivity.this);
            inputEdit.clearFocus();
            emojiImg.setImageResource(R.mipmap.icon_chat_emoji);
            photoImg.setImageResource(R.mipmap.icon_chat_photo);
            new Handler().postDelayed(() -> {
                isUseFul = !isUseFul;
                if (isUseFul) {
                    useFulBottomLayout.setVisibility(View.VISIBLE);
                    useFulImg.setImageResource(R.mipmap.icon_keybord_gray);
                } else {
                    useFulBottomLayout.setVisibility(View.GONE);
                    useFulImg.setImageResource(R.mipmap.icon_chat_useful);
                }
            }, 100);
        });
        // The phrase list on this screen refreshes only through allUseFulRequest, which runs at
        // start and on NotificationCenter events.
        addUseFulLayout.setOnClickListener(v -> startActivity(new Intent(this, CreateUseFulActivity.class)));
        updateUseFulLayout.setOnClickListener(v -> startActivity(new Intent(this, UseFulActivity.class)));
        // Same pattern as the photo toggle, for the emoji panel.
        emojiImg.setOnClickListener(v -> {
            isPicShow = false;
            picLayout.setVisibility(View.GONE);
            isUseFul = false;
            useFulBottomLayout.setVisibility(View.GONE);
            ToolUtils.hideKeyboard(ChatMessageActivity.this);
            inputEdit.clearFocus();
            useFulImg.setImageResource(R.mipmap.icon_chat_useful);
            photoImg.setImageResource(R.mipmap.icon_chat_photo);
            new Handler().postDelayed(() -> {
                isEmoji = !isEmoji;
                if (isEmoji) {
                    emojiLayout.setVisibility(View.VISIBLE);
                    emojiImg.setImageResource(R.mipmap.icon_keybord_gray);
                } else {
                    emojiLayout.setVisibility(View.GONE);
                    emojiImg.setImageResource(R.mipmap.icon_chat_emoji);
                }
            }, 100);
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character enables sending, whitespace included; an empty box disables it
                // again.
                if (s.length() > 0) {
                    sendLayout.setEnabled(true);
                    sendLayout.setAlpha(1.0F);
                } else {
                    sendLayout.setEnabled(false);
                    sendLayout.setAlpha(0.5F);
                }
            }
        });
    }

    /**
     * Asks the user to add a WeChat id, then opens the profile screen for the current identity:
     * EditUserActivity for identity 2, ZPPersonalActivity otherwise.
     */
    private void exchangeWeChat() {
        ExchangeDialog.showExchangeDialog(this, "请先填写您的微信", "填写微信后在沟通中才能交换微信，您可前往管理微信号", "管理微信号", value -> {
            if (AppConfig.getIdentity() == 2) {
                startActivity(new Intent(this, EditUserActivity.class));
            } else {
                startActivity(new Intent(this, ZPPersonalActivity.class));
            }
        });
    }

    /**
     * Only when ToolUtils.isHuawei() is true, the dialog is created once and reused on later
     * permission requests. onRequestPermissionsResult dismisses it.
     */
    private void showHuaweiDialog() {
        if (ToolUtils.isHuawei()) {
            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(this, R.layout.layout_huawei_dialog, 1);
                huaweiDialog.show();
            } else {
                huaweiDialog.show();
            }
        }
    }

    /**
     * Takes a photo when permission is granted. Otherwise it shows the dialog and requests
     * permission, and onRequestPermissionsResult calls this method again after a grant.
     */
    private void openCamera() {
        if (PermissionUtils.checkCameraPermission(this)) {
            ImageUtils.dispatchTakePictureIntent(this);
        } else {
            showHuaweiDialog();
            PermissionUtils.requestCameraPermission(this);
        }
    }

    /**
     * Same flow as openCamera, for the storage permission and the gallery picker.
     */
    private void chooseFromGallery() {
        if (PermissionUtils.checkStoragePermission(this)) {
            ImageUtils.chooseImageFromGalleryMore(this, 50);
        } else {
            showHuaweiDialog();
            PermissionUtils.requestStoragePermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog is dismissed whatever the result, before the request code is checked.
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
        // 100: camera permission, 101: storage permission
        if (requestCode == 100) {
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "相机权限被拒绝，无法使用拍照功能")) {
                openCamera();
            }
        } else if (requestCode == 101) {
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "存储权限被拒绝，无法访问相册")) {
                chooseFromGallery();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result, including cancelled ones, so the upload chain only sees this
        // result's images.
        imageList.clear();
        if (resultCode == RESULT_OK) {
            // Request code 1 takes the single image from the shared ImageUtils.photoUri. Request
            // code 2 reads the picked images from the returned Intent.
            if (requestCode == 1) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setImgUri(ImageUtils.photoUri);
                imageInfo.setFileName(ImageUtils.getLastPartOfPath(String.valueOf(ImageUtils.photoUri)));
                imageList.add(0, imageInfo);
                uploadImageRequest(0);
            } else if (requestCode == 2) {
                if (data != null) {
                    // Multiple selections arrive as ClipData and a single one as getData(). Each
                    // add(0) reverses the order. Example: picks [A, B, C] become [C, B, A], so C
                    // is uploaded first.
                    if (data.getClipData() != null) {
                        int count = data.getClipData().getItemCount();
                        for (int i = 0; i < count; i++) {
                            Uri imageUri = data.getClipData().getItemAt(i).getUri();
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setImgUri(imageUri);
                            imageInfo.setFileName(ImageUtils.getLastPartOfPath(String.valueOf(imageUri)));
                            imageList.add(0, imageInfo);
                        }
                        uploadImageRequest(0);
                    } else if (data.getData() != null) {
                        Uri imageUri = data.getData();
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setImgUri(imageUri);
                        imageInfo.setFileName(ImageUtils.getLastPartOfPath(String.valueOf(imageUri)));
                        imageList.add(0, imageInfo);
                        uploadImageRequest(0);
                    }
                }
            }
        }
    }

    // Uploads the images one after another, sending each as a chat message
    private void uploadImageRequest(int index) {
        // The recursion ends once the index passes the last image.
        if (index >= imageList.size()) {
            return;
        }
        ImageInfo imageInfo = imageList.get(index);
        // Entries that already have a URL or have no Uri are skipped on the next UI-thread turn.
        if (TextUtils.isEmpty(imageInfo.getUrl()) && imageInfo.getImgUri() != null) {
            File file = ImageUtils.convertUriToFile(this, imageInfo.getImgUri());
            // A null file shows a toast and ends the chain here, so later images in the list are
            // not uploaded.
            if (file == null) {
                Toast.makeText(this, "图片有误", Toast.LENGTH_LONG).show();
                return;
            }
            // The upload runs on a new thread, and its callback comes back to the UI thread before
            // touching the image entry or sending the chat message.
            new Thread(() -> OBSManager.getInstance().uploadImage(file, imageInfo.getFileName(), (success, obj) -> runOnUiThread(() -> {
                if (success) {
                    imageInfo.setUrl(obj);
                    RYChatSendInfo chatSendInfo = new RYChatSendInfo();
                    chatSendInfo.setPostId(jobId);
                    chatSendInfo.setTargetId(targetId);
                    chatSendInfo.setImageUrl(obj);
                    RYChatManager.sendChatImage(ChatMessageActivity.this, chatSendInfo, (sendSuccess, message) -> {
                        if (sendSuccess) {
                            addMessage(message);
                            // The backend copy is sent only after the chat message itself
                            // succeeds.
                            sendPicRequest(obj);
                        }
                    });
                }
                // The next image starts after this upload's callback, whether or not the upload
                // succeeded, so one failure does not stop the rest.
                uploadImageRequest(index + 1);
            }))).start();
        } else {
            runOnUiThread(() -> uploadImageRequest(index + 1));
        }
    }

}
