/*
 * Settings screen that links each row of its layout to another screen, a fixed info toast, or a
 * confirmed server request. onCreate binds views in findIds before setClicks attaches listeners,
 * so no listener is set on a null field. The logout and account-cancel rows each open a
 * confirmation dialog. Its positive button posts an empty JSON request to a URL chosen by the
 * stored identity. A reply code of 200 or 100 hands off to LoginManager.loginOut, and any other
 * code shows the server's msg text. Network callbacks switch back to the UI thread before they
 * touch the progress HUD or show errors.
 */
package com.app.cmrl.qz.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.utils.hud.SVProgressHUD;

public class SettingsActivity extends AppCompatActivity {
    private static final String TAG = "SettingsActivity";
    
    /**
     * Shared client set in findIds; both request methods rely on it being assigned before any
     * click can reach them.
     */
    private OkNetworkClient networkClient;
    
    private LinearLayout backLayout;
    /**
     * Row containers looked up in findIds; the useFul and notice rows are hidden for identity 1
     * but still get listeners.
     */
    private RelativeLayout accountLayout,tySettingLayout,useFulLayout,noticeLayout,aboutLayout,versionUpLayout,toggleidentLayout;
    private RelativeLayout loginoutLayout,zxAccountLayout;
    
    private TextView versionTextView;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_settings);
        // Must run before setClicks, since setClicks dereferences every field assigned here.
        findIds();
        setClicks();
    }
    
    private void findIds(){
        backLayout = findViewById(R.id.nav_bar_back);
        TextView navigationTitle = findViewById(R.id.navigation_title);
        accountLayout = findViewById(R.id.account_center_layout);
        tySettingLayout = findViewById(R.id.ty_setting_layout);
        useFulLayout = findViewById(R.id.use_ful_layout);
        noticeLayout = findViewById(R.id.notice_tx_layout);
        aboutLayout = findViewById(R.id.about_layout);
        versionUpLayout = findViewById(R.id.version_up_layout);
        toggleidentLayout = findViewById(R.id.setting_toggle_layout);
        loginoutLayout = findViewById(R.id.login_out_layout);
        versionTextView = findViewById(R.id.version_number_text);
        zxAccountLayout = findViewById(R.id.setting_zx_account);
        
        // Fetched once at creation, so both request paths reuse the same instance returned by
        // getInstance.
        networkClient = OkNetworkClient.getInstance(this);
        navigationTitle.setText("设置");
        // Identity is read only once, at creation, so a later identity switch does not re-show or
        // hide these rows while this screen stays alive.
        if (AppConfig.getIdentity() == 1){
            //是招聘者身份
            useFulLayout.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.GONE);
        }
        
    }
    private void setClicks(){
        backLayout.setOnClickListener(view -> {
            SettingsActivity.this.finish();
        });
        
        accountLayout.setOnClickListener(view -> startActivity(new Intent(SettingsActivity.this,AccountManagerActivity.class)));
        
        tySettingLayout.setOnClickListener(view -> startActivity(new Intent(SettingsActivity.this, GeneralSettingsActivity.class)));
        
        useFulLayout.setOnClickListener(view -> startActivity(new Intent(SettingsActivity.this, UseFulActivity.class)));
        
        noticeLayout.setOnClickListener(view -> startActivity(new Intent(SettingsActivity.this, NoticeActivity.class)));
        
        aboutLayout.setOnClickListener(view -> startActivity(new Intent(SettingsActivity.this, AboutActivity.class)));
        
        // No request is made; the row only shows a fixed info message.
        versionUpLayout.setOnClickListener(view -> SVProgressHUD.showInfo(SettingsActivity.this,"已是最新版本"));
        
        toggleidentLayout.setOnClickListener(view -> startActivity(new Intent(SettingsActivity.this, ToggleActivity.class)));
        
        // The request starts only from the dialog's positive button; the negative button passes a
        // null listener, so it just closes the dialog.
        zxAccountLayout.setOnClickListener(view -> {
            new IOSAlertController.Builder(SettingsActivity.this)
                    .setTitle("温馨提示")
                    .setMessage("确定注销？")
                    .setPositiveButton("确定",(dialog, which) -> {
                        qxAccountRequest();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        });
        
        loginoutLayout.setOnClickListener(view -> {
            new IOSAlertController.Builder(SettingsActivity.this)
                    .setTitle("温馨提示")
                    .setMessage("确定退出？")
                    .setPositiveButton("确定",(dialog, which) -> {
                        loginOutRequest();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        });
    }
    
//    注销登录
    private void loginOutRequest() {
        // A new HUD is created for each call; every callback branch dismisses it, so a failed
        // request does not leave it on screen.
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        // Identity 2 picks LOGIN_OUT_URL; any other value falls through to the INVITE variant. For
        // example, identity 1 posts to INVITE_LOGIN_OUT_URL.
        String url = AppConfig.getIdentity() == 2 ? HttpApi.LOGIN_OUT_URL : HttpApi.INVITE_LOGIN_OUT_URL;
        // Posts with a null body; each callback wraps its UI work in runOnUiThread, so it is safe
        // to receive results off the main thread.
        networkClient.postJson(url, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    // fastjson's getIntValue returns 0 when "code" is absent, which falls into the
                    // error branch.
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    // Both 200 and 100 end the session locally; for example, a reply with code 100
                    // logs out exactly like 200.
                    if (code == 200 || code == 100){
                        LoginManager.loginOut(SettingsActivity.this);
                    }else {
                        SVProgressHUD.showError(SettingsActivity.this,jsonObject.getString("msg"));
                    }
                });
            }
            
            @Override
            public void onError(String error) {
                // Only logs and hides the HUD; unlike onFailure, the user sees no message.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(svProgressHUD::dismiss);
            }
            
            @Override
            public void onFailure(int statusCode, String errorBody) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    // Shows the raw error body that came with a non-success HTTP status.
                    SVProgressHUD.showError(SettingsActivity.this,errorBody);
                });
            }
        });
    }
    
    /**
     * Same flow as loginOutRequest, but with account-cancel endpoints; a success code clears the
     * local login the same way.
     */
    private void qxAccountRequest() {
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        // Identity 2 selects LOG_OFF_ACCOUNT_URL; any other value selects
        // INVITE_LOGOFF_ACCOUNT_URL.
        String url = AppConfig.getIdentity() == 2 ? HttpApi.LOG_OFF_ACCOUNT_URL : HttpApi.INVITE_LOGOFF_ACCOUNT_URL;
        networkClient.postJson(url, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200 || code == 100){
                        LoginManager.loginOut(SettingsActivity.this);
                    }else {
                        SVProgressHUD.showError(SettingsActivity.this,jsonObject.getString("msg"));
                    }
                });
            }
            
            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(svProgressHUD::dismiss);
            }
            
            @Override
            public void onFailure(int statusCode, String errorBody) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(SettingsActivity.this,errorBody);
                });
            }
        });
    }
    
    
}
