/*
 * Shows a paged list of contracts fetched from INVITE_CONTRACT_LIST_URL in a RecyclerView, with
 * pull-to-refresh and load-more when the list is scrolled to its end. onCreate binds the views,
 * wires the adapter over the shared dataList and requests page 1. Pages hold 20 rows. The fields
 * current, isLoadMore and isLoading are shared by the scroll listener, the refresh listener and
 * the network callbacks. The callbacks make their state and view changes inside runOnUiThread.
 */
package com.app.cmrl.zp.my;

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
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.adapter.ContractAdapter;
import com.app.cmrl.zp.model.ContractInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyContractActivity extends AppCompatActivity {

    private static final String TAG = MyContractActivity.class.getSimpleName();
    private LinearLayout backLayout;

    private RecyclerView recyclerView;

    /**
     * Holds a reference to dataList rather than a copy, so changes to dataList show after
     * notifyDataSetChanged.
     */
    private ContractAdapter mAdapter;
    private final List<ContractInfo> dataList = new ArrayList<>();

    /**
     * 1-based page number sent as the "current" query parameter; the scroll listener increments
     * it, refresh resets it to 1, and failed load-more requests roll it back.
     */
    private int current = 1;

    /**
     * Cleared once a page returns fewer than 20 rows; only onRefreshRequest sets it back to true.
     */
    private boolean isLoadMore = true;
    /**
     * Set before every request and cleared in every callback, so the scroll listener cannot start
     * a second page while one is in flight.
     */
    private boolean isLoading = false;
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout emptyLayout;

    private OkNetworkClient networkClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_my_contract);

        findIds();
        setDataSource();
        setClicks();
        setupSwipeRefresh();
        loadRequest();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);

        TextView navTitle = findViewById(R.id.navigation_title);
        recyclerView = findViewById(R.id.invite_rc_contract);

        //set title
        navTitle.setText("我的合同");

        swipeRefreshLayout = findViewById(R.id.my_contract_swipe_refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);

        networkClient = OkNetworkClient.getInstance(this);
    }

    private void setDataSource() {
        mAdapter = new ContractAdapter(this, this, dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // Fires a load-more when the last adapter row becomes visible, e.g. with 20 rows loaded
        // and position 19 visible, current goes from 1 to 2 and page 2 is requested.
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
     * Old rows stay on screen until a successful reply for page 1 clears dataList.
     */
    private void onRefreshRequest() {
        current = 1;
        isLoadMore = true;
        loadRequest();
    }

    private void setClicks() {
        backLayout.setOnClickListener(view -> finish());
    }

    private void loadRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(current));
        params.put("size", "20");
        isLoading = true;
        // Snapshot of the requested page, used by the failure paths to undo the increment only for
        // this request.
        final int page = current;

        networkClient.get(HttpApi.INVITE_CONTRACT_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // Touches views, the adapter and dataList, so the work is posted to the UI thread.
                runOnUiThread(() -> {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);

                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // Page 1 replaces the list instead of appending, which keeps a refresh
                        // from duplicating rows.
                        if (current == 1) {
                            dataList.clear();
                        }

                        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray jsonArray = JSON.parseArray(dataObject.getString("list"));

                        // A short page marks the end, e.g. 7 rows back for size 20 stops further
                        // scroll loads.
                        if (jsonArray.size() < 20) {
                            isLoadMore = false;
                        }

                        List<ContractInfo> list = jsonArray.toJavaList(ContractInfo.class);
                        dataList.addAll(list);

                        //emptyLayout
                        if (dataList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }

                        // 刷新UI
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(MyContractActivity.this);
                    } else {
                        SVProgressHUD.showError(MyContractActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // 请求失败
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    isLoading = false;
                    // Rolls back only if current still equals the failed page, e.g. page 3 fails
                    // and current goes back to 2; if a refresh has already reset current to 1, it
                    // is left alone.
                    if (page > 1 && current == page) {
                        current = page - 1;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                });
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // 请求失败
                runOnUiThread(() -> {
                    isLoading = false;
                    if (page > 1 && current == page) {
                        current = page - 1;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    SVProgressHUD.showError(MyContractActivity.this, error);
                });
            }
        });
    }

}
