/*
 * Drives a phone-number sign-up screen that also serves as a password-change screen, chosen by the
 * REGISTER_TYPE intent extra read once in findIds. onCreate looks up the views and builds the
 * clickable login and agreement links, then wires the click handlers. The submit handler checks
 * every field in a fixed order before calling either registerRequest or retrievePwdRequest.
 * sendCodeRequest posts the AES-encrypted phone number and, on a 200 code, starts the shared
 * 60-second timer that keeps the send-code button disabled until it finishes.
 * AppConfig.getIdentity() picks the endpoint for each request, and every network callback switches
 * to the UI thread before touching views or the progress HUD.
 */
package com.app.cmrl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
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
import com.app.cmrl.dialog.ProtocolDialog;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.view.QualifcationCetDialog;
import com.app.cmrl.qz.view.SimpleBottomDialog;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.web.WKWebViewActivity;
import com.app.cmrl.web.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends AppCompatActivity {

  private LinearLayout backLayout;
  private EditText phoneEdit,smscodeEdit,passwordEdit,againPwdEdit;
  private RelativeLayout sendCodeLayout,registerLayout;
  private ImageView chooseImg;
  private TextView sendCodeTextView,serviceTextView,loginTextView,fwrxTextView,zzzzTextView;
  private OkNetworkClient networkClient;
  /**
   * Set from the REGISTER_TYPE extra in findIds; any value other than 1 takes the registration
   * path.
   */
  private int registerType = 0;  // 0注册 1修改密码
  /**
   * Tracks the agreement checkbox. It starts false, chooseImg toggles it, and confirming the
   * protocol dialog sets it to true.
   */
  private boolean isChoose;
  private static final String TAG = "RegisterActivity";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EdgeToEdge.enable(this);
    setContentView(R.layout.activity_register);
    // findIds must run before setClicks, because the listeners are attached to the views it looks
    // up and the timer it creates.
    findIds();
    setClicks();
  }

  @Override
  protected void onDestroy() {
    // Cancelling stops any pending onTick or onFinish from updating views of a destroyed activity;
    // the field is null only if findIds never ran.
    if(mCountTime != null){
      mCountTime.cancel();
    }
    super.onDestroy();
  }

  private void findIds(){
    backLayout = findViewById(R.id.nav_bar_back);
    phoneEdit = findViewById(R.id.register_input_phone);
    smscodeEdit = findViewById(R.id.register_input_code);
    passwordEdit = findViewById(R.id.register_input_pwd);
    againPwdEdit = findViewById(R.id.register_input_pwd_again);
    sendCodeLayout = findViewById(R.id.register_sendcode_layout);
    sendCodeTextView = findViewById(R.id.register_send_code_text);
    registerLayout = findViewById(R.id.register_btn_layout);
    chooseImg = findViewById(R.id.register_choose_img);
    serviceTextView = findViewById(R.id.register_service_txt);
    loginTextView = findViewById(R.id.register_login_text);
    fwrxTextView = findViewById(R.id.register_furx_text);
    zzzzTextView = findViewById(R.id.register_zzzz_text);
    TextView registerTitleText = findViewById(R.id.register_title_text);
    LinearLayout serviceChooseLayout = findViewById(R.id.register_service_choose_layout);
    TextView registerBtnTitle = findViewById(R.id.register_btn_title);
    // 60 000 ms in 1 000 ms steps. The timer is created once here and restarted by every
    // successful send-code response.
    mCountTime = new CountTimeUtils(60 * 1000,1000);
    networkClient = OkNetworkClient.getInstance(this);
    // Defaults to 0, which means registration, when the extra is absent.
    registerType = getIntent().getIntExtra("REGISTER_TYPE",0);
    // Only the 去登录 substring is red and tappable; tapping it finishes this screen.
    SpannableString s = createClickableSpan(
            RegisterActivity.this,
            "已有账号？去登录",
            new ClickTarget("去登录", Color.parseColor("#E00101"), v -> finish())
    );
    loginTextView.setText(s);
    // LinkMovementMethod is what passes taps to the ClickableSpan; without it the span is only
    // drawn.
    loginTextView.setMovementMethod(LinkMovementMethod.getInstance());

    // The user-agreement link opens WebViewActivity with load type 1 and dictionary entry 1. The
    // privacy link opens WKWebViewActivity with dictionary entry 2.
    SpannableString yhxy = createClickableSpan(
            RegisterActivity.this,
            "已阅读并同意星禾《用户协议》《隐私政策》，允许星禾统一管理本人账号信息",
            new ClickTarget("《用户协议》",Color.parseColor("#E00101") , v -> {
              Intent intent =new Intent(RegisterActivity.this, WebViewActivity.class);
              intent.putExtra("WEBVIEW_TITLE", "");
              intent.putExtra("WEBVIEW_LOAD_TYPE",1);
              intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(1));
              startActivity(intent);
            }),
            new ClickTarget("《隐私政策》",Color.parseColor("#E00101"), v -> {
              Intent intent =new Intent(RegisterActivity.this, WKWebViewActivity.class);
              intent.putExtra("WEBVIEW_LOAD_URL",AppConfig.getDictData(2));
              startActivity(intent);
            })
    );
    serviceTextView.setText(yhxy);
    serviceTextView.setMovementMethod(LinkMovementMethod.getInstance());
    // Password-change mode relabels the title and button and hides the agreement row, the login
    // link and both dialog links, so the isChoose check below is never reached in this mode.
    if(registerType == 1){
      registerTitleText.setText("修改密码");
      registerBtnTitle.setText("立即修改");
      serviceChooseLayout.setVisibility(View.GONE);
      loginTextView.setVisibility(View.GONE);
      fwrxTextView.setVisibility(View.GONE);
      zzzzTextView.setVisibility(View.GONE);
    }
  }

  private void setClicks(){
    backLayout.setOnClickListener(view -> finish());
    registerLayout.setOnClickListener(view -> {
        phoneEdit.clearFocus();
        smscodeEdit.clearFocus();
        passwordEdit.clearFocus();
        againPwdEdit.clearFocus();
      // Checks run in order and stop at the first failure: a phone shorter than 11 characters, a
      // code shorter than 6, an empty password, an empty confirmation, then a mismatch. Only
      // lengths are tested, so any 11 characters pass the phone check.
      if(phoneEdit.getText().length() < 11){
        SVProgressHUD.showInfo(RegisterActivity.this,"请输入正确的手机号");
        return;
      }
      if(smscodeEdit.getText().length() < 6){
        SVProgressHUD.showInfo(RegisterActivity.this,"请输入正确的验证码");
        return;
      }
      if(passwordEdit.getText().length() == 0){
          SVProgressHUD.showInfo(RegisterActivity.this,"请输入密码");
          return;
      }
      if(againPwdEdit.getText().length() == 0){
          SVProgressHUD.showInfo(RegisterActivity.this,"请再次输入密码");
          return;
      }
      if (!passwordEdit.getText().toString().equals(againPwdEdit.getText().toString())) {
          SVProgressHUD.showError(RegisterActivity.this,"两次输入的密码不一致");
          return;
      }
      // A password change skips the agreement step entirely.
      if(registerType == 1 ){
        retrievePwdRequest();
        return;
      }
      // When the box is unticked, the dialog callback ticks it and registers in one step, so
      // agreeing in the dialog counts as consent.
      if(!isChoose){
        ProtocolDialog.showProtocolDialog(RegisterActivity.this, i -> {
          isChoose = true;
          chooseImg.setImageResource(R.mipmap.icon_choose_selected);
          registerRequest();
        });
      } else {
        registerRequest();
      }
    });

    sendCodeLayout.setOnClickListener(view -> {
      // This is the same length check as on submit. While a countdown runs, the timer keeps this
      // button disabled.
      if(phoneEdit.getText().length() < 11){
        SVProgressHUD.showInfo(RegisterActivity.this,"请输入正确的手机号");
        return;
      }
      sendCodeRequest();
    });

    chooseImg.setOnClickListener(view -> {
      isChoose = !isChoose;
      if(isChoose){
        chooseImg.setImageResource(R.mipmap.icon_choose_selected);
      } else {
        chooseImg.setImageResource(R.mipmap.icon_choose_normal);
      }
    });

    fwrxTextView.setOnClickListener(view -> {
      SimpleBottomDialog.showSimpleDialog(RegisterActivity.this);
    });
    zzzzTextView.setOnClickListener(view -> {
      QualifcationCetDialog.showQualifcationCetDialog(RegisterActivity.this);
    });
  }

  /**
   * A non-static inner class, so it can reach the activity's send-code views; a single instance is
   * reused for every send.
   */
  class CountTimeUtils extends CountDownTimer {
    public CountTimeUtils(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // The button is disabled again on every tick, and onFinish is the only place that enables
      // it.
      sendCodeLayout.setEnabled(false);
      // Integer division happens before the float cast, so the value is truncated: 59 987 ms left
      // shows 59, and 1 500 ms shows 1.
      float time=(float)(millisUntilFinished/1000);
      sendCodeTextView.setText(String.format("重新发送（%ss）", (long) time));
    }
    @Override
    public void onFinish() {
      sendCodeLayout.setEnabled(true);
      sendCodeTextView.setText("发送验证码");
    }
  }

  private CountTimeUtils mCountTime;
  private void sendCodeRequest(){
    Map<String,String> params = new HashMap<>();
    // The phone is encrypted with the cached AES key. sedType=1 is added only when the identity is
    // 1. Identity 2 uses SEND_CODE_URL, and any other value uses INVITE_SEND_CODE_URL.
    params.put("phone", AESUtils.encrypt(phoneEdit.getText().toString(),CacheManager.getAesKey()));
    if(AppConfig.getIdentity() == 1){
      params.put("sedType", "1");
    }
    SVProgressHUD svProgressHUD = new SVProgressHUD(RegisterActivity.this);
    // Each request gets a fresh HUD, which all three callbacks dismiss.
    svProgressHUD.show();
    String url = AppConfig.getIdentity() == 2 ?  HttpApi.SEND_CODE_URL : HttpApi.INVITE_SEND_CODE_URL;
    // This request is sent with postJson, whereas registerRequest uses postForm.
    networkClient.postJson(url, params, new OkHttpExecutor.OkHttpCallback() {
      @Override
      public void onSuccess(OkHttpResponse response) {
        // View and HUD work is posted with runOnUiThread so that it runs on the main thread,
        // whichever thread delivers the callback.
        runOnUiThread(() -> {
          svProgressHUD.dismiss();
          JSONObject jsonObject =JSON.parseObject(response.getBody());
          // Only code 200 counts as success; any other code shows the server's msg field. The
          // timer starts here rather than on click, so a failed send leaves the button enabled.
          int code = jsonObject.getIntValue("code");
          if (code == 200) {
            SVProgressHUD.showSuccess(RegisterActivity.this,"短信验证码正在发送，请注意查收");
            phoneEdit.clearFocus();
            mCountTime.start();
          } else {
            String msg = jsonObject.getString("msg");
            SVProgressHUD.showError(RegisterActivity.this,msg);
          }
        });
      }

      @Override
      public void onError(String error) {
        runOnUiThread(() -> {
          svProgressHUD.dismiss();
          SVProgressHUD.showError(RegisterActivity.this,error);
        });
      }

      @Override
      public void onFailure(int code, String error) {
        runOnUiThread(() -> {
          svProgressHUD.dismiss();
          SVProgressHUD.showError(RegisterActivity.this,error);
        });
      }
    });
  }

  /**
   * 注册请求
   */
  private void registerRequest() {
    Map<String,String> params = new HashMap<>();
    // Both sides encrypt with the cached key, the key the send-code request used for the same
    // phone; the SMS code is always sent unencrypted.
    if(AppConfig.getIdentity() == 2 ) {
      params.put("phone", AESUtils.encrypt(phoneEdit.getText().toString(), CacheManager.getAesKey()));
      params.put("password", AESUtils.encrypt(passwordEdit.getText().toString(), CacheManager.getAesKey()));
    } else {
      params.put("phone", AESUtils.encrypt(phoneEdit.getText().toString(), CacheManager.getAesKey()));
      params.put("password", AESUtils.encrypt(passwordEdit.getText().toString(), CacheManager.getAesKey()));
    }
    params.put("code", smscodeEdit.getText().toString());
    SVProgressHUD svProgressHUD = new SVProgressHUD(RegisterActivity.this);
    svProgressHUD.show();
    // Identity 2 posts to LOGIN_REGISTER_URL and any other identity to INVITE_REGISTER_URL, with a
    // form-encoded body.
    String url = AppConfig.getIdentity() == 2 ?  HttpApi.LOGIN_REGISTER_URL : HttpApi.INVITE_REGISTER_URL;
    networkClient.postForm(url, params, new OkHttpExecutor.OkHttpCallback() {
      @Override
      public void onSuccess(OkHttpResponse response) {
        runOnUiThread(() -> {
          svProgressHUD.dismiss();
          JSONObject jsonObject = JSON.parseObject(response.getBody());
          int code = jsonObject.getIntValue("code");
          // On 200 the screen finishes straight after showing the success message.
          if (code == 200) {
            SVProgressHUD.showSuccess(RegisterActivity.this,"注册成功");
            finish();
          } else {
            String msg = jsonObject.getString("msg");
            SVProgressHUD.showError(RegisterActivity.this,msg);
          }
        });
      }

      @Override
      public void onError(String error) {
        runOnUiThread(() -> {
          svProgressHUD.dismiss();
          SVProgressHUD.showError(RegisterActivity.this,error);
        });
      }

      @Override
      public void onFailure(int code, String error) {
        runOnUiThread(() -> {
          svProgressHUD.dismiss();
          SVProgressHUD.showError(RegisterActivity.this,error);
        });
      }
    });
  }

  /**
   * Sends the encrypted phone under the key account rather than phone, together with the encrypted
   * password and the plain SMS code, to the identity-specific retrieve endpoint as JSON.
   */
  private  void retrievePwdRequest(){
    SVProgressHUD svProgressHUD = new SVProgressHUD(RegisterActivity.this);
    svProgressHUD.show();
    Map<String,String> params = new HashMap<>();
    String url = AppConfig.getIdentity() == 2 ?  HttpApi.RETRIEVE_PWD_URL : HttpApi.INVITE_RETRIEVE_PWD_URL;
    if(AppConfig.getIdentity() == 2 ) {
      params.put("account", AESUtils.encrypt(phoneEdit.getText().toString(), CacheManager.getAesKey()));
      params.put("password", AESUtils.encrypt(passwordEdit.getText().toString(), CacheManager.getAesKey()));
    } else {
      params.put("account", AESUtils.encrypt(phoneEdit.getText().toString(), CacheManager.getAesKey()));
      params.put("password", AESUtils.encrypt(passwordEdit.getText().toString(), CacheManager.getAesKey()));
    }
    params.put("code", smscodeEdit.getText().toString());
  networkClient.postJson(url, params, new OkHttpExecutor.OkHttpCallback() {
    @Override
    public void onSuccess(OkHttpResponse response) {
      runOnUiThread(() -> {
        svProgressHUD.dismiss();
        JSONObject jsonObject = JSON.parseObject(response.getBody());
        int code = jsonObject.getIntValue("code");
        // Codes 200 and 100 both call LoginManager.loginOut, but only 200 shows the toast; this
        // activity does not finish itself here.
        if (code == 200) {
          Toast.makeText(RegisterActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
          LoginManager.loginOut(RegisterActivity.this);
        }else if(code == 100){
          LoginManager.loginOut(RegisterActivity.this);
        } else {
          String msg = jsonObject.getString("msg");
          SVProgressHUD.showError(RegisterActivity.this,msg);
        }
      });
    }

    @Override
    public void onError(String error) {
      // Unlike onFailure, this path only logs the error and dismisses the HUD, so no message
      // reaches the screen.
      Log.e(TAG,"error ---" + error);
      runOnUiThread(() -> svProgressHUD.dismiss());
    }

    @Override
    public void onFailure(int code, String error) {
      runOnUiThread(() -> {
        svProgressHUD.dismiss();
        SVProgressHUD.showError(RegisterActivity.this,error);
      });
    }
  });
}

  /**
   * Describes one clickable substring: the exact text to search for, its ARGB colour, and the
   * action to run when it is tapped.
   */
  public static class ClickTarget {
    public final String text;
    public final int color;
    public final View.OnClickListener listener;

    public ClickTarget(String text,int color, View.OnClickListener listener) {
      this.text = text;
      this.color = color;
      this.listener = listener;
    }
  }

  /**
   * For each target, indexOf finds the first occurrence of its text, and a colour span plus a
   * click span are laid over exactly that range. Targets that are not found are skipped without
   * error, and later occurrences are never styled. Example: in 已有账号？去登录, 去登录 starts at 5 and ends
   * at 8.
   */
  public static SpannableString createClickableSpan(
          Context context,
          String fullText,
          ClickTarget... targets
  ) {
    SpannableString spannable = new SpannableString(fullText);

    for (RegisterActivity.ClickTarget target : targets) {
      String targetStr = target.text;
      int start = fullText.indexOf(targetStr);

      if (start >= 0) {
        int end = start + targetStr.length();

        // 设置文字颜色
        spannable.setSpan(
                new ForegroundColorSpan(target.color),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // 设置点击事件
        spannable.setSpan(
                new ClickableSpan() {
                  @Override
                  public void updateDrawState(@NonNull TextPaint ds) {
                    // super applies the default link colour and underline first, so the two calls
                    // after it must follow it in order to override them.
                    super.updateDrawState(ds);
                    ds.setColor(target.color);
                    ds.setUnderlineText(false); // 不显示下划线
                  }

                  @Override
                  public void onClick(@NonNull View widget) {
                    // Forwards the tapped TextView to the target's listener.
                    target.listener.onClick(widget);
                  }
                },
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
      }
    }

    return spannable;
  }
}
