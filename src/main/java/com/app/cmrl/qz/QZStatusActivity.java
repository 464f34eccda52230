/*
 * Lets the user mark one job-seeking status in a grid, then saves it along with the rest of their
 * job intention, advances their registration and opens EmployedCompanyActivity. onCreate binds the
 * views, attaches an adapter over the shared dataList and wires the clicks. onResume calls
 * loadRequest, which fetches the saved intention and marks its status unless the user has already
 * tapped one. Tapping Next runs saveStatusRequest; its success triggers updateUserRequest, whose
 * success opens the next screen, and any failing step stops the chain. Response handling runs on
 * the UI thread, and a code of 100 from any of the three requests logs the user out.
 */
package com.app.cmrl.qz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.adapter.JobIntentionAdapter;
import com.app.cmrl.qz.model.JobIntentionInfo;
import com.app.cmrl.qz.model.StatusInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QZStatusActivity extends AppCompatActivity {

    private final String TAG = QZStatusActivity.class.getSimpleName();
    private LinearLayout backLayout;
    private GridView gridView;
    private RelativeLayout nextStepLayout;
    private JobIntentionAdapter mAdapter;
    /**
     * Last intention loaded by loadRequest, null until a successful response carries data;
     * saveStatusRequest copies its fields into the save.
     */
    private JobIntentionInfo jobIntentionInfo;
    private OkNetworkClient networkClient;
    /**
     * Sent as registerProgress in updateUserRequest; nothing here changes it from 2.
     */
    private int registerProgress = 2;
    /**
     * The adapter holds this same list, so calling setSelected on its items and then
     * notifyDataSetChanged is how the grid's marks change.
     */
    private final List<StatusInfo> dataList = StatusInfo.initJobInterntion();
    /**
     * Status value of the last tapped item, with -1 meaning no tap yet; loadRequest and
     * saveStatusRequest both treat any value of 0 or less as no tap.
     */
    private int clickIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_qzstatus);
        findIds();
        initDataSource();
        setClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a later screen, so the saved status is
        // fetched again each time.
        loadRequest();
    }

    private void findIds(){
        backLayout = findViewById(R.id.nav_bar_back);
        gridView = findViewById(R.id.grid_status);
        nextStepLayout = findViewById(R.id.next_step);
        networkClient = OkNetworkClient.getInstance(this);
        // Next starts disabled and is enabled only once a status is marked, either by loadRequest
        // or by a tap.
        nextStepLayout.setEnabled(false);
    }

    private void initDataSource(){
        mAdapter = new JobIntentionAdapter(this, dataList);
        gridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void loadRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(AppConfig.getUserInfo().getId()));
        networkClient.get(HttpApi.JOB_INTENTION_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // The callbacks wrap their work in runOnUiThread because they update views, show
                // messages and start activities.
                runOnUiThread(() -> {
                    com.alibaba.fastjson.JSONObject responseJson = JSON.parseObject(response.getBody());
                    int code = responseJson.getIntValue("code");
                    if (code == 200) {
                        jobIntentionInfo = responseJson.getObject("data", JobIntentionInfo.class);
                        // A status of 0 or less counts as not chosen yet, so nothing is marked and
                        // Next stays disabled. A pick already made here stays the only mark.
                        if (clickIndex <= 0 && jobIntentionInfo != null && jobIntentionInfo.getStatus() > 0){
                            for (StatusInfo status : dataList){
                                // The first entry whose status equals the loaded one is marked; if
                                // none matches, nothing is marked, yet Next is still enabled
                                // below.
                                if (status.getStatus() == jobIntentionInfo.getStatus()){
                                    status.setSelected(true);
                                    break;
                                }
                            }
                            nextStepLayout.setAlpha(1);
                            nextStepLayout.setEnabled(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(QZStatusActivity.this);
                    } else {
                        SVProgressHUD.showError(QZStatusActivity.this, responseJson.getString("msg"));
                    }
                });
            }
            @Override
            public void onError(String e) {
                // onError only logs, so the user sees no message for this kind of failure.
                Log.e(TAG, "error ---" + e);
            }
            @Override
            public void onFailure(int code, String error) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(QZStatusActivity.this, error);
                });
            }
        });
    }

    private void saveStatusRequest() {
        Map<String, String> params = new HashMap<>();
        // A tapped status wins over the loaded one. For example, with a loaded status of 3 and no
        // tap (clickIndex -1), 3 is sent; after tapping the item with status 2, 2 is sent.
        int status = clickIndex <= 0 ? jobIntentionInfo.getStatus() : clickIndex;
        params.put("status", String.valueOf(status));
        // An id is sent only for a loaded record whose id is positive; otherwise the request
        // carries no id.
        if (jobIntentionInfo != null && jobIntentionInfo.getId() > 0){
            params.put("id", String.valueOf(jobIntentionInfo.getId()));
        }
        // Every field except status is copied unchanged from the loaded intention, so this screen
        // changes only the status.
        if (jobIntentionInfo != null){
            params.put("cityIds", jobIntentionInfo.getCityIds());
            params.put("cityName", jobIntentionInfo.getCityName());
            params.put("postIds", jobIntentionInfo.getPostIds());
            params.put("postName", jobIntentionInfo.getPostName());
            params.put("startSalary", String.valueOf(jobIntentionInfo.getStartSalary()));
            params.put("endSalary", String.valueOf(jobIntentionInfo.getEndSalary()));
            params.put("entryTime", String.valueOf(jobIntentionInfo.getEntryTime()));
            params.put("work", jobIntentionInfo.getWork());
        }
        networkClient.postForm(HttpApi.ADD_UPDATE_JOB_INTENTION_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    com.alibaba.fastjson.JSONObject responseJson = JSON.parseObject(response.getBody());
                    int code = responseJson.getIntValue("code");
                    if (code == 200) {
                        // The user update runs only after the intention save returns 200, so
                        // registration progress is not advanced when the status failed to save.
                        updateUserRequest();
                    } else if (code == 100) {
                        LoginManager.loginOut(QZStatusActivity.this);
                    } else {
                        SVProgressHUD.showError(QZStatusActivity.this, responseJson.getString("msg"));
                    }
                });
            }
            @Override
            public void onError(String e) {
                Log.e(TAG, "error ---" + e);
            }
            @Override
            public void onFailure(int code, String error) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(QZStatusActivity.this, error);
                });
            }
        });
    }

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
                    // An empty body is ignored: there is neither navigation nor an error message.
                    if (!TextUtils.isEmpty(response.getBody())){
                        com.alibaba.fastjson.JSONObject responseJson = JSON.parseObject(response.getBody());
                        int code = responseJson.getIntValue("code");
                        if (code == 200) {
                            // 跳转到 EmployedCompanyActivity
                            startActivity(new Intent(QZStatusActivity.this, EmployedCompanyActivity.class));
                        } else if (code == 100) {
                            LoginManager.loginOut(QZStatusActivity.this);
                        } else {
                            SVProgressHUD.showError(QZStatusActivity.this, responseJson.getString("msg"));
                        }
                    }
                });
            }
            @Override
            public void onError(String e) {
                Log.e(TAG, "error ---" + e);
            }
            @Override
            public void onFailure(int code, String error) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(QZStatusActivity.this, error);
                });
            }
        });
    }

    private void setClicks(){
        backLayout.setOnClickListener(view -> finish());
        gridView.setOnItemClickListener((parent, itemView, position, id) -> {
            // Clearing every item before marking the tapped one keeps at most one status selected.
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setSelected(false);
            }
            StatusInfo item = dataList.get(position);
            item.setSelected(true);
            nextStepLayout.setEnabled(true);
            nextStepLayout.setAlpha(1);
            mAdapter.notifyDataSetChanged();
            // Recording the tapped status stops a later loadRequest from overwriting the choice,
            // and saveStatusRequest sends this value.
            clickIndex = item.getStatus();
        });
        nextStepLayout.setOnClickListener(view -> {
            // Taps for which isFastClick returns true are dropped, so quick repeated taps don't
            // start the save chain twice.
            if (ClickUtils.isFastClick()){
                return;
            }
            saveStatusRequest();
        });
    }


}
