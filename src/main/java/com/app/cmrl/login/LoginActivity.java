/*
 * Runs the login screen for the identity chosen earlier. onCreate binds the views, wires the click
 * handlers and registers on the default EventBus, and onDestroy unregisters. A password sign-in
 * checks both fields, AES-encrypts them with the cached key and waits behind the agreement gate
 * before loginRequest posts them. An SMS sign-in goes through the same gate and loginRequest when
 * the bind event arrives with a verified phone. isChoose is the agreement state; the checkbox
 * toggles it and the protocol dialog sets it. After a successful response the user is stored,
 * routeAfterLogin picks the next screen and this screen finishes.
 */
package com.app.cmrl.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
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
 * Sign-in for the identity chosen on IdentityActivity (AppConfig.getIdentity()), by password, or by
 * SMS code through BindPhoneActivity and BindCodeActivity: once the code is verified there, the
 * bind event arrives here as a NotificationCenter and signs in with the verified phone.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    private LinearLayout backLayout;
    private EditText phoneEdit, pwdEdit;
    private TextView smsLoginTextView, registerTextView, retrieveTextView, serviceTextView,
            fwrxTextView, zzzzTextView;
    private RelativeLayout loginLayout;
    private LinearLayout agreeLayout;
    private ImageView chooseImg;
    private OkNetworkClient networkClient;
    /**
     * The agreement flag starts false on every launch. The checkbox row flips it, and agreeing in
     * the protocol dialog sets it. withAgreement reads it to decide whether to sign in at once or
     * show the dialog first.
     */
    private boolean isChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_login);
        findIds();
        setClicks();
        // Registration happens in onCreate rather than onStart, so the screen stays subscribed
        // while BindPhoneActivity and BindCodeActivity cover it. That is how the bind event can
        // reach it from those screens.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // EventBus keeps a reference to every registered subscriber. Without this call a destroyed
        // screen would stay reachable and could still receive bind events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        phoneEdit = findViewById(R.id.input_phone);
        pwdEdit = findViewById(R.id.input_code);
        smsLoginTextView = findViewById(R.id.smscode_login);
        loginLayout = findViewById(R.id.login_btn);
        registerTextView = findViewById(R.id.register_text);
        retrieveTextView = findViewById(R.id.xg_password_text);
        agreeLayout = findViewById(R.id.r_agree_layout);
        chooseImg = findViewById(R.id.choose_img);
        serviceTextView = findViewById(R.id.service_txt);
        fwrxTextView = findViewById(R.id.furx_text);
        zzzzTextView = findViewById(R.id.zzzz_text);

        networkClient = OkNetworkClient.getInstance(this);

        // The agreement sentence gets two tappable targets in red. The user agreement opens
        // WebViewActivity with load type 1 and dictionary entry 1 as the URL. The privacy policy
        // opens WKWebViewActivity with dictionary entry 2.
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
        // Clickable spans react to taps only when the TextView has a LinkMovementMethod. Without
        // it the two targets would show as coloured text that does nothing.
        serviceTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setClicks() {
        backLayout.setOnClickListener(view -> finish());

        // The phone and its code are taken on the bind screens; the verified phone comes back as
        // the bind event below.
        smsLoginTextView.setOnClickListener(view ->
                startActivity(new Intent(LoginActivity.this, BindPhoneActivity.class)));

        loginLayout.setOnClickListener(view -> {
            phoneEdit.clearFocus();
            pwdEdit.clearFocus();
            // Only the length is checked, not the characters. For example, 10 characters are
            // rejected, while 11 or more pass even if they are not all digits.
            if (phoneEdit.getText().length() < 11) {
                SVProgressHUD.showInfo(LoginActivity.this, "请输入正确的手机号");
                return;
            }
            if (pwdEdit.getText().length() == 0) {
                SVProgressHUD.showInfo(LoginActivity.this, "请输入密码");
                return;
            }
            Map<String, String> params = new HashMap<>();
            // The phone and the password are each encrypted with the same key from CacheManager.
            // The server receives only ciphertext in the form fields.
            params.put("phone", AESUtils.encrypt(phoneEdit.getText().toString(), CacheManager.getAesKey()));
            params.put("password", AESUtils.encrypt(pwdEdit.getText().toString(), CacheManager.getAesKey()));
            // The params are built before the gate, so the values typed at tap time are sent even
            // if the dialog stays open. Identity 2 posts to LOGIN_URL and any other identity posts
            // to INVITE_LOGIN_URL. This is the same identity split that routeAfterLogin uses.
            withAgreement(() -> loginRequest(AppConfig.getIdentity() == 2 ? HttpApi.LOGIN_URL : HttpApi.INVITE_LOGIN_URL, params));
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
            // This opens the same RegisterActivity as the register link but adds REGISTER_TYPE 1,
            // which the plain register link never passes.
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

    /**
     * Runs the sign-in once the agreement is ticked; agreeing in the dialog ticks the checkbox and
     * signs in at once, as on the register screen.
     */
    private void withAgreement(Runnable signIn) {
        // The dialog callback ignores its argument; being called at all counts as agreement. It
        // also ticks the checkbox, so a second sign-in in the same session skips the dialog.
        if (!isChoose) {
            ProtocolDialog.showProtocolDialog(LoginActivity.this, i -> {
                isChoose = true;
                chooseImg.setImageResource(R.mipmap.icon_choose_selected);
                signIn.run();
            });
        } else {
            signIn.run();
        }
    }

    /**
     * BindCodeActivity posts this once the SMS code of the phone is verified; the server then
     * accepts a sign-in with that phone alone. Events without bind (the useful-phrase screens post
     * those) are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationCenter(NotificationCenter notificationCenter) {
        // Events without bind, and bind events with a null or empty phone, return without any
        // request. This means a bind event with no phone never reaches the server.
        if (!notificationCenter.isBind() || TextUtils.isEmpty(notificationCenter.getPhone())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", AESUtils.encrypt(notificationCenter.getPhone(), CacheManager.getAesKey()));
        // Only the encrypted phone is sent, with no password, because the code was already
        // verified on the bind screen. Identity 2 uses SMS_LOGIN_URL and any other identity uses
        // INVITE_SMS_LOGIN_URL.
        withAgreement(() -> loginRequest(AppConfig.getIdentity() == 2 ? HttpApi.SMS_LOGIN_URL : HttpApi.INVITE_SMS_LOGIN_URL, params));
    }

    /**
     * Posts the sign-in and stores the user that comes back; its token is read by every later
     * request.
     */
    private void loginRequest(String url, Map<String, String> params) {
        // A new HUD is created for each request. Each of the three callbacks dismisses it, so
        // whichever outcome arrives, the spinner is removed.
        SVProgressHUD svProgressHUD = new SVProgressHUD(LoginActivity.this);
        svProgressHUD.show();
        networkClient.postForm(url, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // The UI work is posted to the main thread with runOnUiThread, so it runs there
                // even when the network callback arrives on another thread.
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    UserInfo userInfo = jsonObject.getObject("data", UserInfo.class);
                    // Both conditions must hold. For example, code 200 with no data object shows
                    // the server's msg as an error, and so does a non-200 code even when data is
                    // present.
                    if (code == 200 && userInfo != null) {
                        // The user is stored before routing, so the next screen reads the new
                        // account from AppConfig.
                        AppConfig.setUser(userInfo);
                        routeAfterLogin(userInfo);
                    } else {
                        SVProgressHUD.showError(LoginActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // onError writes the message to the log before showing it; onFailure only shows
                // its message, and its HTTP code goes unused.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(LoginActivity.this, error);
                });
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
     * The same test as LoadingActivity: a job seeker whose registration is unfinished goes to the
     * resume wizard, a company that is not yet authorised goes to the company wizard, and everyone
     * else goes home.
     */
    private void routeAfterLogin(UserInfo userInfo) {
        Intent intent;
        // For example, identity 2 with registerProgress 60 goes to the resume wizard. Another
        // identity with authStatus 0 goes to the company wizard. Identity 2 with progress 100 goes
        // home.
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
        // Finishing here removes the login screen, so pressing back in a wizard does not return to
        // it.
        finish();
    }
}
