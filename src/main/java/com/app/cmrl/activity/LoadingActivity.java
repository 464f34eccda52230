/*
 * Launch screen. It always starts a dictionary request and stores the response body with
 * AppConfig.setDictData. When AppConfig.getIsFirst() is true, it shows the logo for 2 s and then
 * routes the user. A user counts as logged in when they have a token plus either registerProgress
 * 100 (identity 2) or authStatus 1 (other identities). A logged-in user goes to MainActivity, and
 * anyone else goes to IdentityActivity. Otherwise it shows guide pages and a LoadingDialog. A page
 * click sets the flag to true, so later launches take the logo path.
 */
package com.app.cmrl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.app.cmrl.MainActivity;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.LoadingDialog;
import com.app.cmrl.fragment.adapter.ViewImgPagerAdapter;
import com.app.cmrl.fragment.model.ViewImgPagerInfo;
import com.app.cmrl.login.model.UserInfo;

import java.util.List;

public class LoadingActivity extends AppCompatActivity {

    private static final String TAG = "LoadingActivity";
    private OkNetworkClient networkClient;
    private ViewPager2 viewPager;
    private ImageView logoImg;
    private ViewImgPagerAdapter mAdapter;
    private final List<ViewImgPagerInfo> imageList = ViewImgPagerInfo.getViewPager();
    /**
     * Static handler. The delayed runnable captures this activity, which keeps it alive until the
     * 2 s delay runs or the activity is destroyed.
     */
    static Handler mHandler = new Handler();
    /**
     * The runnable is kept so onDestroy can remove this exact callback from the shared static
     * handler.
     */
    private Runnable mLaunchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        logoImg = findViewById(R.id.logo_image);
        viewPager = findViewById(R.id.logo_view_pager);
        networkClient = OkNetworkClient.getInstance(this);

        // The request starts before the branch, so the dictionary is fetched on both paths.
        loadRequest();

        if (AppConfig.getIsFirst()) {
            viewPager.setVisibility(View.GONE);
            logoImg.setVisibility(View.VISIBLE);
            mHandler.postDelayed(mLaunchTask = ()->{
                UserInfo userInfo = AppConfig.getUserInfo();
                if (userInfo != null){
                    // Example: identity 2 with a token but registerProgress 80 is not logged in
                    // and goes to IdentityActivity. A null UserInfo takes the same route.
                    boolean isLogin = AppConfig.getIdentity() == 2 ? !TextUtils.isEmpty(userInfo.getTokenValue()) && userInfo.getRegisterProgress() == 100
                            : !TextUtils.isEmpty(userInfo.getTokenValue()) && userInfo.getAuthStatus() == 1;
                    if (isLogin){
                        startActivity(new Intent(this, MainActivity.class));
                    } else {
                        startActivity(new Intent(this, IdentityActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, IdentityActivity.class));
                }
                // Finishing removes the splash, so back from the next screen does not return to
                // it.
                finish();
            }, 2000);

        } else {
            viewPager.setVisibility(View.VISIBLE);
            logoImg.setVisibility(View.GONE);

            mAdapter = new ViewImgPagerAdapter(this, imageList);
            viewPager.setAdapter(mAdapter);
            // The page click starts IdentityActivity without finishing this activity.
            mAdapter.setOnItemClickListener(v -> {
                AppConfig.setIsFirst(true);
                startActivity(new Intent(this, IdentityActivity.class));
            });
            // Only result 0 closes the launch screen. Other results leave the guide pages showing.
            LoadingDialog.showLoadingDialog(this, result -> {
                if (result == 0) {
                    finish();
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        // Without this, the delayed task could start activities and call finish after the activity
        // is destroyed.
        if (mLaunchTask != null) {
            mHandler.removeCallbacks(mLaunchTask);
        }
        super.onDestroy();
    }

    private void loadRequest() {
        networkClient.get(HttpApi.DICT_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                String json = response.getBody();
                // The raw body is stored without checking any status field. Errors and failures
                // only log, so the earlier dictionary data stays in place.
                runOnUiThread(()-> AppConfig.setDictData(json));
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(int resultCode, String resultMessage) {
                Log.d(TAG, "error message ---" + resultMessage);
            }
        });
    }
}
