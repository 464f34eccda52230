/*
 * Shows a paged list of equity records fetched from INVITE_GET_EQUITY_DETAIL_LIST_URL, filtered by
 * a horizontal tab bar and an optional date range chosen in a MonthSelectDialog. onCreate finds
 * the views, attaches adapters and handlers, and then sends the first request. Every request goes
 * through loadRequest, which reads the shared fields current, clickIndex, startDate and endDate. A
 * tab click, a dialog confirm or reset, and pull-to-refresh all restart at page 1 through
 * onRefreshRequest, while the scroll listener moves to the next page. requestSeq tags each request
 * so that only the newest response or failure changes the list, isLoading and current.
 */
package com.app.cmrl.zp.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.adapter.EquityDetailAdapter;
import com.app.cmrl.qz.interfaces.OnSelectMonthListener;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.adapter.OrderBarAdapter;
import com.app.cmrl.zp.dialog.MonthSelectDialog;
import com.app.cmrl.zp.model.ButtonInfo;
import com.app.cmrl.zp.model.EquityInfo;
import com.app.cmrl.zp.util.DatePickerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquityDetailActivity extends AppCompatActivity {
    private static final String TAG = "EquityDetailActivity";

    private OkNetworkClient networkClient;
    private LinearLayout backLayout;
    private RecyclerView changeView,recyclerView;
    private LinearLayout screenLayout;
    private LinearLayout emptyLayout;
    private EquityDetailAdapter mAdapter;
    private OrderBarAdapter changeAdapter;
    private MonthSelectDialog dialog;

    private String startDate,endDate;
    /**
     * Tab models shared with changeAdapter; the click handler changes their selected flags in
     * place, and the adapter draws from the same list.
     */
    private final List<ButtonInfo> infoList = ButtonInfo.initEquityList();
    /**
     * Rows shared with mAdapter: a page-1 response clears it first, and every later page appends
     * to it.
     */
    private final List<EquityInfo> dataList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 1-based page number sent as "current". It is reset to 1 by onRefreshRequest, advanced by
     * the scroll listener and stepped back when that page fails.
     */
    private int current = 1;
    /**
     * Set to false once a page returns fewer than 20 rows, which stops the scroll listener;
     * onRefreshRequest sets it back to true.
     */
    private boolean isLoadMore = true;
    /**
     * Incremented for each request and captured as seq. Example: pull-to-refresh sends seq 3 while
     * page 2 (seq 2) is still in flight, so the seq 2 reply no longer matches and is dropped.
     */
    private int requestSeq;
    /**
     * True from sending until the newest request ends in success or failure, so the scroll
     * listener cannot send duplicate page requests.
     */
    private boolean isLoading;
    /**
     * Index of the selected tab; 0 sends no "type" parameter.
     */
    private int clickIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_equity_detail);

        findIds();
        setDataSource();
        setClicks();
        setupSwipeRefresh();
        // Runs last so that the adapter, the empty view and the swipe layout exist before any
        // response handler uses them.
        loadRequest();

    }
    private void findIds(){
        backLayout = findViewById(R.id.nav_bar_back);
        TextView navigationTitle = findViewById(R.id.navigation_title);  //标题
        screenLayout = findViewById(R.id.screen_layout);
        changeView = findViewById(R.id.rc_detail_equity_change);
        recyclerView = findViewById(R.id.recyclerview_equity);

        navigationTitle.setText("权益消耗明细");

        swipeRefreshLayout = findViewById(R.id.equity_detail_swipe_refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);

        networkClient =OkNetworkClient.getInstance(this);

    }

    private void setDataSource(){
        mAdapter = new EquityDetailAdapter(this, dataList);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager1);
        recyclerView.setAdapter(mAdapter);

        changeAdapter = new OrderBarAdapter(this,infoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        changeView.setLayoutManager(linearLayoutManager);
        changeView.setAdapter(changeAdapter);

        // Clears every flag and then selects pos, so exactly one tab stays highlighted; the list
        // is then reloaded from page 1 with the new type.
        changeAdapter.setOnItemClickListener(pos -> {
            for (ButtonInfo buttonInfo : infoList) {
                buttonInfo.setSelected(false);
            }
            ButtonInfo model = infoList.get(pos);
            model.setSelected(true);

            changeAdapter.notifyDataSetChanged();
            clickIndex = pos;
            onRefreshRequest();

        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the vertical LinearLayoutManager set above.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int pos = layoutManager.findLastVisibleItemPosition();
                // Loads the next page when the last item becomes visible and no page is loading.
                // current is incremented first so the request asks for the following page.
                if (isLoadMore && !isLoading && itemCount > 0 && pos == (itemCount-1)) {
                    current++;
                    loadRequest();
                }
            }
        });
    }

    /**
     * month arrives 0-based, so 1 is added; month and day are zero-padded into yyyy-MM-dd (month 0
     * and day 5 give "01" and "05"). index 1 sets the start date and any other index sets the end
     * date. It writes into dialog's text views, so it is only valid while that dialog exists.
     */
    private void handleSelectedDate(int year, int month, int dayOfMonth, int index) {
        // 处理选择的日期
        String selectedDate = year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", (dayOfMonth));
        if (index == 1) {
            startDate = selectedDate;
            dialog.startDateText.setText(startDate);
            dialog.startDateText.setTextColor(getColor(R.color.color22));


        }else {
            endDate = selectedDate;
            dialog.endDateText.setText(endDate);
            dialog.endDateText.setTextColor(getColor(R.color.color22));

        }
    };

    private void setClicks(){
        backLayout.setOnClickListener(v -> finish());
        screenLayout.setOnClickListener(v -> {
            // A new dialog is built on each tap, but startDate and endDate are fields, so the
            // previous choice still applies to requests until it is reset.
            dialog = new MonthSelectDialog(this, R.layout.layout_month_select_dialog, new OnSelectMonthListener() {
                @Override
                public void onReset() {
                    // Empty dates make loadRequest omit startTime and endTime.
                    startDate = "";
                    endDate = "";
                    onRefreshRequest();
                }

                @Override
                public void onConfirm() {
                    if (TextUtils.isEmpty(startDate)){
                        Toast.makeText(EquityDetailActivity.this,"请选择开始日期",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(endDate)){
                        Toast.makeText(EquityDetailActivity.this,"请选择结束日期",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // With dashes removed, the zero-padded yyyy-MM-dd strings become yyyyMMdd
                    // integers, whose numeric order matches calendar order.
                    int start_int = Integer.parseInt(startDate.replace("-",""));
                    int end_int = Integer.parseInt(endDate.replace("-",""));
                    // Equal dates are accepted as a one-day range.
                    if (start_int > end_int){
                        Toast.makeText(EquityDetailActivity.this,"开始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
                    }else{
                        // The dialog closes only on a valid range; on an error the toast shows and
                        // the dialog stays open.
                        dialog.dismiss();
                        onRefreshRequest();
                    }

                }

                @Override
                public void onStartSelect() {
                    DatePickerHelper.showDatePickerWithDefault(EquityDetailActivity.this, new DatePickerHelper.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(int year, int month, int dayOfMonth) {
                            handleSelectedDate(year, month, dayOfMonth,1);
                        }
                    });
                }

                @Override
                public void onEndSelect() {
                    DatePickerHelper.showDatePickerWithDefault(EquityDetailActivity.this, new DatePickerHelper.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(int year, int month, int dayOfMonth) {
                            handleSelectedDate(year, month, dayOfMonth,2);
                        }
                    });
                }


            });
            dialog.show();
        });

    }

    private void setupSwipeRefresh(){
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequest);

    }
    private void onRefreshRequest(){
        // Restarting at page 1 makes the response replace the rows instead of appending to them.
        current = 1;
        isLoadMore = true;
        loadRequest();
    }
    private void loadRequest() {
        // seq and page are captured because the response arrives later, when requestSeq and
        // current may already have moved on.
        final int seq = ++requestSeq;
        final int page = current;
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(current));
        // The page size matches the fewer-than-20 end-of-list check in onSuccess.
        params.put("size", "20");

        // Index 0 sends no type; indexes above 2 are sent unchanged.
        if (clickIndex > 0) {
            // tabs 1 and 2 map to server types 2 and 1
            int type_index;
            if (clickIndex == 1) {
                type_index = 2;
            } else if (clickIndex == 2) {
                type_index = 1;
            }else {
                type_index = clickIndex;
            }
            params.put("type", String.valueOf(type_index));
        }
        // The range is sent only when both ends are set; onConfirm refuses to close the dialog
        // with either end missing.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            params.put("startTime", startDate);
            params.put("endTime", endDate);
        }

        networkClient.get(HttpApi.INVITE_GET_EQUITY_DETAIL_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // A response is ignored if a newer request was sent after it.
                    if (seq != requestSeq) {
                        return;
                    }
                    // Loading ends and the spinner stops before parsing, so both happen for every
                    // code the newest response carries.
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    if (jsonObject.getIntValue("code") ==200){

                        // Uses the captured page rather than current, which later scrolls may
                        // already have changed.
                        if (page == 1){
                            dataList.clear();
                        }
                        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray jsonArray = JSON.parseArray(dataObject.getString("list"));
                        // A short page marks the end: 13 rows stop further scroll loads. A full
                        // page of 20 keeps isLoadMore true, so a total that is an exact multiple
                        // of 20 needs one more request that returns no rows.
                        if (jsonArray.size()< 20){
                            isLoadMore = false;
                        }
                        dataList.addAll(jsonArray.toJavaList(EquityInfo.class));

                        // The empty view depends on the whole list, not on this page, so an empty
                        // later page keeps the earlier rows showing.
                        if (dataList.isEmpty()){
                            emptyLayout.setVisibility(View.VISIBLE);
                        }else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();

                    }else if (jsonObject.getIntValue("code") == 100){
                        // Code 100 signs the user out through LoginManager instead of showing an
                        // error.
                        LoginManager.loginOut(EquityDetailActivity.this);
                    }else {
                        // On a non-200 code the current rows stay, and the page is asked for again
                        // by the next scroll.
                        if (current > 1) {
                            current--;
                        }
                        SVProgressHUD.showError(EquityDetailActivity.this, jsonObject.getString("msg"));
                    }

                });
            }

            @Override
            public void onError(String error) {
                // The page steps back as on a failure, but no message is shown.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> onPageFailed(seq));
            }

            @Override
            public void onFailure(int code, String message) {
                // Handle failure and ensure the UI is updated on the main thread
                runOnUiThread(() -> {
                    if (onPageFailed(seq)) {
                        SVProgressHUD.showError(EquityDetailActivity.this, message);
                    }
                });
            }
        });
    }

    /**
     * A list request that failed: unless a newer one was sent since, loading ends and the page
     * steps back, so the next scroll asks for the same page again. Returns whether it was the
     * latest request.
     */
    private boolean onPageFailed(int seq) {
        if (seq != requestSeq) {
            return false;
        }
        isLoading = false;
        // current never drops below 1, so a failed first page still asks for page 1 next time.
        if (current > 1) {
            current--;
        }
        swipeRefreshLayout.setRefreshing(false);
        return true;
    }

}
