/*
 * Shows and edits the post (job title) of the user's first work-experience record, then moves on
 * to EducationalExpActivity. Each onResume fetches the current user's record list and prefills the
 * field, while a text watcher keeps the next-step button enabled only when the field is non-empty.
 * Tapping next runs two chained requests: saveWorkJobRequest posts the title, and only a 200 code
 * from it triggers updateUserRequest, whose own 200 starts the next screen. The loaded record is
 * kept in workExpInfo so the save can carry its id. Every response handler runs on the UI thread,
 * and code 100 sends the user to LoginManager.loginOut.
 */
package com.app.cmrl.qz;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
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
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkJobActivity extends AppCompatActivity {
    private LinearLayout backLayout;
    private EditText jobEdit;
    private RelativeLayout nextStepLayout;
    private OkNetworkClient networkClient;
    /**
     * First record from the last successful list load, or null until one arrives;
     * saveWorkJobRequest reads its id.
     */
    private WorkExpInfo workExpInfo;
    /**
     * Sent unchanged as the registerProgress form field by updateUserRequest; WorkTimeActivity
     * sends 4 through the same field.
     */
    private int registerProgress = 5;
    private final String TAG = WorkJobActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_work_job);
        findIds();
        setClicks();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the field each time the screen comes back
        // to the front, for example after pressing back on EducationalExpActivity.
        loadRequest();
    }


    private void findIds(){
        backLayout = findViewById(R.id.nav_bar_back);
        jobEdit = findViewById(R.id.input_job);
        nextStepLayout = findViewById(R.id.next_step);
        networkClient = OkNetworkClient.getInstance(this);
        // The button starts disabled so next cannot be tapped before there is text; loadRequest or
        // the text watcher enables it.
        nextStepLayout.setEnabled(false);
    }


    private void loadRequest(){
        Map<String,String> map = new HashMap<>();
        map.put("userId",String.valueOf(AppConfig.getUserInfo().getId()));
        networkClient.get(HttpApi.WORK_LIST_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse Response) {
                runOnUiThread(() -> {
                    // An empty body is dropped without any message, leaving the field and button
                    // as they were.
                    if (!TextUtils.isEmpty(Response.getBody())){
                        JSONObject jsonObject = JSON.parseObject(Response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200){
                            JSONArray array = JSON.parseArray(jsonObject.getString("data"));
                            // Only index 0 is used, so with two records the field is prefilled
                            // from the first one only.
                            ArrayList<WorkExpInfo> expInfoList = new ArrayList<>(array.toJavaList(WorkExpInfo.class));
                            if (!expInfoList.isEmpty()){
                                workExpInfo = expInfoList.get(0);
                                // A record with an empty post leaves the field empty and the
                                // button disabled, but workExpInfo is still kept, so a later save
                                // carries that record's id.
                                if (!TextUtils.isEmpty(workExpInfo.getPost())){
                                    jobEdit.setText(workExpInfo.getPost());
                                    nextStepLayout.setEnabled(true);
                                    nextStepLayout.setAlpha(1.0f);
                                }
                            }
                        }else if (code == 100){
                            LoginManager.loginOut(WorkJobActivity.this);
                        }else {
                            String msg = jsonObject.getString("msg");
                            SVProgressHUD.showError(WorkJobActivity.this,msg);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Unlike onFailure, this path only logs, so the user sees no message.
                Log.e(TAG,"error ---"+error);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(WorkJobActivity.this,message));
            }
        });
    }


    private void saveWorkJobRequest(){
        Map<String,String> map = new HashMap<>();
        // The text is sent as typed, without trimming; the watcher only requires one character, so
        // a single space passes.
        map.put("post",jobEdit.getText().toString());

        // The id is attached only for a loaded record whose id is above 0; for example id 17 sends
        // id=17, while a null record or id 0 sends post alone.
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
                        // The user update is chained only after this save returns 200, so a failed
                        // save never advances to the next screen.
                        updateUserRequest();
                    }else if (code == 100){
                        LoginManager.loginOut(WorkJobActivity.this);
                    }else {
                        String msg = jsonObject.getString("msg");
                        SVProgressHUD.showError(WorkJobActivity.this,msg);
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG,"error ---"+error);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(WorkJobActivity.this,message));
            }
        });
    }


    /**
     * 更新用户信息，新增或修改工作经历后，更新用户最后的注册信息.
     */
    private void updateUserRequest(){
        Map<String,String> map = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        // The whole form is registerProgress, the user id from AppConfig and a fixed optPlatform
        // of 1.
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
                            // The next screen is started without finishing this one, so back
                            // returns here and onResume reloads the field.
                            startActivity(new Intent(WorkJobActivity.this,EducationalExpActivity.class));
                        }else if (code == 100){
                            LoginManager.loginOut(WorkJobActivity.this);
                        }else {
                            String msg = jsonObject.getString("msg");
                            SVProgressHUD.showError(WorkJobActivity.this,msg);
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
                runOnUiThread(() -> SVProgressHUD.showError(WorkJobActivity.this,message));
            }
        });
    }


    private void setClicks(){
        backLayout.setOnClickListener(view -> finish());

        jobEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text, including text set by loadRequest through setText, enables
                // next at full opacity; clearing the field dims the button to half opacity and
                // disables it.
                if (editable.length() > 0){
                    nextStepLayout.setAlpha(1.0f);
                    nextStepLayout.setEnabled(true);
                }else {
                    nextStepLayout.setAlpha(0.5f);
                    nextStepLayout.setEnabled(false);
                }
            }
        });

        nextStepLayout.setOnClickListener(view -> {
            // Rapid repeated taps are dropped, so one press sends one save request.
            if (ClickUtils.isFastClick()) return;
            saveWorkJobRequest();
        });
    }


}
