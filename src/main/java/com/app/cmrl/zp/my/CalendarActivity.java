/*
 * Shows the interviews for the day picked on a CalendarView, starting with today. Each pick calls
 * loadRequest with a yyyy-MM-dd string. loadRequest records that string in selectedDate, shows its
 * own progress HUD and fetches all matching interviews in a single page. The success and error
 * handlers discard responses for a date that is no longer selected; on success the list is
 * replaced rather than appended.
 */
package com.app.cmrl.zp.my;

import android.os.Bundle;
import android.util.Log;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.model.InterviewInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.adapter.CalendarInterViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalendarActivity extends AppCompatActivity {
    private static final String TAG = "CalendarActivity";

    private LinearLayout backLayout;
    private CalendarView calendarView;
    private RecyclerView recyclerView;
    private CalendarInterViewAdapter mAdapter;

    private OkNetworkClient networkClient;
    private final List<InterviewInfo> dataList = new ArrayList<>();
    /**
     * The most recently requested date; the response handlers compare their own date with it.
     */
    private String selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_calendar);
        findIds();
        setDataSource();
        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView navTitle = findViewById(R.id.navigation_title);
        calendarView = findViewById(R.id.interview_calendar);
        recyclerView = findViewById(R.id.recyclerview_calendar);

        navTitle.setText("我的面试");

        networkClient = OkNetworkClient.getInstance(this);
    }

    private void setDataSource() {
        this.mAdapter = new CalendarInterViewAdapter(this, dataList);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(CalendarActivity.this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(this.mAdapter);

        // Today's date in the same yyyy-MM-dd form the calendar listener builds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = sdf.format(new Date());
        loadRequest(currentDate);
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            // CalendarView months are 0-based, hence the +1; month 0 and day 5 become "01" and
            // "05".
            String date = year + "-" + String.format("%02d", month+1) + "-" + String.format("%02d", dayOfMonth);
            loadRequest(date);
        });
    }

    private void loadRequest(String month) {
        // One HUD per request, dismissed by whichever callback runs, so overlapping requests each
        // close their own.
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        // Set before sending, so a later pick overwrites it and makes this request's response
        // stale.
        selectedDate = month;
        Map<String, String> map = new HashMap<>();
        map.put("current", "1");
        // A single page of up to 10000 rows, so the list needs no paging.
        map.put("size", "10000");
        map.put("month", month);
        map.put("status", "-3,1,2");
        networkClient.get(HttpApi.INTERVIEW_LIST_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(@NonNull OkHttpResponse response) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    // The HUD is dismissed before the staleness check, so it also closes for a
                    // stale date.
                    if (!month.equals(selectedDate)) return;
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray jsonArray = JSON.parseArray(data.getString("list"));
                        // Replaced rather than appended. Responses for a date that is no longer
                        // selected are ignored.
                        dataList.clear();
                        dataList.addAll(jsonArray.toJavaList(InterviewInfo.class));
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(CalendarActivity.this);
                    } else {
                        SVProgressHUD.showError(CalendarActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(@NonNull String decryptedData) {
                Log.e(TAG, "error ---" + decryptedData);
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    if (!month.equals(selectedDate)) return;
                    // For the still-selected date, the previous day's rows are cleared so they do
                    // not appear under the new date.
                    dataList.clear();
                    mAdapter.notifyDataSetChanged();
                    SVProgressHUD.showError(CalendarActivity.this, "加载失败");
                });
            }

            @Override
            public void onFailure(int code, @NonNull String message) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(CalendarActivity.this, message);
                });
            }
        });
    }
}
