/*
 * Runs a two-mode screen chosen by the SUB_ACCOUNT intent extra: mode 0 creates a sub-account from
 * a name, phone, SMS code, job and resume download count, and any other value only reassigns the
 * download count of the account passed as JSON in ACCOUNT_DATA. onCreate binds the views and mode,
 * attaches the listeners, then fetches the total downloads still available, which caps the count
 * the save checks accept. The send-code button posts the encrypted phone and, on success, starts a
 * 60-second countdown that disables it. Each request handler treats reply code 200 as success and
 * 100 as a signal to log out, and shows the server's msg for any other code.
 */
package com.app.cmrl.zp.my;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AESUtils;
import com.app.cmrl.configure.CacheManager;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.model.AccountInfo;

import java.util.HashMap;
import java.util.Map;

public class CreateSubAccountActivity extends AppCompatActivity {
    private static final String TAG = "CreateSubAccountActivity";

    private LinearLayout backLayout;
    private RelativeLayout rightLayout;
    private EditText nameEdit, phoneEdit, smsCodeEdit, jobEdit, downloadEdit;
    private RelativeLayout sendCodeLayout;
    private TextView sendCodeTextView;
    private TextView allDownloadTextView;
    /**
     * One timer instance reused for every send; it is started only after the server accepts a
     * send-code request and is cancelled in onDestroy.
     */
    private CountTimeUtils mCountTimeUtils;
    private OkNetworkClient okNetworkClient;
    private int vcType = 0; // 区分跳转是创建新账号还是新增份数 0 创建， 1 新增份数
    /**
     * Total resume downloads the account can still hand out, set from the loadResumeNumRequest
     * reply; it stays 0 until that reply arrives, so until then any positive count fails the save
     * check.
     */
    private int allDownloadNum;
    /**
     * Filled only from ACCOUNT_DATA; the allocation request reads its id.
     */
    private AccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_create_sub_account);
        // findIds must run first: the listeners and loadResumeNumRequest use okNetworkClient, the
        // timer and views that it assigns.
        findIds();
        setClicks();
        loadResumeNumRequest();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer no longer updates this activity's views after it is
        // destroyed.
        if (mCountTimeUtils != null) {
            mCountTimeUtils.cancel();
        }
        super.onDestroy();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView titleTextView = findViewById(R.id.navigation_title);
        rightLayout = findViewById(R.id.nav_right_layout);
        TextView rightTitleText = findViewById(R.id.nav_right_title);
        nameEdit = findViewById(R.id.sub_account_name_edit); // 子账号姓名
        phoneEdit = findViewById(R.id.sub_account_phone_edit); // 子账号手机号
        sendCodeLayout = findViewById(R.id.sub_send_code_layout); // 发送验证码
        sendCodeTextView = findViewById(R.id.sub_send_code_text); // 发送按钮
        LinearLayout smsCodeLayout = findViewById(R.id.sub_sms_code_layout);
        smsCodeEdit = findViewById(R.id.sub_sms_code_edit); // 短信验证码
        LinearLayout jobLayout = findViewById(R.id.sub_job_name_layout);
        jobEdit = findViewById(R.id.sub_job_name_edit); // 子账号岗位
        downloadEdit = findViewById(R.id.sub_download_num_edit); // 简历下载次数
        allDownloadTextView = findViewById(R.id.sub_all_download_text); // 总下载次数
        
        okNetworkClient = OkNetworkClient.getInstance(this);
        // 60 * 1000 = 60000 ms in total with a tick every 1000 ms, so the button stays disabled
        // for about one minute.
        mCountTimeUtils = new CountTimeUtils(60 * 1000, 1000);
        // 保存当前是新增子账号 还是分配份数
        vcType = getIntent().getIntExtra("SUB_ACCOUNT", 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // 弹出时遮挡其他内容
        
        // Only 0 selects creation; any other value selects allocation, which hides the SMS,
        // send-code and job rows and locks name and phone so only the count can be edited.
        if (vcType == 0) {
            titleTextView.setText("添加子账号");
        } else {
            titleTextView.setText("份数分配");
            smsCodeLayout.setVisibility(View.GONE);
            sendCodeLayout.setVisibility(View.GONE);
            jobLayout.setVisibility(View.GONE);
            
            nameEdit.setEnabled(false);
            phoneEdit.setEnabled(false);
        }
        rightTitleText.setText("保存");

        // Read in both modes; a missing or empty extra leaves the fields blank and accountInfo
        // null.
        String accountStr = getIntent().getStringExtra("ACCOUNT_DATA");
        if (!TextUtils.isEmpty(accountStr)) {
            accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
            if (accountInfo != null) {
                nameEdit.setText(accountInfo.getUserName());
                phoneEdit.setText(accountInfo.getPhone());
                downloadEdit.setText(String.valueOf(accountInfo.getResumeNum()));
            }
        }
    }

    private void setClicks() {
        backLayout.setOnClickListener(view -> finish());
        // Checks run in order and the first failing one shows its message and returns, so no
        // request is sent until every check passes.
        rightLayout.setOnClickListener(view -> {
            ToolUtils.hideKeyboard(this);
            if (vcType == 0) {
                // 创建 新子账号 需要输入一些条件，验证必要的数据不能为空
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    SVProgressHUD.showInfo(this, "请输入使用人姓名");
                    return;
                }
                // Only a minimum length is enforced: fewer than 11 characters is rejected, longer
                // input passes.
                if (TextUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() < 11) {
                    SVProgressHUD.showInfo(this, "请输入正确的手机号码");
                    return;
                }
                // Same minimum-length rule for the code: at least 6 characters.
                if (TextUtils.isEmpty(smsCodeEdit.getText().toString()) || smsCodeEdit.getText().toString().length() < 6) {
                    SVProgressHUD.showInfo(this, "请输入正确的验证码");
                    return;
                }
                if (TextUtils.isEmpty(jobEdit.getText().toString())) {
                    SVProgressHUD.showInfo(this, "请填写职位");
                    return;
                }
                if (TextUtils.isEmpty(downloadEdit.getText().toString())) {
                    SVProgressHUD.showInfo(this, "请输入简历下载次数");
                    return;
                }
                // Example with allDownloadNum 5: an entry of "5" passes and "6" shows the
                // insufficient-downloads message.
                if (Integer.parseInt(downloadEdit.getText().toString()) > allDownloadNum) {
                    SVProgressHUD.showInfo(this, "简历下载次数不足");
                    return;
                }
                
                createRequest();
                
            } else {
                // 分配份数， 已经选中的了子账号，只需要验证份数是否够用
                if (TextUtils.isEmpty(downloadEdit.getText().toString())) {
                    SVProgressHUD.showInfo(this, "请输入简历下载次数");
                    return;
                }
                if (Integer.parseInt(downloadEdit.getText().toString()) > allDownloadNum) {
                    SVProgressHUD.showInfo(this, "简历下载次数不足");
                    return;
                }
                
                disResumeNumRequest();
            }
        });
        // Uses the same phone rule as save; the keyboard is hidden only once the phone passes.
        sendCodeLayout.setOnClickListener(view -> {
            if (TextUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() < 11) {
                SVProgressHUD.showInfo(this, "请输入正确的手机号码");
                return;
            }
            ToolUtils.hideKeyboard(this);
            sendCodeRequest();
        });
    }

    // 新增子账号
    private void createRequest() {
        // The progress HUD is shown before posting and dismissed in each of the three callbacks.
        SVProgressHUD sv = new SVProgressHUD(this);
        sv.show();
        Map<String, String> params = new HashMap<>();
        params.put("userName", nameEdit.getText().toString());
        // Only the phone is encrypted, with AESUtils and the key from CacheManager; the other
        // fields are sent as typed.
        params.put("phone", AESUtils.encrypt(phoneEdit.getText().toString(), CacheManager.getAesKey()));
        params.put("code", smsCodeEdit.getText().toString());
        params.put("position", jobEdit.getText().toString());
        params.put("resumeNum", downloadEdit.getText().toString());
        // This request posts JSON (postForm), while the distribution and send-code requests are
        // sent as form fields (postJson).
        okNetworkClient.postForm(HttpApi.INVITE_ADD_SUB_ACCOUNT_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // Handling moves to the UI thread because it dismisses the HUD, may finish the
                // activity and shows messages.
                runOnUiThread(() -> {
                    sv.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    // 200 closes the screen, 100 signs the user out through LoginManager, and any
                    // other code shows the server's msg.
                    if (code == 200) {
                        finish();
                    } else if (code == 100) {
                        LoginManager.loginOut(CreateSubAccountActivity.this);
                    } else {
                        SVProgressHUD.showError(CreateSubAccountActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // A transport error only dismisses the HUD; no message is shown.
                runOnUiThread(sv::dismiss);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                runOnUiThread(() -> {
                    sv.dismiss();
                    SVProgressHUD.showError(CreateSubAccountActivity.this, errorMessage);
                });
            }
        });
    }

    // 分配份数
    private void disResumeNumRequest() {
        SVProgressHUD sv = new SVProgressHUD(this);
        sv.show();
        Map<String, String> params = new HashMap<>();
        // The target sub-account is identified by the id from the ACCOUNT_DATA object.
        params.put("id", String.valueOf(accountInfo.getId()));
        params.put("resumeNum", downloadEdit.getText().toString());
        okNetworkClient.postJson(HttpApi.INVITE_DIS_RESUME_NUM_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    sv.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        finish();
                    } else if (code == 100) {
                        LoginManager.loginOut(CreateSubAccountActivity.this);
                    } else {
                        SVProgressHUD.showError(CreateSubAccountActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(sv::dismiss);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                runOnUiThread(() -> {
                    sv.dismiss();
                    SVProgressHUD.showError(CreateSubAccountActivity.this, errorMessage);
                });
            }
        });
    }

    // 获取当前账号简历下载次数
    private void loadResumeNumRequest() {
        // Runs without a HUD and with no parameters; it only fills allDownloadNum and its label.
        okNetworkClient.get(HttpApi.INVITE_GET_RESUME_NUM_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // The data field is parsed as an integer string, e.g. "12" gives 12 and
                        // the label reads "总下载次数: 12".
                        allDownloadNum = Integer.parseInt(jsonObject.getString("data"));
                        allDownloadTextView.setText("总下载次数: " + allDownloadNum);
                    } else if (code == 100) {
                        LoginManager.loginOut(CreateSubAccountActivity.this);
                    } else {
                        SVProgressHUD.showError(CreateSubAccountActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Only logs, so it needs no UI thread; allDownloadNum keeps its current value.
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(CreateSubAccountActivity.this, errorMessage));
            }
        });
    }

    private void sendCodeRequest() {
        SVProgressHUD sv = new SVProgressHUD(this);
        sv.show();
        Map<String, String> params = new HashMap<>();
        // Same encryption as in createRequest; sedType "3" is sent alongside the phone.
        params.put("phone", AESUtils.encrypt(String.valueOf(phoneEdit.getText()), CacheManager.getAesKey()));
        params.put("sedType", "3");
        okNetworkClient.postJson(HttpApi.INVITE_SEND_CODE_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    sv.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        SVProgressHUD.showSuccess(CreateSubAccountActivity.this, "短信验证码正在发送，请注意查收");
                        phoneEdit.clearFocus();
                        // The countdown starts only on code 200, so a failed send leaves the
                        // button enabled for another try.
                        mCountTimeUtils.start();
                    } else if (code == 100) {
                        LoginManager.loginOut(CreateSubAccountActivity.this);
                    } else {
                        SVProgressHUD.showError(CreateSubAccountActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(sv::dismiss);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                runOnUiThread(() -> {
                    sv.dismiss();
                    SVProgressHUD.showError(CreateSubAccountActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * Inner (non-static) class so its callbacks can reach the activity's send-code views.
     */
    class CountTimeUtils extends CountDownTimer {

        public CountTimeUtils(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeLayout.setEnabled(false);
            // Integer division truncates, e.g. 59400 ms remaining shows 59.
            sendCodeTextView.setText(String.format("重新发送（%ss）", (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its original label once the minute has passed.
            sendCodeLayout.setEnabled(true);
            sendCodeTextView.setText("发送验证码");
        }
    }
}
