/*
 * Lets the user pick a daily work start and end time on four wheels, with hours 0–23 and minutes
 * 0–59, and saves them to the server. On create, findIds sets up the views and the network client,
 * and fills the wheels from the stored user's saved times, or from the current clock when none are
 * saved. setClicks then wires the buttons. On next step the times are formatted as HH:mm and
 * posted as a form. A 200 reply triggers a user-info reload, and the album screen opens only after
 * that reload succeeds. Failures show an error HUD, while onError only logs.
 */
package com.app.cmrl.zp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CompanyWorkTimeActivity extends AppCompatActivity {

    private static final String TAG = "CompanyWorkTimeActivity";

    private LinearLayout backLayout;
    private NumberPicker startHourPicker, startMinutePicker, endHourPicker, endMinutePicker;
    private RelativeLayout nextStepLayout;
    /**
     * Sent unchanged as the "registerProgress" form field on every submit; nothing in this class
     * changes it.
     */
    private int registerProgress = 5;

    /**
     * Assigned in findIds and shared by both requests, so it exists before any click can fire.
     */
    private OkNetworkClient networkClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_company_work_time);

        // findIds must run before setClicks because the click listeners read the picker and layout
        // fields assigned there.
        findIds();

        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);

        nextStepLayout = findViewById(R.id.next_step);

        startHourPicker = findViewById(R.id.start_hour_number_picker);
        startMinutePicker = findViewById(R.id.start_minute_number_picker);
        endHourPicker = findViewById(R.id.end_hour_number_picker);
        endMinutePicker = findViewById(R.id.end_minute_number_picker);

        TextView progressText1 = findViewById(R.id.progress_text_1);
        TextView progressText2 = findViewById(R.id.progress_text_2);
        TextView progressText3 = findViewById(R.id.progress_text_3);
        ImageView progressImg2 = findViewById(R.id.progress_img_2);

        // Marks the second of the three progress steps as current by swapping its icon and giving
        // its label full alpha.
        progressImg2.setImageResource(R.mipmap.icon_progress_display_2);
        progressText1.setText("企业介绍");
        progressText2.setText("工作时间");
        progressText2.setAlpha(1);
        progressText3.setText("企业相册");
        // The button is enabled at once because every combination of wheel values is a valid
        // submission.
        nextStepLayout.setAlpha(1f);
        nextStepLayout.setEnabled(true);

        networkClient = OkNetworkClient.getInstance(this);

        // 配置滚轮：范围和格式化
        // 设置小时（0-23）
        setNumberPickerRange(startHourPicker, 0, 23);
        setNumberPickerRange(endHourPicker, 0, 23);
        // 设置分钟（0-59）
        setNumberPickerRange(startMinutePicker, 0, 59);
        setNumberPickerRange(endMinutePicker, 0, 59);

        // API 29+ 可隐藏分隔线
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startHourPicker.setSelectionDividerHeight(0);
            startMinutePicker.setSelectionDividerHeight(0);
            endHourPicker.setSelectionDividerHeight(0);
            endMinutePicker.setSelectionDividerHeight(0);
        }

        UserInfo userInfo = AppConfig.getUserInfo();

        Calendar calendar = Calendar.getInstance();

        int startHour;
        int startMinute;
        // A saved time is split on ":", so "09:30" gives hour 9 and minute 30. An empty value
        // falls back to the clock, so opening the screen at 14:05 preselects 14 and 05.
        if(!TextUtils.isEmpty(userInfo.getWorkTimeStart())) {
            String[] start = userInfo.getWorkTimeStart().split(":");
            startHour = Integer.parseInt(start[0]);
            startMinute = Integer.parseInt(start[1]);
        }else{
            startHour = calendar.get(Calendar.HOUR_OF_DAY);
            startMinute = calendar.get(Calendar.MINUTE);
        }
        // The values are set only after the ranges above, because NumberPicker keeps its value
        // within min..max.
        startHourPicker.setValue(startHour);
        startMinutePicker.setValue(startMinute);

        int endHour;
        int endMinute;
        // The same parse-or-clock rule as for the start time, applied independently to the end
        // time.
        if(!TextUtils.isEmpty(userInfo.getWorkTimeEnd())) {
            String[] end = userInfo.getWorkTimeEnd().split(":");
            endHour = Integer.parseInt(end[0]);
            endMinute = Integer.parseInt(end[1]);
        }else{
            endHour = calendar.get(Calendar.HOUR_OF_DAY);
            endMinute = calendar.get(Calendar.MINUTE);
        }
        endHourPicker.setValue(endHour);
        endMinutePicker.setValue(endMinute);
    }

    // 设置 NumberPicker 的范围和格式化为两位数
    private void setNumberPickerRange(NumberPicker picker, int min, int max) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The formatter only changes the display, so 7 shows as "07" while getValue still returns
        // the int 7.
        picker.setFormatter(value -> String.format("%02d", value));
    }

    private void setClicks() {
        // Back closes the screen without saving the wheel values.
        backLayout.setOnClickListener(view -> finish());

        nextStepLayout.setOnClickListener(view -> {
            // Ignores rapid repeat taps so one press sends one update request.
            if(ClickUtils.isFastClick()) return;

            // 格式化选中的时间：HH:mm（两位数）
            String start = String.format("%02d:%02d", startHourPicker.getValue(), startMinutePicker.getValue());
            // For example, 9 and 5 become "09:05", matching the form that findIds parses back.
            String end = String.format("%02d:%02d",endHourPicker.getValue(), endMinutePicker.getValue() );

            updateUserRequest(start, end);
        });
    }

    private void updateUserRequest(String start, String end) {
        // The user id comes from the stored user info, optPlatform is fixed at "1", and both times
        // are sent as HH:mm strings.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(AppConfig.getUserInfo().getId()));
        params.put("optPlatform", "1");
        params.put("registerProgress", String.valueOf(registerProgress));
        params.put("workTimeStart", start);
        params.put("workTimeEnd", end);

        networkClient.postForm(HttpApi.INVITE_PERFECT_USER_MES_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // An empty body is ignored, so neither a message nor navigation follows.
                    if(!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        // Only code 200 continues to the user reload; any other code shows the
                        // server's "msg".
                        if (jsonObject.getIntValue("code") == 200) {
                            loadUserRequest();
                        } else {
                            SVProgressHUD.showError(CompanyWorkTimeActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                // No runOnUiThread here because the error is only logged, and the user sees
                // nothing.
                Log.e(TAG, "error ---" + errorMsg);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(CompanyWorkTimeActivity.this, errorMsg);
                });
            }
        });
    }

    private void loadUserRequest() {
        networkClient.get(HttpApi.INVITE_GET_USERINFO_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    // A null parse result ends the callback without a message.
                    if (jsonObject == null) return;
                    if (jsonObject.getIntValue("code") == 200) {
                        UserInfo userInfo = jsonObject.getObject("data", UserInfo.class);
                        // The refreshed user record replaces the stored one but keeps the token of
                        // the currently stored user.
                        userInfo.setTokenValue(AppConfig.getUserInfo().getTokenValue());
                        AppConfig.setUser(userInfo);

                        // This activity is not finished, so pressing back on the album screen
                        // returns here with the wheels intact.
                        startActivity(new Intent(CompanyWorkTimeActivity.this, CompanyAlbumActivity.class));

                    } else {
                        SVProgressHUD.showError(CompanyWorkTimeActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                Log.e(TAG, "error ---" + errorMsg);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(CompanyWorkTimeActivity.this, errorMsg);
                });
            }
        });
    }
}
