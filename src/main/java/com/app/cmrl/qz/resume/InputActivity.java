/*
 * Provides a one-field text editor screen whose title, hint, length limit, prefilled text and save
 * action all depend on an integer type read from the launching intent. findIds reads the type and
 * sets up the views. setClicks then wires the back button, the save button and a live character
 * counter. For type 8 the text is posted to the server and cached in the stored user info. Every
 * other type hands the text back through an activity result whose code depends on the type. The
 * type must lie in 0..8 because it indexes the nine-entry title and hint arrays.
 */
package com.app.cmrl.qz.resume;

import android.app.Activity;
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
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class InputActivity extends AppCompatActivity {
    private LinearLayout backLayout;
    private RelativeLayout rightLayout;
    private TextView numTextView;
    private EditText inputEdit;
    /**
     * Set once in findIds. It picks the array index, the length limit and the branch taken in the
     * save handler.
     */
    private int type;
    /**
     * Stays 500 unless type is 1. It feeds both the length filter and the "/N" limit label.
     */
    private int maxNum = 500;
    private OkNetworkClient networkClient;
    private final String TAG = "InputActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_input);
        // Must run before setClicks, since the listeners there read type and the views bound here.
        findIds();
        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        rightLayout = findViewById(R.id.nav_right_layout);
        inputEdit = findViewById(R.id.desc_edit_text);
        numTextView = findViewById(R.id.desc_edit_num_text);
        networkClient = OkNetworkClient.getInstance(this);
        TextView navigationTitle = findViewById(R.id.navigation_title);
        TextView rightTitle = findViewById(R.id.nav_right_title);
        rightTitle.setText("保存");
        Intent intent = getIntent();
        type = intent.getIntExtra("INPUT_TYPE", 0);
        // For example, type 1 gives 3000, while type 0 or 8 keeps 500.
        maxNum = 1==type?3000:maxNum;
        navigationTitle.setText(getNavigationName());
        inputEdit.setHint(getEditHint());
        // The LengthFilter caps the text length at maxNum characters.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
        TextView numTextView4 = findViewById(R.id.desc_max_num_text);
        numTextView4.setText("/"+maxNum);
        // Type 8 prefills from the cached user info, which updateAdvantage refreshes after a
        // successful save. Other types prefill from the caller's intent extra.
        if (type == 8){
            UserInfo userInfo=AppConfig.getUserInfo();
            if (!TextUtils.isEmpty(userInfo.getPersonAdvantage())){
                inputEdit.setText(userInfo.getPersonAdvantage());
                // The counter is set by hand because the TextWatcher that normally updates it is
                // only added later, in setClicks.
                numTextView.setText(String.valueOf(userInfo.getPersonAdvantage().length()));
            }
        }else {
            String content = intent.getStringExtra("INPUT_DATA_CONTENT");
            if (!TextUtils.isEmpty(content)){
                inputEdit.setText(content);
                numTextView.setText(String.valueOf(content.length()));
            }
        }

    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        rightLayout.setOnClickListener(v -> {
            ToolUtils.hideKeyboard(this);
            // Personal advantage is saved to the server directly; other types return the text to the caller
            if (type == 8){
                updateAdvantage();
            }else {
                Intent intent=new Intent();
                // The result uses the key INPUT_DESC_CONTENT, which differs from the key
                // INPUT_DATA_CONTENT read on entry.
                intent.putExtra("INPUT_DESC_CONTENT", inputEdit.getText().toString());
                // Result codes by type: 5 and 7 give 101, 4 gives 102, 6 gives 106, and types 0 to
                // 3 give RESULT_OK.
                if (type == 7 ||type == 5) {
                    setResult(101, intent);
                } else if (type == 4) {
                    setResult(102, intent);
                }else if (type == 6) {
                    setResult(106, intent);
                }else {
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length of the whole current text. For example, typing twelve
                // characters into an empty field shows 12 beside "/500".
                numTextView.setText(String.valueOf(s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows a progress HUD and posts the user's id with the edited text as a form. Each callback
     * hands its work to the UI thread through runOnUiThread, and each path dismisses the HUD.
     */
    private void updateAdvantage() {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        Map<String, String> body=new HashMap<>();
        // This same object is updated and saved again in onSuccess, so the cached profile gets the
        // new text.
        UserInfo userInfo=AppConfig.getUserInfo();
        body.put("id",String.valueOf(userInfo.getId()));
        body.put("personAdvantage",inputEdit.getText().toString());
        networkClient.postForm(HttpApi.UPDATE_USER_URL, body, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    // Code 200 stores the text and closes the screen. Code 100 logs the user out.
                    // Any other code shows the server's msg and leaves the screen open.
                    int code = jsonObject.getIntValue("code");
                    if (code==200){
                        userInfo.setPersonAdvantage(inputEdit.getText().toString());
                        // Saving through AppConfig lets the next type-8 opening prefill with this
                        // text in findIds.
                        AppConfig.setUser(userInfo);
                        finish();
                    }else if (code==100){
                        LoginManager.loginOut(InputActivity.this);
                    }else {
                        SVProgressHUD.showError(InputActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String message) {
                // This path hides the HUD and shows the error; the screen stays open.
                Log.e(TAG, "error ---" + message);
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(InputActivity.this, message);
                });
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                // Handled the same way as onError: the HUD is hidden and the message is shown.
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(InputActivity.this, errorMessage);
                });

            }
        });
    }

    private String getNavigationName() {
        // Entry 8 is the personal-advantage title, which matches the type that saves to the
        // server.
        String[] nameArray = {"工作描述", "项目描述", "作品介绍","教育描述","公司介绍","岗位职责","任职要求","工作地址","个人优势"};
        return nameArray[type];
    }

    private String getEditHint() {
        // Hints are listed in the same index order as the titles in getNavigationName. Adding a
        // type needs an entry in both arrays at the same position.
        String[] nameArray = {"1.主要负责新员工入职培训; \n2.分析制定员工每月个人销售业绩; \n3.帮助员工提高每日客单价，管理店面等工作。",
                "简述项目内容，展示您丰富的经验",
                "介绍下你的作品",
                "1.在校担任职务\n2.获得荣誉\n3.所学主要课程",
                "介绍下你的公司",
                "1、熟悉市场、客户、竟品的一般分析方法，具有很强的市场敏感度;\n" +
                "2、熟练掌握业务需求分析、产品需求分解、产品流程设计、用户交互设计的技巧;\n" +
                "3、从用户体验出发，熟练利用设计工具进行新产品设计、原型设计，合理有效的确定产品特性和需求优先级;\n" +
                "4、具有扎实的产品需求分析能力、文档撰写能力、逻辑思维能力;\n" +
                "5、负责跨部门协调和沟通，推动U、开发、测试等人员紧密合作达成产品目标;",
                "1、统招大学本科以上学历，2年以上互联网产品经理经验;\n" +
                "2、良好的沟通协调技巧和团队合作意识，能承受较大的工作压力;\n" +
                "3、有较强的学习能力;\n" +
                "4、诚实、敬业、积极、认真，能够承担一定的工作压力;\n" +
                "5、会使用axture等原型工具;\n" +
                "请勿填写QQ、微信、电话等联系方式及特殊符号、性别歧视词，违反劳动法等相关内容，否则有可能导致您的账号被封禁。",
                "请填写真实有效地址，若查实造假，将受到平台处罚。",
                "一句话介绍自己，突出核心优势"
        };
        return nameArray[type];
    }
}
