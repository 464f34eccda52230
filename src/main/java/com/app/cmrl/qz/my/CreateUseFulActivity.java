/*
 * Screen for writing a new reply phrase or editing an existing one. onCreate wires the views
 * first, reading optional id and text extras so an edit opens prefilled, then attaches the
 * listeners. The done button checks that the text is non-empty before createUseFulRequest posts it
 * as a form. A 200 reply returns RESULT_OK to the caller, closes the screen and posts a
 * NotificationCenter event on EventBus. A live counter under the box tracks the text length.
 */
package com.app.cmrl.qz.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.NotificationCenter;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CreateUseFulActivity extends AppCompatActivity {

    private final String TAG = CreateUseFulActivity.class.getSimpleName();
    private LinearLayout backLayout;
    private RelativeLayout rightLayout;
    private EditText inputEdit;
    private TextView numTextView;
    private OkNetworkClient networkClient;
    /**
     * Read from the ADD_USE_FUL extra. When null or empty the request has no id parameter;
     * otherwise it is sent as "id" alongside the text.
     */
    private String useFulId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_create_use_ful);
        findIds();
        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView navTextView = findViewById(R.id.navigation_title);
        rightLayout = findViewById(R.id.nav_right_layout);
        TextView rigTextView = findViewById(R.id.nav_right_title);

        inputEdit = findViewById(R.id.input_text_edit);
        numTextView = findViewById(R.id.input_num_text);
        networkClient = OkNetworkClient.getInstance(this);

        navTextView.setText("新建常用语");
        rigTextView.setText("完成");
        rigTextView.setTextColor(getColor(R.color.color0B));

        inputEdit.setHint("输入您的常用语回复，请不要填写QQ、微信等联系方式或广告信息，否则系统将封禁您的账号");
        // Caps the text in the box at 500 characters.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        useFulId = getIntent().getStringExtra("ADD_USE_FUL");
        String useFulContent = getIntent().getStringExtra("USE_FUL_CONTENT");
        // The counter is set by hand here because the TextWatcher is only attached later in
        // setClicks, so it does not fire for this setText.
        if (!TextUtils.isEmpty(useFulContent)) {
            inputEdit.setText(useFulContent);
            numTextView.setText(String.valueOf(useFulContent.length()));
        }
    }

    //新建或者编辑常用语
    private void createUseFulRequest() {
        // A new HUD is made for each request, and each of the three callbacks dismisses it on the
        // UI thread.
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        UserInfo userInfo = AppConfig.getUserInfo();
        // Use a Map for form parameters
        Map<String, String> params = new HashMap<>();
        // The user is read from AppConfig when the request is sent. The title is the raw box text,
        // which the click handler has already checked is non-empty.
        params.put("userId", String.valueOf(userInfo.getId()));
        params.put("title", inputEdit.getText().toString());
        if (!TextUtils.isEmpty(useFulId)) {
            params.put("id", useFulId);
        }
        // Execute the POST request
        networkClient.postForm(HttpApi.ADD_UP_USEFUL_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // Handle the successful response
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    // An empty body only closes the spinner: no message is shown and the screen
                    // stays open.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject reObject = JSON.parseObject(response.getBody());
                        int code = reObject.getIntValue("code");
                        // On 200 the caller gets RESULT_OK with an empty Intent, this screen
                        // finishes, and a NotificationCenter event goes to the default EventBus.
                        // Code 100 logs the user out, and any other code shows the server's msg.
                        if (code == 200) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                            EventBus.getDefault().post(new NotificationCenter());
                        } else if (code == 100) {
                            LoginManager.loginOut(CreateUseFulActivity.this);
                        } else {
                            SVProgressHUD.showError(CreateUseFulActivity.this, reObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                // Handle network or parsing errors
                Log.e(TAG, "error ---" + message);
                // Network-level errors are only logged and the spinner closed; the user sees no
                // message and can tap done again.
                runOnUiThread(svProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String message) {
                // Handle HTTP error codes
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(CreateUseFulActivity.this, message);
                });
            }
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());

        // Tapping done with an empty box shows a prompt and makes no network call.
        rightLayout.setOnClickListener(v -> {
            String inputString = inputEdit.getText().toString();
            if (TextUtils.isEmpty(inputString)) {
                SVProgressHUD.showInfo(this, "请输入常用语");
                return;
            }
            createUseFulRequest();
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
                // Recounts after every edit, so typing 12 characters shows 12, and deleting back
                // to nothing shows 0.
                numTextView.setText(String.valueOf(s.length()));
            }
        });
    }
}
