/*
 * Lets the user pick the start and end months of their first work-experience record, checks them
 * against each other and the current month, then moves on to WorkJobActivity. Each onResume loads
 * the user's record list, pushes the first record's times into WorkDatePickerView, and copies the
 * picker's resulting values into startDate and endDate. After that, the picker's select listeners
 * keep those two fields current. Tapping next validates the months and saves them through
 * saveWorkTimeRequest; only a 200 code from the save calls updateUserRequest, whose own 200 opens
 * WorkJobActivity. Responses are handled on the UI thread, and code 100 sends the user to
 * LoginManager.loginOut.
 */
package com.app.cmrl.qz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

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
import com.app.cmrl.qz.model.WorkExpInfo;
import com.app.cmrl.qz.view.WorkDatePickerView;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkTimeActivity extends AppCompatActivity {
    private LinearLayout backLayout;
    private RelativeLayout nextStepLayout;
    private WorkDatePickerView workDatePickerView;
    private OkNetworkClient networkClient;
    /**
     * First record from the last list load; its id is sent along with the saved times.
     */
    private WorkExpInfo workExpInfo;
    /**
     * startDate and endDate hold the picker's values as strings; they stay null until the load
     * succeeds or a date is picked, and in that case the click handler reads them from the picker.
     */
    private String startDate;
    private String endDate;
    /**
     * Sent as the registerProgress form field by updateUserRequest.
     */
    private int registerProgress = 4;
    private final String TAG = WorkTimeActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_work_time);
        findIds();
        setClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRequest();
    }

    private void findIds(){
        backLayout = findViewById(R.id.nav_bar_back);
        nextStepLayout = findViewById(R.id.next_step);
        workDatePickerView = findViewById(R.id.work_date_picker_view);
        networkClient = OkNetworkClient.getInstance(this);
        // The next button is shown at full opacity from the start, and nothing in this class
        // disables it, so it can always be tapped.
        nextStepLayout.setAlpha(1.0f);
    }


    private void loadRequest(){
        Map<String,String> map = new HashMap<>();
        map.put("userId",String.valueOf(AppConfig.getUserInfo().getId()));
        networkClient.get(HttpApi.WORK_LIST_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse Response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(Response.getBody())){
                        JSONObject jsonObject = JSON.parseObject(Response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200){
                            JSONArray array = JSON.parseArray(jsonObject.getString("data"));
                            ArrayList<WorkExpInfo> expInfoList = new ArrayList<>(array.toJavaList(WorkExpInfo.class));
                            if (!expInfoList.isEmpty()){
                                workExpInfo = expInfoList.get(0);
                                // A record's start and end times are handed to the picker as
                                // stored, before being read back below.
                                if (workExpInfo != null){
                                    workDatePickerView.setStartDatePicker(workExpInfo.getStartTime());
                                    workDatePickerView.setEndDatePicker(workExpInfo.getEndTime());
                                }
                            }
                            // These values are read back from the picker even when the list is
                            // empty, so the fields take whatever the picker currently holds
                            // instead of staying null.
                            startDate = workDatePickerView.getStartDate();
                            endDate = workDatePickerView.getEndDate();
                        }else if (code == 100){
                            LoginManager.loginOut(WorkTimeActivity.this);
                        }else {
                            String msg = jsonObject.getString("msg");
                            SVProgressHUD.showError(WorkTimeActivity.this,msg);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Only logs; no message reaches the user.
                Log.e(TAG,"error ---"+error);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(WorkTimeActivity.this,message));
            }
        });
    }


    private void saveWorkTimeRequest(){
        Map<String,String> map = new HashMap<>();
        // Values are sent as they are held in the fields; the click handler fills any null one
        // from the picker before this runs.
        map.put("startTime",startDate);
        map.put("endTime",endDate);

        // The id is attached only for a loaded record whose id is above 0; otherwise the form
        // carries just the two times.
        if (workExpInfo != null && workExpInfo.getId()>0){
            map.put("id",String.valueOf(workExpInfo.getId()));
        }

        networkClient.postForm(HttpApi.ADD_UPDATE_WORK_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse Response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(Response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200){
                        updateUserRequest();
                    }else if (code == 100){
                        LoginManager.loginOut(WorkTimeActivity.this);
                    }else {
                        String msg = jsonObject.getString("msg");
                        SVProgressHUD.showError(WorkTimeActivity.this,msg);
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG,"error ---"+error);
                // Unlike the load and user-update requests, an error during the save is also shown
                // to the user.
                runOnUiThread(() -> SVProgressHUD.showError(WorkTimeActivity.this,error));
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(WorkTimeActivity.this,message));
            }
        });
    }


    /**
     * 更新用户信息，新增或修改工作经历后，更新用户最后的注册信息.
     */
    private void updateUserRequest(){
        Map<String,String> map = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        map.put("registerProgress",String.valueOf(registerProgress));
        map.put("id",String.valueOf(userInfo.getId()));
        map.put("optPlatform","1");

        networkClient.postForm(HttpApi.UPDATE_USER_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse Response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(Response.getBody())){
                        JSONObject jsonObject = JSON.parseObject(Response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200){
                            // Moves on to the job-title screen; this screen stays on the back
                            // stack and reloads on return.
                            startActivity(new Intent(WorkTimeActivity.this,WorkJobActivity.class));
                        }else if (code == 100){
                            LoginManager.loginOut(WorkTimeActivity.this);
                        }else {
                            String msg = jsonObject.getString("msg");
                            SVProgressHUD.showError(WorkTimeActivity.this,msg);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG,"error ---"+error);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(WorkTimeActivity.this,message));
            }
        });
    }


    private void setClicks(){
        backLayout.setOnClickListener(view -> finish());

        nextStepLayout.setOnClickListener(view -> {
            // The current month is formatted as yyyy-MM so it can be compared in the same way as
            // the picker strings.
            LocalDateTime now = LocalDateTime.now();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM");
            String currentDate = now.format(formatter);

            // Covers a tap before loadRequest has answered, or after it failed.
            if (startDate == null) {
                startDate = workDatePickerView.getStartDate();
            }
            if (endDate == null) {
                endDate = workDatePickerView.getEndDate();
            }
            // Removing the dash turns yyyy-MM into the integer yyyyMM, which orders like the
            // calendar because the year fills the upper digits: a December gives year*100+12,
            // which is below the next January's (year+1)*100+1.
            if (Integer.parseInt(startDate.replace("-", ""))
                    > Integer.parseInt(currentDate.replace("-", ""))) {
                // Each failed check shows an info message and returns before any request, leaving
                // the fields unchanged.
                SVProgressHUD.showInfo(this, "开始时间不能大于当前时间");
                return;
            }
            if (Integer.parseInt(endDate.replace("-", ""))
                    > Integer.parseInt(currentDate.replace("-", ""))) {
                SVProgressHUD.showInfo(this, "结束时间不能大于当前时间");
                return;
            }

            // Equal start and end months pass; only a start strictly later than the end is
            // rejected.
            if (Integer.parseInt(startDate.replace("-", ""))
                    > Integer.parseInt(endDate.replace("-", ""))) {
                SVProgressHUD.showInfo(this, "开始时间不能大于结束时间");
                return;
            }
            // The fast-click guard comes after validation, so rapid taps still show the validation
            // messages but cannot send duplicate saves.
            if (ClickUtils.isFastClick()) return;
            saveWorkTimeRequest();

        });

        // Picker selections overwrite the fields directly, and each later 200 response in
        // loadRequest overwrites them again from the picker.
        workDatePickerView.setSelectStartDateListener(time -> startDate = time);
        workDatePickerView.setSelectEndDateListener(time -> endDate = time);
    }


}
