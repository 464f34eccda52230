/*
 * Paged job list grouped under date headers, showing interactions or deliveries depending on the
 * PUSH_TYPE extra. loadRequest fetches one page of 20 for the current page number. The scroll
 * listener increments current and loads again when the last row shows, and pull-to-refresh resets
 * current to 1. The shared flags isLoading and isLoadMore gate the scroll trigger so it neither
 * overlaps a running request nor continues after a short page. Each job joins the last date group
 * or starts a new one, and tapping a job opens JobDetailActivity with its id.
 */
package com.app.cmrl.qz.my;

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
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.activity.JobDetailActivity;
import com.app.cmrl.fragment.util.DateUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.adapter.DeliveryAdapter;
import com.app.cmrl.qz.model.DeliveryModel;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryActivity extends AppCompatActivity {
    private static final String TAG = "DeliveryActivity";
    private RecyclerView recyclerView;
    private LinearLayout backLayout;
    /**
     * Holds one DeliveryModel per run of consecutive jobs that share a formatted date. The adapter
     * reads this same list, so every change is followed by notifyDataSetChanged.
     */
    private final List<DeliveryModel> dataList = new ArrayList<>();
    private DeliveryAdapter mAdapter;
    private LinearLayout emptyLayout;
    private OkNetworkClient networkClient;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 1 selects INTERACT_RESUME_URL and any other value selects DELIVER_RESUME_URL. findIds
     * overwrites this initial value, and a missing extra gives 0, which selects the delivery list.
     */
    private int type = 1;
    /**
     * 1-based page number. When it is 1, the next successful reply clears dataList before adding
     * rows.
     */
    private int current = 1;
    /**
     * Set to false after a page shorter than 20 rows, and set back to true only by
     * pull-to-refresh.
     */
    private boolean isLoadMore = true;
    /**
     * True from the start of loadRequest until any callback clears it. While true it blocks the
     * scroll trigger.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_delivery);
        findIds();
        setDataSource();
        // Needs findIds to have run first, since the URL choice depends on type. The first page is
        // requested with current at 1.
        loadRequest();
        setupSwipeRefresh();
        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView textTitle = findViewById(R.id.navigation_title);

        recyclerView = findViewById(R.id.rc_delivery);
        swipeRefreshLayout = findViewById(R.id.delivery_swipe_refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        networkClient = OkNetworkClient.getInstance(this);
        //获取标题
        String title = getIntent().getStringExtra("PUSH_TITLE");
        textTitle.setText(title);
        //获取类型
        type = getIntent().getIntExtra("PUSH_TYPE", 0);
    }

    private void setDataSource() {
        mAdapter = new DeliveryAdapter(this, dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemHeaderClickListener((groupPosition, childPosition) -> {
            // groupPosition indexes the date group and childPosition the job inside it.
            JobInfo jobInfo = dataList.get(groupPosition).getJobList().get(childPosition);
            Intent intent = new Intent(this, JobDetailActivity.class);
            intent.putExtra("JOB_DETAIL_ID", String.valueOf(jobInfo.getId()));
            startActivity(intent);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = manager.getItemCount();
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                // Fires when the last adapter position is visible; for example, with 21 items,
                // seeing position 20 requests page current+1. isLoading stops repeated onScrolled
                // calls from starting more requests while one is running.
                if (isLoadMore && !isLoading && totalItemCount > 0 && lastVisibleItem == totalItemCount - 1) {
                    current += 1;
                    loadRequest();
                }
            }
        });
    }


    private void loadRequest() {
        String urlString = HttpApi.INTERACT_RESUME_URL;
        // Set before sending; each callback clears it on the UI thread.
        isLoading = true;
        if (type != 1) {
            urlString = HttpApi.DELIVER_RESUME_URL;
        }
        // Build the request parameters
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(current));
        params.put("size", "20");


        // Execute the GET request
        networkClient.get(urlString, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // Handle the successful response
                runOnUiThread(() -> {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject reObject = JSON.parseObject(response.getBody());
                    int code = reObject.getIntValue("code");
                    if (code == 200) {
                        // Page 1 replaces the list, on first load or refresh. Later pages append,
                        // so a job can continue the previous page's last date group.
                        if (current == 1) {
                            dataList.clear();
                        }
                        JSONObject dataOb = JSON.parseObject(reObject.getString("data"));
                        JSONArray listArr = JSON.parseArray(dataOb.getString("list"));
                        // A page under 20 rows is taken as the last one. For example, 7 rows stop
                        // further scroll loads, while exactly 20 allows one more request that may
                        // return nothing.
                        if (listArr.size() < 20) {
                            isLoadMore = false;
                        }
                        List<JobInfo> jobList = listArr.toJavaList(JobInfo.class);
                        for (JobInfo jobInfo : jobList) {
                            // The group key is the last interaction time formatted with the
                            // pattern MM月dd日. Grouping compares these strings.
                            String titleYs = DateUtils.dateSortChangeDate(jobInfo.getLastInteractTime(), "MM月dd日");
                            if (dataList.isEmpty()) {
                                //列表为空，新建第一个日期分组
                                DeliveryModel departmentModel = new DeliveryModel();
                                departmentModel.setTitle(titleYs);
                                departmentModel.getJobList().add(jobInfo);
                                dataList.add(departmentModel);
                            } else {
                                //最后一个model
                                DeliveryModel lastModel = dataList.get(dataList.size() - 1);
                                if (lastModel.getTitle().equals(titleYs)) {
                                    lastModel.getJobList().add(jobInfo);
                                } else {
                                    DeliveryModel departmentModel = new DeliveryModel();
                                    departmentModel.setTitle(titleYs);
                                    departmentModel.getJobList().add(jobInfo);
                                    dataList.add(departmentModel);
                                }
                            }
                        }
                        // The empty view follows dataList after each successful reply.
                        if (dataList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(DeliveryActivity.this);
                    } else {
                        SVProgressHUD.showError(DeliveryActivity.this, reObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String message) {
                // Handle network or parsing errors
                Log.e(TAG, "error ---" + message);
                runOnUiThread(() -> {
                    // Errors only clear the loading state. current keeps any value the scroll
                    // listener already incremented.
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                });
            }

            @Override
            public void onFailure(int code, String message) {
                // Handle HTTP error codes
                runOnUiThread(() -> {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    SVProgressHUD.showError(DeliveryActivity.this, message);
                });
            }
        });
    }

    private void setupSwipeRefresh() {
        // 设置下拉刷新的颜色
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Resets paging before reloading. Because current is 1, the success path clears
            // dataList.
            current = 1;
            isLoadMore = true; // 重置加载更多标志
            loadRequest(); // 重新加载数据
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
    }
}
