/*
 * Handles the registration step for entering a major. Each time the screen resumes, it fetches the
 * user's education list and keeps the first record, filling in the major and school name when that
 * record has a school name. Next step first posts the major to the education add-or-update
 * endpoint, with the record id when one is known. Only on code 200 does it post registerProgress 6
 * to the user update endpoint, after which StudyPeriodActivity opens. Code 100 from any of the
 * three requests logs the user out.
 */
package com.app.cmrl.qz;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.app.cmrl.qz.model.EducationExpInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QZJajorActivity extends AppCompatActivity {

    private LinearLayout backLayout;
    private RelativeLayout nextStepLayout;
    private EditText jajorEdit;
    private TextView eduTextView, universityTextView;
    /**
     * The first record from the latest list load, or null before a load returns or when the list
     * is empty; its id decides whether saveQZJajorRequest sends an id.
     */
    private EducationExpInfo educationExpInfo;
    private OkNetworkClient networkClient;
    /**
     * Sent as registerProgress once the major has been saved.
     */
    private int registerProgress = 6;
    private final String TAG = QZJajorActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_qzjajor);
        findIds();
        setClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the fields whenever the screen
        // returns to the front, which also replaces a major that was typed but not yet saved.
        loadRequest();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        jajorEdit = findViewById(R.id.input_jajor);
        universityTextView = findViewById(R.id.university_text);
        ImageView progressImage = findViewById(R.id.progress_img_2);
        nextStepLayout = findViewById(R.id.next_step);
        eduTextView = findViewById(R.id.progress_text_2);
        networkClient = OkNetworkClient.getInstance(this);
        // Next step stays disabled until the watcher or loadRequest sees a non-empty major.
        nextStepLayout.setEnabled(false);
        // Marks the second progress step as current by swapping its image and fully showing its
        // label.
        progressImage.setImageResource(R.mipmap.icon_progress_display_2);
        eduTextView.setAlpha(1f);
    }

    private void loadRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(AppConfig.getUserInfo().getId()));
        networkClient.get(HttpApi.EDUCATION_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject object = JSON.parseObject(response.getBody());
                        int code = object.getIntValue("code");
                        if (code == 200) {
                            // The "data" field is parsed as an array of EducationExpInfo, and only
                            // its first element is kept.
                            JSONArray jsonArray = JSON.parseArray(object.getString("data"));
                            List<EducationExpInfo> educationExpInfoList = new ArrayList<>(jsonArray.toJavaList(EducationExpInfo.class));
                            if (!educationExpInfoList.isEmpty()) {
                                educationExpInfo = educationExpInfoList.get(0);
                                // Fields are filled only when a school name exists. setText fires
                                // the watcher, and next step is enabled only when the major is
                                // non-empty.
                                if (!TextUtils.isEmpty(educationExpInfo.getSchoolName())) {
                                    jajorEdit.setText(educationExpInfo.getMajor());
                                    universityTextView.setText(educationExpInfo.getSchoolName());
                                    nextStepLayout.setEnabled(jajorEdit.length() > 0);
                                    nextStepLayout.setAlpha(jajorEdit.length() > 0 ? 1f : 0.5f);
                                }
                            }
                        } else if (code == 100) {
                            LoginManager.loginOut(QZJajorActivity.this);
                        } else {
                            SVProgressHUD.showError(QZJajorActivity.this, object.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(QZJajorActivity.this, errorMessage));
            }
        });
    }

    private void saveQZJajorRequest() {
        Map<String, String> params = new HashMap<>();
        // The id is sent only for a loaded record with a positive id; otherwise only the major is
        // posted.
        if (educationExpInfo != null && educationExpInfo.getId() > 0) {
            params.put("id", String.valueOf(educationExpInfo.getId()));
        }
        params.put("major", jajorEdit.getText().toString());
        networkClient.postForm(HttpApi.ADD_UPDATE_EDUCATION_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject object = JSON.parseObject(response.getBody());
                        int code = object.getIntValue("code");
                        if (code == 200) {
                            // The user progress is updated only after the education save returns
                            // code 200, so a failed save leaves the progress unchanged and the
                            // screen stays open.
                            updateUserRequest();
                        } else if (code == 100) {
                            LoginManager.loginOut(QZJajorActivity.this);
                        } else {
                            SVProgressHUD.showError(QZJajorActivity.this, object.getString("msg"));
                        }
                    }
                });
            }
            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
                // Unlike the other requests, a transport error here is shown to the user as well
                // as logged.
                runOnUiThread(() -> SVProgressHUD.showError(QZJajorActivity.this, errorMessage));
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(QZJajorActivity.this, errorMessage));
            }
        });
    }

    private void updateUserRequest() {
        Map<String, String> params = new HashMap<>();
        final UserInfo userInfo = AppConfig.getUserInfo();
        // Only the step number, the user id and a fixed optPlatform of 1 are sent, because the
        // major was already saved by the previous request.
        params.put("registerProgress", String.valueOf(registerProgress));
        params.put("id", String.valueOf(userInfo.getId()));
        params.put("optPlatform", "1");
        networkClient.postForm(HttpApi.UPDATE_USER_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject object = JSON.parseObject(response.getBody());
                        int code = object.getIntValue("code");
                        if (code == 200) {
                            startActivity(new Intent(QZJajorActivity.this, StudyPeriodActivity.class));
                        } else if (code == 100) {
                            LoginManager.loginOut(QZJajorActivity.this);
                        } else {
                            SVProgressHUD.showError(QZJajorActivity.this, object.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // Errors in this step are only logged, so the user stays on this screen with no
                // message.
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(QZJajorActivity.this, errorMessage));
            }
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        jajorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next step follows whether the major is non-empty, with alpha 1 when enabled and
                // 0.5 when not.
                if (s.length() > 0) {
                    nextStepLayout.setAlpha(1f);
                    nextStepLayout.setEnabled(true);
                } else {
                    nextStepLayout.setAlpha(0.5f);
                    nextStepLayout.setEnabled(false);
                }
            }
        });
        nextStepLayout.setOnClickListener(v -> {
            // Taps flagged by ClickUtils.isFastClick are ignored so repeated presses do not post
            // the save twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            saveQZJajorRequest();
        });
    }
}
