/*
 * Collects the first registration step: name, sex and a birth year and month, prefilled from the
 * stored user info. The year and month wheels are backed by yearList and monthList. Their selected
 * indexes live in firstRow and secondRow, which the wheel listeners update and updateUserRequest
 * reads back. Tapping next step checks the age and that the date is not in the future, then posts
 * the fields with registerProgress 1. On code 200 the stored user is updated and QZStatusActivity
 * opens; on code 100 the user is logged out.
 */
package com.app.cmrl.qz;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.common.AgeCalculator;
import com.app.cmrl.utils.common.StringValidator;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PersionalResumeActivity extends AppCompatActivity {

    private RelativeLayout confimLayout, boyLayout, girlLayout, nextStepLayout;
    private TextView boyTextView, girlTextView;
    private WheelView wheelFirst, wheelSecond;
    private EditText nameEdit;
    private final List<String> yearList = new ArrayList<>();
    private final List<String> monthList = new ArrayList<>();
    /**
     * Holds the saved "year-month" string from the user info at start, and is overwritten with the
     * selected value just before a submit; the success callback stores this value into the user
     * info.
     */
    private String birthday;
    private OkNetworkClient networkClient;
    private int sex = 1; //性别：1=男 2=女
    /**
     * Sent as the registerProgress form field with every update request from this screen.
     */
    private int registerProgress = 1;
    private final String TAG = PersionalResumeActivity.class.getSimpleName();

    /**
     * The selected year and month rows. initData overwrites them only when the saved birthday
     * matches a row; otherwise they stay at the current year and January.
     */
    private int firstRow = 0;
    private int secondRow = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_persional_resume);
        // findIds must run first because initPicker and setClicks both use the views and the
        // network client it assigns.
        findIds();
        initPicker();
        setClicks();
    }

    private void findIds() {
        nameEdit = findViewById(R.id.input_name);
        confimLayout = findViewById(R.id.confirm_btn);
        boyLayout = findViewById(R.id.click_boy);
        girlLayout = findViewById(R.id.click_girl);
        boyTextView = findViewById(R.id.boy_text);
        girlTextView = findViewById(R.id.girl_text);
        nextStepLayout = findViewById(R.id.next_step);
        wheelFirst = findViewById(R.id.persional_wheel_first);
        wheelSecond = findViewById(R.id.persional_wheel_second);
        networkClient = OkNetworkClient.getInstance(this);
        // Next step starts disabled; checkIsClick sets its real state once the saved name is in
        // place.
        nextStepLayout.setEnabled(false);
    }

    private void initPicker() {
        UserInfo userInfo = AppConfig.getUserInfo();
        birthday = userInfo.getBirthday();
        // A saved name is shown with the confirm button visible; with no name the confirm button
        // stays hidden until typing begins.
        if (!TextUtils.isEmpty(userInfo.getName())) {
            nameEdit.setText(userInfo.getName());
            confimLayout.setVisibility(View.VISIBLE);
        } else {
            confimLayout.setVisibility(View.GONE);
        }
        // Any value up to 1, including 0, selects the male option, so an unset sex defaults to
        // male.
        if (userInfo.getSex() <= 1) {
            showBoySelected();
        } else {
            showGirlSelected();
        }
        // The text watcher is not attached until setClicks, so the setText above does not update
        // next step and this call does it directly.
        checkIsClick();
        //初始化生日
        initData(birthday);
        // initData has filled both lists and set both rows by this point; each wheel gets its data
        // before its default position so the index refers to the new list.
        wheelFirst.setData(yearList);
        wheelFirst.setDefaultPosition(firstRow);
        wheelSecond.setData(monthList);
        wheelSecond.setDefaultPosition(secondRow);
    }

    //初始化年月选择数据
    private void initData(String birthday) {
        // Years run from 1960 through the current year; after the reverse below, index 0 is the
        // current year and the last index is 1960.
        int startYear = 1960;
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        // An empty array means no saved birthday, so both matching loops skip; otherwise splitting
        // on "-" leaves the year at [0] and the month at [1].
        String[] birthDay = new String[0];
        if (!TextUtils.isEmpty(birthday)) {
            birthDay = birthday.split("-");
        }
        //年份数据
        for (int year = startYear; year <=currentYear; year++) {
            yearList.add(year + "年");
        }
        //反转数据顺序
        Collections.reverse(yearList);
        for (int i = 0; i < yearList.size(); i++) {
            // Each row drops its "年" suffix and is compared as an integer, so a saved year outside
            // 1960 to the current year finds no row and firstRow is left unchanged.
            if (birthDay.length > 0 && Integer.parseInt(yearList.get(i).replace("年","")) == Integer.parseInt(birthDay[0])) {
                firstRow = i;
                break;
            }
        }
        //月份数据
        for (int month = 1; month <= 12; month++) {
            // Row 0 is the current year, so only months up to the current one are listed, which
            // keeps a future month out of the wheel; any earlier year gets all twelve.
            if (firstRow == 0) {
                if (month <= currentMonth) {
                    monthList.add(String.format(Locale.getDefault(), "%02d月", month));
                }
            } else {
                monthList.add(String.format(Locale.getDefault(), "%02d月", month));
            }
        }
        for (int i = 0; i < monthList.size(); i++) {
            // The "%02d月" rows and the saved month are both compared as integers, so a saved "05"
            // or "5" matches row "05月" at index 4.
            if (birthDay.length > 0 && Integer.parseInt(monthList.get(i).replace("月","")) == Integer.parseInt(birthDay[1])) {
                secondRow = i;
                break;
            }
        }
    }

    /**
     * Rebuilds monthList in place for the year at firstRow, using the same rule as initData;
     * callers must set firstRow first and then pass monthList to the wheel again.
     */
    private void setSecondData() {
        monthList.clear();
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        //月份数据
        for (int month = 1; month <= 12; month++) {
            if (firstRow == 0) {
                if (month <= currentMonth) {
                    monthList.add(String.format(Locale.getDefault(), "%02d月", month));
                }
            } else {
                monthList.add(String.format(Locale.getDefault(), "%02d月", month));
            }
        }
    }


    private void setClicks() {
        confimLayout.setOnClickListener(v -> {
            // The confirm button runs the full name check through StringValidator; it only hides
            // itself and the keyboard and does not gate next step.
            if (!StringValidator.analyzeString(nameEdit.getText().toString())) {
                SVProgressHUD.showInfo(this, "请输入2-25个汉字或4-50个字母");
                return;
            }
            ToolUtils.hideKeyboard(this);
            confimLayout.setVisibility(View.GONE);
        });
        boyLayout.setOnClickListener(view -> {
            showBoySelected();
        });
        girlLayout.setOnClickListener(view -> {
            showGirlSelected();
        });
        nextStepLayout.setOnClickListener(v -> {
            // Taps that ClickUtils.isFastClick flags are dropped so one press does not send the
            // update twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            updateUserRequest();
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change shows the confirm button again, so an edited name can be checked
                // again.
                if (s.length() > 0) {
                    confimLayout.setVisibility(View.VISIBLE);
                } else {
                    confimLayout.setVisibility(View.GONE);
                }
                // Next step depends only on the name being non-empty.
                checkIsClick();
            }
        });
        wheelFirst.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onWheelScrolled(WheelView view, int offset) {

            }

            @Override
            public void onWheelSelected(WheelView view, int position) {
                // firstRow must change before setSecondData because the month rule keys on whether
                // row 0 is selected.
                firstRow = position;
                setSecondData();
                wheelSecond.setData(monthList);
                // The month list may have shrunk, for example when switching to the current year,
                // so the month index is reset to 0 to stay inside the new list.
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
     * 提交信息
     */
    private void updateUserRequest() {
        // The selected rows become "year-MM" by stripping the "年" and "月" suffixes; the month
        // keeps the two digits from the "%02d" format, matching the "yyyy-MM" pattern passed to
        // AgeCalculator.
        String yearStr = yearList.get(firstRow).replace("年", "");
        String monthStr = monthList.get(secondRow).replace("月", "");
        birthday = yearStr + "-" + monthStr;
        int age = AgeCalculator.calculateAgeFromBirthDate(birthday, "yyyy-MM");
        // An age under 16 shows an alert and stops before any request is built.
        if (age < 16) {
            new IOSAlertController.Builder(this)
                    .setTitle("根据相关法律规定")
                    .setMessage("未满16周岁的未成年人禁止使用本平台")
                    .setPositiveButton("确定", null)
                    .show();
            return;
        }
        String currentDate = LocalDateTime.now()
                .format(DateTimeFormatter.ofPattern("yyyy-MM"));
        // Dropping the dash turns "yyyy-MM" into the six-digit integer yyyyMM, so numeric order
        // matches calendar order and any later month compares greater.
        int selectStr = Integer.parseInt(birthday.replace("-",""));
        int currentStr = Integer.parseInt(currentDate.replace("-", ""));
        if (selectStr > currentStr) {
            SVProgressHUD.showInfo(this, "出生年月不能大于当前年月");
            return;
        }
        Map<String, String> params = new HashMap<>();
        final UserInfo userInfo = AppConfig.getUserInfo();
        // The request carries the step number, the user id, a fixed optPlatform of 1, and the
        // name, sex and birthday as currently shown.
        params.put("registerProgress",String.valueOf(registerProgress));
        params.put("id", String.valueOf(userInfo.getId()));
        params.put("optPlatform", "1");
        params.put("name", nameEdit.getText().toString());
        params.put("sex",String.valueOf(sex));
        params.put("birthday",birthday);
        networkClient.postForm(HttpApi.UPDATE_USER_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // The response is handled on the UI thread because it reads nameEdit and starts an
                // activity; an empty body does nothing.
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject object = JSON.parseObject(response.getBody());
                        int code = object.getIntValue("code");
                        if (code == 200) {
                            // The stored user is updated only on code 200, with the same name, sex
                            // and birthday that were sent.
                            userInfo.setName(nameEdit.getText().toString());
                            userInfo.setSex(sex);
                            userInfo.setBirthday(birthday);
                            AppConfig.setUser(userInfo);
                            startActivity(new Intent(PersionalResumeActivity.this, QZStatusActivity.class));
                        } else if (code == 100) {
                            LoginManager.loginOut(PersionalResumeActivity.this);
                        } else {
                            SVProgressHUD.showError(PersionalResumeActivity.this, object.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // A transport error is only logged; the user sees no message.
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(PersionalResumeActivity.this, errorMessage));
            }
        });
    }

    /**
     * Sets the sex value that updateUserRequest sends to 1 and swaps the selected and normal
     * styles; showGirlSelected mirrors it with 2.
     */
    private void showBoySelected() {
        sex = 1;
        boyLayout.setBackgroundResource(R.drawable.shape_selected);
        girlLayout.setBackgroundResource(R.drawable.shape_normal);
        boyTextView.setTextColor(getColor(R.color.themeColor));
        girlTextView.setTextColor(getColor(R.color.color14));
    }

    private void showGirlSelected() {
        sex = 2;
        boyLayout.setBackgroundResource(R.drawable.shape_normal);
        girlLayout.setBackgroundResource(R.drawable.shape_selected);
        boyTextView.setTextColor(getColor(R.color.color14));
        girlTextView.setTextColor(getColor(R.color.themeColor));
    }

    /**
     * Keeps next step's enabled state and its alpha in step, half-faded while the name is empty.
     */
    private void checkIsClick() {
        if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
            nextStepLayout.setEnabled(true);
            nextStepLayout.setAlpha(1f);
        } else {
            nextStepLayout.setEnabled(false);
            nextStepLayout.setAlpha(0.5f);
        }
    }
}
