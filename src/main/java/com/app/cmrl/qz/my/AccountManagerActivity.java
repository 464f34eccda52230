/*
 * Account settings screen. onCreate binds the views, sets the title and wires the taps. onResume
 * reloads the masked phone number from the user stored in AppConfig each time the screen comes to
 * the foreground, so a number changed on the modify-phone screen is shown on return. Changing the
 * phone opens ModifyPhoneActivity with MODIFY_PHONE 0. Changing the password reuses
 * RegisterActivity with REGISTER_TYPE 1.
 */
package com.app.cmrl.qz.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.app.cmrl.R;
import com.app.cmrl.activity.ModifyPhoneActivity;
import com.app.cmrl.activity.RegisterActivity;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.model.UserInfo;

public class AccountManagerActivity extends AppCompatActivity {
    private LinearLayout backLayout;
    private TextView titleTextView;
    private RelativeLayout updatePhoneLayout;
    private RelativeLayout updatePwdLayout;
    private TextView phoneTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_account_manager);
        findIds();
        // initData writes to the title view that findIds assigns, so these calls must stay in this
        // order.
        initData();
        setClicks();
    }

    // 获取关注控件
    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        titleTextView = findViewById(R.id.navigation_title);
        updatePhoneLayout = findViewById(R.id.update_phone_layout);
        updatePwdLayout = findViewById(R.id.update_password_layout);
        phoneTextView = findViewById(R.id.user_telephone_text);

    }
    private void initData() {
        titleTextView.setText("账号管理");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate, so edits made on other screens show
        // up here.
        UserInfo userInfo = AppConfig.getUserInfo();
        // With no stored user, the phone text keeps whatever text the layout gives it.
        if (userInfo != null){
            phoneTextView.setText(ToolUtils.maskPhoneNumber(userInfo.getPhone()));
        }
    }
    private void setClicks(){
        backLayout.setOnClickListener(v -> {
            finish();
        });
        updatePhoneLayout.setOnClickListener(v -> {
            Intent intent = new Intent(AccountManagerActivity.this, ModifyPhoneActivity.class);
            intent.putExtra("MODIFY_PHONE",0);
            startActivity(intent);
        });
        updatePwdLayout.setOnClickListener(v -> {
            Intent intent = new Intent(AccountManagerActivity.this, RegisterActivity.class);
            intent.putExtra("REGISTER_TYPE",1);
            startActivity(intent);
        });
    }
}
