/*
 * Shows a paged, pull-to-refresh list of collected resumes fetched from
 * INVITE_COLLECTION_RESUME_URL, and lets the user open a resume or start a chat about it. onCreate
 * wires the views, adapter and scroll listener, which starts the page-1 load, and then separately
 * fetches the company's published jobs. The paging state in current, isLoadMore and isLoading is
 * shared by the scroll listener, the refresh listener and the request callbacks, and all of them
 * change it on the UI thread. Starting a chat takes two requests: first ryId is resolved for the
 * resume's id, then a job is picked from the preloaded list before ChatMessageActivity is
 * launched.
 */
package com.app.cmrl.zp.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.app.cmrl.fragment.activity.ChatMessageActivity;
import com.app.cmrl.fragment.activity.ResumeDetailActivity;
import com.app.cmrl.fragment.adapter.ResumeAdapter;
import com.app.cmrl.fragment.model.ResumeInfo;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.dialog.SelectJobDialog;
import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZPCollectionActivity extends AppCompatActivity {
    private static final String TAG = "ZPCollectionActivity";

    private LinearLayout backLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Backing list handed to ResumeAdapter by reference. It is cleared and appended in place, so
     * the adapter sees changes after notifyDataSetChanged, and the click listeners index straight
     * into it by position.
     */
    private final List<ResumeInfo> dataList = new ArrayList<>();

    private ResumeAdapter mAdapter;
    /**
     * 1-based number of the most recently requested page. The scroll listener raises it,
     * pull-to-refresh resets it to 1, and a failed later page steps it back.
     */
    private int current = 1;
    private OkNetworkClient networkClient;
    /**
     * Cleared once a page returns fewer than 20 items, which stops scroll-triggered loads until a
     * pull-to-refresh sets it back to true.
     */
    private boolean isLoadMore = true;
    /**
     * Set at the start of each list request and cleared in each UI-thread callback, so the scroll
     * listener does not start overlapping page loads.
     */
    private boolean isLoading = false;
    /**
     * Published jobs of the user's company, filled by loadJobRequest and offered in the job picker
     * before a chat. Until that request succeeds, the picker receives an empty list.
     */
    private final List<JobInfo> infoList = new ArrayList<>();
    /**
     * Chat target id returned for chatUserId by loadRyIdRequest, read when the picker callback
     * builds the chat intent.
     */
    private String ryId;
    /**
     * Id of the resume whose chat button was tapped. loadRyIdRequest reads this field, not a
     * parameter, for its userId query.
     */
    private String chatUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_zpcollection);
        findIds();
        setDataSource();
        setClicks();
        setupSwipeRefresh();
        // The job list is fetched once per creation and does not depend on the resume paging.
        loadJobRequest();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView title = findViewById(R.id.navigation_title);
        recyclerView = findViewById(R.id.invite_rc_collection);
        emptyLayout = findViewById(R.id.empty_layout);
        swipeRefreshLayout = findViewById(R.id.invite_collection_swipe_refresh_layout);

        title.setText("我的收藏");

        networkClient = OkNetworkClient.getInstance(this);
    }

    private void setDataSource() {
        mAdapter = new ResumeAdapter(this, dataList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(position -> {
            ResumeInfo resumeInfo = dataList.get(position);

            Intent intent = new Intent(this, ResumeDetailActivity.class);
            // The resume id is passed as a string extra, even though getId returns a non-string
            // value here.
            intent.putExtra("RESUME_DETAIL_ID", String.valueOf(resumeInfo.getId()));
            startActivity(intent);
        });
        mAdapter.setOnResumeChatListener(position -> {
            ResumeInfo resumeInfo = dataList.get(position);
            // Must be set before loadRyIdRequest, because that request and the later chat intent
            // both read chatUserId.
            chatUserId = String.valueOf(resumeInfo.getId());
            loadRyIdRequest(resumeInfo.getName());
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because setDataSource installs a LinearLayoutManager on this
                // RecyclerView.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // 判断是否加载更多
                if (isLoadMore && !isLoading && lastVisibleItemPosition == totalItemCount - 1) {
                    // 加载更多数据
                    current = current + 1;
                    // current is bumped before the call so that loadRequest captures it as its
                    // page. For example, with 20 rows, seeing position 19 raises current from 1 to
                    // 2 and requests page 2.
                    loadRequest();
                }
            }
        });
        // Initial load of page 1, issued only after the adapter and listeners are attached.
        loadRequest();
    }

    /**
     * Fetches one page of 20 collected resumes with entityType 3 and merges it into dataList on
     * the UI thread. Page 1 replaces the list; later pages append to it.
     */
    private void loadRequest() {
        isLoading = true;
        // Captured in a final local so the callbacks act on the page that was actually requested,
        // even if current changes meanwhile, for example when a refresh resets it to 1.
        final int page = current;
        Map<String, String> paramMap = new HashMap<>(); // 请求参数 map
        paramMap.put("current", String.valueOf(page));
        paramMap.put("size", "20");
        paramMap.put("entityType", "3");
        networkClient.get(HttpApi.INVITE_COLLECTION_RESUME_URL, paramMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                ZPCollectionActivity.this.runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false); // 停止刷新动画
                    isLoading = false;
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // A first-page response replaces everything, which is how a
                        // pull-to-refresh discards earlier pages.
                        if (page == 1) {
                            dataList.clear();
                        }
                        JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray jsonArray = JSON.parseArray(dataJson.getString("list"));
                        // A short page ends paging. For example, 45 items arrive as pages of 20,
                        // 20 and 5, and the third page stops further loads; 40 items stop only
                        // after an empty third page.
                        if (jsonArray.size() < 20) {
                            isLoadMore = false;
                        }
                        // This local list hides the infoList field of the same name, so the job
                        // list is left untouched.
                        List<ResumeInfo> infoList = jsonArray.toJavaList(ResumeInfo.class);
                        dataList.addAll(infoList);

                        // The empty view follows the whole accumulated list, so an empty later
                        // page keeps the existing rows visible.
                        if (dataList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }

                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        // Code 100 logs the user out; any other code besides 200 shows the msg
                        // field of the response.
                        LoginManager.loginOut(ZPCollectionActivity.this);
                    } else {
                        SVProgressHUD.showError(ZPCollectionActivity.this,
                                jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                // The spinner is stopped and the page number restored here; no message is shown for this path.
                ZPCollectionActivity.this.runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false); // 停止刷新动画
                    isLoading = false;
                    // Rolls back only if no newer page or refresh has changed current. For
                    // example, a failed page 3 with current still 3 returns current to 2, so the
                    // next scroll to the bottom requests page 3 again.
                    if (page > 1 && current == page) {
                        current = page - 1;
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // 请求失败时调用
                ZPCollectionActivity.this.runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false); // 停止刷新动画
                    isLoading = false;
                    // Same rollback as in onError, followed by the failure message.
                    if (page > 1 && current == page) {
                        current = page - 1;
                    }
                    SVProgressHUD.showError(ZPCollectionActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * Loads the company's jobs with publishStatus 1 into infoList for the chat job picker. Each
     * success replaces the previous contents.
     */
    private void loadJobRequest() {
        Map<String, String> paramMap = new HashMap<>(); // 请求参数 map
        UserInfo userInfo = AppConfig.getUserInfo();
        paramMap.put("publishStatus", "1");
        // The company id comes from the stored UserInfo and is sent in its string form.
        paramMap.put("companyId", String.valueOf(userInfo.getCompanyId()));
        networkClient.get(HttpApi.INVITE_ALL_JOB_LIST_URL, paramMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                ZPCollectionActivity.this.runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("data"));
                        infoList.clear();
                        List<JobInfo> itemList = jsonArray.toJavaList(JobInfo.class);
                        infoList.addAll(itemList);
                    } else if (code == 100) {
                        LoginManager.loginOut(ZPCollectionActivity.this);
                    } else {
                        SVProgressHUD.showError(ZPCollectionActivity.this,
                                jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Only logs, so infoList keeps whatever it held before.
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // 请求失败时调用
                ZPCollectionActivity.this.runOnUiThread(() -> {
                    SVProgressHUD.showError(ZPCollectionActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * Resolves the chat id for chatUserId, then shows the job picker. The chosen job, the captured
     * name and both ids are passed to ChatMessageActivity, so the title matches the resume that
     * was tapped.
     */
    private void loadRyIdRequest(String name) {
        Map<String, String> paramMap = new HashMap<>(); // 请求参数 map
        paramMap.put("userId", chatUserId);
        //发起 GET 请求
        networkClient.get(HttpApi.INVITE_GET_RY_ID_URL, paramMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                ZPCollectionActivity.this.runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        ryId = jsonObject.getString("data");
                        // The picker's position indexes infoList, and its second value is
                        // forwarded unchanged as RY_CHAT_POSITION.
                        SelectJobDialog.showSelectJobDialog(ZPCollectionActivity.this, infoList, (position, type) -> {
                            JobInfo info = infoList.get(position);
                            Intent intent = new Intent(ZPCollectionActivity.this, ChatMessageActivity.class);
                            intent.putExtra("RY_CHAT_TARGET_ID", ryId);
                            intent.putExtra("RY_CHAT_JOB_ID", String.valueOf(info.getId()));
                            intent.putExtra("RY_CHAT_TITLE", name);
                            intent.putExtra("RY_CHAT_USER_ID", chatUserId);
                            intent.putExtra("RY_CHAT_POSITION", type);
                            startActivity(intent);
                        }, true);
                    } else if (code == 100) {
                        LoginManager.loginOut(ZPCollectionActivity.this);
                    } else {
                        SVProgressHUD.showError(ZPCollectionActivity.this,
                                jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Only logs, so a failed id lookup shows neither the dialog nor a message.
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // 请求失败时调用
                ZPCollectionActivity.this.runOnUiThread(() -> {
                    SVProgressHUD.showError(ZPCollectionActivity.this, errorMessage);
                });
            }
        });
    }

    private void setupSwipeRefresh() {
        //设置下拉圆圈的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Resets to page 1 and re-enables paging; the page-1 response then clears dataList
            // before adding rows.
            current = 1;
            isLoadMore = true;
            // 执行刷新操作
            loadRequest();
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
    }
}
