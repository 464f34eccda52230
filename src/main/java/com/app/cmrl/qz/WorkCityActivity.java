/*
 * Collects preferred cities and job posts for the user's job intention, prefilled from the server,
 * then saves them and advances registration. loadRequest runs once in onCreate and fills cityIds,
 * cityNames, postIds and postNames from the stored intention. The city and job picker screens
 * return new values through one shared ActivityResultLauncher, told apart by result code. The next
 * button posts the four values plus the loaded record's other fields, and only on success does
 * updateUserRequest post the registration progress and open ExpectedSalaryActivity. Responses are
 * handled on the UI thread, with code 200 as success, 100 as logout and other codes shown as
 * messages.
 */
package com.app.cmrl.qz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.model.JobIntentionInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;

import java.util.HashMap;
import java.util.Map;

public class WorkCityActivity extends AppCompatActivity {

    private final String TAG = WorkCityActivity.class.getSimpleName();
    private RelativeLayout cityLayout;
    private RelativeLayout jobLayout;
    private RelativeLayout nextStepLayout;
    private LinearLayout backLayout;
    private TextView cityTextView;
    private TextView jobTextView;
    /**
     * Stored intention from loadRequest, null until that succeeds; its id and remaining fields are
     * resent by saveWorkCityRequest.
     */
    private JobIntentionInfo jobIntentionInfo;
    /**
     * Current selection, held as plain strings that pass unchanged between the pickers, the server
     * reply and the save request.
     */
    private String cityIds ,cityNames ,postIds ,postNames;
    private OkNetworkClient networkClient;
    /**
     * One launcher serves both pickers, so its callback tells their replies apart by result code.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Posted unchanged as registerProgress by updateUserRequest.
     */
    private int registerProgress = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_work_city);

        findIds();
        // setClicks runs before loadRequest, so the pickers can be opened before the saved
        // intention arrives; until then they receive null values.
        setClicks();
        loadRequest();
    }

    private void findIds() {

        backLayout = findViewById(R.id.nav_bar_back);
        cityLayout = findViewById(R.id.city_layout);
        cityTextView = findViewById(R.id.city_name_text);
        jobLayout = findViewById(R.id.job_layout);
        jobTextView = findViewById(R.id.job_name_text);
        // These progress views are only styled here, so they stay local.
        ImageView progressImg = findViewById(R.id.progress_img_2);
        nextStepLayout = findViewById(R.id.next_step);
        TextView eduTextView = findViewById(R.id.progress_text_2);
        ImageView progressImg2 = findViewById(R.id.progress_img_3);
        TextView eduTextView2 = findViewById(R.id.progress_text_3);

        // 初始化 OkNetworkClient
        networkClient = OkNetworkClient.getInstance(this);

        // Next stays disabled until both a city and a job selection exist.
        nextStepLayout.setEnabled(false);
        progressImg.setImageResource(R.mipmap.icon_progress_display_2);
        eduTextView.setAlpha(1f);
        progressImg2.setImageResource(R.mipmap.icon_progress_display_3);
        eduTextView2.setAlpha(1f);

        // 启动结果监听器
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {

                    // RESULT_OK carries the job extras; a reply with empty names blanks the text
                    // and greys it.
                    if (result.getResultCode() == RESULT_OK) {

                        postIds = result.getData().getStringExtra("POST_IDS_JOB");
                        postNames = result.getData().getStringExtra("POST_NAME_JOB");
                        if (!TextUtils.isEmpty(postNames)) {
                            jobTextView.setText(postNames);
                            jobTextView.setTextColor(getColor(R.color.color14));
                        } else {
                            jobTextView.setText("");
                            jobTextView.setTextColor(getColor(R.color.colorCC));
                        }

                    } else if (result.getResultCode() == 100) {

                        cityIds = result.getData().getStringExtra("CITY_IDS_JOB");
                        cityNames = result.getData().getStringExtra("CITY_NAME_JOB");
                        if (!TextUtils.isEmpty(cityNames)) {
                            cityTextView.setText(cityNames);
                            cityTextView.setTextColor(getColor(R.color.color14));
                        } else {
                            cityTextView.setText("");
                            cityTextView.setTextColor(getColor(R.color.colorCC));
                        }

                    }

                    // Runs after every reply, including a cancelled one, so the button reflects
                    // both ids; for example cities chosen but no posts leaves it at half alpha and
                    // disabled.
                    if (!TextUtils.isEmpty(postIds) && !TextUtils.isEmpty(cityIds)) {
                        nextStepLayout.setAlpha(1f);
                        nextStepLayout.setEnabled(true);
                    } else {
                        nextStepLayout.setAlpha(0.5f);
                        nextStepLayout.setEnabled(false);
                    }

                });
    }

    private void loadRequest() {

        Map<String, String> headers = new HashMap<>();
        headers.put("userId", String.valueOf(AppConfig.getUserInfo().getId()));

        networkClient.get(HttpApi.JOB_INTENTION_URL, headers, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // The data object maps straight onto JobIntentionInfo and may be null
                            // when the reply has no data.
                            jobIntentionInfo = jsonObject.getObject("data", JobIntentionInfo.class);
                            // A part is copied into the selection only when its name is non-empty;
                            // otherwise any earlier pick for that part is kept.
                            if (jobIntentionInfo != null && !TextUtils.isEmpty(jobIntentionInfo.getCityName())) {
                                cityTextView.setText(jobIntentionInfo.getCityName());
                                cityTextView.setTextColor(getColor(R.color.color14));
                                cityIds = jobIntentionInfo.getCityIds();
                                cityNames = jobIntentionInfo.getCityName();
                            }

                            if (jobIntentionInfo != null && !TextUtils.isEmpty(jobIntentionInfo.getPostName())) {
                                jobTextView.setText(jobIntentionInfo.getPostName());
                                jobTextView.setTextColor(getColor(R.color.color14));
                                postIds = jobIntentionInfo.getPostIds();
                                postNames = jobIntentionInfo.getPostName();
                            }

                            // This enable test checks the names, while the result callback checks
                            // the ids.
                            if (jobIntentionInfo != null && !TextUtils.isEmpty(jobIntentionInfo.getCityName()) && !TextUtils.isEmpty(jobIntentionInfo.getPostName())) {
                                nextStepLayout.setAlpha(1f);
                                nextStepLayout.setEnabled(true);
                            }

                        } else if (code == 100) {
                            LoginManager.loginOut(WorkCityActivity.this);
                        } else {
                            SVProgressHUD.showError(WorkCityActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(WorkCityActivity.this, message));
            }
        });
    }

    private void saveWorkCityRequest() {

        Map<String, String> params = new HashMap<>();
        // The id is sent only when a loaded record has a positive id.
        if (jobIntentionInfo != null && jobIntentionInfo.getId() > 0) {
            params.put("id", String.valueOf(jobIntentionInfo.getId()));
        }
        // The four selection values are posted as they stand.
        params.put("cityIds", cityIds);
        params.put("cityName", cityNames);
        params.put("postIds", postIds);
        params.put("postName", postNames);
        // The loaded record's other fields are resent so saving from this screen keeps them; with
        // no loaded record they are left out.
        if (jobIntentionInfo != null) {
            params.put("status", String.valueOf(jobIntentionInfo.getStatus()));
            params.put("startSalary", String.valueOf(jobIntentionInfo.getStartSalary()));
            params.put("endSalary", String.valueOf(jobIntentionInfo.getEndSalary()));
            params.put("entryTime", String.valueOf(jobIntentionInfo.getEntryTime()));
            params.put("work", jobIntentionInfo.getWork());
        }

        networkClient.postForm(HttpApi.ADD_UPDATE_JOB_INTENTION_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // An empty body ends handling here without any message.
                    if (TextUtils.isEmpty(response.getBody())) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // 更新注册进度
                        updateUserRequest();

                    } else if (code == 100) {
                        LoginManager.loginOut(WorkCityActivity.this);
                    } else {
                        SVProgressHUD.showError(WorkCityActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // This handler only logs, so the user sees nothing on this kind of error.
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(WorkCityActivity.this, message));
            }
        });
    }

    private void updateUserRequest() {

        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        // Only registerProgress, the user's id and optPlatform "1" are posted.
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

                            // 跳转期望薪资
                            startActivity(new Intent(WorkCityActivity.this ,ExpectedSalaryActivity.class));

                        } else if (code == 100) {
                            LoginManager.loginOut(WorkCityActivity.this);
                        } else {
                            SVProgressHUD.showError(WorkCityActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(WorkCityActivity.this, message));
            }
        });
    }

    private void setClicks() {

        backLayout.setOnClickListener(view -> finish());

        cityLayout.setOnClickListener(view -> {
            Intent intent = new Intent(WorkCityActivity.this, SelectCityActivity.class);
            // The current city selection is sent under the same extra keys the reply is read from.
            intent.putExtra("CITY_IDS_JOB", cityIds);
            intent.putExtra("CITY_NAME_JOB", cityNames);
            activityResultLauncher.launch(intent);
        });

        jobLayout.setOnClickListener(view -> {
            Intent intent = new Intent(WorkCityActivity.this, SelectJobActivity.class);
            // Same pattern for posts, using the keys read back in the RESULT_OK branch.
            intent.putExtra("POST_IDS_JOB", postIds);
            intent.putExtra("POST_NAME_JOB", postNames);
            activityResultLauncher.launch(intent);
        });

        nextStepLayout.setOnClickListener(view -> {
            // A tap that ClickUtils.isFastClick reports as too quick is ignored, so a double tap
            // cannot start the save chain twice.
            if (ClickUtils.isFastClick()) {
                return;
            }

            saveWorkCityRequest();

        });
    }

}
