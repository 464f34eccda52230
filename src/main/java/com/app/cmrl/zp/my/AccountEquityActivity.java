/*
 * Shows an account-equity screen: a remaining resume-package download count above one RecyclerView
 * that switches between a VIP list and a package list, each fetched 20 rows per page. onCreate
 * finds the views, wires the clicks, sends three count requests and then binds the VIP tab, which
 * starts its page-1 load. Tab taps set reloadIndex and rebind the list. Pull-to-refresh goes
 * through onRefreshRequest, and scrolling to the last row goes through current++, both into
 * loadRequest. requestSeq, isLoading and isLoadMore are shared by these paths, so only the newest
 * response is applied and no page is requested while another is loading or after the last one.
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
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.adapter.EquityPackageAdapter;
import com.app.cmrl.zp.adapter.EquityVipAdapter;
import com.app.cmrl.zp.model.MemberVipInfo;
import com.app.cmrl.zp.model.ResumePackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountEquityActivity extends AppCompatActivity {
    private static final String TAG = "AccountEquityActivity";

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView totalNumText;
    private OkNetworkClient networkClient;
    private LinearLayout backLayout, emptyLayout;
    private TextView equityTextView, vipTextView, packageTextView;
    private RecyclerView recyclerView;

    /**
     * 0 selects the VIP endpoint, list and adapter, and 1 selects the package ones; loadRequest
     * reads it both when sending and when handling the response.
     */
    private int reloadIndex = 0;
    /**
     * Filled by the three count requests; chatCount and jobCount are also pushed into the VIP
     * adapter when they arrive.
     */
    private int totalNum, chatCount, jobCount;
    private final List<MemberVipInfo> vipList = new ArrayList<>();
    private final List<ResumePackageInfo> packageList = new ArrayList<>();
    private EquityVipAdapter vipAdapter;
    private EquityPackageAdapter packageAdapter;
    /**
     * 1-based page number sent as the "current" parameter; onRefreshRequest resets it to 1 and
     * each bottom scroll raises it by one.
     */
    private int current = 1;
    /**
     * Incremented by every loadRequest. A response whose captured value differs from it is
     * dropped, for example a VIP page-2 response that arrives after a switch to the package tab.
     */
    private int requestSeq;
    /**
     * Set when a page request is sent and cleared only by that request's own response, so the
     * scroll listeners cannot start a second load meanwhile.
     */
    private boolean isLoading;
    /**
     * Cleared when a page returns fewer than 20 rows, which stops scroll loading until the next
     * refresh sets it again.
     */
    private boolean isLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_account_equity);
        findIds();
        setClicks();
        setupSwipeRefresh();
        // The counts are requested before the VIP tab is bound; setVipDataSource then creates the
        // adapter and starts the page-1 list load.
        loadResumeNumRequest();
        setVipDataSource();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView navTitle = findViewById(R.id.navigation_title);
        vipTextView = findViewById(R.id.vip_tc_text);
        packageTextView = findViewById(R.id.package_tc_text);
        equityTextView = findViewById(R.id.equity_detail_text);
        recyclerView = findViewById(R.id.rc_account_equity);
        totalNumText = findViewById(R.id.equity_total_num_text);

        navTitle.setText("我的权益");
        swipeRefreshLayout = findViewById(R.id.account_equity_swipe_refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);

        networkClient = OkNetworkClient.getInstance(this);
    }

    /**
     * Binds the VIP adapter (built once, so the chat and job counts set on it stay) and a fresh
     * scroll listener, then reloads from page 1. It is used both at start-up and on every switch
     * back to this tab.
     */
    private void setVipDataSource() {
        vipList.clear();
        if (vipAdapter == null) {
            vipAdapter = new EquityVipAdapter(this, vipList);
            this.vipAdapter.setOnItemBuyListener(position -> {
                Intent intent = new Intent(this, ResumePackageActivity.class);
                startActivity(intent);
            });
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(vipAdapter);

        // 切换列表时移除旧的滚动监听，避免重复加载
        recyclerView.clearOnScrollListeners();
        // 在RecyclerView中添加滚动监听，当滚到底部时加载更多数据
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                // With no items, findLastVisibleItemPosition gives NO_POSITION (-1), which equals
                // itemCount - 1, so the check below also requires at least one item.
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // 当滚到底部（最后一个item）时加载更多数据
                if (isLoadMore && !isLoading && itemCount > 0 && lastItemPosition == itemCount - 1) {
                    current++;
                    loadRequest();
                }
            }
        });

        // Starts again from page 1, so the list just bound is refilled from the beginning.
        onRefreshRequest();
    }

    private void setPackageDataSource() {
        packageList.clear();
        // Built anew on each switch; unlike the VIP adapter, no counts are set on it, so nothing
        // is lost by replacing it.
        packageAdapter = new EquityPackageAdapter(this, packageList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(packageAdapter);

        // 切换列表时移除旧的滚动监听，避免重复加载
        recyclerView.clearOnScrollListeners();
        // 在RecyclerView中添加滚动监听，当滚到底部时加载更多数据
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // 当滚到底部（最后一个item）时加载更多数据
                if (isLoadMore && !isLoading && itemCount > 0 && lastItemPosition == itemCount - 1) {
                    current++;
                    loadRequest();
                }
            }
        });

        onRefreshRequest();
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        equityTextView.setOnClickListener(v -> {
            Intent intent = new Intent(this, EquityDetailActivity.class);
            startActivity(intent);
        });
        vipTextView.setOnClickListener(v -> {
            // The selected tab is shown at 16sp bold and the other at 14sp normal.
            vipTextView.setTextSize(16);
            packageTextView.setTextSize(14);
            vipTextView.setTypeface(null, Typeface.BOLD);
            packageTextView.setTypeface(null, Typeface.NORMAL);
            // Must be set before setVipDataSource, because the load it starts picks its URL and
            // target list from reloadIndex.
            reloadIndex = 0;
            setVipDataSource();
        });
        packageTextView.setOnClickListener(v -> {
            vipTextView.setTextSize(14);
            packageTextView.setTextSize(16);
            vipTextView.setTypeface(null, Typeface.NORMAL);
            packageTextView.setTypeface(null, Typeface.BOLD);
            // Set before the rebind so the page-1 load goes to the package endpoint and list.
            reloadIndex = 1;
            setPackageDataSource();
        });
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // A pull reloads page 1 of whichever tab reloadIndex currently selects.
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequest);
    }

    private void onRefreshRequest() {
        // A page-1 response clears the list before adding rows, so a refresh replaces the content
        // instead of appending to it.
        current = 1;
        isLoadMore = true;

        loadRequest();
    }

    /**
     * Fetches one 20-row page of the tab chosen by reloadIndex. A response is ignored if a newer
     * request was sent after it, and the page number used is the one sent with the request.
     */
    private void loadRequest() {
        // Captured per request: seq for the staleness check, and page so the clear-on-page-1
        // decision uses the page this response was sent for.
        final int seq = ++requestSeq;
        final int page = this.current;
        isLoading = true;
        Map<String, String> map = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        map.put("current", String.valueOf(this.current));
        map.put("size", "20");
        map.put("companyId", String.valueOf(userInfo.getCompanyId()));
        networkClient.get(reloadIndex == 0 ? HttpApi.INVITE_VIP_CZ_LIST_URL  : HttpApi.INVITE_RESUME_PACKAGE_CZ_LIST_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(@NonNull OkHttpResponse response) {
                runOnUiThread(() -> {
                    // A newer loadRequest has been sent, so this response belongs to an older page
                    // or tab and must not touch the lists, isLoading or the spinner.
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    // Stops the pull-to-refresh spinner, whether this load came from a pull, a tab
                    // switch or a scroll.
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        if (page == 1) {
                            if (reloadIndex == 0) {
                                vipList.clear();
                            } else {
                                packageList.clear();
                            }
                        }
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray jsonArray = JSON.parseArray(data.getString("list"));
                        // A short page marks the end: 45 rows arrive as 20, 20 and 5, and the
                        // third page clears isLoadMore.
                        if (jsonArray.size() < 20) {
                            isLoadMore = false;
                        }
                        if (reloadIndex == 0) {
                            vipList.addAll(jsonArray.toJavaList(MemberVipInfo.class));
                            // Checks the whole accumulated list, so the empty view appears only
                            // when page 1 itself had no rows.
                            if (vipList.isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            vipAdapter.notifyDataSetChanged();
                        } else {
                            packageList.addAll(jsonArray.toJavaList(ResumePackageInfo.class));
                            if (packageList.isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            packageAdapter.notifyDataSetChanged();
                        }
                    } else if (code == 100) {
                        LoginManager.loginOut(AccountEquityActivity.this);
                    } else {
                        SVProgressHUD.showError(AccountEquityActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(@NonNull String decryptedData) {
                // Only logged; the lists stay as they were, and the load state is reset below for
                // the newest request only.
                Log.e(TAG, "error ---" + decryptedData);
                runOnUiThread(() -> {
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                });
            }

            @Override
            public void onFailure(int code, @NonNull String message) {
                runOnUiThread(() -> {
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    SVProgressHUD.showError(AccountEquityActivity.this, message);
                });
            }
        });
    }

    /**
     * Sends three independent requests without parameters for the download count, chat count and
     * job count. Each handles its own response codes, so they may arrive in any order.
     */
    private void loadResumeNumRequest() {
        networkClient.get(HttpApi.INVITE_GET_RESUME_NUM_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(@NonNull OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // data is read as a string and parsed as an int before it is shown.
                        totalNum = Integer.parseInt(jsonObject.getString("data"));
                        totalNumText.setText("简历包剩余下载次数: " + totalNum);
                    } else if (code == 100) {
                        LoginManager.loginOut(AccountEquityActivity.this);
                    } else {
                        SVProgressHUD.showError(AccountEquityActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(@NonNull String decryptedData) {
                // Only logged; the count text keeps its previous value.
                Log.e(TAG, "error ---" + decryptedData);
            }

            @Override
            public void onFailure(int code, @NonNull String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(AccountEquityActivity.this, message);
                });
            }
        });

        networkClient.get(HttpApi.INVITE_GET_CHAT_COUNT_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(@NonNull OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        chatCount = Integer.parseInt(jsonObject.getString("data"));
                        // The count is stored on the adapter and the rows are redrawn so the VIP
                        // rows can show it.
                        vipAdapter.setChatCountNum(chatCount);
                        vipAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(AccountEquityActivity.this);
                    } else {
                        SVProgressHUD.showError(AccountEquityActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(@NonNull String decryptedData) {
                Log.e(TAG, "error ---" + decryptedData);
            }

            @Override
            public void onFailure(int code, @NonNull String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(AccountEquityActivity.this, message);
                });
            }
        });

        networkClient.get(HttpApi.INVITE_GET_JOB_COUNT_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(@NonNull OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        jobCount = Integer.parseInt(jsonObject.getString("data"));
                        // Same pattern as the chat count: stored on the adapter, then a full
                        // redraw.
                        vipAdapter.setJobCountNum(jobCount);
                        vipAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(AccountEquityActivity.this);
                    } else {
                        SVProgressHUD.showError(AccountEquityActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(@NonNull String decryptedData) {
                Log.e(TAG, "error ---" + decryptedData);
            }

            @Override
            public void onFailure(int code, @NonNull String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(AccountEquityActivity.this, message);
                });
            }
        });
    }
}
