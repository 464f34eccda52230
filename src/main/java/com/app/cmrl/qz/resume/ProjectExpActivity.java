/*
 * Adds a new project experience, or edits or deletes an existing one. A PROJECT_EXP JSON extra
 * switches the screen into edit mode, prefills the fields and reveals the delete button. Start
 * time, end time and description are held in fields rather than read back from their TextViews;
 * TimerDialog sets the times and InputActivity returns the description. saveRequest checks the
 * name and the time range before posting. Both save and delete close the screen only when the
 * server replies with code 200.
 */
package com.app.cmrl.qz.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.app.cmrl.R;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.model.ProjectExpInfo;
import com.app.cmrl.qz.view.TimerDialog;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class ProjectExpActivity extends AppCompatActivity {
    private final String TAG = "ProjectExpActivity";
    private OkNetworkClient networkClient;

    private LinearLayout backLayout;
    private EditText nameEdit, jobEdit;
    private LinearLayout startTimeLayout, endTimeLayout;
    private TextView startTimeTextView, endTimeTextView;
    private RelativeLayout descLayout;
    private TextView descTextView;
    private RelativeLayout deleteLayout, saveLayout;

    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Non-null only in edit mode; its id is what save and delete send.
     */
    private ProjectExpInfo projectExpInfo;
    /**
     * Current values of the optional inputs, null until chosen or prefilled. Save reads these, not
     * the TextViews.
     */
    private String startTime, endTime, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_project_exp);

        findIds();
        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView titleText = findViewById(R.id.navigation_title);
        nameEdit = findViewById(R.id.project_exp_name_edit);
        jobEdit = findViewById(R.id.project_exp_job_edit);
        startTimeLayout = findViewById(R.id.project_exp_start_layout);
        startTimeTextView = findViewById(R.id.project_exp_start_text);
        endTimeLayout = findViewById(R.id.project_exp_end_layout);
        endTimeTextView = findViewById(R.id.project_exp_end_text);
        descLayout = findViewById(R.id.project_exp_desc_layout);
        descTextView = findViewById(R.id.project_exp_desc_text);
        deleteLayout = findViewById(R.id.bottom_delete_layout);
        saveLayout = findViewById(R.id.bottom_save_layout);
        networkClient = OkNetworkClient.getInstance(this);

        titleText.setText("添加项目经历");

        // A missing or empty extra means a new entry: projectExpInfo stays null and this code does
        // not show the delete button.
        String jsonStr = getIntent().getStringExtra("PROJECT_EXP");
        if (!TextUtils.isEmpty(jsonStr)) {
            projectExpInfo = JSON.parseObject(jsonStr, ProjectExpInfo.class);
            deleteLayout.setVisibility(View.VISIBLE);
            nameEdit.setText(projectExpInfo.getName());
            jobEdit.setText(projectExpInfo.getRole());

            // Each optional value is copied into its field and recoloured only when present, so an
            // empty value keeps the layout's placeholder look.
            if (!TextUtils.isEmpty(projectExpInfo.getStartTime())) {
                startTime = projectExpInfo.getStartTime();
                startTimeTextView.setText(projectExpInfo.getStartTime());
                startTimeTextView.setTextColor(getColor(R.color.color22));
            }
            if (!TextUtils.isEmpty(projectExpInfo.getEndTime())) {
                endTime = projectExpInfo.getEndTime();
                endTimeTextView.setText(projectExpInfo.getEndTime());
                endTimeTextView.setTextColor(getColor(R.color.color22));
            }
            if (!TextUtils.isEmpty(projectExpInfo.getContent())) {
                content = projectExpInfo.getContent();
                descTextView.setText(projectExpInfo.getContent());
                descTextView.setTextColor(getColor(R.color.color22));
            }
        }

        // Registered during onCreate because result launchers must be registered before the
        // activity is started. The description click handler launches through it.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult
        );
    }

    private void handleActivityResult(ActivityResult result) {
        // Any other result code, such as backing out of InputActivity, keeps the current
        // description.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            // An empty returned description still replaces the old one and switches to the grey
            // colour, and saveRequest then leaves content out.
            content = data.getStringExtra("INPUT_DESC_CONTENT");
            if (!TextUtils.isEmpty(content)) {
                descTextView.setTextColor(getColor(R.color.color22));
            } else {
                descTextView.setTextColor(getColor(R.color.color99));
            }
            descTextView.setText(content);
        }
    }

    private void saveRequest() {
        // Only the name is required.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            SVProgressHUD.showInfo(ProjectExpActivity.this, "请输入项目名称");
            return;
        }
        // Times are optional but must come as a pair: one without the other stops the save with a
        // hint.
        if (!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime)) {
            if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                SVProgressHUD.showInfo(ProjectExpActivity.this, "请选择结束时间");
                return;
            }
            if (!TextUtils.isEmpty(endTime) && TextUtils.isEmpty(startTime)) {
                SVProgressHUD.showInfo(ProjectExpActivity.this, "请选择开始时间");
                return;
            }

            // Both times are compared as integers with the dashes removed. For example, a start of
            // 2021-03 becomes 202103 and an end of 2020-12 becomes 202012, so the save is refused.
            // The ordering holds only when both strings share the same digit layout. Any non-digit
            // left after removing the dashes throws NumberFormatException.
            int startNumber = Integer.parseInt(startTime.replace("-", ""));
            int endNumber = Integer.parseInt(endTime.replace("-", ""));
            if (startNumber > endNumber) {
                SVProgressHUD.showInfo(ProjectExpActivity.this, "项目时间选择有误");
                return;
            }
        }

        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();

        Map<String, String> params = new HashMap<>();
        // New entries are posted without an id; edits include it, and both go to the same URL.
        if (projectExpInfo != null) {
            if (!TextUtils.isEmpty(String.valueOf(projectExpInfo.getId()))) {
                params.put("id", String.valueOf(projectExpInfo.getId()));
            }
        }
        params.put("name", nameEdit.getText().toString());
        // Optional fields are left out of the form when empty rather than sent as empty strings.
        if (!TextUtils.isEmpty(jobEdit.getText().toString())) {
            params.put("role", jobEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(startTime)) {
            params.put("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endTime", endTime);
        }
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        networkClient.postForm(HttpApi.ADD_UPDATE_PROJECT_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // Code 200 closes the screen, 100 signs the user out, and anything else shows the
                // server's msg.
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        finish();
                    } else if (code == 100) {
                        LoginManager.loginOut(ProjectExpActivity.this);
                    } else {
                        SVProgressHUD.showError(ProjectExpActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Errors are only logged; the indicator closes without a message.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(()-> svProgressHUD.dismiss());
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(ProjectExpActivity.this, msg);
                });
            }
        });
    }

    /**
     * Reached only through the delete button's confirm dialog. This code shows that button only in
     * edit mode, where projectExpInfo has been set.
     */
    private void removeRequest() {
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(projectExpInfo.getId()));
        // Delete sends its parameters as a form (postJson). Save sends JSON (postForm).
        networkClient.postJson(HttpApi.DELETE_PROJECT_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        finish();
                    } else if (code == 100) {
                        LoginManager.loginOut(ProjectExpActivity.this);
                    } else {
                        SVProgressHUD.showError(ProjectExpActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(()-> svProgressHUD.dismiss());
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(ProjectExpActivity.this, msg);
                });
            }
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(view -> {
            finish();
        });

        // Closes the keyboard left open by the name and role fields. The dialog opens at the
        // current start time, and a pick updates the field and the text together.
        startTimeLayout.setOnClickListener(view -> {
            ToolUtils.hideKeyboard(this);
            TimerDialog.showTimerDialog(this, startTime, text -> {
                startTime = text;
                startTimeTextView.setText(text);
                startTimeTextView.setTextColor(getColor(R.color.color22));
            });
        });

        // Works the same as the start picker. The end time is checked against the start only on
        // save.
        endTimeLayout.setOnClickListener(view -> {
            ToolUtils.hideKeyboard(this);
            TimerDialog.showTimerDialog(this, endTime, text -> {
                endTime = text;
                endTimeTextView.setText(text);
                endTimeTextView.setTextColor(getColor(R.color.color22));
            });
        });

        // Opens InputActivity with type 1 and the current description; the result comes back
        // through handleActivityResult.
        descLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("INPUT_TYPE", 1);
            intent.putExtra("INPUT_DATA_CONTENT", content);
            activityResultLauncher.launch(intent);
        });

        // Deletion waits for the confirm button; cancel just closes the dialog.
        deleteLayout.setOnClickListener(view -> {
            new IOSAlertController.Builder(this).setTitle("温馨提示").setMessage("确定删除该经历？").
                    setPositiveButton("确定", (dialog, vid) -> {
                        removeRequest();
                    }).setNegativeButton("取消", null).show();
        });

        saveLayout.setOnClickListener(view -> {
            ToolUtils.hideKeyboard(this);
            saveRequest();
        });
    }
}
