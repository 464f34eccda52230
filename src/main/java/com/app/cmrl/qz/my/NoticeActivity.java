/*
 * Shows a paged list of notices fetched from the server and marks a notice as read when an unread
 * one is tapped. onCreate binds the views, builds the adapter over dataList and sends the first
 * page request, then wires the back button and pull-to-refresh. Paging state lives in current,
 * isLoadMore, isLoading and requestSeq. The scroll listener, the refresh listener and the response
 * callbacks all read and write that state on the UI thread. A response only takes effect if it
 * belongs to the most recent list request.
 */
package com.app.cmrl.qz.my;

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
import com.app.cmrl.qz.adapter.NoticeAdapter;
import com.app.cmrl.qz.model.NoticeInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends AppCompatActivity {

    private static final String TAG = "NoticeActivity";
    private LinearLayout backLayout;
    private TextView titleTextView;
    private RecyclerView recyclerView;
    private NoticeAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout emptyLayout;
    private OkNetworkClient networkClient;
    /**
     * Backing list handed to the adapter; the response handler clears and appends to this same
     * instance and then calls notifyDataSetChanged.
     */
    private final List<NoticeInfo> dataList = new ArrayList<>();
    /**
     * 1-based page number sent as the current parameter; the scroll listener raises it before a
     * request, and a network error on a later page lowers it again.
     */
    private int current = 1;
    /**
     * Cleared once a page returns fewer than 20 items, which stops the scroll listener from asking
     * for more; pull-to-refresh sets it again.
     */
    private boolean isLoadMore = true;
    /**
     * Set when a request starts and cleared by the callback of the latest request, so the scroll
     * listener cannot start a second page load while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Number stamped on each list request; a callback whose captured seq no longer matches returns
     * without touching state, so a refresh started while a page load is pending makes the older
     * reply be ignored.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findIds must run first because every later step uses the views and network client it
        // assigns; setDataSource already sends the first request before the refresh listener is
        // attached.
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_notice);
        findIds();
        setDataSource();
        setClicks();
        setupSwipeRefresh();
    }

    private void findIds(){
        backLayout = findViewById(R.id.nav_bar_back);
        titleTextView = findViewById(R.id.navigation_title);
        recyclerView = findViewById(R.id.invite_rc_notice);
        swipeRefreshLayout = findViewById(R.id.notice_swipe_refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        networkClient = OkNetworkClient.getInstance(this);
        titleTextView.setText("消息通知");

    }
    private void setDataSource() {
        mAdapter = new NoticeAdapter(this, dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // Loads the next page once the last item is visible. Example: with 20 items shown,
        // lastIndex 19 equals count - 1, so current goes from 1 to 2 and page 2 is requested,
        // while isLoading blocks further triggers until it answers.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int count = lm.getItemCount();
                int lastIndex = lm.findLastVisibleItemPosition();
                if (isLoadMore && !isLoading && lastIndex  == count - 1) {
                    current = current + 1;
                    loadRequest();
                }
            }
        });
        // Only unread notices (isRead 0) cause a request; tapping a read one does nothing.
        mAdapter.setOnItemClickListener((position) -> {
            NoticeInfo noticeInfo = dataList.get(position);
            if(noticeInfo.getIsRead() == 0) {
                checkRedDotRequest(noticeInfo);
            }
        });
        loadRequest();
    }
    private void loadRequest() {
        final int seq = ++requestSeq;
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(current));
        params.put("size", "20");
        // Identity 2 sends target 1; every other identity value sends target 2.
        int identity = AppConfig.getIdentity();
        String target  = "2";
        if(identity == 2) {
            target = "1";
        }
        params.put("target", target);
        networkClient.get(HttpApi.NOTICE_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {

            @Override
            public void onSuccess(OkHttpResponse response) {
                // List and view changes happen inside runOnUiThread, and the seq check comes first
                // so a superseded reply leaves isLoading and the spinner to the newer request.
                runOnUiThread(() -> {
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    String body = response.getBody();
                    JSONObject data = JSON.parseObject(body);
                    int code =  data.getIntValue("code");
                    // 成功
                    if(code == 200) {
                        // A first-page reply replaces the list, which covers both the initial load
                        // and pull-to-refresh; later pages are appended.
                        if(current == 1) {
                            dataList.clear();
                        }
                        JSONObject dataObject = JSON.parseObject(data.getString("data"));
                        JSONArray jsonArray = JSON.parseArray(dataObject.getString("list"));
                        // A short page means there is no more to fetch. Example: 45 notices come
                        // as 20, 20 and 5, and the third reply turns off further loading; with
                        // exactly 40, the third request returns 0 items and does the same.
                        if(jsonArray.size() < 20) {
                            isLoadMore = false;
                        }
                        List<NoticeInfo> noticeInfoList = jsonArray.toJavaList(NoticeInfo.class);
                        dataList.addAll(noticeInfoList);

                        // The empty view follows the whole list, not just this page.
                        if(dataList.isEmpty()){
                            emptyLayout.setVisibility(View.VISIBLE);
                        }else{
                            emptyLayout.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    // 登录失效
                    if(code == 100) {
                        LoginManager.loginOut(NoticeActivity.this);
                        return;
                    }
                    // Any other code shows the server's msg text as an error and leaves the list
                    // unchanged.
                    String error = data.getString("msg");
                    SVProgressHUD.showError(NoticeActivity.this, error);
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    // Example: page 3 fails, current drops to 2, and the next scroll to the bottom
                    // raises it to 3 again, so the same page is asked for; page 1 is never taken
                    // below 1.
                    if (current > 1) {
                        current--;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                });
            }

            @Override
            public void onFailure(int errorCode, String message) {
                runOnUiThread(() -> {
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    // 处理失败情况
                    SVProgressHUD.showError(NoticeActivity.this, message);
                });
            }
        });
    }
    /**
     * Marks one notice as read on the server by posting its id; there is no seq or loading guard,
     * so taps on several unread notices each send their own request.
     */
    private void checkRedDotRequest(NoticeInfo noticeInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(noticeInfo.getId()));
        networkClient.postJson(HttpApi.CHECK_RED_DOT_URL, params, new OkHttpExecutor.OkHttpCallback() {

            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    String body = response.getBody();
                    JSONObject data = JSON.parseObject(body);
                    int code =  data.getIntValue("code");
                    // 成功
                    if(code == 200) {
                        // Updates the same object held in dataList, so the redraw shows it as read
                        // without reloading the list.
                        noticeInfo.setIsRead(1);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    // 登录失效
                    if(code == 100) {
                        LoginManager.loginOut(NoticeActivity.this);
                        return;
                    }
                    String error = data.getString("msg");
                    SVProgressHUD.showError(NoticeActivity.this, error);
                });
            }

            @Override
            public void onError(String error) {
                // Only logged; nothing on screen changes and isRead stays 0, so a later tap sends
                // the request again.
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                runOnUiThread(() -> {
                    // 处理失败情况
                    SVProgressHUD.showError(NoticeActivity.this, message);
                });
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

        // Pull-to-refresh restarts at page 1 and re-enables paging; the first-page reply then
        // clears the old items.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            current = 1;
            isLoadMore = true;
            loadRequest();
        });
    }
    private void setClicks(){

        backLayout.setOnClickListener((view) -> {
            finish();
        });
    }
}
