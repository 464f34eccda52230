/*
 * Shows the about screen. onCreate binds the views and fills in the title and the installed
 * version name, then wires three taps. Back closes the screen. Each of the two rows opens
 * WebViewActivity with an empty title, load type 1 and a URL read from AppConfig's dictionary
 * data: entry 11 for one row and entry 10 for the other.
 */
package com.app.cmrl.qz.my;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.web.WebViewActivity;

public class AboutActivity extends AppCompatActivity {
    private LinearLayout backLayout;
    private TextView titleTextView;
    private TextView versionTextView;
    private RelativeLayout yyzzLayout;
    private RelativeLayout rlzyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_about);
        // findIds must run before setClicks, because the listeners are attached to the view fields
        // it assigns.
        findIds();
        setClicks();
    }

    // 获取关注控件
    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        titleTextView = findViewById(R.id.navigation_title);
        versionTextView = findViewById(R.id.about_version_text);
        yyzzLayout = findViewById(R.id.about_yyzz_layout);
        rlzyLayout = findViewById(R.id.about_rlxk_layout);

        try {
            // Flags 0 asks only for the basic package info, which is enough for versionName.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The text is the word version, a space, then the package's versionName.
            versionTextView.setText(String.format("version %s",packageInfo.versionName));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        titleTextView.setText("关于");
    }

    private void setClicks(){
        backLayout.setOnClickListener(v -> {
            finish();
        });
        yyzzLayout.setOnClickListener(v -> {
            Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE","");
            intent.putExtra("WEBVIEW_LOAD_TYPE",1);
            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(11));
            startActivity(intent);
        });
        rlzyLayout.setOnClickListener(v -> {
            Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE","");
            intent.putExtra("WEBVIEW_LOAD_TYPE",1);
            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(10));
            startActivity(intent);
        });
    }
}
