/*
 * Loads the user's saved job intention (posts, city, salary range and job-search status), lets
 * each part be changed, and posts the result back to the server. onCreate binds the views,
 * attaches the click handlers and then calls loadRequest. loadRequest fills the labels and seeds
 * the shared fields that the pickers and the save read: jobIntentionInfo, filtrateParams, the
 * salary strings, the picker rows and the selected status. The post and city pickers are separate
 * activities that share one result launcher, and handleActivityResult tells them apart by the
 * extra that comes back. Salary and status use in-place dialogs, and saveSalaryRequest layers the
 * new choices over the loaded record before posting.
 */
package com.app.cmrl.qz.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.activity.CityActivity;
import com.app.cmrl.fragment.activity.FiltrateActivity;
import com.app.cmrl.fragment.model.StatusModel;
import com.app.cmrl.fragment.view.ApplyJobStatusDialog;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.model.JobIntentionInfo;
import com.app.cmrl.qz.view.SalaryDialog;
import com.app.cmrl.tools.Tools;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobIntentionActivity extends AppCompatActivity {
    /**
     * Tag used by Log.e in both requests' onError callbacks.
     */
    private final String TAG = "QZResumeActivity";

    private LinearLayout backLayout;
    private TextView titleTextView;
    private RelativeLayout nextStepLayout;
    private TextView nextTextView;
    private RelativeLayout qwJobLayout;
    private TextView qwJobTextView;
    private RelativeLayout qwCityLayout;
    private TextView qwCityTextView;
    private RelativeLayout qwSalaryLayout;
    private TextView qwSalaryTextView;
    private RelativeLayout qzStatusLayout;
    private TextView qzStatusTextView;

    private OkNetworkClient networkClient;
    /**
     * The selection flags on these models are the only record of the chosen status;
     * saveSalaryRequest sends the status of the first selected entry.
     */
    private final List<StatusModel> statusList = StatusModel.initWithJobIntentionArray();
    /**
     * Rows of the salary picker; loadRequest matches their titles against salaries divided by
     * 1000, so titles are values in thousands.
     */
    private final List<StatusModel> salaryList = StatusModel.initSalaryArray();
    /**
     * Picker positions handed back to SalaryDialog so it reopens at the last choice; secondRow is
     * an offset counted from the row after firstRow, not an absolute index.
     */
    private int firstRow = 0, secondRow = 0;
    /**
     * Full amounts as strings, with "-1" in both for the negotiable row; they stay null until
     * chosen or loaded, and then the save falls back to jobIntentionInfo.
     */
    private String startSalary, endSalary;

    /**
     * Set from the city picker result; a non-empty adCode makes the picked city override the
     * loaded one on save.
     */
    private String cityName, adCode;
    /**
     * Record from loadRequest; it stays null until a load succeeds with data, and the save reads
     * its fields as fallbacks.
     */
    private JobIntentionInfo jobIntentionInfo;
    /**
     * JSON string of a string map; it is sent to the post picker and merged whole into the save
     * parameters.
     */
    private String filtrateParams;

    private ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findIds must run before setClicks because the listeners are attached to the views it
        // looks up; loadRequest runs last so its callback finds the views bound.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_job_intention);
        findIds();
        setClicks();
        loadRequest();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        titleTextView = findViewById(R.id.navigation_title);

        nextStepLayout = findViewById(R.id.next_step);
        nextTextView = findViewById(R.id.qz_bottom_text);

        qwJobLayout = findViewById(R.id.qz_qw_job_layout);
        qwJobTextView = findViewById(R.id.qw_job_text);
        qwCityLayout = findViewById(R.id.qz_qw_city_layout);
        qwCityTextView = findViewById(R.id.qw_city_text);
        qwSalaryLayout = findViewById(R.id.qz_qw_salary_layout);
        qwSalaryTextView = findViewById(R.id.qw_salary_text);
        qzStatusLayout = findViewById(R.id.qz_qw_status_layout);
        qzStatusTextView = findViewById(R.id.qw_status_text);
        networkClient = OkNetworkClient.getInstance(this);

        nextStepLayout.setAlpha(1);
        titleTextView.setText("求职意向");
        nextTextView.setText("保存");

        // Registered while onCreate runs, because the Activity Result API requires registration
        // before the activity is started; both the post and city pickers share this launcher.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult
        );
    }

    /**
     * A non-empty FILTRATE_SCREEN extra means the post picker returned; any other OK result is
     * treated as the city picker's. Non-OK results are ignored, so earlier choices stay.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            String screenValue = result.getData().getStringExtra("FILTRATE_SCREEN");

            if (!TextUtils.isEmpty(screenValue)) {
                // The map is parsed only to update the label; the raw string is what is stored and
                // later sent.
                Map<String, String> map = JSON.parseObject(screenValue, new TypeReference<Map<String, String>>() {
                });
                if (!TextUtils.isEmpty(map.get("postName"))) {
                    qwJobTextView.setText(map.get("postName"));
                    qwJobTextView.setTextColor(getColor(R.color.color14));
                } else {
                    // An empty postName clears the label to the empty-field color, but the screen
                    // value is still stored below.
                    qwJobTextView.setText("");
                    qwJobTextView.setTextColor(getColor(R.color.color99));
                }
                this.filtrateParams = screenValue;
            } else {
                cityName = result.getData().getStringExtra("CITY_NAME");
                adCode = result.getData().getStringExtra("CITY_AD_CODE");

                // adCode alone decides the display; when it is empty the label is cleared, and the
                // save falls back to the loaded city because adCode is empty.
                if(!TextUtils.isEmpty(adCode)){
                    qwCityTextView.setText(cityName);
                    qwCityTextView.setTextColor(getColor(R.color.color14));
                }else {
                    qwCityTextView.setText("");
                    qwCityTextView.setTextColor(getColor(R.color.color99));
                }

            }
        }
    }

    /**
     * Builds the form field by field: the user's new choice if there is one, else the loaded
     * record's value, else nothing.
     */
    private void saveSalaryRequest() {
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();

        Map<String, String> params = new HashMap<>();

        // An id is sent only for a loaded record with a positive id; with no record, the request
        // carries no id.
        if(jobIntentionInfo != null){
            if(jobIntentionInfo.getId() > 0){
                params.put("id", String.valueOf(jobIntentionInfo.getId()));
            }
        }

        // Every key in the picker map is copied, not just the post fields; loadRequest seeds this
        // string, so after a load it takes precedence over the record's post fields.
        if (!TextUtils.isEmpty(filtrateParams)) {
            params.putAll(JSON.parseObject(filtrateParams, new TypeReference<Map<String, String>>() {
            }));
        } else if (jobIntentionInfo != null) {
            params.put("postIds", jobIntentionInfo.getPostIds());
            params.put("postName", jobIntentionInfo.getPostName());
        }

        // Only the first selected model counts; when none is selected, no status key is sent.
        for (StatusModel model : statusList) {
            if (model.isSelected()) {
                params.put("status", String.valueOf(model.getStatus()));
                break;
            }
        }

        if (!TextUtils.isEmpty(adCode)) {
            params.put("cityIds", adCode);
            params.put("cityName", cityName);
        } else if (jobIntentionInfo != null) {
            params.put("cityIds", jobIntentionInfo.getCityIds());
            params.put("cityName", jobIntentionInfo.getCityName());
        }

        // startSalary is also set by loadRequest, so this fallback sends the record's raw value
        // only when the load left the strings null; for example, a start of 0 is sent as "0".
        if (!TextUtils.isEmpty(startSalary)) {
            params.put("startSalary", startSalary);
        } else if (jobIntentionInfo != null) {
            params.put("startSalary", String.valueOf(jobIntentionInfo.getStartSalary()));
        }

        if (!TextUtils.isEmpty(endSalary)) {
            params.put("endSalary", endSalary);
        } else if (jobIntentionInfo != null) {
            params.put("endSalary", String.valueOf(jobIntentionInfo.getEndSalary()));
        }

        // entryTime and work cannot be edited on this screen and are passed through from the
        // record so the save keeps them.
        if(jobIntentionInfo != null){
            params.put("entryTime", String.valueOf(jobIntentionInfo.getEntryTime()));
            params.put("work", jobIntentionInfo.getWork());
        }

        // Each callback switches to the UI thread with runOnUiThread before touching the HUD or
        // views.
        networkClient.postForm(HttpApi.ADD_UPDATE_JOB_INTENTION_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    // Code 200 closes the screen, code 100 logs the user out, and any other code
                    // shows the server's msg.
                    if (code == 200) {
                        finish();
                    } else if (code == 100) {
                        LoginManager.loginOut(JobIntentionActivity.this);
                    } else {
                        SVProgressHUD.showError(JobIntentionActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // A transport error only dismisses the HUD; no message is shown to the user.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(JobIntentionActivity.this, message);
                });
            }
        });
    }

    private void setClicks() {
        // Back leaves without saving; any unsaved choices are dropped.
        backLayout.setOnClickListener(v -> finish());
        nextStepLayout.setOnClickListener(v -> saveSalaryRequest());

        qwJobLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, FiltrateActivity.class);
            intent.putExtra("FILTRATE_TYPE", 2);
            // The current filtrateParams goes to the picker, so it receives the latest post
            // selection, whether loaded or picked.
            intent.putExtra("FILTRATE_SCREEN", filtrateParams);
            intent.putExtra("JOB_INTENTION_NUM", 1);
            activityResultLauncher.launch(intent);
        });

        qwCityLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, CityActivity.class);
            intent.putExtra("SELECT_CITY_TYPE", 1);
            // Sends the loaded record's city codes, not a newly picked adCode.
            intent.putExtra("SELECT_CITY_CODE", jobIntentionInfo == null ? null : jobIntentionInfo.getCityIds());
            activityResultLauncher.launch(intent);
        });


        qwSalaryLayout.setOnClickListener(v -> {
            // Row 0 means negotiable, the last row is a single value, and any other row forms a
            // range; titles are in thousands and are multiplied by 1000. For example, "8" and "12"
            // give "8K-12K", with "8000" and "12000". For the last row, "50" gives "50000" for
            // both bounds.
            SalaryDialog.showSalaryDialog(this, salaryList, firstRow, secondRow, (firstRowPos, secondRowPos, firstValue, secondValue) -> {
                firstRow = firstRowPos;
                secondRow = secondRowPos;
                qwSalaryTextView.setTextColor(getColor(R.color.color22));
                if (firstRow == 0) {
                    qwSalaryTextView.setText("面议");
                    startSalary = "-1";
                    endSalary = "-1";
                } else if (firstRow == salaryList.size() - 1) {
                    qwSalaryTextView.setText(firstValue + "K-" + firstValue + "K");
                    startSalary = String.valueOf(Integer.parseInt(firstValue) * 1000);
                    endSalary = String.valueOf(Integer.parseInt(firstValue) * 1000);
                } else {
                    qwSalaryTextView.setText(firstValue + "K-" + secondValue + "K");
                    startSalary = String.valueOf(Integer.parseInt(firstValue) * 1000);
                    endSalary = String.valueOf(Integer.parseInt(secondValue) * 1000);
                }
            });
        });

        qzStatusLayout.setOnClickListener(v -> {
            // The dialog receives the shared statusList, so it works on the same models the save
            // reads.
            ApplyJobStatusDialog dialog = new ApplyJobStatusDialog(this, statusList);
            dialog.setOnStatusSelectedListener(new ApplyJobStatusDialog.OnStatusSelectedListener() {
                @Override
                public void onStatusSelected(int position, String status) {
                    qzStatusTextView.setTextColor(getColor(R.color.color22));
                    qzStatusTextView.setText(status);

                    // All flags are cleared before one is set, so only a single status stays
                    // selected.
                    for (StatusModel model : statusList) {
                        model.setSelected(false);
                    }
                    statusList.get(position).setSelected(true);
                }

                @Override
                public void onDismiss() {

                }
            });
            dialog.show();
        });
    }

    /**
     * Fetches the record for the logged-in user's id and, on code 200 with data, fills the screen
     * and the shared fields.
     */
    private void loadRequest() {
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(AppConfig.getUserInfo().getId()));
        networkClient.get(HttpApi.JOB_INTENTION_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();

                    // An empty body only dismisses the HUD and leaves every field untouched.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // If data is null, nothing is filled and filtrateParams stays null.
                            jobIntentionInfo = jsonObject.getObject("data", JobIntentionInfo.class);
                            if (jobIntentionInfo != null) {
                                if (!TextUtils.isEmpty(jobIntentionInfo.getPostName())) {
                                    qwJobTextView.setText(jobIntentionInfo.getPostName());
                                    qwJobTextView.setTextColor(getColor(R.color.color22));
                                }
                                if(!TextUtils.isEmpty(jobIntentionInfo.getCityName())){
                                    qwCityTextView.setText(jobIntentionInfo.getCityName());
                                    qwCityTextView.setTextColor(getColor(R.color.color22));
                                }

                                // Either bound equal to -1 is treated as negotiable; firstRow
                                // stays 0, which is the picker's negotiable row.
                                if (jobIntentionInfo.getStartSalary() == -1 || jobIntentionInfo.getEndSalary() == -1) {
                                    qwSalaryTextView.setText("面议");
                                    qwSalaryTextView.setTextColor(getColor(R.color.color22));
                                    startSalary = "-1";
                                    endSalary = "-1";
                                } else if (jobIntentionInfo.getStartSalary() > 0 && jobIntentionInfo.getEndSalary() > 0) {
                                    qwSalaryTextView.setText(jobIntentionInfo.getStartSalary() / 1000 + "K-" + jobIntentionInfo.getEndSalary() / 1000 + "K");
                                    qwSalaryTextView.setTextColor(getColor(R.color.color22));
                                    startSalary = String.valueOf(jobIntentionInfo.getStartSalary());
                                    endSalary = String.valueOf(jobIntentionInfo.getEndSalary());
                                    //对薪资进行判断
                                    for (int index = 0; index < salaryList.size(); index ++){
                                        // If no title matches, firstRow keeps its previous value,
                                        // which is 0 on the first load.
                                        if(salaryList.get(index).getTitle().equals(String.valueOf(jobIntentionInfo.getStartSalary() / 1000))){
                                            firstRow = index;
                                            break;
                                        }
                                    }

                                    // When the start is the last row, the picker shows a single
                                    // value, so no end row is searched. For example, a start at
                                    // index 3 and an end at index 6 give secondRow 6 - 3 - 1 = 2.
                                    if(firstRow != salaryList.size() - 1){
                                        for (int index = 0; index < salaryList.size(); index ++){
                                            if(salaryList.get(index).getTitle().equals(String.valueOf(jobIntentionInfo.getEndSalary() / 1000))){
                                                secondRow = index - firstRow - 1;
                                                break;
                                            }
                                        }
                                    }
                                }

                                if(jobIntentionInfo.getStatus() > 0){
                                    qzStatusTextView.setTextColor(getColor(R.color.color22));
                                    // Statuses start at 1, so status 1 reads element 0 of
                                    // Tools.jobIntentionArray.
                                    qzStatusTextView.setText(Tools.jobIntentionArray[jobIntentionInfo.getStatus() - 1]);
                                }

                                // Marks the loaded status so that saving without opening the
                                // dialog still sends it.
                                for (StatusModel model: statusList){
                                    if(model.getStatus() == jobIntentionInfo.getStatus()){
                                        model.setSelected(true);
                                        break;
                                    }
                                }

                                //进行参数保存
                                Map<String, String> params = new HashMap<>();
                                if (!TextUtils.isEmpty(jobIntentionInfo.getPostIds())) {
                                    params.put("postIds", jobIntentionInfo.getPostIds());
                                    params.put("postName", jobIntentionInfo.getPostName());
                                }

                                filtrateParams = JSON.toJSONString(params);
                            }
                        } else if (code == 100) {
                            LoginManager.loginOut(JobIntentionActivity.this);
                        } else {
                            SVProgressHUD.showError(JobIntentionActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(JobIntentionActivity.this, message);
                });
            }
        });
    }

}
