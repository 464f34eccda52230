/*
 * Shows the current identity and, after a confirmed tap, logs out on the server and flips the
 * stored identity between 1 and 2. onCreate runs findIds, then initData, then setClicks. initData
 * reads AppConfig once, so the labels show the identity as it was at creation. The toggle request
 * follows the settings logout request, but flips the identity only when the server code is 200. A
 * code of 100 logs out and leaves the identity unchanged.
 */
package com.app.cmrl.qz.my;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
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

public class ToggleActivity extends AppCompatActivity {
    private static final String TAG = "ToggleActivity";
    
    private OkNetworkClient networkClient;
    
    private LinearLayout backLayout;
    private TextView identityTextView,btnTextView;
    private ImageView identityImg;
    private RelativeLayout identityLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_toggle);
        findIds();
        initData();
        setClicks();
    }
    private void findIds(){
        backLayout = findViewById(R.id.nav_bar_back);
        identityImg = findViewById(R.id.toggle_identity_img);
        identityTextView = findViewById(R.id.toggle_identity_text);
        identityLayout = findViewById(R.id.toggle_layout);
        btnTextView = findViewById(R.id.toggle_btn_text);
        
        networkClient = OkNetworkClient.getInstance(this);
    }
    private void initData(){
        // 当前身份是应聘者
        if (AppConfig.getIdentity() == 2){
            identityImg.setImageResource(R.mipmap.icon_qz);
            identityTextView.setText("你当前的身份是应聘者");
            btnTextView.setText("切换为招聘者身份");
        }else {
            identityImg.setImageResource(R.mipmap.icon_zp);
            identityTextView.setText("你当前的身份是招聘者");
            btnTextView.setText("切换为应聘者身份");
        }
    }
    private void setClicks(){
        backLayout.setOnClickListener(view -> {
            ToggleActivity.this.finish();
        });
        
        identityLayout.setOnClickListener(view -> {
            new IOSAlertController.Builder(ToggleActivity.this)
                    .setTitle("温馨提示")
                    .setMessage("确定切换？")
                    .setPositiveButton("确定",(dialog, which) -> {
                        // The identity flip happens only inside the success callback, never on the
                        // tap itself.
                        loginOutRequest();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        });
        
    }
    
    private void loginOutRequest() {
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        // The URL is chosen from the identity before the flip, so the logout goes to the endpoint
        // for the side being left. For example, identity 2 posts to LOGIN_OUT_URL and then becomes
        // 1.
        String url = AppConfig.getIdentity() == 2 ? HttpApi.LOGIN_OUT_URL : HttpApi.INVITE_LOGIN_OUT_URL;
        networkClient.postJson(url, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    // Only 200 flips the identity; 100 logs out without switching, and any other
                    // code shows msg.
                    if (code == 200){
                        //切换身份
                        if (AppConfig.getIdentity() == 2){
                            // getIdentity is read again here; any value other than 2 becomes 2.
                            AppConfig.setIdentity(1);
                        }else {
                            AppConfig.setIdentity(2);
                        }
                        // The new identity is already stored when loginOut runs; this activity
                        // then finishes itself.
                        LoginManager.loginOut(ToggleActivity.this);
                        ToggleActivity.this.finish();
                    }else if (code == 100){
                        LoginManager.loginOut(ToggleActivity.this);
                    }else {
                        SVProgressHUD.showError(ToggleActivity.this,jsonObject.getString("msg"));
                    }
                    
                });
            }
            
            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                // Network errors only log and close the HUD; the identity stays as it was.
                runOnUiThread(svProgressHUD::dismiss);
            }
            
            @Override
            public void onFailure(int statusCode, String errorBody) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(ToggleActivity.this,errorBody);
                });
            }
        });
    }
    
}
