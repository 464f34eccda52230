/*
 * Shows the sub-accounts in pages of 20, with pull-to-refresh and loading at the end of the
 * scroll, and lets the user toggle, delete or edit one. onResume and pull-to-refresh reset to page
 * 1 and load. Reaching the last row loads the next page while isLoadMore is true and no load is
 * running. Tapping a row flips its status on the server. The point-triggered popup offers deletion
 * after confirmation, or opens CreateSubAccountActivity with the account as JSON. current,
 * isLoadMore and isLoading are read and written by the scroll listener and the load callbacks, all
 * on the main thread.
 */
package com.app.cmrl.zp.my;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.view.OperateView;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.adapter.AccountAdapter;
import com.app.cmrl.zp.model.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SubAccountActivity extends AppCompatActivity {

    private static final String TAG = "SubAccountActivity";
    //导航返回按钮
    private LinearLayout backLayout;
    //右侧
    private RelativeLayout rightLayout;
    private RecyclerView recyclerView;
    private AccountAdapter mAdapter;
    /**
     * Backing list shared with the adapter. It is changed in place and the adapter notified, so it
     * is final and must never be replaced by a new list.
     */
    private final List<AccountInfo> dataList = new ArrayList<>();
    private OkNetworkClient networkClient;

    private SwipeRefreshLayout swipeRefreshLayout;

    //控制请求的参数
    private int current = 1;
    /**
     * Turned off when a page returns fewer than 20 rows. It is turned back on by every reload from
     * page 1.
     */
    private boolean isLoadMore = true;
    //请求中
    private boolean isLoading = false;
    //暂无数据
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_sub_account);
        //关联
        findIds();
        //填充数据
        setDataSource();
        //点击事件
        setClicks();
        //刷新
        setupSwipeRefresh();
    }

    /**
     * Runs on every return to this screen, including after the create screen closes. It reloads
     * from page 1, so a new account shows and no page is appended twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //请求加载数据
        current = 1;
        isLoadMore = true;
        loadRequest();
    }

    /**
     * 关联
     */
    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView activityTitle = findViewById(R.id.navigation_title);
        rightLayout = findViewById(R.id.nav_right_layout);
        TextView rightTitle = findViewById(R.id.nav_right_title);

        recyclerView = findViewById(R.id.invite_rc_sub_account);

        activityTitle.setText("子账号管理");
        rightTitle.setText("添加");

        swipeRefreshLayout = findViewById(R.id.my_account_swipe_refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);

        networkClient = OkNetworkClient.getInstance(this);
    }

    /**
     * Besides attaching the adapter, this method installs the row tap, the point popup and the
     * paging scroll listener.
     */
    private void setDataSource() {
        mAdapter = new AccountAdapter(this, dataList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        //操作
        mAdapter.setOnItemPointListener((position, x, y) -> {
            // The account is read at tap time, so the popup actions act on that object even if the
            // list is reloaded later.
            AccountInfo info = dataList.get(position);
            OperateView operateView = new OperateView(this);
            // Item 0 asks for confirmation before deleting. Any other index opens
            // CreateSubAccountActivity in mode 1 with the account serialized as JSON.
            operateView.setup(new Point(x, y), List.of("删除账号", "份数分配"), item -> {
                if (item == 0) {
                    new IOSAlertController.Builder(this)
                            .setTitle("温馨提示")
                            .setMessage("确认删除该账号？")
                            .setPositiveButton("确定", (dialog, which) ->
                                removeRequest(info))
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    Intent intent = new Intent(this, CreateSubAccountActivity.class);
                    intent.putExtra("SUB_ACCOUNT", 1);
                    intent.putExtra("ACCOUNT_DATA", JSON.toJSONString(info));
                    startActivity(intent);
                }
            });
            // MATCH_PARENT params let the popup cover the whole window. It is added to
            // android.R.id.content so it lies on top of the activity's layout.
            ViewGroup.LayoutParams params = new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(operateView, params);
        });

        // A plain tap goes straight to the server toggle. There is no confirmation, and the row
        // changes only after a 200 reply.
        mAdapter.setOnItemClickListener(position ->
            publishStatusRequest(dataList.get(position)));

        //加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // isLoading stops repeated onScrolled calls from advancing current several times
                // while one page is in flight. Example: with 20 rows loaded, the last visible
                // index 19 equals 20 - 1, so current goes from 1 to 2 and page 2 is requested.
                if (isLoadMore && !isLoading) {
                    if (lastVisibleItem == (totalItemCount - 1)) {
                        //可以上拉加载了
                        current += 1;
                        loadRequest();
                    }
                }
            }
        });
    }

    /**
     * 点击事件
     */
    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        // Mode 0 opens the create screen empty. onResume reloads page 1 when the user returns.
        rightLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, CreateSubAccountActivity.class);
            intent.putExtra("SUB_ACCOUNT", 0);
            startActivity(intent);
        });
    }

    private void setupSwipeRefresh() {
        // 设置下拉刷新的颜色
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light);

        // 设置下拉刷新的监听器
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequest);
    }

    private void onRefreshRequest() {
        //刷新
        current = 1;
        isLoadMore = true;
        loadRequest();
    }

    private void loadRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(current));
        // page fixes the requested page number for the callbacks, because current may change
        // before the response arrives.
        final int page = current;
        // Set before the request is sent and cleared in every callback path, either directly or
        // through onPageFailed.
        isLoading = true;
        params.put("size", "20");
        OkHttpExecutor.OkHttpCallback callback = new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // Only a page-1 reply clears the list, so a refresh replaces the rows
                        // while later pages append to them.
                        if (page == 1) {
                            dataList.clear();
                        }
                        JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray array = JSON.parseArray(object.getString("list"));
                        // A short page marks the end. For example, 13 rows on page 3 stop further
                        // paging. Exactly 20 rows keep paging on, and a later short or empty page
                        // then stops it.
                        if (array.size() < 20) {
                            isLoadMore = false;
                        }
                        dataList.addAll(array.toJavaList(AccountInfo.class));
                        //空白
                        if (dataList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(SubAccountActivity.this);
                    } else {
                        SVProgressHUD.showError(SubAccountActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    onPageFailed(page);
                });
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    onPageFailed(page);
                    SVProgressHUD.showError(SubAccountActivity.this, error);
                });
            }
        };

        networkClient.get(HttpApi.INVITE_SUB_ACCOUNT_LIST_URL, params, callback);
    }

    /**
     * Clears the loading flag. For a failed later page it steps current back, so the next scroll
     * to the end asks for the same page again.
     */
    private void onPageFailed(int page) {
        isLoading = false;
        // The current == page test skips the rollback once a refresh has already reset current.
        // Example: if page 3 fails while current is 3, current becomes 2. If current is already 1,
        // nothing changes.
        if (page > 1 && current == page) {
            current -= 1;
        }
    }

    private void publishStatusRequest(AccountInfo accountInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(accountInfo.getId()));
        // Sends the opposite state: status 1 becomes -1, and any other status becomes 1.
        params.put("status", accountInfo.getStatus() == 1 ? "-1" : "1");
        OkHttpExecutor.OkHttpCallback callback = new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // The local status changes only after success, and it reads back the same
                        // value that was sent. This keeps the row in step with the server.
                        accountInfo.setStatus(Integer.parseInt(Objects.requireNonNull(params.get("status"))));
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(SubAccountActivity.this);
                    } else {
                        SVProgressHUD.showError(SubAccountActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // A network error here is only logged, and the row stays as it was.
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> SVProgressHUD.showError(SubAccountActivity.this, error));
            }
        };

        networkClient.postJson(HttpApi.INVITE_SUB_ACCOUNT_SWITCH_URL, params, callback);
    }

    /**
     * 删除账号
     */
    private void removeRequest(AccountInfo accountInfo) {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        Map<String, String> params = new HashMap<>();
        // ids carries the single selected account's id as a string.
        params.put("ids", String.valueOf(accountInfo.getId()));
        OkHttpExecutor.OkHttpCallback callback = new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // Removes the chosen account from the list and redraws the rows without
                        // reloading.
                        dataList.remove(accountInfo);
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(SubAccountActivity.this);
                    } else {
                        SVProgressHUD.showError(SubAccountActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(SubAccountActivity.this, error);
                });
            }
        };

        networkClient.postJson(HttpApi.INVITE_DELETE_ACCOUNT_URL, params, callback);
    }

}
