/*
 * Edits or creates one work-experience entry and saves or deletes it on the server. findIds, run
 * from onCreate, binds the views; when a WORK_EXP JSON extra is present it parses it into
 * workExpInfo, pre-fills the fields and reveals the delete button. setClicks then wires the time
 * pickers, description editor and buttons. The chosen start time, end time and description live in
 * the startTime, endTime and content fields: the pickers and handleActivityResult update them and
 * saveRequest reads them. saveRequest and removeRequest post to the server and close the screen
 * when the reply code is 200.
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
import com.app.cmrl.qz.model.WorkExpInfo;
import com.app.cmrl.qz.view.TimerDialog;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class WorkExpActivity extends AppCompatActivity {
    private final String TAG = "WorkExpActivity";
    
    private LinearLayout backLayout;
    private EditText nameEdit;
    private EditText jobEdit;
    private LinearLayout startTimeLayout;
    private TextView startTimeTextView;
    private LinearLayout endTimeLayout;
    private TextView endTimeTextView;
    private RelativeLayout descLayout;
    private TextView descTextView;
    private RelativeLayout deleteLayout;
    private RelativeLayout saveLayout;

    /**
     * Set only when a WORK_EXP extra was passed. Null means a new entry, and saveRequest then
     * leaves out the id parameter.
     */
    private WorkExpInfo workExpInfo;
    /**
     * Start and end hold the picked time strings and stay null until chosen or pre-filled.
     * saveRequest requires them to be both set or both empty.
     */
    private String startTime;
    private String endTime;
    /**
     * Description text, either taken from the edited record or returned by InputActivity. It is
     * sent only when non-empty.
     */
    private String content;
    private OkNetworkClient networkClient;
    private ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_work_exp);
        // findIds must run before setClicks, because the listeners use the views and the result
        // launcher that findIds assigns.
        findIds();
        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView titleTextView = findViewById(R.id.navigation_title);
        nameEdit = findViewById(R.id.work_exp_name_edit);
        jobEdit = findViewById(R.id.work_exp_job_edit);
        startTimeLayout = findViewById(R.id.work_exp_start_layout);
        startTimeTextView = findViewById(R.id.work_exp_start_text);
        endTimeLayout = findViewById(R.id.work_exp_end_layout);
        endTimeTextView = findViewById(R.id.work_exp_end_text);
        descLayout = findViewById(R.id.work_exp_desc_layout);
        descTextView = findViewById(R.id.work_exp_desc_text);
        deleteLayout = findViewById(R.id.bottom_delete_layout);
        saveLayout = findViewById(R.id.bottom_save_layout);
        networkClient = OkNetworkClient.getInstance(this);
        titleTextView.setText("添加工作经历");

        // The presence of this extra switches the screen into edit mode; without it every field
        // stays at its layout default.
        String workExp = getIntent().getStringExtra("WORK_EXP");
        if(!TextUtils.isEmpty(workExp)){
            workExpInfo = JSON.parseObject(workExp, WorkExpInfo.class);
            deleteLayout.setVisibility(View.VISIBLE);
            nameEdit.setText(workExpInfo.getName());
            jobEdit.setText(workExpInfo.getPost());
            if(!TextUtils.isEmpty(workExpInfo.getStartTime())){
                startTime = workExpInfo.getStartTime();
                startTimeTextView.setText(workExpInfo.getStartTime());
                // Switching to color22 sets a real value apart from the placeholder text.
                startTimeTextView.setTextColor(getColor(R.color.color22));
            }
            if(!TextUtils.isEmpty(workExpInfo.getEndTime())){
                endTime = workExpInfo.getEndTime();
                endTimeTextView.setText(workExpInfo.getEndTime());
                endTimeTextView.setTextColor(getColor(R.color.color22));
            }
            if(!TextUtils.isEmpty(workExpInfo.getContent())){
                content = workExpInfo.getContent();
                descTextView.setText(workExpInfo.getContent());
                descTextView.setTextColor(getColor(R.color.color22));
            }
        }
        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why it runs from onCreate and not from the click listener.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult
        );
    }

    /**
     * A non-OK result leaves content and the label untouched. An empty returned text is still
     * stored, and it resets the label colour to color99.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent resultIntent = result.getData();
            // 处理 resultIntent 中的数据
            content = resultIntent.getStringExtra("INPUT_DESC_CONTENT");
            if(!TextUtils.isEmpty(content)){
                descTextView.setTextColor(getColor(R.color.color22));
            }else{
                descTextView.setTextColor(getColor(R.color.color99));
            }
            descTextView.setText(content);
        }
    }

    /**
     * Validates the form, builds form parameters from the fields and posts them to
     * ADD_UPDATE_WORK_URL. The same request both adds and updates, depending on whether an id is
     * included.
     */
    private void saveRequest(){
        // The name is the only required field; job, times and description are optional.
        if(TextUtils.isEmpty(nameEdit.getText().toString())){
            SVProgressHUD.showInfo(this, "请输入单位名称");
            return;
        }
        // Both times may be left out, but once either is set the other must be set too.
        if(!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime)){
            if(!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)){
                SVProgressHUD.showInfo(this, "请选择结束时间");
                return;
            }
            if(!TextUtils.isEmpty(endTime) && TextUtils.isEmpty(startTime)){
                SVProgressHUD.showInfo(this, "请选择开始时间");
                return;
            }
            // Strips the dashes and parses the digits as one integer: 2021-03 gives 202103 and
            // 2019-12 gives 201912. So a start of 2021-03 with an end of 2019-12 is rejected,
            // while equal values pass.
            int start = Integer.parseInt(startTime.replace("-", ""));
            int end = Integer.parseInt(endTime.replace("-", ""));
            if(start > end){
                SVProgressHUD.showInfo(this, "工作时间选择有误");
                return;
            }
        }
        // The HUD appears only after validation passes, and every callback path dismisses it on
        // the UI thread.
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();

        Map<String, String> params = new HashMap<>();
        // An id is sent only in edit mode, which makes the same endpoint update the record instead
        // of adding one.
        if(workExpInfo != null && !TextUtils.isEmpty(String.valueOf(workExpInfo.getId()))){
            params.put("id", String.valueOf(workExpInfo.getId()));
        }
        params.put("name", nameEdit.getText().toString());
        // Empty optional fields are left out of the map entirely rather than sent as empty
        // strings.
        if(!TextUtils.isEmpty(jobEdit.getText().toString())){
            params.put("post", jobEdit.getText().toString());
        }
        if(!TextUtils.isEmpty(startTime)){
            params.put("startTime", startTime);
        }
        if(!TextUtils.isEmpty(endTime)){
            params.put("endTime", endTime);
        }
        if(!TextUtils.isEmpty(content)){
            params.put("content", content);
        }
        // Each callback switches to the UI thread with runOnUiThread before touching the HUD or
        // views.
        networkClient.postForm(HttpApi.ADD_UPDATE_WORK_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(()->{
                    progressHUD.dismiss();
                    JSONObject mJSONObject = JSON.parseObject(response.getBody());
                    int code = mJSONObject.getIntValue("code");
                    // Code 200 closes the screen, 100 logs the user out through LoginManager, and
                    // any other code shows the server's msg.
                    if(code == 200){
                        finish();
                    }else if(code == 100){
                        LoginManager.loginOut(WorkExpActivity.this);
                    }else{
                        SVProgressHUD.showError(WorkExpActivity.this, mJSONObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // A transport error only logs and hides the HUD, with nothing shown to the user.
                // onFailure, by contrast, also shows the message it receives.
                Log.e(TAG, "error ---"+error);
                runOnUiThread(()->{
                    progressHUD.dismiss();
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(()->{
                    progressHUD.dismiss();
                    SVProgressHUD.showError(WorkExpActivity.this, msg);
                });
            }
        });
    }

    /**
     * Reachable only through the delete button, which is shown only in edit mode, so workExpInfo
     * is set here. Unlike the JSON body of saveRequest (postForm), this is sent as a form (postJson).
     */
    private void removeRequest(){
        // Deletes by id alone. The reply codes are handled as in saveRequest: 200 finishes, 100
        // logs out, anything else shows msg.
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(workExpInfo.getId()));
        networkClient.postJson(HttpApi.DELETE_WORK_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(()->{
                    progressHUD.dismiss();
                    JSONObject mJSONObject = JSON.parseObject(response.getBody());
                    int code = mJSONObject.getIntValue("code");
                    if(code == 200){
                        finish();
                    }else if(code == 100){
                        LoginManager.loginOut(WorkExpActivity.this);
                    }else{
                        SVProgressHUD.showError(WorkExpActivity.this, mJSONObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---"+error);
                runOnUiThread(()->{
                    progressHUD.dismiss();
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(()->{
                    progressHUD.dismiss();
                    SVProgressHUD.showError(WorkExpActivity.this, msg);
                });
            }
        });
    }

    private void setClicks(){
        backLayout.setOnClickListener(view->{
            finish();
        });
        startTimeLayout.setOnClickListener(view->{
            // Hides the keyboard first so the picker dialog is not covered by it.
            ToolUtils.hideKeyboard(this);
            // TimerDialog starts from the current value. Inside the callback, content is the
            // picked time passed in, not the description field.
            TimerDialog.showTimerDialog(this, startTime, content -> {
                startTime = content;
                startTimeTextView.setText(startTime);
                startTimeTextView.setTextColor(getColor(R.color.color22));
            });
        });
        endTimeLayout.setOnClickListener(view->{
            ToolUtils.hideKeyboard(this);
            TimerDialog.showTimerDialog(this, endTime, content -> {
                endTime = content;
                endTimeTextView.setText(endTime);
                endTimeTextView.setTextColor(getColor(R.color.color22));
            });
        });
        descLayout.setOnClickListener(view->{
            ToolUtils.hideKeyboard(this);
            // InputActivity opens with INPUT_TYPE 0 and the current description, and its answer
            // comes back through handleActivityResult.
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("INPUT_TYPE", 0);
            intent.putExtra("INPUT_DATA_CONTENT", content);
            activityResultLauncher.launch(intent);
        });
        deleteLayout.setOnClickListener(view->{
            // Deletion runs only from the positive button of this alert; the negative button just
            // closes it.
            new IOSAlertController.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("确定删除该经历？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        removeRequest();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        });
        saveLayout.setOnClickListener(view->{
            ToolUtils.hideKeyboard(this);
            saveRequest();
        });
    }
}
