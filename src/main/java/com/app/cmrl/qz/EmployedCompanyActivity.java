/*
 * Lets a user enter the name of their employer, saves it as their work record, and moves
 * registration on to WorkTimeActivity. Each onResume calls loadRequest, which keeps the first
 * saved work record in workExpInfo and puts its name in the edit field. The next-step button
 * starts disabled and is enabled by the text watcher or by a loaded name. Tapping it runs
 * saveEmployedRequest and, only on a 200 reply, updateUserRequest, whose own 200 reply opens the
 * next screen.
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
import java.util.List;
import java.util.Map;

public class EmployedCompanyActivity extends AppCompatActivity {

    private LinearLayout backLayout;
    private EditText companyEdit;
    private RelativeLayout nextStepLayout;
    /**
     * First record from the work list, or null until one loads; when its id is above zero the save
     * sends that id so the existing record is updated rather than a new one added.
     */
    private WorkExpInfo workExpInfo;
    private OkNetworkClient networkClient;
    /**
     * Never reassigned in this class, so every save reports progress 3.
     */
    private int registerProgress = 3;
    private final String TAG = EmployedCompanyActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_employed_company);
        findIds();
        setClicks();
    }

    /**
     * Runs on every resume, so a name saved on the server replaces whatever the user typed before
     * leaving the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRequest();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        companyEdit = findViewById(R.id.input_company);
        nextStepLayout = findViewById(R.id.next_step);
        networkClient = OkNetworkClient.getInstance(this);
        // Starts disabled; only a nonempty field or a loaded name enables it.
        nextStepLayout.setEnabled(false);
    }

    private void loadRequest() {
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        params.put("userId", String.valueOf(userInfo.getId()));
        networkClient.get(HttpApi.WORK_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            JSONArray array = JSON.parseArray(jsonObject.getString("data"));
                            List<WorkExpInfo> jqInfoList = new ArrayList<>(array.toJavaList(WorkExpInfo.class));
                            // An empty list leaves the field and button as they were and keeps any
                            // earlier workExpInfo.
                            if (!jqInfoList.isEmpty()) {
                                workExpInfo = jqInfoList.get(0);
                                // setText also fires afterTextChanged, which already enables the
                                // button at full opacity; the calls below give the same state.
                                if (!TextUtils.isEmpty(workExpInfo.getName())) {
                                    companyEdit.setText(workExpInfo.getName());
                                    nextStepLayout.setEnabled(true);
                                    nextStepLayout.setAlpha(1);
                                }
                            }
                        } else if (code == 100) {
                            LoginManager.loginOut(EmployedCompanyActivity.this);
                        } else {
                            SVProgressHUD.showError(EmployedCompanyActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            // Only logs, so a network error leaves the field as it was and shows no message.
            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> SVProgressHUD.showError(EmployedCompanyActivity.this, error));
            }
        });
    }

    /**
     * Sends the field's text unchanged, so surrounding spaces are kept and a name of only spaces
     * passes the watcher's length check.
     */
    private void saveEmployedRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("name", companyEdit.getText().toString());
        if (workExpInfo != null) {
            if (workExpInfo.getId() > 0) {
                params.put("id", String.valueOf(workExpInfo.getId()));
            }
        }
        networkClient.postForm(HttpApi.ADD_UPDATE_WORK_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // An empty body ends the chain silently, with no progress update and no
                    // navigation.
                    if (TextUtils.isEmpty(response.getBody())) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        updateUserRequest();
                    } else if (code == 100) {
                        LoginManager.loginOut(EmployedCompanyActivity.this);
                    } else {
                        SVProgressHUD.showError(EmployedCompanyActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> SVProgressHUD.showError(EmployedCompanyActivity.this, error));
            }
        });
    }

    /**
     * Sends progress for the user id from AppConfig with optPlatform=1; on code 200 it opens
     * WorkTimeActivity without finishing this one, so back returns here and onResume reloads.
     */
    private void updateUserRequest() {
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        params.put("registerProgress", String.valueOf(registerProgress));
        params.put("id", String.valueOf(userInfo.getId()));
        params.put("optPlatform", "1");
        networkClient.postForm(HttpApi.UPDATE_USER_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            Intent intent = new Intent(EmployedCompanyActivity.this, WorkTimeActivity.class);
                            startActivity(intent);
                        } else if (code == 100) {
                            LoginManager.loginOut(EmployedCompanyActivity.this);
                        } else {
                            SVProgressHUD.showError(EmployedCompanyActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> SVProgressHUD.showError(EmployedCompanyActivity.this, error));
            }
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> {
            finish();
        });
        companyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any character, a space included, enables the button at full opacity; clearing
                // the field dims it to half and disables it.
                if (editable.length() > 0) {
                    nextStepLayout.setAlpha(1);
                    nextStepLayout.setEnabled(true);
                } else {
                    nextStepLayout.setAlpha(0.5f);
                    nextStepLayout.setEnabled(false);
                }
            }
        });
        nextStepLayout.setOnClickListener(view -> {
            // Ignores the tap when ClickUtils.isFastClick returns true, so no request is built for
            // it.
            if (ClickUtils.isFastClick()) {
                return;
            }
            saveEmployedRequest();
        });
    }

}
