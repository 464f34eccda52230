package com.app.cmrl.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.MainActivity;
import com.app.cmrl.R;
import com.app.cmrl.activity.BindPhoneActivity;
import com.app.cmrl.activity.RegisterActivity;
import com.app.cmrl.configure.AESUtils;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.CacheManager;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.ProtocolDialog;
import com.app.cmrl.login.model.NotificationCenter;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.PersionalResumeActivity;
import com.app.cmrl.qz.view.QualifcationCetDialog;
import com.app.cmrl.qz.view.SimpleBottomDialog;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.web.WKWebViewActivity;
import com.app.cmrl.web.WebViewActivity;
import com.app.cmrl.zp.CompanyMesActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in for the identity chosen on IdentityActivity (AppConfig.getIdentity()), by password or by
 * SMS code. A signed-in account without a phone binds one through BindPhoneActivity first; the
 * bind arrives here as a NotificationCenter event.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    private LinearLayout backLayout;
    private EditText phoneEdit, codeEdit;
    private TextView sendCodeTextView, smsLoginTextView, pwdLoginTextView, registerTextView,
            retrieveTextView, serviceTextView, fwrxTextView, zzzzTextView;
    private RelativeLayout loginLayout;
    private LinearLayout agreeLayout;
    private ImageView chooseImg;
    private OkNetworkClient networkClient;
    private CountTimeUtils mCountTime;
    private int loginType = 0;  // 0密码登录 1验证码登录
    private boolean isChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_login);
        findIds();
        setClicks();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (mCountTime != null) {
            mCountTime.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        phoneEdit = findViewById(R.id.input_phone);
        codeEdit = findViewById(R.id.input_code);
        sendCodeTextView = findViewById(R.id.sendcode_layout);
        smsLoginTextView = findViewById(R.id.smscode_login);
        pwdLoginTextView = findViewById(R.id.pwd_login);
        loginLayout = findViewById(R.id.login_btn);
        registerTextView = findViewById(R.id.register_text);
        retrieveTextView = findViewById(R.id.xg_password_text);
        agreeLayout = findViewById(R.id.r_agree_layout);
        chooseImg = findViewById(R.id.choose_img);
        serviceTextView = findViewById(R.id.service_txt);
        fwrxTextView = findViewById(R.id.furx_text);
        zzzzTextView = findViewById(R.id.zzzz_text);

        mCountTime = new CountTimeUtils(60 * 1000, 1000);
        networkClient = OkNetworkClient.getInstance(this);

        SpannableString yhxy = RegisterActivity.createClickableSpan(
                LoginActivity.this,
                "已阅读并同意星禾《用户协议》《隐私政策》，允许星禾统一管理本人账号信息",
                new RegisterActivity.ClickTarget("《用户协议》", Color.parseColor("#E00101"), v -> {
                    Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", "");
                    intent.putExtra("WEBVIEW_LOAD_TYPE", 1);
                    intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(1));
                    startActivity(intent);
                }),
                new RegisterActivity.ClickTarget("《隐私政策》", Color.parseColor("#E00101"), v -> {
                    Intent intent = new Intent(LoginActivity.this, WKWebViewActivity.class);
                    intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(2));
                    startActivity(intent);
                })
        );
        serviceTextView.setText(yhxy);
        serviceTextView.setMovementMethod(LinkMovementMethod.getInstance());
        showLoginType();
    }

    /**
     * Password mode hides the send-code button and masks the second field; SMS mode shows the
     * button and takes the 6-digit code in the same field.
     */
    private void showLoginType() {
        codeEdit.setText("");
        if (loginType == 1) {
            codeEdit.setHint("请输入验证码");
            codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            sendCodeTextView.setVisibility(View.VISIBLE);
            smsLoginTextView.setVisibility(View.GONE);
            pwdLoginTextView.setVisibility(View.VISIBLE);
        } else {
            codeEdit.setHint("请输入密码");
            codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            sendCodeTextView.setVisibility(View.GONE);
            smsLoginTextView.setVisibility(View.VISIBLE);
            pwdLoginTextView.setVisibility(View.GONE);
        }
    }

    private void setClicks() {
        backLayout.setOnClickListener(view -> finish());

        smsLoginTextView.setOnClickListener(view -> {
            loginType = 1;
            showLoginType();
        });

        pwdLoginTextView.setOnClickListener(view -> {
            loginType = 0;
            showLoginType();
        });

        sendCodeTextView.setOnClickListener(view -> {
            if (phoneEdit.getText().length() < 11) {
                SVProgressHUD.showInfo(LoginActivity.this, "请输入正确的手机号");
                return;
            }
            sendCodeRequest();
        });

        loginLayout.setOnClickListener(view -> {
            phoneEdit.clearFocus();
            codeEdit.clearFocus();
            if (phoneEdit.getText().length() < 11) {
                SVProgressHUD.showInfo(LoginActivity.this, "请输入正确的手机号");
                return;
            }
            if (loginType == 1) {
                if (codeEdit.getText().length() < 6) {
                    SVProgressHUD.showInfo(LoginActivity.this, "请输入正确的验证码");
                    return;
                }
            } else if (codeEdit.getText().length() == 0) {
                SVProgressHUD.showInfo(LoginActivity.this, "请输入密码");
                return;
            }
            // Agreeing in the dialog ticks the checkbox and signs in at once, as on the register
            // screen.
            if (!isChoose) {
                ProtocolDialog.showProtocolDialog(LoginActivity.this, i -> {
                    isChoose = true;
                    chooseImg.setImageResource(R.mipmap.icon_choose_selected);
                    loginRequest();
                });
            } else {
                loginRequest();
            }
        });

        agreeLayout.setOnClickListener(view -> {
            isChoose = !isChoose;
            if (isChoose) {
                chooseImg.setImageResource(R.mipmap.icon_choose_selected);
            } else {
                chooseImg.setImageResource(R.mipmap.icon_choose_normal);
            }
        });

        registerTextView.setOnClickListener(view -> {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        });

        retrieveTextView.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            intent.putExtra("REGISTER_TYPE", 1);
            startActivity(intent);
        });

        fwrxTextView.setOnClickListener(view -> {
            SimpleBottomDialog.showSimpleDialog(LoginActivity.this);
        });
        zzzzTextView.setOnClickListener(view -> {
            QualifcationCetDialog.showQualifcationCetDialog(LoginActivity.this);
        });
    }

    class CountTimeUtils extends CountDownTimer {
        public CountTimeUtils(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeTextView.setEnabled(false);
            sendCodeTextView.setText(String.format("重新发送（%ss）", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            sendCodeTextView.setEnabled(true);
            sendCodeTextView.setText("发送验证码");
        }
    }

    private void sendCodeRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", AESUtils.encrypt(phoneEdit.getText().toString(), CacheManager.getAesKey()));
        if (AppConfig.getIdentity() == 1) {
            params.put("sedType", "1");
        }
        SVProgressHUD svProgressHUD = new SVProgressHUD(LoginActivity.this);
        svProgressHUD.show();
        String url = AppConfig.getIdentity() == 2 ? HttpApi.SEND_CODE_URL : HttpApi.INVITE_SEND_CODE_URL;
        networkClient.postJson(url, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        SVProgressHUD.showSuccess(LoginActivity.this, "短信验证码正在发送，请注意查收");
                        phoneEdit.clearFocus();
                        mCountTime.start();
                    } else {
                        SVProgressHUD.showError(LoginActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(svProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String error) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(LoginActivity.this, error);
                });
            }
        });
    }

    /**
     * Password sign-in sends phone and password, SMS sign-in sends phone and the plain code. Phone
     * and password are encrypted by the register screen's rule: the cached key for identity 2, the
     * fixed key for any other identity.
     */
    private void loginRequest() {
        Map<String, String> params = new HashMap<>();
        String aesKey = AppConfig.getIdentity() == 2 ? CacheManager.getAesKey() : "AES_KEY_PLACEHOLDER";
        params.put("phone", AESUtils.encrypt(phoneEdit.getText().toString(), aesKey));
        String url;
        if (loginType == 1) {
            params.put("code", codeEdit.getText().toString());
            url = AppConfig.getIdentity() == 2 ? HttpApi.SMS_LOGIN_URL : HttpApi.INVITE_SMS_LOGIN_URL;
        } else {
            params.put("password", AESUtils.encrypt(codeEdit.getText().toString(), aesKey));
            url = AppConfig.getIdentity() == 2 ? HttpApi.LOGIN_URL : HttpApi.INVITE_LOGIN_URL;
        }
        SVProgressHUD svProgressHUD = new SVProgressHUD(LoginActivity.this);
        svProgressHUD.show();
        networkClient.postForm(url, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        UserInfo userInfo = jsonObject.getObject("data", UserInfo.class);
                        if (userInfo == null) {
                            SVProgressHUD.showError(LoginActivity.this, jsonObject.getString("msg"));
                            return;
                        }
                        // The token arrives only here; every later request reads it from the
                        // stored user.
                        AppConfig.setUser(userInfo);
                        if (TextUtils.isEmpty(userInfo.getPhone())) {
                            // An account without a phone binds one first; the bind event below
                            // continues from there.
                            startActivity(new Intent(LoginActivity.this, BindPhoneActivity.class));
                        } else {
                            routeAfterLogin(userInfo);
                        }
                    } else {
                        SVProgressHUD.showError(LoginActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(svProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String error) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(LoginActivity.this, error);
                });
            }
        });
    }

    /**
     * BindCodeActivity posts this once the code for the new phone is verified. Events without
     * bind (the useful-phrase screens post those) and events before a sign-in are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationCenter(NotificationCenter notificationCenter) {
        UserInfo userInfo = AppConfig.getUserInfo();
        if (!notificationCenter.isBind() || userInfo == null || TextUtils.isEmpty(userInfo.getTokenValue())) {
            return;
        }
        bindPhoneRequest(userInfo, notificationCenter.getPhone());
    }

    /**
     * Saves the bound phone on the user as ModifyPhoneActivity does, then routes on.
     */
    private void bindPhoneRequest(UserInfo userInfo, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(userInfo.getId()));
        params.put("phone", phone);
        String url = AppConfig.getIdentity() == 2 ? HttpApi.UPDATE_USER_URL : HttpApi.INVITE_PERFECT_USER_MES_URL;
        networkClient.postForm(url, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            userInfo.setPhone(phone);
                            AppConfig.setUser(userInfo);
                            routeAfterLogin(userInfo);
                        } else if (code == 100) {
                            LoginManager.loginOut(LoginActivity.this);
                        } else {
                            SVProgressHUD.showError(LoginActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String error) {
                runOnUiThread(() -> SVProgressHUD.showError(LoginActivity.this, error));
            }
        });
    }

    /**
     * The same test as LoadingActivity: a job seeker whose registration is unfinished goes to the
     * resume wizard, a company that is not yet authorised goes to the company wizard, and everyone
     * else goes home.
     */
    private void routeAfterLogin(UserInfo userInfo) {
        Intent intent;
        if (AppConfig.getIdentity() == 2 && userInfo.getRegisterProgress() < 100) {
            intent = new Intent(LoginActivity.this, PersionalResumeActivity.class);
        } else if (AppConfig.getIdentity() != 2 && userInfo.getAuthStatus() != 1) {
            intent = new Intent(LoginActivity.this, CompanyMesActivity.class);
        } else {
            intent = new Intent(LoginActivity.this, MainActivity.class);
            // Home replaces the identity and login screens, so back leaves the app from there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }
}
