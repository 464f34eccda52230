/*
 * Collects the start and end month of the user's education during registration. Each time the
 * screen resumes, it loads the user's education records, shows the first one's school and dates in
 * the picker, and copies the picker's dates into startDate and endDate. The next button validates
 * those months, then runs two requests in a fixed chain: the education record is saved, and only
 * after that succeeds is the user's registration progress updated, after which WorkCityActivity
 * opens. The picker listeners keep startDate and endDate current between loads.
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
import com.app.cmrl.qz.view.WorkDatePickerView;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyPeriodActivity extends AppCompatActivity {

    private LinearLayout backLayout;
    private ImageView progressImg;
    private TextView universityTextView;
    private RelativeLayout nextStepLayout;
    private TextView eduTextView;
    private WorkDatePickerView workDatePickerView;

    private OkNetworkClient networkClient;
    private String startDate;
    private String endDate;

    private final String TAG = StudyPeriodActivity.class.getSimpleName();
    /**
     * Progress value sent with the user update once this step's record is saved.
     */
    private int registerProgress = 7;

    /**
     * First education record returned by the server, or null before a load or when the user has
     * none; its id decides whether the save request carries an id.
     */
    private EducationExpInfo educationExpInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_study_period);
        findIds();
        setClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the record again whenever the screen comes
        // back to the front, such as returning from the next step, so a picker choice not yet
        // saved may be replaced by the loaded values.
        loadRequest();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        universityTextView = findViewById(R.id.study_university_text);
        progressImg = findViewById(R.id.progress_img_2);
        nextStepLayout = findViewById(R.id.next_step);
        eduTextView = findViewById(R.id.progress_text_2);
        workDatePickerView = findViewById(R.id.edu_date_picker_view);

        networkClient = OkNetworkClient.getInstance(this);

        nextStepLayout.setAlpha(1f);
        progressImg.setImageResource(R.mipmap.icon_progress_display_2);
        eduTextView.setAlpha(1f);
    }

    /**
     * Only the first record in data is used. startDate and endDate are read back from the picker
     * even when the list is empty, so they then hold whatever the picker shows by default. A code
     * of 100 logs the user out; other non-200 codes show the server message.
     */
    private void loadRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(AppConfig.getUserInfo().getId()));
        networkClient.get(HttpApi.EDUCATION_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            JSONArray recordsArray = JSON.parseArray(jsonObject.getString("data"));
                            List<EducationExpInfo> infoList = new ArrayList<>(recordsArray.toJavaList(EducationExpInfo.class));
                            if (!infoList.isEmpty()) {
                                educationExpInfo = infoList.get(0);
                                if (educationExpInfo != null) {
                                    if (!TextUtils.isEmpty(educationExpInfo.getSchoolName())) {
                                        universityTextView.setText(educationExpInfo.getSchoolName());
                                    }
                                    workDatePickerView.setStartDatePicker(educationExpInfo.getStartTime());
                                    workDatePickerView.setEndDatePicker(educationExpInfo.getEndTime());
                                }
                            }
                            startDate = workDatePickerView.getStartDate();
                            endDate = workDatePickerView.getEndDate();
                        } else if (code == 100) {
                            LoginManager.loginOut(StudyPeriodActivity.this);
                        } else {
                            SVProgressHUD.showError(StudyPeriodActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                Log.e(TAG, "error ---" + errorMsg);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(StudyPeriodActivity.this, error);
                });
            }
        });
    }

    /**
     * Sends the chosen months as form fields; the id is added only for a loaded record with a
     * positive id, so with no record the request goes out without one. On code 200 it chains to
     * updateUserRequest.
     */
    private void saveStudyPeriodRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", startDate);
        params.put("endTime", endDate);
        if (educationExpInfo != null && educationExpInfo.getId() > 0) {
            params.put("id", String.valueOf(educationExpInfo.getId()));
        }

        networkClient.postForm(HttpApi.ADD_UPDATE_EDUCATION_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        updateUserRequest();
                    } else if (code == 100) {
                        LoginManager.loginOut(StudyPeriodActivity.this);
                    } else {
                        SVProgressHUD.showError(StudyPeriodActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                Log.e(TAG, "error ---" + errorMsg);
                runOnUiThread(() -> {
                    SVProgressHUD.showError(StudyPeriodActivity.this, errorMsg);
                });
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(StudyPeriodActivity.this, error);
                });
            }
        });
    }

    /**
     * Posts the user's id with registerProgress and the optPlatform value; a 200 reply opens the
     * work city screen, and since this activity does not finish, it stays on the back stack.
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
                            startActivity(new Intent(StudyPeriodActivity.this, WorkCityActivity.class));
                        } else if (code == 100) {
                            LoginManager.loginOut(StudyPeriodActivity.this);
                        } else {
                            SVProgressHUD.showError(StudyPeriodActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                Log.e(TAG, "error ---" + errorMsg);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(StudyPeriodActivity.this, error);
                });
            }
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> {
            finish();
        });

        nextStepLayout.setOnClickListener(v -> {
            // Dates are "yyyy-MM" strings; dropping the dash turns them into yyyyMM numbers, and
            // because the month is always two digits, a later month always gives a larger number.
            // Equal months pass each check.
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
            // Fills a date from the picker when neither a load nor a picker change has set it yet,
            // such as a tap before the first response arrives.
            if (startDate == null) {
                startDate = workDatePickerView.getStartDate();
            }
            if (endDate == null) {
                endDate = workDatePickerView.getEndDate();
            }
            // The three checks run in order and stop at the first failure: start after the current
            // month, end after the current month, then start after end.
            if (Integer.parseInt(startDate.replace("-", "")) > Integer.parseInt(now.replace("-", ""))) {
                SVProgressHUD.showInfo(this, "入学年份不能大于当前年份");
                return;
            }

            if (Integer.parseInt(endDate.replace("-", "")) > Integer.parseInt(now.replace("-", ""))) {
                SVProgressHUD.showInfo(this, "毕业年份不能大于当前年份");
                return;
            }

            if (Integer.parseInt(startDate.replace("-", "")) > Integer.parseInt(endDate.replace("-", ""))) {
                SVProgressHUD.showInfo(this, "入学年份不能大于毕业年份");
                return;
            }

            // The fast-click guard sits after validation, so only taps that pass all three checks
            // reach it before the save chain starts.
            if (ClickUtils.isFastClick()) {
                return;
            }

            saveStudyPeriodRequest();
        });

        // Picker choices overwrite the fields directly; the next button reads these values, not
        // the picker.
        workDatePickerView.setSelectStartDateListener(data -> {
            startDate = data;
        });
        workDatePickerView.setSelectEndDateListener(data -> {
            endDate = data;
        });
    }
}
