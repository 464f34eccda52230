/*
 * Lets a signed-in user replace their phone number or, when started with the MODIFY_PHONE extra
 * set to 1, their email address. The send-code button validates the field and posts the encrypted
 * address to a code endpoint chosen by AppConfig.getIdentity(). On code 200 it starts a 60-second
 * countdown that keeps that button disabled. The save button validates the field and the code,
 * then posts a verification; on 200 it chains into updateUserRequest, which stores the new value
 * in the cached UserInfo and returns RESULT_OK. A server code of 100 at any step logs the user
 * out, and modifyType decides every branch.
 */
package com.app.cmrl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class ModifyPhoneActivity extends AppCompatActivity {

    private final  String TAG = "ModifyPhoneActivity";

    private LinearLayout backLayout;
    private TextView titleTextView;
    private EditText phoneEdit, codeEdit;
    private RelativeLayout sendCodeLayout, saveLayout;
    private TextView codeTextView;
    /**
     * Created once in findIds and started after each successful send; onDestroy cancels it so no
     * tick touches views after the screen is gone.
     */
    private CountTimeUtils mCountTime;
    /**
     * 0 means phone and is the default when the extra is missing. The request and validation code
     * treats any nonzero value as email, but findIds switches the texts only for exactly 1.
     */
    private int modifyType;
    private OkNetworkClient networkClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_modify_phone);
        // findIds must run first, because setClicks and initDataSource read the views and
        // modifyType that it sets.
        findIds();
        setClicks();
        initDataSource();

    }

    @Override
    protected void onDestroy() {
        if (mCountTime != null){
            mCountTime.cancel();
        }
        super.onDestroy();
    }

    private void findIds(){
        backLayout = findViewById(R.id.nav_bar_back);
        titleTextView = findViewById(R.id.modify_phone_title);
        TextView modifyTitleText = findViewById(R.id.modify_title_text);
        TextView modifyDescText = findViewById(R.id.modify_desc_text);
        phoneEdit = findViewById(R.id.modify_phone_edit);
        codeEdit = findViewById(R.id.modify_code_edit);
        sendCodeLayout = findViewById(R.id.send_code_layout);
        codeTextView = findViewById(R.id.send_code_text);
        saveLayout = findViewById(R.id.modify_phone_layout);
        RelativeLayout chooseLayout = findViewById(R.id.choose_layout);
        TextView tipPhoneText = findViewById(R.id.tip_phone_text);
        // Runs 60,000 ms with 1,000 ms ticks. onTick divides by 1000 and truncates, so 59,400 ms
        // left shows as 59s.
        mCountTime = new CountTimeUtils(60 * 1000, 1000);
        modifyType = getIntent().getIntExtra("MODIFY_PHONE",0);
        networkClient = OkNetworkClient.getInstance(this);
        // Email mode: plain text input capped at 30 characters, with the phone-only tip and
        // chooser hidden.
        if (modifyType == 1){
            modifyTitleText.setText("修改邮箱");
            modifyDescText.setText("修改邮箱后，可使用新的邮箱接收简历");
            phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            tipPhoneText.setVisibility(View.GONE);
            chooseLayout.setVisibility(View.GONE);
            phoneEdit.setHint("请输入新邮箱");
            phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            codeEdit.setHint("请输入邮箱验证码");
        }
    }

    private void initDataSource(){
        UserInfo info = AppConfig.getUserInfo();
        // In both modes the stored value is passed through maskPhoneNumber before it is shown.
        if (modifyType == 0){
            titleTextView.setText("当前手机号：" + ToolUtils.maskPhoneNumber(info.getPhone()));
        }else{
            titleTextView.setText("当前邮箱：" + ToolUtils.maskPhoneNumber(info.getEmail()));
        }
    }

    private void setClicks(){
        backLayout.setOnClickListener(view -> {
            finish();
        });

        sendCodeLayout.setOnClickListener(view -> {
            ToolUtils.hideKeyboard(this);
            if (modifyType == 0){
                // Only the length is checked. Ten characters are rejected, while eleven or more of
                // any kind pass.
                if(phoneEdit.getText().toString().length() < 11 ){
                    SVProgressHUD.showInfo(this,"请输入正确的手机号码");
                    return;
                }
            }else{
                // The empty check comes first, and anything ToolUtils.isValidEmail rejects is
                // refused as well.
                if (TextUtils.isEmpty(phoneEdit.getText().toString()) || !ToolUtils.isValidEmail(phoneEdit.getText().toString()) ){
                    SVProgressHUD.showInfo(this,"请输入正确的邮箱");
                    return;
                }
            }

            sendCodeRequest();
        });

        // The address is validated again because it may have been edited after the code was sent;
        // a non-empty code is also required.
        saveLayout.setOnClickListener(view -> {
            ToolUtils.hideKeyboard(this);
            if (modifyType == 0){
                if(phoneEdit.getText().toString().length() < 11 ){
                    SVProgressHUD.showInfo(this,"请输入正确的手机号码");
                    return;
                }
            }else{
                if (TextUtils.isEmpty(phoneEdit.getText().toString()) || !ToolUtils.isValidEmail(phoneEdit.getText().toString()) ){
                    SVProgressHUD.showInfo(this,"请输入正确的邮箱");
                    return;
                }
            }

            if (TextUtils.isEmpty(codeEdit.getText().toString())){
                SVProgressHUD.showInfo(this,"请输入验证码");
                return;
            }
            verifyPhoneCodeRequest();
        });
    }

    // 发送验证码
    private void sendCodeRequest() {
        // Each request gets its own HUD, dismissed in all three callbacks so it never stays on
        // screen.
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();
        String sendCodeUrl;
        Map<String, String> params = new HashMap<>();
        if (modifyType == 0) {
            // Identity 2 uses SEND_CODE_URL and every other identity uses the invite endpoint.
            // Identity 1 also adds sedType "2".
            if (AppConfig.getIdentity() == 2) {
                sendCodeUrl = HttpApi.SEND_CODE_URL;
            } else {
                sendCodeUrl = HttpApi.INVITE_SEND_CODE_URL;
            }
            // The address goes out AES-encrypted with the key from CacheManager; the same
            // encryption is used for verification.
            params.put("phone", AESUtils.encrypt(phoneEdit.getText().toString(), CacheManager.getAesKey()));
            if (AppConfig.getIdentity() == 1){
                params.put("sedType", "2");
            }
        } else {
            sendCodeUrl = HttpApi.INVITE_SEND_EMAIL_CODE_URL;
            params.put("email", AESUtils.encrypt(phoneEdit.getText().toString(), CacheManager.getAesKey()));
        }
        networkClient.postJson(sendCodeUrl, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // Response handling is posted to the UI thread because it touches the HUD, the
                // timer and dialogs.
                runOnUiThread(() -> {
                    hud.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // The countdown, which also blocks repeat sends, starts only after the
                        // server accepts the request.
                        mCountTime.start();
                    } else if (code == 100){
                        // Code 100 ends the session through LoginManager instead of showing an
                        // error.
                        LoginManager.loginOut(ModifyPhoneActivity.this);
                    } else {
                        SVProgressHUD.showError(ModifyPhoneActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // A transport error is only logged; the HUD is dismissed with no message to the
                // user.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    hud.dismiss();
                });
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(ModifyPhoneActivity.this, error);
                });
            }
        });
    }

    // 验证码验证
    private void verifyPhoneCodeRequest() {
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();
        String verifyCodeUrl;
        Map<String, String> params = new HashMap<>();
        // The phone endpoints take the code under "code", while the email endpoint expects
        // "verifyCode".
        if (modifyType == 0){
            if (AppConfig.getIdentity() == 2) {
                verifyCodeUrl = HttpApi.VERIFY_CODE_URL;
            } else {
                verifyCodeUrl = HttpApi.INVITE_VERIFY_CODE_URL;
            }
            params.put("phone", AESUtils.encrypt(phoneEdit.getText().toString(), CacheManager.getAesKey()));
            params.put("code", codeEdit.getText().toString());
        }else{
            verifyCodeUrl = HttpApi.INVITE_VERIFY_EMAIL_CODE_URL;
            params.put("email", AESUtils.encrypt(phoneEdit.getText().toString(), CacheManager.getAesKey()));
            params.put("verifyCode", codeEdit.getText().toString());
        }
        networkClient.postJson(verifyCodeUrl, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    // The user record is changed only after the server has confirmed the code.
                    if (code == 200) {
                        updateUserRequest();
                    } else if (code == 100){
                        LoginManager.loginOut(ModifyPhoneActivity.this);
                    } else {
                        SVProgressHUD.showError(ModifyPhoneActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    hud.dismiss();
                });
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(ModifyPhoneActivity.this, error);
                });
            }
        });
    }

    /**
     * Runs only after a verified code. It form-posts the user id with the new address in plain
     * text and shows no HUD while waiting.
     */
    private void updateUserRequest(){
        UserInfo userInfo = AppConfig.getUserInfo();
        String urlString;
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(userInfo.getId()));
        if (modifyType == 0) {
            params.put("phone", phoneEdit.getText().toString());
        }else{
            params.put("email", phoneEdit.getText().toString());
        }
        // This uses the same identity split as the code endpoints: identity 2 uses
        // UPDATE_USER_URL, and the rest use the invite profile endpoint.
        if (AppConfig.getIdentity() == 2){
            urlString = HttpApi.UPDATE_USER_URL;
        }else {
            urlString = HttpApi.INVITE_PERFECT_USER_MES_URL;
        }

        networkClient.postForm(urlString, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // An empty body is ignored, leaving the screen open with no feedback.
                    if (!TextUtils.isEmpty(response.getBody())){
                        JSONObject json = JSON.parseObject(response.getBody());
                        int code = json.getIntValue("code");
                        if(code == 200){
                            // The field is read again at response time instead of reusing the sent
                            // value, so the cache gets whatever the field holds then.
                            if (modifyType == 0){
                                userInfo.setPhone(phoneEdit.getText().toString());
                            }else{
                                userInfo.setEmail(phoneEdit.getText().toString());
                            }
                            Toast.makeText(ModifyPhoneActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            // The updated UserInfo is saved through AppConfig before RESULT_OK is
                            // set, so a caller reading the user in onActivityResult sees the new
                            // value.
                            AppConfig.setUser(userInfo);// 更新
                            Intent mIntent = new Intent();
                            setResult(Activity.RESULT_OK, mIntent);
                            finish();
                        } else if (code == 100){
                            LoginManager.loginOut(ModifyPhoneActivity.this);
                        } else {
                            SVProgressHUD.showError(ModifyPhoneActivity.this, json.getString("msg"));
                        }
                    }
                });
            }

            // Unlike the two earlier requests, the error text is shown here as well as logged.
            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    SVProgressHUD.showError(ModifyPhoneActivity.this, error);
                });
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(ModifyPhoneActivity.this, error);
                });
            }
        });
    }

    /**
     * This is an inner class so its callbacks can reach the outer send-code views directly.
     */
    class CountTimeUtils extends CountDownTimer {

        public CountTimeUtils(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick, which keeps it locked for the whole countdown.
            sendCodeLayout.setEnabled(false);
            codeTextView.setText("重新发送（" + millisUntilFinished / 1000 + "s）");
        }

        @Override
        public void onFinish() {
            // Once the time runs out, the button and its label return to their initial state so a
            // new code can be requested.
            sendCodeLayout.setEnabled(true);
            codeTextView.setText("获取验证码");
        }
    }
}
