/*
 * Shows a paged, keyword-filtered list of resumes for one of the company's published jobs, and
 * lets the user open a resume or start a chat about it. onCreate wires the views and then calls
 * loadJobRequest, which fetches the job list; only after that succeeds does loadRequest fetch the
 * first page, because every resume query needs the id of jobList at selectIndex. The page number,
 * isLoadMore and isLoading are shared by the scroll listener, pull-to-refresh, the search button
 * and the job picker, and onRefreshRequest resets them to page 1. Each network callback moves to
 * the UI thread before touching the lists or views.
 */
package com.app.cmrl.fragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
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
import com.app.cmrl.fragment.adapter.ResumeAdapter;
import com.app.cmrl.fragment.model.ResumeInfo;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.dialog.SelectJobDialog;
import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobSearchActivity extends AppCompatActivity {

    private final static String TAG = "JobSearchActivity";
    private LinearLayout backLayout, emptyLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView jobTextView;
    private RelativeLayout searchLayout;
    private EditText jobSearchEdit;
    private OkNetworkClient networkClient;
    private ResumeAdapter mAdapter;
    /**
     * The adapter is built on this same list object, so the code fills it in place and calls
     * notifyDataSetChanged; giving the field a new list would leave the adapter showing the old
     * one.
     */
    private final List<ResumeInfo> dataList = new ArrayList<>();
    /**
     * Filled by loadJobRequest, and read by the job picker dialogs and by loadRequest through
     * selectIndex.
     */
    private final List<JobInfo> jobList = new ArrayList<>();
    /**
     * One-based page number, sent as the "current" parameter.
     */
    private int current = 1;
    private String ryId, chatUserId;
    /**
     * Cleared when a page comes back with fewer than 20 rows, and set again only by
     * onRefreshRequest.
     */
    private boolean isLoadMore = true;
    /**
     * Set while a page request is in flight, so repeated scroll events do not start overlapping
     * requests.
     */
    private boolean isLoading;
    /**
     * Comes from the JOB_SELECT_INDEX extra, or 0 if it is absent; it can be past the end of
     * jobList, which both loaders check.
     */
    private int selectIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_job_search);
        findIds();
        setDataSource();
        setClicks();
        setupSwipeRefresh();
        // Called last because its callback uses the views, the adapter and the refresh layout that
        // the earlier calls set up.
        loadJobRequest();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView titleTextView = findViewById(R.id.navigation_title);
        jobTextView = findViewById(R.id.invite_search_job_text);
        jobSearchEdit = findViewById(R.id.invite_search_job_edit);
        searchLayout = findViewById(R.id.invite_search_job_layout);
        recyclerView = findViewById(R.id.rc_job_search);
        emptyLayout = findViewById(R.id.empty_layout);
        swipeRefreshLayout = findViewById(R.id.invite_search_swipe_refresh_layout);
        titleTextView.setText("人才库");
        networkClient = OkNetworkClient.getInstance(this);
        selectIndex = getIntent().getIntExtra("JOB_SELECT_INDEX", 0);
    }

    private void setDataSource() {
        mAdapter = new ResumeAdapter(this, dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        //简历点击
        mAdapter.setOnItemClickListener(position -> {
            ResumeInfo info = dataList.get(position);
            Intent intent = new Intent(JobSearchActivity.this, ResumeDetailActivity.class);
            intent.putExtra("RESUME_DETAIL_ID", String.valueOf(info.getId()));
            startActivity(intent);
        });
        //聊天点击
        mAdapter.setOnResumeChatListener(position -> {
            ResumeInfo info = dataList.get(position);
            // Kept in a field so loadRyIdRequest can read it; that method copies it to a local
            // before its request starts.
            chatUserId = String.valueOf(info.getId());
            loadRyIdRequest(info.getName());
        });
        //滚动到最后一项时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // For example, with 40 rows loaded (pages 1 and 2), making position 39 visible
                // raises current from 2 to 3 and requests page 3. isLoading blocks further
                // triggers until one of the callbacks clears it.
                if (isLoadMore && !isLoading && lastVisibleItem == totalItemCount - 1) {
                    current++;
                    loadRequest();
                }
            }
        });
    }

    private void loadRequest() {
        // 职位列表尚未加载或为空时无法请求
        if (selectIndex >= jobList.size()) {
            // Turns off the spinner that a pull-to-refresh may have started, since no request will
            // follow to clear it.
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        JobInfo jobInfo = jobList.get(selectIndex);
        // Each of the three callbacks clears this again.
        isLoading = true;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("current", String.valueOf(current));
        // Page size 20 must match the fewer-than-20 check in onSuccess that ends paging.
        paramsMap.put("size", "20");
        // An empty search box sends an empty keyword.
        paramsMap.put("keyword", jobSearchEdit.getText().toString());
        paramsMap.put("positionId", String.valueOf(jobInfo.getId()));
        networkClient.get(HttpApi.INVITE_RESUME_LIST_URL, paramsMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;

                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // Page 1 replaces the list, and later pages append, so old rows stay on
                        // screen until the refreshed page arrives.
                        if (current == 1) {
                            dataList.clear();
                        }
                        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray jsonArray = JSON.parseArray(dataObject.getString("list"));
                        // If a page returns 20 rows, more may follow; if it returns 7, paging
                        // stops. When the total is an exact multiple of 20, one more request is
                        // made and returns 0 rows.
                        if (jsonArray.size() < 20) {
                            isLoadMore = false;
                        }
                        dataList.addAll(jsonArray.toJavaList(ResumeInfo.class));
                        // The empty view depends on the whole accumulated list, not on the page
                        // that just arrived.
                        if (dataList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        //登录失效,重新登陆
                        LoginManager.loginOut(JobSearchActivity.this);
                    } else {
                        // Any other code shows the server's msg text.
                        SVProgressHUD.showError(JobSearchActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // This only logs and resets the loading state; no message reaches the user.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    SVProgressHUD.showError(JobSearchActivity.this, errorMsg);
                });
            }
        });
    }

    private void loadJobRequest() {
        Map<String, String> paramsMap = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        paramsMap.put("publishStatus", "1");
        // Sends publishStatus 1 and the company id of the logged-in user held by AppConfig.
        paramsMap.put("companyId", String.valueOf(userInfo.getCompanyId()));
        networkClient.get(HttpApi.INVITE_ALL_JOB_LIST_URL, paramsMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("data"));
                        // Clearing first means a repeated call replaces the jobs rather than
                        // adding duplicates.
                        jobList.clear();
                        jobList.addAll(jsonArray.toJavaList(JobInfo.class));
                        // The title and hint show the selected job, whose resumes load at once.
                        if (selectIndex < jobList.size()) {
                            JobInfo jobInfo = jobList.get(selectIndex);
                            // Names longer than four characters are cut to their first four plus
                            // "..."; a six-character name shows four characters and the ellipsis.
                            // The hint below always shows the full name.
                            if (jobInfo.getName().length() > 4) {
                                jobTextView.setText(jobInfo.getName().substring(0, 4) + "...");
                            } else {
                                jobTextView.setText(jobInfo.getName());
                            }
                            jobSearchEdit.setHint(jobInfo.getName());
                            loadRequest();
                        }
                    } else if (code == 100) {
                        //登录失效,重新登陆
                        LoginManager.loginOut(JobSearchActivity.this);
                    } else {
                        SVProgressHUD.showError(JobSearchActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> SVProgressHUD.showError(JobSearchActivity.this, error));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                runOnUiThread(() -> SVProgressHUD.showError(JobSearchActivity.this, errorMsg));
            }
        });
    }

    private void loadRyIdRequest(String name) {
        // Copied to a local so the chat opened later targets the resume tapped now, even if
        // another tap changes chatUserId before the response arrives.
        String userId = chatUserId;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        networkClient.get(HttpApi.INVITE_GET_RY_ID_URL, paramsMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // The server's data field is used directly as the chat target id.
                        ryId = jsonObject.getString("data");
                        // This lambda's selectIndex hides the field: the choice made here only
                        // sets the job attached to this chat and does not change the job whose
                        // resumes are listed.
                        SelectJobDialog.showSelectJobDialog(JobSearchActivity.this, jobList, (selectIndex, selectJob) -> {
                            JobInfo jobInfo = jobList.get(selectIndex);

                            Intent intent = new Intent(JobSearchActivity.this, ChatMessageActivity.class);
                            intent.putExtra("RY_CHAT_TARGET_ID", ryId);
                            intent.putExtra("RY_CHAT_JOB_ID", String.valueOf(jobInfo.getId()));
                            intent.putExtra("RY_CHAT_TITLE", name);
                            // selectJob is whatever the dialog returns for the choice and is
                            // passed on unchanged.
                            intent.putExtra("RY_CHAT_POSITION", selectJob);
                            intent.putExtra("RY_CHAT_USER_ID", userId);
                            startActivity(intent);
                        }, true);
                    } else if (code == 100) {
                        //登录失效,重新登陆
                        LoginManager.loginOut(JobSearchActivity.this);
                    } else {
                        SVProgressHUD.showError(JobSearchActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Unlike onFailure, this only logs, so the tap gives the user no feedback.
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                runOnUiThread(() -> SVProgressHUD.showError(JobSearchActivity.this, errorMsg));
            }
        });
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // Pull-to-refresh, the search button and the job picker all reload through
        // onRefreshRequest.
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequest);
    }

    /**
     * Resets paging and asks for page 1. dataList is cleared only when that page succeeds, so a
     * failed refresh keeps the rows already shown.
     */
    private void onRefreshRequest() {
        current = 1;
        isLoadMore = true;
        loadRequest();
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        // Hides the keyboard, then reloads from page 1 using the current text in the search box.
        searchLayout.setOnClickListener(v -> {
            ToolUtils.hideKeyboard(JobSearchActivity.this);
            onRefreshRequest();
        });
        jobTextView.setOnClickListener(v -> SelectJobDialog.showSelectJobDialog(JobSearchActivity.this, jobList, (selectIndex, selectJob) -> {
            // Updating the field means later pages and refreshes query the newly picked job.
            this.selectIndex = selectIndex;
            JobInfo jobInfo = jobList.get(selectIndex);

            if (jobInfo.getName().length() > 4) {
                jobTextView.setText(jobInfo.getName().substring(0, 4) + "...");
            } else {
                jobTextView.setText(jobInfo.getName());
            }
            jobSearchEdit.setHint(jobInfo.getName());

            onRefreshRequest();
        },false));
    }
}
