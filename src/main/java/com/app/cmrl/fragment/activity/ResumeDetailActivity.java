/*
 * Shows one resume as a sectioned list and lets the viewer collect it, download it, share or save
 * an image of it, and start a chat. Opened with a ME_RESUME_ID extra, it can also change the
 * resume's screening status. onCreate binds views, wires the adapter and click handlers, then
 * fires the detail and job-list requests. Callbacks that touch views do so inside runOnUiThread.
 * The detail response is stored in resumeInfo and copied into dataList, which the adapter renders,
 * and most click handlers read resumeInfo. Each successful status or download request calls
 * loadRequest again, so the buttons and sections are rebuilt from the server's answer.
 */
package com.app.cmrl.fragment.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.ExchangeDialog;
import com.app.cmrl.fragment.model.ResumeInfo;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qq.QQShareManager;
import com.app.cmrl.qz.adapter.QZResumeAdapter;
import com.app.cmrl.qz.interfaces.OnResumeDownloadListener;
import com.app.cmrl.qz.interfaces.OnShareClickListener;
import com.app.cmrl.qz.model.QZResumeModel;
import com.app.cmrl.qz.view.ShareDialog;
import com.app.cmrl.utils.common.ScrollViewCaptureUtil;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.wxapi.WeChatShareManager;
import com.app.cmrl.zp.dialog.SelectJobDialog;
import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeDetailActivity extends AppCompatActivity {
    private static final String TAG = "ResumeDetailActivity";
    private LinearLayout backLayout;
    private ImageView shareImg;
    private ImageView collectionImg;
    private QZResumeAdapter mAdapter;
    /**
     * The adapter gets this list by reference, and so does ShareDialog.setResumeList. The field is
     * final and only changed in place (clear, addAll, remove), each time followed by
     * notifyDataSetChanged, so those holders see the current content.
     */
    private final List<QZResumeModel> dataList = new ArrayList<>();
    /**
     * Filled by loadJobRequest and read by the job picker in loadRyIdRequest. Until the job
     * request succeeds, the picker gets whatever the list holds, and it starts empty.
     */
    private final List<JobInfo> jobList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ImageView chatImg;
    private OkNetworkClient networkClient;
    /**
     * Taken from the RESUME_DETAIL_ID extra. It keys the detail request when meResumeId is empty,
     * and it is sent for the download, the chat-id lookup and the chat intent in both modes.
     */
    private String userId;
    /**
     * Set from the data field of the lookup in loadRyIdRequest and passed to ChatMessageActivity
     * as RY_CHAT_TARGET_ID.
     */
    private String ryId;
    /**
     * Null until the first successful detail response and replaced on each reload. The share and
     * collect handlers return early while it is null.
     */
    private ResumeInfo resumeInfo;
    private RelativeLayout suitableLayout;
    private RelativeLayout chatLayout;
    private ImageView ltChatImg;
    private TextView chatTextView;
    private TextView suitableText;
    /**
     * Taken from the ME_RESUME_ID extra. When it is non-empty the screen runs in screening mode:
     * the detail is fetched by this id, the status buttons are shown, and the three status
     * requests send it as id.
     */
    private String meResumeId;
    private WeChatShareManager weChatShareManager;
    private QQShareManager qqShareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_resume_detail);
        // findIds must run first, because it binds the views and also sets networkClient, userId
        // and meResumeId, which the later calls read. The two requests are started one after the
        // other without waiting, so their responses may arrive in either order.
        findIds();
        setDataSource();
        setClicks();
        loadRequest();
        loadJobRequest();
        initShare();
    }

    /**
     * Binds views and reads the two intent extras. An absent extra leaves its field null, which
     * TextUtils.isEmpty later treats the same as empty.
     */
    private void findIds() {
        backLayout = findViewById(R.id.resume_back_Layout);
        shareImg = findViewById(R.id.resume_share_img);
        collectionImg = findViewById(R.id.resume_collection_img);
        recyclerView = findViewById(R.id.resume_detail_recycler);
        chatImg = findViewById(R.id.resume_detail_chat_img);
        suitableLayout = findViewById(R.id.resume_hs_layout);
        chatLayout = findViewById(R.id.resume_detail_chat_layout);
        ltChatImg = findViewById(R.id.resume_chat_img);
        chatTextView = findViewById(R.id.resume_detail_chat_text);
        suitableText = findViewById(R.id.resume_hs_text);
        networkClient = OkNetworkClient.getInstance(this);
        userId = getIntent().getStringExtra("RESUME_DETAIL_ID");
        meResumeId = getIntent().getStringExtra("ME_RESUME_ID");
    }

    /**
     * The adapter is attached to the still-empty dataList, so the list shows nothing until
     * loadRequest fills it and calls notifyDataSetChanged.
     */
    private void setDataSource() {
        mAdapter = new QZResumeAdapter(this, dataList, false, true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        // The adapter reports two actions. Download runs downloadRequest from the confirm dialog's
        // callback, and save-to-album renders the list to an image.
        mAdapter.setOnResumeDownloadListener(new OnResumeDownloadListener() {
            @Override
            public void onClickDownload() {
                // downloadRequest runs whenever this callback fires; the confirmed argument is not
                // checked.
                ExchangeDialog.showExchangeDialog(ResumeDetailActivity.this, "下载简历后", "将扣除简历份数1份", "1", confirmed -> {
                    // 执行兑换逻辑
                    downloadRequest();
                });
            }

            @Override
            public void onClickLocal() {
                // The whole RecyclerView is rendered into one bitmap. A null result ends the
                // handler without any message to the user.
                Bitmap bitmap = ScrollViewCaptureUtil.captureRecyclerView(recyclerView);
                // The millisecond timestamp keeps file names distinct across saves, for example
                // scrollview_capture_1234567890123.png.
                String fileName = "scrollview_capture_" + System.currentTimeMillis() + ".png";
                if (bitmap != null) {
                    if (ScrollViewCaptureUtil.saveBitmapToPublicGallery(ResumeDetailActivity.this, bitmap, fileName)) {
                        SVProgressHUD.showSuccess(ResumeDetailActivity.this, "图片成功保存到相册");
                    } else {
                        SVProgressHUD.showError(ResumeDetailActivity.this, "保存失败");
                    }
                }
            }
        });
    }

    private void initShare() {
        // Both managers are created once per activity and reused by every share click. The QQ
        // listener only logs, so the user sees no result message from QQ sharing.
        weChatShareManager = new WeChatShareManager(this);
        qqShareManager = new QQShareManager(this);
        qqShareManager.setShareListener(new QQShareManager.ShareListener() {
            @Override
            public void onSuccess() {
                Log.d("QQShare", "分享成功");
            }

            @Override
            public void onError(String message) {
                Log.e("QQShare", "分享失败: " + message);
            }

            @Override
            public void onCancel() {
                Log.d("QQShare", "分享取消");
            }
        });
    }

    private void sharePic() {
        // Opens the picture share dialog for the current resumeInfo and sends the image it hands
        // back to WeChat. Scene 0 maps to 0 and any other scene to 1, so scene 2 would also become
        // 1.
        ShareDialog.shareDialogPic(this, new OnShareClickListener() {
            @Override
            public void onShareClick(int shareType, int channel) {

            }

            @Override
            public void onShareImage(Bitmap bitmap, int scence) {
                weChatShareManager.shareImage(bitmap, "", scence == 0 ? 0 : 1);
            }
        }, 1, null, null, resumeInfo);
        // Runs after the dialog call returns and passes the same list object the adapter renders.
        ShareDialog.setResumeList(dataList);
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> this.finish());
        // Channels 0 and 1 capture the list and send it to WeChat, channel 2 captures it and sends
        // it to QQ, and channel 3 opens the picture share dialog. Channel 4 copies the resume id
        // to the clipboard, and other channels do nothing.
        shareImg.setOnClickListener(v -> {
            if (resumeInfo == null) {
                return;
            }
            ShareDialog.showShareDialog(ResumeDetailActivity.this, new OnShareClickListener() {
                @Override
                public void onShareClick(int shareType, int channel) {
                    // Read at click time, so it reflects the latest reload.
                    String name = resumeInfo.getName();
                    if (channel == 0 || channel == 1) {
                        Bitmap bitmap = ScrollViewCaptureUtil.captureRecyclerView(recyclerView);
                        if (bitmap != null) {
                            // Only channels 0 and 1 reach here, so channel 0 stays 0 and channel 1
                            // stays 1.
                            weChatShareManager.shareImage(bitmap, name, channel == 0 ? 0 : 1);
                        }
                    } else if (channel == 2) {
                        Bitmap bitmap = ScrollViewCaptureUtil.captureRecyclerView(recyclerView);
                        if (bitmap != null) {
                            qqShareManager.shareToQQByImage(name, bitmap);
                        }
                    } else if (channel == 3) {
                        sharePic();
                    } else if (channel == 4) {
                        // The numeric id is copied as text, so 42 becomes "42".
                        ToolUtils.copyText(ResumeDetailActivity.this, String.valueOf(resumeInfo.getId()));
                    }
                }

                @Override
                public void onShareImage(Bitmap bitmap, int scence) {

                }
            }, 0);
        });
        // Chooses the request from the isCollect flag. Each collect or cancel call updates that
        // flag on success, so two successful taps send collect and then cancel.
        collectionImg.setOnClickListener(v -> {
            if (resumeInfo == null) {
                return;
            }
            if (resumeInfo.getIsCollect() == 1) {
                cancleCollectionRequest();
            } else {
                collectionRequest();
            }
        });
        // With ME_RESUME_ID, this button changes the screening status: statuses 0, 1 and 2 send
        // "not suitable", and any other status sends "suitable". Without it, the button opens chat,
        // the same as chatImg.
        chatLayout.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(meResumeId)) {
                int status = resumeInfo.getFilterStatus();
                if (status == 0 || status == 1 || status == 2) {
                    noSuitableRequest();
                } else {
                    suitableRequest();
                }
            } else {
                loadRyIdRequest();
            }
        });
        // Opens chat in both modes.
        chatImg.setOnClickListener(v -> loadRyIdRequest());
        // Status 0 sends the pass-screen request, and any other status sends suitable. loadRequest
        // makes this layout visible only in screening mode, and there only for statuses 0 and 1.
        suitableLayout.setOnClickListener(v -> {
            if (resumeInfo.getFilterStatus() == 0) {
                passScreenRequest();
            } else {
                suitableRequest();
            }
        });
    }

    /**
     * Fetches the detail and rebuilds the screen. In screening mode it sends id=meResumeId to the
     * resume detail URL; otherwise it sends userId=userId to the invite detail URL.
     */
    private void loadRequest() {
        // Each call gets its own HUD, dismissed on success, error and failure, so overlapping
        // reloads each close their own spinner.
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        String url;
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(meResumeId)) {
            url = HttpApi.RESUME_DETAIL_URL;
            map.put("id", meResumeId);
        } else {
            url = HttpApi.INVITE_RESUME_DETAIL_URL;
            map.put("userId", userId);
        }
        networkClient.get(url, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    // The body is read as an object with code, msg and data. Code 200 means
                    // success, 100 logs the user out, and any other code shows msg.
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        resumeInfo = object.getObject("data", ResumeInfo.class);
                        if (resumeInfo != null) {
                            if (resumeInfo.getIsCollect() == 1) {
                                collectionImg.setImageResource(R.mipmap.icon_coll_red);
                            } else {
                                collectionImg.setImageResource(R.mipmap.icon_coll_normal);
                            }
                            // Any earlier interaction relabels the chat button. In screening mode
                            // the status branch below sets chatTextView again, so this label only
                            // survives outside that mode.
                            if (resumeInfo.getInteractCount() > 0) {
                                chatTextView.setText("继续沟通");
                            }
                            // In screening mode chatImg replaces the inline chat icon and the
                            // status layout appears. Statuses 0 and 1 keep both buttons and differ
                            // only in suitableText. Status 2 hides the status layout and turns the
                            // chat button green; any other value hides it and turns the button
                            // grey.
                            if (!TextUtils.isEmpty(meResumeId)) {
                                int filterStatus = resumeInfo.getFilterStatus();
                                chatImg.setVisibility(View.VISIBLE);
                                ltChatImg.setVisibility(View.GONE);
                                suitableLayout.setVisibility(View.VISIBLE);
                                if (filterStatus == 0) {
                                    suitableText.setText(R.string.tgcs_text);
                                    chatTextView.setText(R.string.resume_bhs_text);
                                } else if (filterStatus == 1) {
                                    suitableText.setText(R.string.resume_hs_text);
                                    chatTextView.setText(R.string.resume_bhs_text);
                                } else {
                                    suitableLayout.setVisibility(View.GONE);
                                    if (filterStatus == 2) {
                                        chatLayout.setBackgroundResource(R.drawable.shape_resume_chat_green);
                                        chatTextView.setText(R.string.resume_ytg_text);
                                    } else {
                                        chatLayout.setBackgroundResource(R.drawable.shape_resume_chat_grey);
                                        chatTextView.setText(R.string.resume_bhs_text);
                                    }
                                }
                            }
                            // The sections are rebuilt from QZResumeModel.initWithList() on every
                            // load and filled by fixed index. Index 0 holds resumeInfo itself and
                            // 1 holds getQzyx. Indexes 3 and 5 to 8 take resumeInfo's lists, 4 and
                            // 9 take comma-split strings, and the last entry takes getTdjl.
                            dataList.clear();
                            dataList.addAll(QZResumeModel.initWithList());
                            QZResumeModel model = dataList.get(0);
                            List<Object> list = new ArrayList<>();
                            list.add(resumeInfo);
                            model.setDataList(list);
                            QZResumeModel model1 = dataList.get(1);
                            List<Object> list1 = new ArrayList<>();
                            list1.add(resumeInfo.getQzyx());
                            model1.setDataList(list1);
                            QZResumeModel model2 = dataList.get(4);
                            // The split runs only for a non-empty value, because "".split(",")
                            // would give one blank element. A null or empty field therefore gives
                            // an empty section, while "A,B" gives two entries.
                            String[] array = new String[0];
                            if (!TextUtils.isEmpty(resumeInfo.getQualificationCert())) {
                                array = resumeInfo.getQualificationCert().split(",");
                            }
                            model2.setDataList(new ArrayList<>(Arrays.asList(array)));
                            QZResumeModel model3 = dataList.get(9);
                            String[] strings = new String[0];
                            if (!TextUtils.isEmpty(resumeInfo.getCareerAdvantageName())) {
                                strings = resumeInfo.getCareerAdvantageName().split(",");
                            }
                            model3.setDataList(new ArrayList<>(Arrays.asList(strings)));
                            QZResumeModel model4 = dataList.get(3);
                            model4.setDataList(resumeInfo.getJyjl());
                            QZResumeModel model5 = dataList.get(5);
                            model5.setDataList(resumeInfo.getGzjl());
                            QZResumeModel model6 = dataList.get(6);
                            model6.setDataList(resumeInfo.getXmjl());
                            QZResumeModel model7 = dataList.get(7);
                            model7.setDataList(resumeInfo.getZyjn());
                            QZResumeModel model8 = dataList.get(8);
                            model8.setDataList(resumeInfo.getGrzp());
                            // With no getTdjl entries the last section is dropped; otherwise it
                            // receives that list.
                            if (!resumeInfo.getTdjl().isEmpty()) {
                                QZResumeModel model9 = dataList.get(dataList.size() - 1);
                                model9.setDataList(resumeInfo.getTdjl());
                            } else {
                                dataList.remove(dataList.size() - 1);
                            }
                            // Section 2 is removed only after every fixed-index assignment,
                            // because the removal shifts each later section down one place.
                            // Assigning afterwards would put the get(3) data into what had been
                            // section 4.
                            dataList.remove(2);
                            // A full refresh is used because the number of sections can change
                            // between loads.
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (code == 100) {
                        LoginManager.loginOut(ResumeDetailActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumeDetailActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                // onError only logs and closes the spinner, so unlike onFailure the user sees no
                // message.
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(ResumeDetailActivity.this, message);
                });
            }
        });
    }

    /**
     * On success only the local flag and icon change; the detail is not reloaded. entityId is the
     * resume id from the detail, sent with the same entityType that cancel uses.
     */
    private void collectionRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("entityId", String.valueOf(resumeInfo.getId()));
        map.put("entityType", "3");
        networkClient.postForm(HttpApi.INVITE_COLLECT_RESUME_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        resumeInfo.setIsCollect(1);
                        collectionImg.setImageResource(R.mipmap.icon_coll_red);
                    } else if (code == 100) {
                        LoginManager.loginOut(ResumeDetailActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumeDetailActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(ResumeDetailActivity.this, message));
            }
        });
    }

    /**
     * Mirrors collectionRequest against the cancel URL. Success clears the flag and restores the
     * normal icon.
     */
    private void cancleCollectionRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("entityId", String.valueOf(resumeInfo.getId()));
        map.put("entityType", "3");
        networkClient.postForm(HttpApi.INVITE_QX_RESUME_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        resumeInfo.setIsCollect(0);
                        collectionImg.setImageResource(R.mipmap.icon_coll_normal);
                    } else if (code == 100) {
                        LoginManager.loginOut(ResumeDetailActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumeDetailActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(ResumeDetailActivity.this, message));
            }
        });
    }

    /**
     * Sends userId as id in a JSON body, in both modes.
     */
    private void downloadRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("id", userId);
        networkClient.postJson(HttpApi.INVITE_DOWNLOAD_RESUME_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        // The downloaded flag is set locally and the detail fetched again for
                        // the phone and e-mail the download unlocked.
                        resumeInfo.setDownloadStatus(1);
                        SVProgressHUD.showSuccess(ResumeDetailActivity.this, "简历下载成功");
                        // Redraws at once with the new flag. The loadRequest that follows then
                        // replaces resumeInfo and rebuilds every section.
                        mAdapter.notifyDataSetChanged();
                        loadRequest();
                    } else if (code == 100) {
                        LoginManager.loginOut(ResumeDetailActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumeDetailActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(ResumeDetailActivity.this, message));
            }
        });
    }

    /**
     * Looks up the chat id for userId, then shows the job picker over jobList. The chat screen
     * opens only after the user picks a job.
     */
    private void loadRyIdRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        networkClient.get(HttpApi.INVITE_GET_RY_ID_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        ryId = object.getString("data");
                        // index selects the job from jobList, and position is passed through
                        // unchanged as RY_CHAT_POSITION.
                        SelectJobDialog.showSelectJobDialog(ResumeDetailActivity.this, jobList, (index, position) -> {
                            JobInfo jobInfo = jobList.get(index);
                            Intent intent = new Intent(ResumeDetailActivity.this, ChatMessageActivity.class);
                            intent.putExtra("RY_CHAT_TARGET_ID", ryId);
                            intent.putExtra("RY_CHAT_JOB_ID", String.valueOf(jobInfo.getId()));
                            intent.putExtra("RY_CHAT_TITLE", resumeInfo.getName());
                            intent.putExtra("RY_CHAT_USER_ID", userId);
                            intent.putExtra("RY_CHAT_POSITION", position);
                            startActivity(intent);
                        }, true);
                    } else if (code == 100) {
                        LoginManager.loginOut(ResumeDetailActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumeDetailActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(ResumeDetailActivity.this, message));
            }
        });
    }

    /**
     * Loads the company's jobs with publishStatus 1 for the chat job picker. It expects
     * AppConfig.getUserInfo() to return a user, because the company id is read from it directly.
     */
    private void loadJobRequest() {
        Map<String, String> jobListParams = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        jobListParams.put("publishStatus", "1");
        jobListParams.put("companyId", String.valueOf(userInfo.getCompanyId()));
        networkClient.get(HttpApi.INVITE_ALL_JOB_LIST_URL, jobListParams, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        // The data field is read back as a string, parsed into a JSONArray and
                        // converted to JobInfo objects. The list is replaced in place, so a picker
                        // opened later sees the new jobs.
                        JSONArray array = JSON.parseArray(object.getString("data"));
                        jobList.clear();
                        jobList.addAll(array.toJavaList(JobInfo.class));
                    } else if (code == 100) {
                        LoginManager.loginOut(ResumeDetailActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumeDetailActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(ResumeDetailActivity.this, message));
            }
        });
    }

    /**
     * The status-0 action in screening mode. It posts meResumeId, then reloads so filterStatus and
     * the buttons show the server's new state.
     */
    private void passScreenRequest() {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        Map<String, String> map = new HashMap<>();
        map.put("id", meResumeId);
        networkClient.postJson(HttpApi.PASS_FIRST_SCREEN_LIST_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        loadRequest();
                    } else if (code == 100) {
                        LoginManager.loginOut(ResumeDetailActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumeDetailActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(ResumeDetailActivity.this, message);
                });
            }
        });
    }

    /**
     * Posts meResumeId to mark the resume suitable. It is reached from the status layout for a
     * non-zero status and from the chat button for any status other than 0, 1 and 2, and success
     * reloads the detail.
     */
    private void suitableRequest() {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        Map<String, String> map = new HashMap<>();
        map.put("id", meResumeId);
        networkClient.postJson(HttpApi.SUITABLE_RESUME_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        loadRequest();
                    } else if (code == 100) {
                        LoginManager.loginOut(ResumeDetailActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumeDetailActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(ResumeDetailActivity.this, message);
                });
            }
        });
    }

    /**
     * Posts meResumeId to mark the resume not suitable; the chat button sends this for statuses 0,
     * 1 and 2. Success reloads the detail, which redraws both status buttons.
     */
    private void noSuitableRequest() {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        Map<String, String> map = new HashMap<>();
        map.put("id", meResumeId);
        networkClient.postJson(HttpApi.NO_SUITABLE_RESUME_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        loadRequest();
                    } else if (code == 100) {
                        LoginManager.loginOut(ResumeDetailActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumeDetailActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(ResumeDetailActivity.this, message);
                });
            }
        });
    }
}
