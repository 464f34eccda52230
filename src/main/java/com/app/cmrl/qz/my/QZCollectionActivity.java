/*
 * Shows the user's saved jobs and saved companies in two tabs that share one RecyclerView, one
 * empty view and one swipe-to-refresh. Choosing a tab installs a fresh adapter, layout manager,
 * item click handler and scroll listener for that list, then requests its first page. clickIndex
 * records the tab so pull-to-refresh reloads the right one. Paging state in current, isLoadMore,
 * isLoading and requestSeq is shared by both tabs, and every callback ignores a reply whose
 * sequence number is no longer the latest, so switching tabs drops the other tab's pending reply.
 * Tapping an item opens its detail screen.
 */
package com.app.cmrl.qz.my;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.app.cmrl.fragment.activity.CompanyDetailActivity;
import com.app.cmrl.fragment.activity.JobDetailActivity;
import com.app.cmrl.fragment.adapter.CompanyAdapter;
import com.app.cmrl.fragment.adapter.JobAdapter;
import com.app.cmrl.fragment.model.CompanyInfo;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QZCollectionActivity extends AppCompatActivity {

    private static final String TAG = "QZCollectionActivity";
    private LinearLayout backLayout;
    private RelativeLayout collectionJobLayout;
    private TextView collectionJobTextView;
    private RelativeLayout collectionCompanyLayout;
    private TextView collectionCompanyTextView;
    private RecyclerView recyclerView;
    private JobAdapter jobAdapter;
    private CompanyAdapter companyAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout emptyLayout;
    private OkNetworkClient networkClient;
    /**
     * Each tab keeps its own list, and switching tabs does not clear it, so that tab's earlier
     * items stay on screen until a first-page reply clears them.
     */
    private final List<JobInfo> jobList = new ArrayList<>();
    private final List<CompanyInfo> companyList = new ArrayList<>();
    /**
     * 1-based page of whichever tab is active; both setJobDataSource and setCompanyDataSource
     * reset it to 1.
     */
    private int current = 1;
    /**
     * Turned off by a reply with fewer than 20 items, and turned on again by a tab switch or
     * pull-to-refresh.
     */
    private boolean isLoadMore = true;
    /**
     * Blocks the scroll listener while a request from either tab is outstanding; only the callback
     * of the newest request clears it.
     */
    private boolean isLoading = false;
    /**
     * Shared by both loaders, so a reply for the tab that was left fails the seq check and cannot
     * write into the current tab's state.
     */
    private int requestSeq = 0;
    /**
     * 0 for the job tab and 1 for the company tab; only the refresh listener reads it, to choose
     * the loader.
     */
    private int clickIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findIds has to come first since the later steps use its views; the job list is loaded at
        // start, matching the initial clickIndex of 0.
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_qzcollection);
        findIds();
        setClicks();
        setupSwipeRefresh();
        setJobDataSource();
    }
    private void findIds() {
        backLayout = findViewById(R.id.collection_back_Layout);
        collectionJobLayout = findViewById(R.id.collection_job_layout);
        collectionJobTextView = findViewById(R.id.collecton_job_text);
        collectionCompanyLayout = findViewById(R.id.collecton_company_layout);
        collectionCompanyTextView = findViewById(R.id.collecton_company_text);
        recyclerView = findViewById(R.id.rc_collection);
        swipeRefreshLayout = findViewById(R.id.collection_swipe_refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        networkClient = OkNetworkClient.getInstance(this);
    }
    private void setClicks(){
        backLayout.setOnClickListener((view) ->{
            finish();
        });
        // Highlights the job tab (color22, bold), dims the other, then reloads; tapping the tab
        // that is already active also restarts it from page 1.
        collectionJobLayout.setOnClickListener((v) -> {
            collectionJobTextView.setTextColor(getResources().getColor(R.color.color22));
            collectionCompanyTextView.setTextColor(getResources().getColor(R.color.color99));
            collectionJobTextView.setTypeface(null, Typeface.BOLD);
            collectionCompanyTextView.setTypeface(null, Typeface.NORMAL);
            clickIndex = 0;
            setJobDataSource();
        });
        // Mirror of the job tab handler for the company list.
        collectionCompanyLayout.setOnClickListener((v) -> {
            collectionJobTextView.setTextColor(getResources().getColor(R.color.color99));
            collectionCompanyTextView.setTextColor(getResources().getColor(R.color.color22));
            collectionJobTextView.setTypeface(null, Typeface.NORMAL);
            collectionCompanyTextView.setTypeface(null, Typeface.BOLD);
            clickIndex = 1;
            setCompanyDataSource();
        });
    }
    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // Resets paging and reloads page 1 of the tab chosen by clickIndex; the reply then clears
        // that tab's list.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            current = 1;
            isLoadMore = true;
            if(clickIndex == 0) {
                loadJobRequest();
            } else {
                loadCompanyRequest();
            }

        });
    }
    private void setJobDataSource() {
        // Switching tabs starts paging from the first page again
        current = 1;
        isLoadMore = true;
        // A new adapter is built on every switch, so its click listener has to be set again below.
        jobAdapter = new JobAdapter(this, jobList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(jobAdapter);
        jobAdapter.setOnItemClickListener((position) -> {
            JobInfo jobInfo = jobList.get(position);
            Intent intent = new Intent(this, JobDetailActivity.class);
            intent.putExtra("JOB_DETAIL_ID", String.valueOf(jobInfo.getId()));
            startActivity(intent);
        });
        // Removes the listener the other tab added, so scrolling to the bottom pages only the list
        // now shown.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int count = lm.getItemCount();
                int lastIndex = lm.findLastVisibleItemPosition();
                // Example: with 40 jobs shown, the last visible index 39 equals count - 1, so
                // current moves to 3 and page 3 is requested.
                if (isLoadMore && !isLoading && lastIndex  == count - 1) {
                    current = current + 1;
                    loadJobRequest();
                }
            }
        });
        loadJobRequest();
    }

    private void loadJobRequest() {
        // The page this request asks for; onError uses it to set current back to the page before
        // it.
        final int page = current;
        final int seq = ++requestSeq;
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(current));
        params.put("size", "20");
        params.put("entityType", "1");
        networkClient.get(HttpApi.JOB_COLLECTION_URL, params, new OkHttpExecutor.OkHttpCallback() {

            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // A reply from an older request, including one from the company tab, is
                    // dropped before it touches isLoading, the spinner or the lists.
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
                        // Page 1 replaces the list; higher pages append to it.
                        if(current == 1) {
                            jobList.clear();
                        }
                        JSONObject dataObject = JSON.parseObject(data.getString("data"));
                        JSONArray jsonArray = JSON.parseArray(dataObject.getString("list"));
                        // Fewer than 20 items ends paging. Example: 25 saved jobs come as 20 then
                        // 5, so the second reply turns paging off.
                        if(jsonArray.size() < 20) {
                            isLoadMore = false;
                        }
                        List<JobInfo> jobInfoList = jsonArray.toJavaList(JobInfo.class);
                        jobList.addAll(jobInfoList);

                        // The empty view reflects the whole job list, so a short final page does
                        // not show it.
                        if(jobList.isEmpty()){
                            emptyLayout.setVisibility(View.VISIBLE);
                        }else{
                            emptyLayout.setVisibility(View.GONE);
                        }
                        jobAdapter.notifyDataSetChanged();
                        return;
                    }
                    // 登录失效
                    if(code == 100) {
                        LoginManager.loginOut(QZCollectionActivity.this);
                        return;
                    }
                    // Any other code shows the server's msg as an error and leaves the list
                    // unchanged.
                    String error = data.getString("msg");
                    SVProgressHUD.showError(QZCollectionActivity.this, error);
                });
            }

            @Override
            public void onError(String error) {
                // Logged only; the spinner stops, no message is shown, and the failed page is
                // requested again on the next scroll.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    // Example: page 3 fails, current becomes 2, and the next bottom scroll raises
                    // it back to 3; a failed page 1 leaves current at 1.
                    if (page > 1) {
                        current = page - 1;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                });
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Here the page number is kept and the message is shown in a HUD.
                runOnUiThread(() -> {
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    // 处理失败情况
                    SVProgressHUD.showError(QZCollectionActivity.this, message);
                });
            }
        });
    }
    private void setCompanyDataSource() {
        // Switching tabs starts paging from the first page again
        current = 1;
        isLoadMore = true;
        // Same setup as the job tab, but bound to companyList and CompanyAdapter.
        companyAdapter = new CompanyAdapter(this, companyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(companyAdapter);
        companyAdapter.setOnItemClickListener((position) -> {
            CompanyInfo companyInfo = companyList.get(position);
            Intent intent = new Intent(this, CompanyDetailActivity.class);
            // Passes getCompanyId as a string under COMPANY_DETAIL_ID.
            intent.putExtra("COMPANY_DETAIL_ID", String.valueOf(companyInfo.getCompanyId()));
            startActivity(intent);
        });
        // Drops the job tab's listener so scroll paging drives only the company list.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int count = lm.getItemCount();
                int lastIndex = lm.findLastVisibleItemPosition();
                // Same last-item check as the job tab; reaching index count - 1 requests page
                // current + 1 of companies.
                if (isLoadMore && !isLoading && lastIndex  == count - 1) {
                    current = current + 1;
                    loadCompanyRequest();
                }
            }
        });
        loadCompanyRequest();
    }
    private void loadCompanyRequest() {
        // Takes a fresh sequence number shared with loadJobRequest, which makes any job reply
        // still pending be ignored.
        final int seq = ++requestSeq;
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(current));
        params.put("size", "20");
        // Sends entityType 2; the job request sends 1.
        params.put("entityType", "2");
        networkClient.get(HttpApi.COMPANY_COLLECTION_URL, params, new OkHttpExecutor.OkHttpCallback() {

            @Override
            public void onSuccess(OkHttpResponse response) {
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
                        // The first page replaces companyList; later pages append.
                        if(current == 1) {
                            companyList.clear();
                        }
                        JSONObject dataObject = JSON.parseObject(data.getString("data"));
                        JSONArray jsonArray = JSON.parseArray(dataObject.getString("list"));
                        // A page under 20 items stops paging. Example: 7 saved companies fit in
                        // one reply, and no second page is requested.
                        if(jsonArray.size() < 20) {
                            isLoadMore = false;
                        }
                        List<CompanyInfo> companyInfoList = jsonArray.toJavaList(CompanyInfo.class);
                        companyList.addAll(companyInfoList);

                        // The empty view follows the whole company list, not just the page just
                        // received.
                        if(companyList.isEmpty()){
                            emptyLayout.setVisibility(View.VISIBLE);
                        }else{
                            emptyLayout.setVisibility(View.GONE);
                        }
                        companyAdapter.notifyDataSetChanged();
                        return;
                    }
                    // 登录失效
                    if(code == 100) {
                        LoginManager.loginOut(QZCollectionActivity.this);
                        return;
                    }
                    // Any other code shows the server's msg as an error and leaves the list
                    // unchanged.
                    String error = data.getString("msg");
                    SVProgressHUD.showError(QZCollectionActivity.this, error);
                });
            }

            @Override
            public void onError(String error) {
                // Only logged; the spinner and isLoading are reset for the latest request, and no
                // message is shown.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                });
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Clears the loading state and spinner, then shows the failure message in a HUD.
                runOnUiThread(() -> {
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    // 处理失败情况
                    SVProgressHUD.showError(QZCollectionActivity.this, message);
                });
            }
        });
    }
}
