/*
 * Collects the details needed to request a contract for one order and posts them as a form.
 * onCreate binds the views, wires the clicks, then fills the read-only company, goods and price
 * fields from an OrderInfo passed as JSON in the ORDER_SIGN_CONTRACT intent extra. The two toggle
 * buttons set online to 1 or 2, and that value is sent as the type parameter. Tapping the right
 * navigation item validates the inputs and sends the request behind a progress indicator. On code
 * 200 the screen finishes with RESULT_OK, so the caller can react.
 */
package com.app.cmrl.zp.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.model.OrderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请签署合同
 */
public class SignContractActivity extends AppCompatActivity {

    private static final String TAG = "SignContractActivity";
    //导航返回按钮
    private LinearLayout backLayout;
    //右侧
    private RelativeLayout rightLayout;
    /**
     * Online/offline toggle pair. Only one looks selected at a time, and the choice is mirrored in
     * online.
     */
    private RelativeLayout onlineLayout;
    private TextView onlineTextView;
    private RelativeLayout offlineLayout;
    private TextView offlineTextView;
    //基本数据
    private OrderInfo orderInfo;
    private TextView companyNameTextView;
    /**
     * Taxpayer ID input. It is required, and it is the first field checked on submit.
     */
    private EditText nsrSbhEdit;
    private TextView buyGoodNameTextView;
    private TextView contractPriceTextView;
    /**
     * The two bank inputs and addressEdit are optional. Each is put in the form only when it is
     * non-empty.
     */
    private EditText khBankEdit;
    private EditText signBankEdit;
    private EditText contactEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText addressEdit;
    private ScrollView scrollView;

    private OkNetworkClient networkClient;

    /**
     * Signing mode sent as the type parameter. It is 1 by default or after the online button is
     * tapped, and 2 after the offline button is tapped.
     */
    private int online = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_sign_contract);
        //关联
        findIds();
        //点击事件
        setClicks();
        //填充数据
        setDataSource();
    }

    /**
     * 关联
     */
    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView activityTitle = findViewById(R.id.navigation_title);
        rightLayout = findViewById(R.id.nav_right_layout);
        TextView rightTitle = findViewById(R.id.nav_right_title);

        onlineLayout = findViewById(R.id.online_btn_layout);
        onlineTextView = findViewById(R.id.online_btn_text);
        offlineLayout = findViewById(R.id.offline_btn_layout);
        offlineTextView = findViewById(R.id.offline_btn_text);

        companyNameTextView = findViewById(R.id.sign_company_name_text);
        nsrSbhEdit = findViewById(R.id.nsr_sbh_edit);
        buyGoodNameTextView = findViewById(R.id.buy_shop_name_text);
        contractPriceTextView = findViewById(R.id.contract_price_text);
        khBankEdit = findViewById(R.id.kh_bank_edit);
        signBankEdit = findViewById(R.id.sign_bank_edit);
        contactEdit = findViewById(R.id.contact_person_edit);
        phoneEdit = findViewById(R.id.sign_telephone_edit);
        emailEdit = findViewById(R.id.sign_dzyx_edit);
        addressEdit = findViewById(R.id.sign_address_edit);
        scrollView = findViewById(R.id.sign_scroll_view);

        networkClient = OkNetworkClient.getInstance(this);

        activityTitle.setText("申请签署合同");
        rightTitle.setText("提交");

        // ADJUST_RESIZE shrinks the window while the keyboard is open, so the scroll view can
        // still reach the lower input fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 填充数据
     */
    private void setDataSource() {
        Intent intent = getIntent();
        String orderJson = intent.getStringExtra("ORDER_SIGN_CONTRACT");
        // When the extra is missing or empty, nothing is parsed. orderInfo stays null and the
        // display fields keep their layout text.
        if (!TextUtils.isEmpty(orderJson)) {
            orderInfo = JSON.parseObject(orderJson,OrderInfo.class);
            companyNameTextView.setText(orderInfo.getCompanyName());
            buyGoodNameTextView.setText(orderInfo.getName());
            double price = ToolUtils.customRound(orderInfo.getTotalPrice());
            // A whole rounded total is shown without decimals: 1500.0 is shown as "1500", while
            // 1499.5 stays "1499.5".
            if (price % 1.0 == 0) {
                contractPriceTextView.setText(String.valueOf((int)price));
            } else {
                contractPriceTextView.setText(String.valueOf(price));
            }
        }
    }

    /**
     * 点击事件
     */
    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        // Submitting is tied to the navigation bar's right item, whose title is set to the submit
        // label in findIds.
        rightLayout.setOnClickListener(v -> signContractRequest());
        // Swaps the styling so the tapped button gets the theme background with white text and the
        // other gets the plain shape with dark text. The handler then records the mode.
        onlineLayout.setOnClickListener(v -> {
            onlineLayout.setBackgroundResource(R.drawable.shape_theme_5);
            onlineTextView.setTextColor(getColor(R.color.white));
            offlineLayout.setBackgroundResource(R.drawable.shape_radius);
            offlineTextView.setTextColor(getColor(R.color.color22));
            online = 1;
        });

        offlineLayout.setOnClickListener(v -> {
            onlineLayout.setBackgroundResource(R.drawable.shape_radius);
            onlineTextView.setTextColor(getColor(R.color.color22));
            offlineLayout.setBackgroundResource(R.drawable.shape_theme_5);
            offlineTextView.setTextColor(getColor(R.color.white));
            online = 2;
        });
    }

    /**
     * Checks the required fields in a fixed order and stops at the first failure with an info
     * message. It then builds the form from the order, the logged-in user and the inputs, and
     * posts it.
     */
    private void signContractRequest() {
        ToolUtils.hideKeyboard(SignContractActivity.this);
        if (TextUtils.isEmpty(nsrSbhEdit.getText().toString())) {
            SVProgressHUD.showInfo(SignContractActivity.this, "请输入纳税人识别号");
            return;
        }

        if (TextUtils.isEmpty(contactEdit.getText().toString())) {
            SVProgressHUD.showInfo(SignContractActivity.this, "请输入联系人");
            return;
        }

        // Only a minimum of 11 characters is checked. Any longer input passes this test.
        if (TextUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() < 11) {
            SVProgressHUD.showInfo(SignContractActivity.this, "请输入正确的联系电话");
            return;
        }

        // The empty check runs first, so the email validator only ever sees non-empty text.
        if (TextUtils.isEmpty(emailEdit.getText().toString())
                || !ToolUtils.isValidEmail(emailEdit.getText().toString())) {
            SVProgressHUD.showInfo(SignContractActivity.this, "请输入正确的邮箱");
            return;
        }

        SVProgressHUD progressHUD = new SVProgressHUD(SignContractActivity.this);
        progressHUD.show();
        // orderId, meUserId, type, companyId, companyTaxNum, contactPerson, contactNumber and
        // email are put in every request. The three optional fields below are added only when
        // filled.
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        params.put("orderId", String.valueOf(orderInfo.getId()));
        params.put("meUserId", String.valueOf(userInfo.getId()));
        params.put("type", String.valueOf(online));
        params.put("companyId", String.valueOf(orderInfo.getCompanyId()));
        params.put("companyTaxNum", nsrSbhEdit.getText().toString());
        params.put("contactPerson", contactEdit.getText().toString());
        params.put("contactNumber", phoneEdit.getText().toString());
        params.put("email", emailEdit.getText().toString());

        // An empty optional field is left out of the form entirely rather than sent as an empty
        // string.
        if (!TextUtils.isEmpty(khBankEdit.getText().toString())) {
            params.put("companyBank", khBankEdit.getText().toString());
        }

        if (!TextUtils.isEmpty(signBankEdit.getText().toString())) {
            params.put("companyBankNum", signBankEdit.getText().toString());
        }

        if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
            params.put("companyAddress", addressEdit.getText().toString());
        }



        OkHttpExecutor.OkHttpCallback callback = new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // The callback results touch views, so all UI work is posted to the main thread.
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        Intent result = new Intent();
                        // The result intent carries no extras. It only tells the caller that the
                        // request succeeded.
                        setResult(RESULT_OK, result);
                        finish();
                    } else if (code == 100) {
                        LoginManager.loginOut(SignContractActivity.this);
                    } else {
                        SVProgressHUD.showError(SignContractActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // onError only logs and dismisses the progress indicator, so the user sees no
                // message, unlike onFailure.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(SignContractActivity.this, error);
                });
            }
        };

        networkClient.postForm(HttpApi.INVITE_SIGN_CONTRACT_URL, params, callback);
    }

}
