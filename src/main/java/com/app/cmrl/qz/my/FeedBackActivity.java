/*
 * Sends feedback text together with a captcha answer. loadRequest stores the captcha key and
 * base64 image in fields. The save button checks the text is non-empty and opens FeedBackDialog
 * with the stored image. The dialog passes the typed answer to feedBackRequest, which posts the
 * content and code with the stored key in a header. A 200 reply shows a toast and closes the
 * screen, and 100 logs the user out.
 */
package com.app.cmrl.qz.my;

import android.os.Bundle;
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
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.view.FeedBackDialog;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback form. Submitting needs an image captcha, whose key and image are fetched when the
 * screen opens and again after a refused submit.
 */
public class FeedBackActivity extends AppCompatActivity {
    private final String TAG = FeedBackActivity.class.getSimpleName();
    private LinearLayout backLayout;
    private RelativeLayout rightLayout;
    private EditText inputEdit;
    private TextView numTextView;

    private OkNetworkClient networkClient;
    /**
     * Both fields are written only by loadRequest's 200 path. Until then they are null, so the
     * dialog gets a null image and the header an empty key.
     */
    private String verificationCodeKey;
    private String base64Image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_feed_back);
        findIds();
        setClicks();
        // Runs after setClicks, so the save button is already live before the captcha reply
        // arrives.
        loadRequest();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView navTextView = findViewById(R.id.navigation_title);
        rightLayout = findViewById(R.id.nav_right_layout);
        TextView rigTextView = findViewById(R.id.nav_right_title);
        inputEdit = findViewById(R.id.feed_back_edit);
        numTextView = findViewById(R.id.feed_back_num_text);
        networkClient = OkNetworkClient.getInstance(this);

        rigTextView.setText("保存");
        navTextView.setText("意见反馈");
    }

    private void loadRequest() {
        // Execute the GET request
        networkClient.get(HttpApi.GET_CODE_IMG_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // Handle the successful response
                runOnUiThread(() -> {
                    // No spinner is shown for this fetch; failures surface only as error messages.
                    JSONObject reObject = JSON.parseObject(response.getBody());
                    int code = reObject.getIntValue("code");
                    if (code == 200) {
                        JSONObject dataObject = JSON.parseObject(reObject.getString("data"));
                        // Each successful fetch overwrites both fields, so the next submit uses
                        // the newest key and the dialog shows the newest image.
                        verificationCodeKey = dataObject.getString("key");
                        base64Image = dataObject.getString("image");
                    } else if (code == 100) {
                        LoginManager.loginOut(FeedBackActivity.this);
                    } else {
                        SVProgressHUD.showError(FeedBackActivity.this, reObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String message) {
                // Handle network or parsing errors
                Log.e(TAG, "error ---" + message);
                runOnUiThread(() -> SVProgressHUD.showError(FeedBackActivity.this, message));
            }

            @Override
            public void onFailure(int code, String message) {
                // Handle HTTP error codes
                runOnUiThread(() -> SVProgressHUD.showError(FeedBackActivity.this, message));
            }
        });
    }

    private void feedBackRequest(String verificationCode) {
        // The spinner covers only the submit; each of the three callbacks dismisses it.
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        // verificationCode is what the user typed in FeedBackDialog. The content is the box text,
        // which setClicks has checked is non-empty.
        params.put("code", verificationCode); // 验证码
        params.put("content", inputEdit.getText().toString()); // 内容
        // 设置headers
        Map<String, String> headers = new HashMap<>();
        // Sends the key of the last captcha fetched (empty when none came, which the server refuses).
        headers.put("verificationCodeKey", verificationCodeKey == null ? "" : verificationCodeKey);
        networkClient.postFormHeader(HttpApi.FEED_BACK_URL, params, headers, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // Handle the successful response
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject reObject = JSON.parseObject(response.getBody());
                    int code = reObject.getIntValue("code");
                    // Code 100 logs the user out without fetching a new captcha.
                    if (code == 200) {
                        Toast.makeText(FeedBackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (code == 100) {
                        LoginManager.loginOut(FeedBackActivity.this);
                    } else {
                        SVProgressHUD.showError(FeedBackActivity.this, reObject.getString("msg"));
                        // A captcha is checked once; the next try needs a new one.
                        loadRequest();
                    }
                });
            }

            @Override
            public void onError(String message) {
                // Handle network or parsing errors
                Log.e(TAG, "error ---" + message);
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(FeedBackActivity.this, message);
                    // A captcha is checked once; the next try needs a new one.
                    loadRequest();
                });
            }

            @Override
            public void onFailure(int code, String message) {
                // Handle HTTP error codes
                runOnUiThread(() -> {
                    // HTTP failures show the message and keep the current captcha key and image.
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(FeedBackActivity.this, message);
                });
            }
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        rightLayout.setOnClickListener(v -> {
            String inputString = inputEdit.getText().toString();
            if (TextUtils.isEmpty(inputString)) {
                SVProgressHUD.showInfo(this, "请输入反馈内容");
                return;
            }
            // The method reference hands the dialog's typed code straight to feedBackRequest. The
            // image passed in is whatever base64Image holds at the moment of the tap.
            FeedBackDialog.showFeedBackDialog(this, base64Image, this::feedBackRequest);
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the character count after every edit; clearing the box shows 0.
                numTextView.setText(String.valueOf(s.length()));
            }
        });
    }
}
