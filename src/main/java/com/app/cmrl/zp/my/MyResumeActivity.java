/*
 * Shows a paged, pull-to-refresh list of resumes under two tabs, a downloaded tab and a delivered
 * tab, and lets the user change a delivered resume's screening state or start a chat about it.
 * onCreate looks up the views, wires the adapters and click handlers, then requests the first list
 * page and the job list. Every list load goes through loadRequest, which builds its parameters
 * from clickIndex, status and current, then replaces or appends to dataList on success. A sequence
 * number makes each list response apply only if no newer list request has started since. Screening
 * actions post the resume's meResumeId and reload from page 1 on success, while the chat action
 * first fetches a chat target id and then asks the user to pick a job from jobList before opening
 * the chat screen.
 */
package com.app.cmrl.zp.my;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.activity.ChatMessageActivity;
import com.app.cmrl.fragment.activity.ResumeDetailActivity;
import com.app.cmrl.fragment.adapter.ResumeAdapter;
import com.app.cmrl.fragment.model.ResumeInfo;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.adapter.ChangeAdapter;
import com.app.cmrl.zp.dialog.SelectJobDialog;
import com.app.cmrl.zp.model.ButtonInfo;
import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的简历 Activity
 */
public class MyResumeActivity extends AppCompatActivity {

    private static final String TAG = "MyResumeActivity";

    private LinearLayout backLayout;

    // 已下载
    private TextView downTextView;

    // 已投递
    private TextView deliveryTextView;

    // 切换列表
    private RecyclerView changeView;

    // 切换列表
    private final List<ButtonInfo> infoList = ButtonInfo.initWithList();

    private ChangeAdapter changeAdapter;

    // 简历列表
    private RecyclerView recyclerView;

    private ResumeAdapter mAdapter;

    // 下拉刷新布局
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout emptyLayout;

    private OkNetworkClient networkClient;

    /**
     * Backing list shared with mAdapter, so the item listeners index into it with the adapter
     * position; it is cleared only when a page-1 response arrives.
     */
    private final List<ResumeInfo> dataList = new ArrayList<>();

    /**
     * Page number sent as "current", starting at 1; the scroll listener increments it before each
     * next-page load and onRefreshRequest resets it.
     */
    private int current = 1;

    /**
     * Cleared once a page comes back with fewer than 20 rows, which stops the scroll listener from
     * asking for more pages until the next refresh.
     */
    private boolean isLoadMore = true;

    // 列表请求是否进行中
    private boolean isLoading = false;

    // 最近一次列表请求的序号
    private int requestSeq = 0;

    // 0-下载，1-我的投递
    private int clickIndex = 0;

    // 筛选状态，-1 表示不筛选
    private int status = -1;

    // 岗位列表
    private final List<JobInfo> jobList = new ArrayList<>();

    // 用户ID
    private String chatUserId;

    // 聊天目标ID
    private String ryId;

    /**
     * findIds must run first because every later step uses the views it looks up, and it also
     * reads clickIndex from the intent so that the first loadRequest queries the right tab.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_my_resume);
        findIds();
        setDataSource();
        setClicks();
        setupSwipeRefresh();
        loadRequest();
        loadJobRequest();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView navigationTitleTextView = findViewById(R.id.navigation_title);
        downTextView = findViewById(R.id.my_resume_download_text);
        deliveryTextView = findViewById(R.id.my_resume_tj_text);
        changeView = findViewById(R.id.recycler_change);
        recyclerView = findViewById(R.id.rc_my_resume);
        navigationTitleTextView.setText("我的简历");
        changeView.setVisibility(View.GONE);
        swipeRefreshLayout = findViewById(R.id.my_resume_swipe_refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);

        networkClient = OkNetworkClient.getInstance(this);
        // Defaults to 0, the downloaded tab, when the launching intent carries no
        // "RESUME_CHANGE_INDEX" extra.
        clickIndex = getIntent().getIntExtra("RESUME_CHANGE_INDEX", 0);

        // The filter row was just hidden, so changeTab is needed here to bold the delivered tab
        // and show the row when the screen opens on index 1.
        if (clickIndex == 1) {
            changeTab();
        }
    }

    private void setDataSource() {
        mAdapter = new ResumeAdapter(this, dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // In the delivered tab the detail screen also gets ME_RESUME_ID, which is the same id the
        // screening actions post.
        mAdapter.setOnItemClickListener(position -> {
            ResumeInfo info = dataList.get(position);
            Intent intent = new Intent(this, ResumeDetailActivity.class);
            intent.putExtra("RESUME_DETAIL_ID", String.valueOf(info.getId()));
            if (clickIndex == 1) {
                intent.putExtra("ME_RESUME_ID", String.valueOf(info.getMeResumeId()));
            }
            startActivity(intent);
        });

        // In the downloaded tab this starts the chat flow; in the delivered tab the same button
        // marks the resume as not suitable, unless its filterStatus is already 2.
        mAdapter.setOnResumeChatListener(position -> {
            ResumeInfo info = dataList.get(position);
            if (clickIndex == 0) {
                // Stored in a field because the chat target request and the job picker callback
                // both read it after this listener has returned.
                chatUserId = String.valueOf(info.getId());
                loadRyIdRequest(info.getName());
            } else {
                if (info.getFilterStatus() != 2) {
                    noSuitableRequest(info);
                }
            }
        });

        // Only filterStatus 0 (pass screening) and 1 (mark suitable) trigger a request; any other
        // value leaves the click with no effect.
        mAdapter.setOnResumePassListener(position -> {
            ResumeInfo info = dataList.get(position);
            int filterStatus = info.getFilterStatus();
            if (filterStatus == 0) {
                passScreenRequest(info);
            } else if (filterStatus == 1) {
                suitableRequest(info);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Reads positions from the layout manager on each scroll event, so a new page is
                // requested as soon as the last adapter item becomes visible.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 获取LayoutManager中最后一项的位置
                int lastItem = layoutManager.getItemCount() - 1;
                // 获取最后一个可见view的位置
                int firstVisibleItem = layoutManager.findLastVisibleItemPosition();
                // isLoading blocks repeated scroll events from starting overlapping page requests;
                // for example, with 20 rows loaded, reaching position 19 loads page 2 once.
                if (isLoadMore && !isLoading && firstVisibleItem == lastItem) {
                    current++;
                    loadRequest();
                }
            }
        });

        changeAdapter = new ChangeAdapter(this, infoList);
        LinearLayoutManager changeLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        changeView.setLayoutManager(changeLayoutManager);
        changeView.setAdapter(changeAdapter);
        // Single-selection chip row: every chip is deselected, then the tapped one is selected and
        // the whole row is redrawn.
        changeAdapter.setOnItemClickListener(position -> {
            for (ButtonInfo info : infoList) {
                info.setSelected(false);
            }
            infoList.get(position).setSelected(true);
            changeAdapter.notifyDataSetChanged();
            // Chip position maps to the status filter shifted by one, so position 0 gives -1 (no
            // filter) and position 2 gives status 1.
            status = position - 1;
            onRefreshRequest();
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());

        // Switching to the downloaded tab hides the filter row, but status keeps its last value;
        // loadRequest only sends status while clickIndex is 1.
        downTextView.setOnClickListener(v -> {
            downTextView.setTextSize(16);
            deliveryTextView.setTextSize(14);
            downTextView.setTypeface(null, Typeface.BOLD);
            deliveryTextView.setTypeface(null, Typeface.NORMAL);
            changeView.setVisibility(View.GONE);
            clickIndex = 0;
            onRefreshRequest();
        });

        deliveryTextView.setOnClickListener(v -> {
            // changeTab only restyles the tabs, so clickIndex must be set here before
            // onRefreshRequest builds the request for the delivered list.
            changeTab();
            clickIndex = 1;
            onRefreshRequest();
        });
    }

    private void changeTab() {
        downTextView.setTextSize(14);
        deliveryTextView.setTextSize(16);
        downTextView.setTypeface(null, Typeface.NORMAL);
        deliveryTextView.setTypeface(null, Typeface.BOLD);
        changeView.setVisibility(View.VISIBLE);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequest);
    }

    /**
     * Shared by pull-to-refresh, tab and chip changes, and successful screening actions: it
     * restarts paging at page 1 so the next success replaces dataList instead of appending to it.
     */
    private void onRefreshRequest() {
        current = 1;
        isLoadMore = true;
        loadRequest();
    }

    /**
     * Downloaded tab sends clientUserId from the stored user info; delivered tab sends isDownload
     * -1 plus status when a filter is chosen. Both use a page size of 20.
     */
    private void loadRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(current));
        params.put("size", "20");

        UserInfo userInfo = AppConfig.getUserInfo();
        if (clickIndex == 0) {
            // 已下载
            params.put("clientUserId", String.valueOf(userInfo.getId()));
        } else {
            if (status >= 0) {
                params.put("status", String.valueOf(status));
            }
            params.put("isDownload", "-1");
        }

        // 根据 clickIndex 选择不同的 URL
        String url = clickIndex == 0 ? HttpApi.MY_DOWNLOAD_LIST_RESUME_URL : HttpApi.MY_RESUME_LIST_URL;

        // The sequence number, page and tab are captured when the request is sent, so the callback
        // can tell whether it is the latest request and which page and tab its data belongs to.
        final int seq = ++requestSeq;
        final int requestCurrent = current;
        final int requestIndex = clickIndex;
        // Cleared again only by the callback of this same request; a response from an older
        // request does not clear it.
        isLoading = true;

        networkClient.get(url, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // Drops superseded responses; for example, if a refresh sends request 3 and a
                    // tab switch then sends request 4, the late reply to 3 is ignored so it cannot
                    // mix rows from the other tab into dataList.
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");

                    if (code == 200) {

                        // Page 1 replaces the list and later pages append, which keeps the list
                        // correct after refreshes and during scroll paging.
                        if (requestCurrent == 1) {
                            dataList.clear();
                        }
                        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray array = JSON.parseArray(dataObject.getString("list"));
                        // A short page marks the end of the data: 20 rows keep paging on, while 7
                        // rows stop it.
                        if (array.size() < 20) {
                            isLoadMore = false;
                        }
                        List<ResumeInfo> objectList = array.toJavaList(ResumeInfo.class);
                        dataList.addAll(objectList);

                        // The empty view reflects the whole accumulated list, not just this page,
                        // so an empty later page does not hide rows that are already shown.
                        if (dataList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }

                        // Uses the tab captured at send time, so the adapter's item style always
                        // matches the data it is drawing.
                        mAdapter.setMyResume(requestIndex == 1);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        SVProgressHUD.showError(MyResumeActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    // Only the latest request may clear the loading flag and spinner, so an older
                    // failure cannot unlock paging while a newer request is still running.
                    if (seq == requestSeq) {
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                runOnUiThread(() -> {
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    SVProgressHUD.showError(MyResumeActivity.this, errorMessage);
                });
            }
        });
    }


    /**
     * Fills jobList once during onCreate with the jobs for the user's companyId and publishStatus
     * 1; the chat job picker later reads this list.
     */
    private void loadJobRequest() {
        Map<String, String> params = new HashMap<>();

        UserInfo userInfo = AppConfig.getUserInfo();

        params.put("publishStatus", "1");
        params.put("companyId", String.valueOf(userInfo.getCompanyId()));

        networkClient.get(HttpApi.INVITE_ALL_JOB_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");

                    if (code == 200) {
                        JSONArray array = JSON.parseArray(jsonObject.getString("data"));
                        // Cleared only after a 200 reply, so a failed reload keeps the previous
                        // jobs; code 100 signs the user out through LoginManager.
                        jobList.clear();
                        List<JobInfo> objectList = array.toJavaList(JobInfo.class);
                        jobList.addAll(objectList);
                    } else if (code == 100) {
                        LoginManager.loginOut(MyResumeActivity.this);
                    } else {
                        SVProgressHUD.showError(MyResumeActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(MyResumeActivity.this, errorMessage));
            }
        });
    }

    /**
     * Fetches the chat target id for chatUserId; the chat screen opens only after that id arrives
     * and the user picks a job in the dialog.
     */
    private void loadRyIdRequest(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", chatUserId);

        networkClient.get(HttpApi.INVITE_GET_RY_ID_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");

                    if (code == 200) {
                        // Kept in a field for the dialog callback; the dialog is given jobList as
                        // it stands when it opens.
                        ryId = jsonObject.getString("data");
                        SelectJobDialog.showSelectJobDialog(MyResumeActivity.this, jobList, (position, selectedPosition) -> {
                            // Handle the selected job position
                            JobInfo info = jobList.get(position);
                            Intent intent = new Intent(MyResumeActivity.this, ChatMessageActivity.class);
                            intent.putExtra("RY_CHAT_TARGET_ID", ryId);
                            intent.putExtra("RY_CHAT_JOB_ID", String.valueOf(info.getId()));
                            intent.putExtra("RY_CHAT_TITLE", name);
                            intent.putExtra("RY_CHAT_USER_ID", chatUserId);
                            intent.putExtra("RY_CHAT_POSITION", selectedPosition);
                            startActivity(intent);
                        }, true);
                    } else if (code == 100) {
                        LoginManager.loginOut(MyResumeActivity.this);
                    } else {
                        SVProgressHUD.showError(MyResumeActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(MyResumeActivity.this, errorMessage));
            }
        });
    }

    /**
     * Sends the resume's meResumeId as "id" in a JSON body, with a blocking progress HUD that is
     * dismissed on every outcome before any result is shown.
     */
    private void passScreenRequest(ResumeInfo info) {
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(info.getMeResumeId()));

        networkClient.postJson(HttpApi.PASS_FIRST_SCREEN_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");

                    if (code == 200) {
                        // A full reload from page 1 is what shows the resume's new filterStatus,
                        // because the local ResumeInfo is not changed here.
                        onRefreshRequest();
                    } else if (code == 100) {
                        LoginManager.loginOut(MyResumeActivity.this);
                    } else {
                        SVProgressHUD.showError(MyResumeActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                // Only dismisses the HUD; in this path no message is shown to the user, and the
                // error goes only to the log.
                runOnUiThread(svProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(MyResumeActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * Same flow as passScreenRequest but posts to the suitable-resume endpoint; it is reached from
     * a resume whose filterStatus is 1.
     */
    private void suitableRequest(ResumeInfo info) {
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(info.getMeResumeId()));

        networkClient.postJson(HttpApi.SUITABLE_RESUME_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");

                    if (code == 200) {
                        // Refreshing from page 1 updates the list with the resume's new state and
                        // returns the view to the first page.
                        onRefreshRequest();
                    } else if (code == 100) {
                        LoginManager.loginOut(MyResumeActivity.this);
                    } else {
                        SVProgressHUD.showError(MyResumeActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(svProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(MyResumeActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * Same flow as passScreenRequest but posts to the not-suitable endpoint; it is reached from
     * the chat button in the delivered tab when filterStatus is not 2.
     */
    private void noSuitableRequest(ResumeInfo info) {
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(info.getMeResumeId()));

        networkClient.postJson(HttpApi.NO_SUITABLE_RESUME_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");

                    if (code == 200) {
                        // After a 200 reply the list reloads, so the row shows its new
                        // filterStatus and the adapter's buttons update to match.
                        onRefreshRequest();
                    } else if (code == 100) {
                        LoginManager.loginOut(MyResumeActivity.this);
                    } else {
                        SVProgressHUD.showError(MyResumeActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(svProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The HUD is dismissed before the error is shown, so the spinner and the error
                // message never appear together.
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(MyResumeActivity.this, errorMessage);
                });
            }
        });
    }
}
