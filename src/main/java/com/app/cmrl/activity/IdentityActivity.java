/*
 * Role picker. Each button stores a value with AppConfig.setIdentity, 2 or 1, and opens
 * LoginActivity. Other screens read this value to pick endpoints and login rules.
 */
package com.app.cmrl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.login.LoginActivity;

public class IdentityActivity extends AppCompatActivity {

    private RelativeLayout ypLayout, zpLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_identity);
        findIds();
        setClick();
    }

    private void findIds() {
        ypLayout = findViewById(R.id.yp_btn);
        zpLayout = findViewById(R.id.zp_btn);
    }

    private void setClick() {
        // This activity is not finished, so pressing back from login returns here to choose again.
        ypLayout.setOnClickListener(view -> {
            AppConfig.setIdentity(2);
            startActivity(new Intent(this, LoginActivity.class));
        });

        zpLayout.setOnClickListener(view -> {
            AppConfig.setIdentity(1);
            startActivity(new Intent(this, LoginActivity.class));
        });

    }
}
