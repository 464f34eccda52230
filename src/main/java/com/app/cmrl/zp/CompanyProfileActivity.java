/*
 * Edits the company introduction and submits it as registration step 4. findIds prefills the text
 * and counter from the stored UserInfo and sets the shared progress labels. A text watcher keeps
 * the character count and the next button in step with the text. Next posts the introduction, and
 * a 200 reply triggers loadUserRequest, which stores the refreshed user and opens
 * CompanyWorkTimeActivity.
 */
package com.app.cmrl.zp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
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
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;

import java.util.HashMap;
import java.util.Map;

public class CompanyProfileActivity extends AppCompatActivity {
    private static final String TAG = "CompanyProfileActivity";
    /**
     * Sent as registerProgress so the server records this screen as step 4.
     */
    private int registerProgress = 4;

    /** 返回按钮 */
    private LinearLayout backLayout;
    /** 下一步 */
    private RelativeLayout nextStepLayout;

    /** 企业简介 */
    private EditText profileEdit;
    /** 字数 */
    private TextView mumTextView;

    private OkNetworkClient networkClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_company_profile);
        findIds();
        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        nextStepLayout = findViewById(R.id.next_step);
        profileEdit = findViewById(R.id.edit_profile_text);
        mumTextView = findViewById(R.id.edit_num);

        TextView progressText1 = findViewById(R.id.progress_text_1);
        TextView progressText2 = findViewById(R.id.progress_text_2);
        TextView progressText3 = findViewById(R.id.progress_text_3);

        // The shared progress header gets this flow's three step titles.
        progressText1.setText("企业介绍");
        progressText2.setText("工作时间");
        progressText3.setText("企业相册");

        networkClient = OkNetworkClient.getInstance(this);

        // Next starts disabled and is enabled only when a stored introduction exists or the user
        // types.
        nextStepLayout.setEnabled(false);
        UserInfo userInfo =  AppConfig.getUserInfo();
        // findIds runs before setClicks adds the watcher, so this setText fires no watcher. That
        // is why the counter and the next state for the stored text are set by hand here.
        if(!TextUtils.isEmpty(userInfo.getIntroduce())) {
            profileEdit.setText(userInfo.getIntroduce());
            nextStepLayout.setAlpha(1f);
            nextStepLayout.setEnabled(true);
            mumTextView.setText(String.valueOf(userInfo.getIntroduce().length()));
        }
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());

        profileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the text length in chars; for example, 12 typed characters
                // show 12. Next is enabled for any non-empty text, whitespace included.
                mumTextView.setText(String.valueOf(s.length()));
                if (s.length() > 0) {
                    nextStepLayout.setAlpha(1f);
                    nextStepLayout.setEnabled(true);
                }else {
                    nextStepLayout.setAlpha(0.5f);
                    nextStepLayout.setEnabled(false);
                }
            }
        });

        nextStepLayout.setOnClickListener(v -> {
            // Ignores taps that ClickUtils.isFastClick reports as too quick, so one press does not
            // post twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            updateUserRequest();
        });
    }

    private void updateUserRequest() {

        Map<String, String> params = new HashMap<>();
        params.put("id",String.valueOf(AppConfig.getUserInfo().getId()));
        params.put("optPlatform","1");
        params.put("registerProgress",String.valueOf(registerProgress));
        // The introduction is sent exactly as typed, without trimming.
        params.put("introduce", profileEdit.getText().toString());


        networkClient.postForm(HttpApi.INVITE_PERFECT_USER_MES_URL, params, new OkHttpExecutor.OkHttpCallback(){
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // An empty body shows nothing and leaves the user on this screen; any code
                    // other than 200 shows the server's msg field.
                    if(!TextUtils.isEmpty(response.getBody())) {
                        JSONObject json = JSON.parseObject(response.getBody());
                        int code = json.getIntValue("code");
                        if(code == 200) {
                            loadUserRequest();
                        } else {
                            SVProgressHUD.showError(CompanyProfileActivity.this, json.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---"+ error);
                // Unlike loadUserRequest, a request error here is both logged and shown to the
                // user.
                runOnUiThread(() -> {
                    SVProgressHUD.showError(CompanyProfileActivity.this, error);
                });
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(CompanyProfileActivity.this, message);

                });
            }
        });
    }

    /**
     * On code 200 the data object replaces the stored user, keeping the earlier token value, and
     * CompanyWorkTimeActivity opens above this screen. onError only logs, so that case shows
     * nothing to the user.
     */
    private void loadUserRequest() {
        networkClient.get(HttpApi.INVITE_GET_USERINFO_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if(TextUtils.isEmpty(response.getBody())) {
                        return;
                    }
                    JSONObject json = JSON.parseObject(response.getBody());
                    int code = json.getIntValue("code");
                    if(code == 200) {
                        UserInfo userInfo = json.getObject("data", UserInfo.class);
                        userInfo.setTokenValue(AppConfig.getUserInfo().getTokenValue());
                        AppConfig.setUser(userInfo);
                        startActivity(new Intent(CompanyProfileActivity.this, CompanyWorkTimeActivity.class));
                    } else {
                        SVProgressHUD.showError(CompanyProfileActivity.this, json.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---"+ error);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(CompanyProfileActivity.this, message);
                });
            }
        });
    }

}
