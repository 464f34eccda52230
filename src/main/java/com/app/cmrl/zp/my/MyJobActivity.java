/*
 * Lists the job postings of the user's company from JOB_LIST_URL in a RecyclerView, with
 * pull-to-refresh and load-more on scroll, and lets each row be deleted, edited or have its
 * publish status toggled. Paging uses 20-row pages tracked by current, isLoadMore and isLoading.
 * The scroll listener, the refresh listener and the network callbacks share those fields, and the
 * callbacks change them inside runOnUiThread. Row actions come from an OperateView overlay placed
 * at the tapped point and lead to removeRequest, CreateJobActivity or publishStatusJobRequest. The
 * nav bar's add button first calls loadJobJudgmentRequest and opens CreateJobActivity only when
 * the server answers code 200.
 */
package com.app.cmrl.zp.my;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.fragment.activity.CreateJobActivity;
import com.app.cmrl.fragment.activity.JobDetailActivity;
import com.app.cmrl.fragment.adapter.JobManagerAdapter;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.view.OperateView;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MyJobActivity extends AppCompatActivity {
    private static final String TAG = MyJobActivity.class.getSimpleName();
    private LinearLayout backLayout;

    private RelativeLayout rightLayout;

    private RecyclerView recyclerView;

    private JobManagerAdapter mAdapter;
    private final List<JobInfo> dataList = new ArrayList<>();

    /**
     * 1-based page number sent as "current"; incremented by the scroll listener, reset by refresh
     * and decremented when a load-more fails.
     */
    private int current = 1;

    /**
     * Cleared when a page returns fewer than 20 rows; only onRefreshRequest re-enables it.
     */
    private boolean isLoadMore = true;
    /**
     * Blocks the scroll listener from starting another page while a request is in flight.
     */
    private boolean isLoading = false;
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout emptyLayout;

    private OkNetworkClient networkClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_my_job);

        findIds();
        setDataSource();
        setClicks();
        setupSwipeRefresh();
        loadRequest();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);

        TextView navTitle = findViewById(R.id.navigation_title);

        rightLayout = findViewById(R.id.nav_right_layout);

        ImageView rightIcon = findViewById(R.id.right_navi_img);

        recyclerView = findViewById(R.id.recycler_my_job);

        //set title
        navTitle.setText("职位管理");

        // The nav bar's right icon is shown here as the entry point for adding a job, handled in
        // setClicks.
        rightIcon.setImageResource(R.mipmap.icon_add_job_red);
        rightIcon.setVisibility(View.VISIBLE);

        swipeRefreshLayout = findViewById(R.id.my_job_swipe_refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);

        networkClient = OkNetworkClient.getInstance(this);
    }

    private void setDataSource() {
        mAdapter = new JobManagerAdapter(this, dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // 设置操作菜单回调
        mAdapter.setOnItemPointListener((position, x, y) -> {
            JobInfo jobInfo = dataList.get(position);
            List<String> keys;
            // A publishStatus of 1 offers the third action as close, any other value as publish;
            // in both lists index 2 maps to publishStatusJobRequest.
            if (jobInfo.getPublishStatus() == 1) {
                keys = List.of("删除", "编辑", "关闭");
            } else {
                keys = List.of("删除", "编辑", "发布");
            }
            OperateView operateView = new OperateView(this);
            // Action index 0 asks for confirmation before removeRequest, 1 opens CreateJobActivity
            // with the job id for editing, and any other index toggles the publish status.
            operateView.setup(new Point(x, y), keys, action -> {
                if (action == 0) {
                    new IOSAlertController.Builder(this)
                            .setTitle("温馨提示")
                            .setMessage("确认删除该职位？")
                            .setPositiveButton("确定", (dialog, which) -> removeRequest(jobInfo))
                            .setNegativeButton("取消", null)
                            .show();
                } else if (action == 1) {
                    Intent intent = new Intent(this, CreateJobActivity.class);
                    intent.putExtra("JOB_DETAIL_ID", String.valueOf(jobInfo.getId()));
                    startActivity(intent);
                } else {
                    publishStatusJobRequest(jobInfo);
                }
            });
            // The overlay is added full-size on top of the activity's content view so it can
            // position its menu at the touch point.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) findViewById(android.R.id.content)).addView(operateView, layoutParams);
        });

        mAdapter.setOnItemClickListener(position -> {
            JobInfo jobInfo = dataList.get(position);
            Intent intent = new Intent(this, JobDetailActivity.class);
            intent.putExtra("JOB_DETAIL_ID", String.valueOf(jobInfo.getId()));
            startActivity(intent);
        });

        // Triggers load-more when the last row is visible, e.g. 40 rows loaded and position 39
        // visible moves current from 2 to 3.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // 判断是否滚动到底部
                if (isLoadMore && !isLoading && lastVisibleItem == totalItemCount - 1) {
                    // 当滚动到最后一个条目，发起额外的网络请求
                    current++;
                    loadRequest();
                }
            }
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(view -> finish());

        // Opening the create screen goes through a server check first, see loadJobJudgmentRequest.
        rightLayout.setOnClickListener(view -> loadJobJudgmentRequest());
    }

    private void setupSwipeRefresh() {
        // 配置刷新颜色
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light
        );

        // 设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequest);
    }

    /**
     * dataList is cleared only when the page-1 reply succeeds, so old rows remain visible until
     * then.
     */
    private void onRefreshRequest() {
        current = 1;
        isLoadMore = true;
        loadRequest();
    }

    private void loadRequest() {
        Map<String, String> params = new HashMap<>();

        // The companyId parameter limits the list to the stored user's company; userInfo from
        // AppConfig must be non-null here.
        UserInfo userInfo = AppConfig.getUserInfo();

        params.put("current", String.valueOf(current));
        params.put("size", "20");
        params.put("companyId", String.valueOf(userInfo.getCompanyId()));
        isLoading = true;

        networkClient.get(HttpApi.JOB_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);

                    JSONObject jsonObject = JSON.parseObject(response.getBody());

                    isLoading = false;
                    if ((jsonObject.getIntValue("code") == 200)) {
                        // Page 1 replaces the list; later pages are appended.
                        if (current == 1) {
                            dataList.clear();
                        }

                        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));

                        JSONArray jsonArray = JSON.parseArray(dataObject.getString("list"));
                        // Fewer rows than the page size means no more pages, e.g. 12 rows ends
                        // load-more.
                        if (jsonArray.size() < 20) {
                            isLoadMore = false;
                        }

                        List<JobInfo> list = jsonArray.toJavaList(JobInfo.class);
                        dataList.addAll(list);

                        //emptyLayout
                        if (dataList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }

                        // 刷新UI
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // On a non-200 code the increment from the scroll listener is undone, e.g.
                        // page 3 rejected sets current back to 2; page 1 is never lowered.
                        if (current > 1) {
                            current--;
                        }
                        SVProgressHUD.showError(MyJobActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // 请求失败
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    // Rolls back with the current value at reply time rather than a snapshot of
                    // the requested page.
                    if (current > 1) {
                        current--;
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // 请求失败
                runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    if (current > 1) {
                        current--;
                    }
                    SVProgressHUD.showError(MyJobActivity.this, error);
                });
            }
        });
    }

    /**
     * Shows a blocking progress HUD, sends the single job id as "ids" in a JSON POST, and removes
     * the row locally only after a code 200 reply.
     */
    private void removeRequest(JobInfo jobInfo) {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();

        Map<String, String> params = new HashMap<>();
        params.put("ids", String.valueOf(jobInfo.getId()));

        networkClient.postJson(HttpApi.INVITE_DELETE_JOB_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");

                    if (code == 200) {
                        // Removes by object, so it is the same JobInfo instance taken from
                        // dataList when the menu opened.
                        dataList.remove(jobInfo);
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(MyJobActivity.this);
                    } else {
                        SVProgressHUD.showError(MyJobActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // 请求失败
                Log.e(TAG, "error ---" + error);
                // The HUD is dismissed on every outcome so the screen is not left blocked.
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // 请求失败
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(MyJobActivity.this, error);
                });
            }
        });
    }

    /**
     * Requests the opposite publish status for one job and, on success, writes that status into
     * the row's JobInfo so the menu labels switch next time.
     */
    private void publishStatusJobRequest(JobInfo jobInfo) {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(jobInfo.getId()));
        // Status 1 is sent as "-1", any other status as "1"; e.g. a job at -1 becomes 1.
        params.put("publishStatus", jobInfo.getPublishStatus() == 1 ? "-1" : "1");

        networkClient.postJson(HttpApi.INVITE_PUBLISH_STATUS_JOB_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");

                    if (code == 200) {
                        // Reads the value back from params so the local state matches exactly what
                        // was sent, e.g. "-1" parses to -1.
                        jobInfo.setPublishStatus(Integer.parseInt(Objects.requireNonNull(params.get("publishStatus"))));
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(MyJobActivity.this);
                    } else {
                        SVProgressHUD.showError(MyJobActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // 请求失败
                Log.e(TAG, "error ---" + error);
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // 请求失败
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(MyJobActivity.this, error);
                });
            }
        });
    }

    /**
     * Sends a GET with no parameters; only a code 200 reply opens CreateJobActivity, any other
     * code shows the server's msg.
     */
    private void loadJobJudgmentRequest() {
        networkClient.get(HttpApi.INVITE_GET_JOB_JUDGMENT_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);

                    JSONObject jsonObject = JSON.parseObject(response.getBody());

                    if ((jsonObject.getIntValue("code") == 200)) {
                        startActivity(new Intent(MyJobActivity.this, CreateJobActivity.class));
                    } else {
                        SVProgressHUD.showError(MyJobActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            // Only logs; no message is shown to the user on this path.
            @Override
            public void onError(String error) {
                // 请求失败
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // 请求失败
                runOnUiThread(() -> SVProgressHUD.showError(MyJobActivity.this, error));
            }
        });
    }
}
