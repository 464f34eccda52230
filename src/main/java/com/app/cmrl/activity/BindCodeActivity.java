/*
 * Second step of binding a phone: it checks the SMS code sent to the number passed in the
 * BIND_PHONE extra. A 60-second countdown starts at once and holds the resend button off until it
 * ends. Both requests AES-encrypt the number with CacheManager's key. AppConfig.getIdentity()
 * picks the endpoints: 2 uses SEND_CODE_URL and VERIFY_CODE_URL, any other value uses the INVITE_
 * pair. A verified code posts a NotificationCenter event on EventBus, returns RESULT_OK and
 * finishes. Network callbacks put all view and HUD work inside runOnUiThread.
 */
package com.app.cmrl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AESUtils;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.CacheManager;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.login.model.NotificationCenter;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BindCodeActivity extends AppCompatActivity {

    private static final String TAG = "BindCodeActivity";
    private String bindPhone;
    private LinearLayout backLayout;
    private EditText codeEdit;
    private TextView sendCodeText, noCodeText;
    private RelativeLayout nextStepLayout;
    /**
     * A single countdown is shared by the automatic start in findIds and each successful resend.
     * It must be cancelled in onDestroy.
     */
    private CountTimeUtils mCountTime;

    private OkNetworkClient networkClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_bind_code);
        findIds();
        setClicks();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating sendCodeText after the activity is gone.
        if (mCountTime != null) {
            mCountTime.cancel();
        }
        super.onDestroy();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView sendText = findViewById(R.id.send_phone_text);
        codeEdit = findViewById(R.id.bind_code_edit);
        sendCodeText = findViewById(R.id.bind_code_send_text);
        nextStepLayout = findViewById(R.id.bind_code_step);
        noCodeText = findViewById(R.id.no_code_text);

        networkClient = OkNetworkClient.getInstance(this);
        // The number may be absent. The masked message is set only when it is non-empty.
        bindPhone = getIntent().getStringExtra("BIND_PHONE");

        if (!TextUtils.isEmpty(bindPhone)) {
            // Only the last four characters are shown. For an 11-digit number, characters 7 to 10
            // are displayed.
            sendText.setText("已向您的手机 " + bindPhone.substring(bindPhone.length() - 4) + " 发送验证码");
        }
        // 60000 ms in total with 1000 ms ticks. The timer starts right away because the previous
        // screen has already sent a code.
        mCountTime = new CountTimeUtils(60 * 1000, 1000);
        mCountTime.start();
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());

        nextStepLayout.setOnClickListener(v -> verifyCodeRequest());

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly six enables the button. Any other length, 0 and 7
                // included, dims it to half opacity and disables it. Digits are not checked.
                if (s.length() == 6) {
                    nextStepLayout.setAlpha(1f);
                    nextStepLayout.setEnabled(true);
                } else {
                    nextStepLayout.setAlpha(0.5f);
                    nextStepLayout.setEnabled(false);
                }
            }
        });

        // The dialog has only a negative button, and it finishes this screen so a different number
        // can be entered.
        noCodeText.setOnClickListener(v -> {
            new IOSAlertController.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("接收不到短信，你可以")
                    .setNegativeButton("更换手机号", (dialogInterface, i) -> finish())
                    .show();
        });

        sendCodeText.setOnClickListener(v -> sendCodeRequest());
    }

    /**
     * Identity 1 adds sedType "1" and goes to INVITE_SEND_CODE_URL. Identity 2 sends the phone
     * alone to SEND_CODE_URL.
     */
    private void sendCodeRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", AESUtils.encrypt(bindPhone, CacheManager.getAesKey()));
        if (AppConfig.getIdentity() == 1) {
            params.put("sedType", "1");
        }

        networkClient.postJson(AppConfig.getIdentity() == 2 ? HttpApi.SEND_CODE_URL : HttpApi.INVITE_SEND_CODE_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // fastjson's getIntValue returns 0 for a missing "code", so a body without it
                    // falls into the error branch.
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    if (jsonObject.getIntValue("code") == 200) {
                        Toast.makeText(BindCodeActivity.this, "短信验证码正在发送，请注意查收", Toast.LENGTH_SHORT).show();
                        // Restarting the countdown disables the resend button again for another 60
                        // seconds.
                        mCountTime.start();
                    } else {
                        SVProgressHUD.showError(BindCodeActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // No HUD is shown for a resend, so a network error is only logged.
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(int resultCode, String resultMessage) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(BindCodeActivity.this, resultMessage);
                });
            }
        });

    }

    /**
     * Shows a blocking progress HUD. Every callback path dismisses it on the UI thread.
     */
    private void verifyCodeRequest() {
        SVProgressHUD mSVProgressHUD = new SVProgressHUD(this);
        mSVProgressHUD.show();

        Map<String, String> params = new HashMap<>();
        params.put("phone", AESUtils.encrypt(bindPhone, CacheManager.getAesKey()));
        params.put("code", codeEdit.getText().toString());

        networkClient.postJson(AppConfig.getIdentity() == 2 ? HttpApi.VERIFY_CODE_URL : HttpApi.INVITE_VERIFY_CODE_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    mSVProgressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    if (jsonObject.getIntValue("code") == 200) {
                        // Subscribers get bind=true and the number in plain text, not the
                        // encrypted form sent to the server.
                        NotificationCenter notify = new NotificationCenter();
                        notify.setBind(true);
                        notify.setPhone(bindPhone);
                        EventBus.getDefault().post(notify);

                        Intent data = new Intent();
                        // RESULT_OK makes BindPhoneActivity's result handler finish as well, so
                        // both binding screens close together.
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        SVProgressHUD.showError(BindCodeActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
                runOnUiThread(mSVProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int resultCode, String resultMessage) {
                runOnUiThread(() -> {
                    mSVProgressHUD.dismiss();
                    SVProgressHUD.showError(BindCodeActivity.this, resultMessage);
                });

            }
        });
    }

    /**
     * Drives the look of the resend button. While counting it is disabled, grey and labelled with
     * the remaining seconds. onFinish re-enables it with the theme colour and the original label.
     */
    class CountTimeUtils extends CountDownTimer {
        public CountTimeUtils(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeText.setEnabled(false);
            // Integer division truncates. For example, 45500 ms left shows 45 seconds.
            sendCodeText.setText(String.format("重新发送（%ss）", millisUntilFinished / 1000));
            sendCodeText.setTextColor(getColor(R.color.colorAA));
        }

        @Override
        public void onFinish() {
            sendCodeText.setEnabled(true);
            sendCodeText.setText("发送验证码");
            sendCodeText.setTextColor(getColor(R.color.themeColor));
        }
    }
}
