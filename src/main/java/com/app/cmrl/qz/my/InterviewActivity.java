/*
 * Shows a paged list of interviews fetched from the server, with pull-to-refresh and
 * scroll-triggered loading of further pages of 20 rows. onCreate wires views, adapter and
 * listeners, and setDataSource starts the first fetch. loadRequest is the single fetch path,
 * reused by the scroll listener and the refresh listener; all three share current, isLoading and
 * isLoadMore. Adapter item callbacks accept an interview directly, or cancel it after a confirm
 * dialog, and on success change that item's status in place. Every response is handled on the UI
 * thread: code 200 is success, 100 logs the user out, and any other code shows the server's msg.
 */
package com.app.cmrl.qz.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.adapter.InterviewAdapter;
import com.app.cmrl.qz.model.InterviewInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterviewActivity extends AppCompatActivity {

    private static final String TAG = "InterviewActivity";
    /**
     * Backing list that the adapter receives by reference. loadRequest clears it or appends to it
     * and then notifies the adapter. The accept and cancel requests look items up in it by adapter
     * position.
     */
    private final List<InterviewInfo> dataList = new ArrayList<>();
    private LinearLayout backLayout;
    private OkNetworkClient networkClient;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private InterviewAdapter mAdapter;
    /**
     * One-based page number sent as "current". The scroll listener increments it before a load,
     * and a failed load decrements it again, so the same page is requested on the next scroll.
     */
    private int current = 1;
    /**
     * Cleared once a page returns fewer than 20 rows, which stops the scroll listener from asking
     * for more. Only a pull-to-refresh sets it back to true.
     */
    private boolean isLoadMore = true;
    /**
     * Blocks a second page request while one is in flight, because onScrolled fires many times
     * during a single gesture.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(
            Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_interview);
        // findIds must run first, because setDataSource and setupSwipeRefresh use the views and
        // the networkClient it assigns.
        findIds();
        setDataSource();
        setClicks();
        setupSwipeRefresh();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView title = findViewById(R.id.navigation_title);
        recyclerView = findViewById(R.id.rc_interview);
        swipeRefreshLayout = findViewById(R.id.interview_swipe_refresh_layout);
        // Assigned here because the first loadRequest, issued from setDataSource, needs it.
        networkClient = OkNetworkClient.getInstance(this);
        title.setText("全部面试");
    }
    private void setDataSource() {
        mAdapter = new InterviewAdapter(this, dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Example: with 20 items loaded, totalItemCount is 20. When position 19 becomes
                // visible, no request is running and isLoadMore is true, so current goes to 2 and
                // page 2 is requested.
                if (!isLoading && isLoadMore && (lastVisibleItem == (totalItemCount -1))) {
                    current++;
                    loadRequest();
                }
            }
        });
        // A clickPos of 0 accepts at once, 1 asks for confirmation before cancelling, and any
        // other value is ignored.
        mAdapter.setOnItemInterviewListener((position, clickPos) -> {
            if (clickPos == 0) {
                acceptInterRequest(position);
            }
            else if (clickPos == 1) {

                IOSAlertController.Builder builder = new IOSAlertController.Builder(this);
                builder.setTitle("是否取消面试?")
                        .setMessage("取消后当前面试变成已取消，请谨慎处理")
                        .setPositiveButton("确认", (dialog, which) -> cancleInterRequest(position))
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        // Initial load of page 1, since current starts at 1.
        loadRequest();
    }
    private void loadRequest() {
        Map<String, String> params = new HashMap<>();
        // Set before the request goes out so that scrolling during the wait cannot start a
        // duplicate load.
        isLoading = true;
        params.put("current", String.valueOf(current));
        params.put("size", "20");
        networkClient.get(HttpApi.INTERVIEW_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // Every outcome clears isLoading and stops the refresh spinner, whether the
                    // load came from a scroll or a pull-to-refresh.
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // Page 1, whether the first load or a refresh, replaces the list; later
                        // pages are appended.
                        if (current == 1) {
                            dataList.clear();
                        }
                        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray jsonArray = JSON.parseArray(dataObject.getString("list"));
                        // Example: a page of 12 rows is under 20, so paging stops. A page of
                        // exactly 20 keeps it on, so one more request may come back empty before
                        // paging stops.
                        if (jsonArray.size() < 20) {
                            isLoadMore = false;
                        }
                        dataList.addAll(jsonArray.toJavaList(InterviewInfo.class));
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(InterviewActivity.this);
                    } else {
                        SVProgressHUD.showError(InterviewActivity.this, jsonObject.getString("msg"));
                    }
                });
            }
            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    isLoading = false;
                    // Undo the increment made by the scroll listener, but never drop below page 1.
                    if (current > 1) {
                        current--;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                });
            }
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    isLoading = false;
                    if (current > 1) {
                        current--;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    SVProgressHUD.showError(InterviewActivity.this, errorMessage);
                });
            }
        });
    }

    private void acceptInterRequest(int position) {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        // The item is captured before the request. On success this same object is changed, so the
        // new status appears when the adapter redraws.
        InterviewInfo interviewInfo =  dataList.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(interviewInfo.getId()));
        networkClient.postJson(HttpApi.ACCEPT_INTERVIEW_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    // An empty body only dismisses the progress indicator and leaves the item
                    // unchanged.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // The status is updated locally to 1 rather than refetching the list.
                            interviewInfo.setStatus(1);
                            mAdapter.notifyDataSetChanged();
                        } else if (code == 100) {
                            LoginManager.loginOut(InterviewActivity.this);
                        } else {
                            SVProgressHUD.showError(InterviewActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }
            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                // A transport error only logs the message and dismisses the indicator; no message
                // is shown to the user.
                runOnUiThread(progressHUD::dismiss);
            }
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(InterviewActivity.this, errorMessage);
                });
            }
        });
    }
    /**
     * Mirrors acceptInterRequest but posts to the cancel URL and sets the status to -2 on success.
     * It is reached only after the user confirms the dialog.
     */
    private void cancleInterRequest(int position) {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        InterviewInfo interviewInfo =  dataList.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(interviewInfo.getId()));
        networkClient.postJson(HttpApi.QX_INTERVIEW_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // Updated locally rather than reloading, so the current paging
                            // position is kept.
                            interviewInfo.setStatus(-2);
                            mAdapter.notifyDataSetChanged();
                        } else if (code == 100) {
                            LoginManager.loginOut(InterviewActivity.this);
                        } else {
                            SVProgressHUD.showError(InterviewActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }
            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                // As with accepting, an error only logs and dismisses the indicator.
                runOnUiThread(progressHUD::dismiss);
            }
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(InterviewActivity.this, errorMessage);
                });
            }
        });
    }
    
    private void setupSwipeRefresh() {
        // 设置刷新颜色
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        );
        // 设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // 重置分页状态
            current = 1;
            // Resetting both fields makes the next onSuccess clear the list and lets scrolling
            // fetch page 2 onward again.
            isLoadMore = true;
            // 重新加载数据
            loadRequest();
        });
    }

    private void setClicks() {
        // The back control simply closes the screen.
        backLayout.setOnClickListener(v -> finish());
    }
}
