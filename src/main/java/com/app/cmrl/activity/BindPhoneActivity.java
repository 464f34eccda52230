/*
 * First step of binding a phone. The resend button stays disabled until exactly 11 characters are
 * typed. It then requests an SMS code, sending the AES-encrypted number to an endpoint chosen by
 * AppConfig.getIdentity(). On server code 200, BindCodeActivity is launched with the plain number
 * as BIND_PHONE. When that screen returns RESULT_OK, this one finishes too, so the user leaves the
 * binding flow in one step. A progress HUD covers the request and is dismissed on the UI thread in
 * every callback.
 */
package com.app.cmrl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends AppCompatActivity {

    private static final String TAG = "BindPhoneActivity";
    private LinearLayout backLayout;
    private EditText phoneEdit;
    private RelativeLayout nextStepLayout;

    private OkNetworkClient networkClient;
    /**
     * The launcher is registered from findIds during onCreate. Activity Result APIs require
     * registration before the activity reaches STARTED.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_bind_phone);
        findIds();
        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        phoneEdit = findViewById(R.id.bind_phone_edit);
        nextStepLayout = findViewById(R.id.bind_next_step_layout);

        networkClient = OkNetworkClient.getInstance(this);

        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult);
        // The button starts disabled, and only the text watcher re-enables it.
        nextStepLayout.setEnabled(false);
    }

    /**
     * Other result codes, such as RESULT_CANCELED from a back press, keep this screen open so the
     * number can be edited.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            finish();
        }
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        nextStepLayout.setOnClickListener(v -> sendCodeRequest());

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked. Any 11 characters enable the step, and 10 or 12
                // disable it.
                if (s.length() == 11) {
                    nextStepLayout.setAlpha(1f);
                    nextStepLayout.setEnabled(true);
                } else {
                    nextStepLayout.setAlpha(0.5f);
                    nextStepLayout.setEnabled(false);
                }
            }
        });
    }

    private void sendCodeRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", AESUtils.encrypt(phoneEdit.getText().toString(), CacheManager.getAesKey()));
        // Identity 1 adds sedType "1" and posts to INVITE_SEND_CODE_URL. Identity 2 posts the
        // phone alone to SEND_CODE_URL, the same pairing BindCodeActivity uses for resends.
        if (AppConfig.getIdentity() == 1) {
            params.put("sedType", "1");
        }

        SVProgressHUD mSVProgressHUD = new SVProgressHUD(this);
        mSVProgressHUD.show();

        networkClient.postJson(AppConfig.getIdentity() == 2 ? HttpApi.SEND_CODE_URL : HttpApi.INVITE_SEND_CODE_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    mSVProgressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    if (jsonObject.getIntValue("code") == 200) {
                        Toast.makeText(BindPhoneActivity.this, "短信验证码正在发送，请注意查收", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(BindPhoneActivity.this, BindCodeActivity.class);
                        // The number is passed unencrypted. BindCodeActivity encrypts it again for
                        // its own requests.
                        intent.putExtra("BIND_PHONE", phoneEdit.getText().toString());
                        activityResultLauncher.launch(intent);
                    } else {
                        SVProgressHUD.showError(BindPhoneActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // A network error only dismisses the HUD and logs, with no message shown to the
                // user.
                Log.e(TAG, "error ---" + errorMessage);
                runOnUiThread(mSVProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int resultCode, String resultMessage) {
                runOnUiThread(() -> {
                    mSVProgressHUD.dismiss();
                    SVProgressHUD.showError(BindPhoneActivity.this, resultMessage);
                });

            }
        });
    }
}
