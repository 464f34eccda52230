/*
 * Lets a job seeker pick an expected monthly salary range on two linked wheels, prefills them from
 * the saved job intention, and submits the choice. The first wheel lists every salary entry. The
 * second lists only the entries after the first wheel's pick, so its indexes are offset from
 * salaryList. firstRow and secondRow hold the current picks and are shared by the wheel listeners,
 * the load callback and the save request. Tapping next saves the job intention; only when that
 * succeeds is the registration progress updated, and only when that succeeds does the avatar step
 * open.
 */
package com.app.cmrl.qz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.app.cmrl.fragment.model.StatusModel;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.model.JobIntentionInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpectedSalaryActivity extends AppCompatActivity {
    private LinearLayout backLayout;
    private RelativeLayout nextStepLayout;
    private OkNetworkClient networkClient;
    private WheelView wheelFirst,wheelSecond;
    /**
     * Registration step number sent to the user-update endpoint after the salary range has been
     * saved.
     */
    private int registerProgress = 9;
    /**
     * Source of both wheels; each entry's status is compared against server salaries divided by
     * 1000, and an entry whose status is -1 is shown without the "K" suffix.
     */
    private final List<StatusModel> salaryList = StatusModel.initSalaryArray();
    /**
     * Labels for the second wheel, rebuilt in place by setSecondData; index j here matches
     * salaryList index firstRow + 1 + j.
     */
    private final List<String> secondList = new ArrayList<>();
    private final String TAG = "ExpectedSalaryActivity";
    /**
     * firstRow indexes salaryList, while secondRow indexes secondList, not salaryList.
     */
    private int firstRow = 0,secondRow = 0;
    /**
     * Job intention from the last successful load, null until then; its other fields are copied
     * into the save request alongside the new salary range.
     */
    private JobIntentionInfo jobIntentionInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_expected_salary);

        findIds();
        initDataSource();
        setClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the wheels are reset to the saved range each time the screen
        // returns to the foreground.
        loadRequest();
    }
    //绑定id
    private void findIds(){
        backLayout = findViewById(R.id.nav_bar_back);

        ImageView progressImg2 = findViewById(R.id.progress_img_2);
        nextStepLayout = findViewById(R.id.next_step);
        TextView progressText2 = findViewById(R.id.progress_text_2);

        ImageView progressImg3 = findViewById(R.id.progress_img_3);
        TextView progressText3 = findViewById(R.id.progress_text_3);

        wheelFirst = findViewById(R.id.expected_salary_wheel_first);
        wheelSecond = findViewById(R.id.expected_salary_wheel_second);

        networkClient = OkNetworkClient.getInstance(this);

        // Marks progress steps 2 and 3 as reached and shows the next button at full opacity.
        progressImg2.setImageResource(R.mipmap.icon_progress_display_2);
        progressText2.setAlpha(1.0f);
        progressImg3.setImageResource(R.mipmap.icon_progress_display_3);
        progressText3.setAlpha(1.0f);
        nextStepLayout.setAlpha(1.0f);
    }

    private void initDataSource(){
        List<String> firstList = new ArrayList<>();
        // Entries with status -1 show their bare title, and every other entry gets "K" appended,
        // e.g. title "8" becomes "8K".
        for (StatusModel model:salaryList){
            if (model.getStatus() == -1){
                firstList.add(model.getTitle());
            }else {
                firstList.add(model.getTitle() + "K");
            }
        }
        wheelFirst.setData(firstList);
        // firstRow is still 0 here, so the second wheel starts empty until a lower bound is picked
        // or loaded.
        setSecondData();
        wheelSecond.setData(secondList);

        wheelFirst.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onWheelScrolled(WheelView view, int offset) {

            }

            @Override
            public void onWheelSelected(WheelView view, int position) {
                // Rebuilds the second wheel for the new lower bound and resets secondRow to 0,
                // because the old index may lie past the end of the shorter list.
                firstRow = position;
                setSecondData();
                wheelSecond.setData(secondList);
                secondRow = 0;
            }

            @Override
            public void onWheelScrollStateChanged(WheelView view, int state) {

            }

            @Override
            public void onWheelLoopFinished(WheelView view) {

            }
        });

        wheelSecond.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onWheelScrolled(WheelView view, int offset) {

            }

            @Override
            public void onWheelSelected(WheelView view, int position) {
                secondRow = position;
            }

            @Override
            public void onWheelScrollStateChanged(WheelView view, int state) {

            }

            @Override
            public void onWheelLoopFinished(WheelView view) {

            }
        });
    }

    /**
     * Fills secondList with every salary entry after firstRow, each suffixed with "K". With
     * firstRow 2 and six entries it holds the titles of indexes 3 to 5. When firstRow is 0 or the
     * last index, the list stays empty.
     */
    private void setSecondData(){
        // Cleared rather than replaced because this same list instance is what wheelSecond.setData
        // receives.
        secondList.clear();
        if (firstRow>0){
            for (int i = 0; i<salaryList.size(); i++){
                if (i>firstRow){
                    StatusModel nextModel = salaryList.get(i);
                    secondList.add(nextModel.getTitle() + "K");
                }
            }
        }
    }

    private void loadRequest(){
        Map<String, String> params = new HashMap<>();
        params.put("userId",String.valueOf(AppConfig.getUserInfo().getId()));
        networkClient.get(HttpApi.JOB_INTENTION_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // Parsing happens inside runOnUiThread because the result moves the wheels.
                    JSONObject resJson = JSON.parseObject(response.getBody());
                    int code = resJson.getIntValue("code");
                    if (code == 200){
                        jobIntentionInfo = resJson.getObject("data",JobIntentionInfo.class);

                        // Server amounts are divided by 1000 to compare with status values, e.g.
                        // 8000 becomes 8. Zero or negative values are left as they are, so -1 can
                        // match an entry whose status is -1.
                        int startSalary = jobIntentionInfo.getStartSalary();
                        if (startSalary>0){
                            startSalary = startSalary/1000;
                        }
                        int endSalary = jobIntentionInfo.getEndSalary();
                        if (endSalary>0){
                            endSalary = endSalary/1000;
                        }
                        // If no entry matches, firstRow keeps its previous value.
                        for (int i = 0; i < salaryList.size(); i++){
                            if (salaryList.get(i).getStatus() == startSalary){
                                firstRow = i;
                                break;
                            }
                        }
                        for (int i = 0; i < salaryList.size(); i++){
                            if (salaryList.get(i).getStatus() == endSalary){
                                // Converts a salaryList index to a secondList index. With firstRow
                                // 2 and the end at index 5, the second wheel row is 5 - 2 - 1 = 2.
                                // An end at or before firstRow clamps to 0.
                                secondRow = Math.max(0, i - firstRow - 1);
                                break;
                            }
                        }
                        wheelFirst.setDefaultPosition(firstRow);
                        // The second list must be rebuilt for the loaded firstRow before its data
                        // and position are set, or secondRow would index the old list.
                        setSecondData();
                        wheelSecond.setData(secondList);
                        wheelSecond.setDefaultPosition(secondRow);
                    }else if (code == 100){
                        LoginManager.loginOut(ExpectedSalaryActivity.this);
                    }else {
                        String msg = resJson.getString("msg");
                        SVProgressHUD.showError(ExpectedSalaryActivity.this,msg);
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Transport errors are only logged and show nothing to the user.
                Log.e(TAG, "error ---"+ error);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(ExpectedSalaryActivity.this,message);
                });
            }
        });
    }

    /**
     * Turns the wheel picks into startSalary and endSalary strings. Titles are parsed as integers
     * and multiplied by 1000, and row 0 sends -1 for both bounds.
     */
    private void saveSalaryRequest(){
        StatusModel firstModel = salaryList.get(firstRow);
        String secondSalary = "-1";
        String startSalary;
        String endSalary;
        if (firstRow > 0){
            //选了一个其他的就取最小值和最大值
            if (firstRow == salaryList.size() - 1){
                startSalary = firstModel.getTitle();
                startSalary = String.valueOf(Integer.parseInt(startSalary) * 1000);
                endSalary = firstModel.getTitle();
                endSalary = String.valueOf(Integer.parseInt(endSalary) * 1000);
            }else {
                if (secondList.isEmpty()){
                    secondSalary = "-1";
                }else {
                    // Strips the "K" that setSecondData appended to recover the number, e.g. "15K"
                    // becomes 15 and then 15000 as endSalary.
                    secondSalary = secondList.get(secondRow).replace("K","");
                }
                startSalary = firstModel.getTitle();
                startSalary = String.valueOf(Integer.parseInt(startSalary) * 1000);
                endSalary = secondSalary;
                endSalary = String.valueOf(Integer.parseInt(endSalary) * 1000);
            }
        }else {
            //不限
            startSalary = "-1";
            endSalary = "-1";
        }
        Map<String, String> params = new HashMap<>();
        // An id is sent only when a job intention was loaded and its id is positive; otherwise the
        // request carries no id.
        if (jobIntentionInfo != null && jobIntentionInfo.getId() > 0){
            params.put("id",String.valueOf(jobIntentionInfo.getId()));
        }
        params.put("startSalary",startSalary);
        params.put("endSalary",endSalary);
        if (jobIntentionInfo != null){
            params.put("status",String.valueOf(jobIntentionInfo.getStatus()));
            params.put("cityIds",jobIntentionInfo.getCityIds());
            params.put("cityName",jobIntentionInfo.getCityName());
            params.put("postIds",jobIntentionInfo.getPostIds());
            params.put("postName",jobIntentionInfo.getPostName());
            params.put("entryTime",String.valueOf(jobIntentionInfo.getEntryTime()));
            params.put("work",jobIntentionInfo.getWork());
        }
        networkClient.postForm(HttpApi.ADD_UPDATE_JOB_INTENTION_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject resJson = JSON.parseObject(response.getBody());
                    int code = resJson.getIntValue("code");
                    if (code == 200){
                        // The user's registration progress is updated only after the salary save
                        // returns code 200.
                        updateUserRequest();
                    }else if (code == 100){
                        LoginManager.loginOut(ExpectedSalaryActivity.this);
                    }else {
                        String msg = resJson.getString("msg");
                        SVProgressHUD.showError(ExpectedSalaryActivity.this,msg);
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---"+ error);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(ExpectedSalaryActivity.this,message);
                });
            }
        });
    }

    private void updateUserRequest(){
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        // Sends registerProgress 9 and optPlatform "1" for the current user's id.
        params.put("registerProgress", String.valueOf(registerProgress));
        params.put("id",String.valueOf(userInfo.getId()));
        params.put("optPlatform","1");
        networkClient.postForm(HttpApi.UPDATE_USER_URL,params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // An empty body is ignored, with no navigation and no message.
                    if (!TextUtils.isEmpty(response.getBody())){
                        JSONObject resJson = JSON.parseObject(response.getBody());
                        int code = resJson.getIntValue("code");
                        if (code == 200){
                            // The avatar step opens without finishing this screen, so going back
                            // returns here.
                            Intent intent = new Intent(ExpectedSalaryActivity.this, LastStepAvatarActivity.class);
                            startActivity(intent);
                        }else if (code == 100){
                            LoginManager.loginOut(ExpectedSalaryActivity.this);
                        }else {
                            String msg = resJson.getString("msg");
                            SVProgressHUD.showError(ExpectedSalaryActivity.this,msg);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---"+ error);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(ExpectedSalaryActivity.this,message);
                });
            }
        });
    }

    private void setClicks(){
        backLayout.setOnClickListener(view -> {
            finish();
        });

        nextStepLayout.setOnClickListener(view -> {
            // Taps for which ClickUtils.isFastClick() returns true are dropped, so a quick double
            // tap does not send two saves.
            if (!ClickUtils.isFastClick()) {
                saveSalaryRequest();
            }
        });
    }
}
