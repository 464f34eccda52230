/*
 * Lets the signed-in user edit their profile and save it to the server. onCreate binds the views
 * and click handlers, then fills the form and the fields sex, strExp, birthday and headUrl from
 * AppConfig's stored UserInfo. A camera or gallery pick sets photoUri and fileName in
 * onActivityResult. Saving then uploads that image first, when there is one, and calls
 * updateUserRequest once the upload reports back. A successful update triggers
 * loadUserDataRequest, which refetches the profile, stores it and closes the screen.
 */
package com.app.cmrl.qz.resume;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.util.OBSManager;
import com.app.cmrl.fragment.util.PermissionUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.interfaces.OnTakePhotoListener;
import com.app.cmrl.qz.view.IOSAlertSheetDialog;
import com.app.cmrl.qz.view.TimerDialog;
import com.app.cmrl.utils.common.ImageUtils;
import com.app.cmrl.utils.common.StringValidator;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class EditUserActivity extends AppCompatActivity {
    private final String TAG = "EditUserActivity";



    private LinearLayout backLayout;
    private RelativeLayout nextStepLayout;
    private TextView nextTextView;



    private ImageView userImg;
    private EditText nameEdit;

    private RelativeLayout boyLayout;
    private TextView boyTextView;
    private RelativeLayout grilLayout;
    private TextView grilTextView;

    private RelativeLayout workTimeLayout;
    private TextView workTimeTextView;

    private RelativeLayout brithLayout;
    private TextView brithTextView;

    private EditText phoneEdit;
    private EditText weChatEdit;
    private EditText emailEdit;

    /**
     * Sex code sent to the server: 1 when the boy option is selected, 2 for the other option.
     * Seeded from the stored profile in setDataSource.
     */
    private int sex = 1;

    /**
     * Birth date string shown in brithTextView. Null or empty means no value: it is then left out
     * of the update and skipped in the date-order check.
     */
    private String birthday ;
    /**
     * Work-start date string, handled like birthday. It is compared against birthday before
     * saving.
     */
    private String strExp;

    private OkNetworkClient networkClient;


    private HuaweiDialog huaweiDialog;
    /**
     * Stored or newly uploaded image key or URL. An empty string means none, and the headUrl
     * parameter is omitted from the update.
     */
    private String headUrl = "";
    /**
     * Non-null only after an image was picked in this session. That switches the save button from
     * a plain update to upload-then-update.
     */
    private Uri photoUri; // 全局保存图片的Uri
    /**
     * Upload object name, taken from the last path part of photoUri's string form in
     * onActivityResult.
     */
    private String fileName ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound in findIds before setClicks and setDataSource
        // touch them, or those calls would hit null fields.
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_edit_user);

        findIds();

        setClicks();

        setDataSource();
    }


    private void findIds(){
        backLayout = findViewById(R.id.nav_bar_back);
        TextView navigation_title = findViewById(R.id.navigation_title);
        nextStepLayout = findViewById(R.id.next_step);
        nextTextView = findViewById(R.id.qz_bottom_text);

        userImg = findViewById(R.id.personal_user_img);
        nameEdit = findViewById(R.id.personal_user_name_edit);
        boyLayout = findViewById(R.id.body_change_layout);
        boyTextView = findViewById(R.id.boy_change_text);
        grilLayout = findViewById(R.id.gril_change_layout);
        grilTextView = findViewById(R.id.girl_change_text);
        workTimeLayout = findViewById(R.id.work_date_layout);
        workTimeTextView = findViewById(R.id.work_date_text);
        brithLayout = findViewById(R.id.brith_day_layout);
        brithTextView = findViewById(R.id.birth_day_text);
        phoneEdit = findViewById(R.id.personal_user_phone_edit);
        weChatEdit = findViewById(R.id.personal_user_wechant_edit);
        emailEdit = findViewById(R.id.personal_user_email_edit);

        networkClient = OkNetworkClient.getInstance(this);

        navigation_title.setText("个人信息");
        nextStepLayout.setAlpha(1.0f);
        nextTextView.setText("保存");

        // 设置键盘模式为软键盘顶起布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


    }






    private void setDataSource(){

        // Assumes a non-null stored profile; every form field and the sex selection start from it.
        UserInfo userInfo = AppConfig.getUserInfo();

        sex = userInfo.getSex();
        if (!TextUtils.isEmpty(userInfo.getHeadUrl())){
            // Values beginning with http are loaded as full URLs. Any other value is treated as a
            // key and prefixed with the fixed media host. The raw value, not the prefixed one, is
            // kept in headUrl.
            if (userInfo.getHeadUrl().startsWith("http") || userInfo.getHeadUrl().startsWith("https:")){
                Glide.with(this).load(userInfo.getHeadUrl()).into(userImg);
            } else {
                Glide.with(this).load("https://media.obs.example/" + userInfo.getHeadUrl()).into(userImg);
            }

            headUrl = userInfo.getHeadUrl();
        } else {
            // With no image, a default picture is chosen by sex: 1 gets the first resource, any
            // other value the second.
            if (userInfo.getSex() == 1){
                userImg.setImageResource(R.mipmap.icon_default_nan);
            } else {
                userImg.setImageResource(R.mipmap.icon_default_nv);
            }
        }
        nameEdit.setText(userInfo.getName());

        // Mirrors the boy/other click handlers so the highlighted option matches the stored sex on
        // entry.
        if (userInfo.getSex() == 1){
            boyLayout.setBackgroundResource(R.color.themeColor);
            grilLayout.setBackgroundResource(R.color.clearColor);
            boyTextView.setTextColor(getColor(R.color.white));
            grilTextView.setTextColor(getColor(R.color.themeColor));
        } else {
            grilLayout.setBackgroundResource(R.color.themeColor);
            boyLayout.setBackgroundResource(R.color.clearColor);
            grilTextView.setTextColor(getColor(R.color.white));
            boyTextView.setTextColor(getColor(R.color.themeColor));
        }
        // The label is only replaced and darkened when a value exists, so an empty profile keeps
        // the layout's placeholder text.
        if (!TextUtils.isEmpty(userInfo.getExp())){
            strExp = userInfo.getExp();
            workTimeTextView.setText(userInfo.getExp());
            workTimeTextView.setTextColor(getColor(R.color.color22));
        }
        if (!TextUtils.isEmpty(userInfo.getBirthday())){
            birthday = userInfo.getBirthday();
            brithTextView.setText(userInfo.getBirthday());
            brithTextView.setTextColor(getColor(R.color.color22));
        }
        phoneEdit.setText(userInfo.getExchangePhone());
        weChatEdit.setText(userInfo.getWechat());
        emailEdit.setText(userInfo.getEmail());

    }



    private void uploadImageRequest(){
        // Turns the picked Uri into a File for the upload. A null result stops the save with a
        // message, so no update request is sent.
        File file = ImageUtils.convertUriToFile(this, photoUri);
        if (file == null){
            SVProgressHUD.showInfo(this,"图片有误");
            return;
        }

        // The upload runs on a new thread. Its callback hands control back to the UI thread
        // because updateUserRequest reads EditTexts and shows dialogs.
        new Thread(() -> {
            OBSManager.getInstance().uploadImage(file,fileName, (success, path) -> {
                // A failed upload keeps the earlier headUrl.
                if (success) {
                    headUrl = path;
                }
                runOnUiThread(this::updateUserRequest);
            });
        }).start();
    }


    private void showHuaweiDialog(){
        // Only acts when the ToolUtils device check passes. The dialog is created once, then
        // reused and re-shown on later calls, and dismissed when a permission or activity result
        // arrives.
        if (!ToolUtils.isHuawei()){
            return;
        }
        if (huaweiDialog == null){
            huaweiDialog = new HuaweiDialog(this, R.layout.layout_huawei_dialog,1);
            huaweiDialog.show();
        } else {
            huaweiDialog.show();
        }

    }


    /**
     * If permission is missing, this requests it and returns. onRequestPermissionsResult calls
     * openCamera again once request code 100 is granted, and the check then passes.
     */
    private void openCamera() {
        // 1. 检查相机权限
        if (PermissionUtils.checkCameraPermission(this)) {
            ImageUtils.dispatchTakePictureIntent(this);
        } else {
            // 2. 未授予则请求权限
            showHuaweiDialog();
            PermissionUtils.requestCameraPermission(this);

        }
    }



    /**
     * Same two-step flow as openCamera, but for storage access, with request code 101 re-entering
     * this method.
     */
    private void chooseFromGallery() {
        // 1. 检查存储权限
        if (PermissionUtils.checkStoragePermission(this)) {
            ImageUtils.chooseImageFromGallery(this);
        } else {
            // 2. 未授予则请求权限
            showHuaweiDialog();
            PermissionUtils.requestStoragePermission(this);
        }
    }


    private void setClicks(){
        backLayout.setOnClickListener((v)->{
            finish();
        });

        userImg.setOnClickListener((v)->{
            // The action sheet routes its two choices to openCamera and chooseFromGallery. Either
            // path ends in onActivityResult.
            IOSAlertSheetDialog.showIOSAlertSheetDialog(this, new OnTakePhotoListener() {
                @Override
                public void onCamera() {
                    openCamera();
                }

                @Override
                public void onAlbum() {
                    chooseFromGallery();
                }
            });
        });

        boyLayout.setOnClickListener((v)->{
            sex = 1;
            boyLayout.setBackgroundResource(R.color.themeColor);
            grilLayout.setBackgroundResource(R.color.clearColor);
            boyTextView.setTextColor(getColor(R.color.white));
            grilTextView.setTextColor(getColor(R.color.themeColor));
        });

        grilLayout.setOnClickListener((v)->{
            sex = 2;
            grilLayout.setBackgroundResource(R.color.themeColor);
            boyLayout.setBackgroundResource(R.color.clearColor);
            grilTextView.setTextColor(getColor(R.color.white));
            boyTextView.setTextColor(getColor(R.color.themeColor));
        });


        // If no work date is set yet, the stored profile's value seeds the picker, so the dialog
        // opens on it. A picked value updates the label and strExp.
        workTimeLayout.setOnClickListener((v)->{
            UserInfo userInfo = AppConfig.getUserInfo();
            if (TextUtils.isEmpty(strExp)){
                strExp = userInfo.getExp();
            }
            TimerDialog.showTimerDialog(this, strExp, (mTime)-> {
                workTimeTextView.setText(mTime);
                workTimeTextView.setTextColor(getColor(R.color.color22));
                strExp = mTime;
            });
        });

        // Same picker flow as the work date, applied to birthday.
        brithLayout.setOnClickListener((v)->{
            UserInfo userInfo = AppConfig.getUserInfo();
            if (TextUtils.isEmpty(birthday)){
                birthday = userInfo.getBirthday();
            }
            TimerDialog.showTimerDialog(this,birthday,(mTime)-> {
                brithTextView.setText(mTime);
                brithTextView.setTextColor(getColor(R.color.color22));
                birthday = mTime;
            });
        });


        nextStepLayout.setOnClickListener((v)->{
            // Without a new image the update is sent directly. Otherwise uploadImageRequest
            // uploads first and then calls updateUserRequest itself.
            if (photoUri == null){
                updateUserRequest();
            } else {
                uploadImageRequest();
            }

        });

    }


    /**
     * Runs the checks in order and stops at the first failure with a message, before any progress
     * HUD appears: date order, phone, email when filled, name present, name format.
     */
    private void updateUserRequest(){

        // Dates are compared as integers after dashes are removed. For example, 1995-06 becomes
        // 199506 and 2018-07 becomes 201807; 199506 is not greater, so the check passes. The check
        // only runs when both dates are set.
        if (!TextUtils.isEmpty(birthday) && !TextUtils.isEmpty(strExp)){
            int birthYear = Integer.parseInt(birthday.replace("-", "")); // 转换为整数
            int strExpYear = Integer.parseInt(strExp.replace("-", "")); // 转换为整数
            if (birthYear > strExpYear) {
                SVProgressHUD.showInfo(this,"参加工作时间不能小于出生年月");
                return;
            }
        }

        // Only the length is checked: empty or under 11 characters is rejected, and anything 11 or
        // longer passes.
        if (TextUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() < 11){
            SVProgressHUD.showInfo(this,"请输入正确的手机号");
            return;
        }

        // Email is optional. It is only validated when the field is not empty, and an empty value
        // is still sent as an empty parameter.
        if (!TextUtils.isEmpty(emailEdit.getText().toString())){
            if (!ToolUtils.isValidEmail(emailEdit.getText().toString())){
                SVProgressHUD.showInfo(this,"请输入正确的邮箱");
                return;
            }
        }


        if (TextUtils.isEmpty(nameEdit.getText().toString())){
            SVProgressHUD.showInfo(this,"请输入姓名");
            return;
        }

        if (!StringValidator.analyzeString(nameEdit.getText().toString())){
            SVProgressHUD.showInfo(this,"请输入2-25个汉字或4-50个字母");
            return;
        }

        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();

        // id, name, sex, exchangePhone, wechat and email are always sent. exp, birthday and
        // headUrl are added only when non-empty.
        Map<String,String> params = new HashMap<>();
        params.put("id",String.valueOf(AppConfig.getUserInfo().getId()));

        params.put("name",nameEdit.getText().toString());
        params.put("sex",String.valueOf(sex));

        if (!TextUtils.isEmpty(strExp)){
            params.put("exp",strExp);
        }

        if (!TextUtils.isEmpty(birthday)){
            params.put("birthday",birthday);
        }

        if (!TextUtils.isEmpty(headUrl)){
            params.put("headUrl",headUrl);
        }
        params.put("exchangePhone",phoneEdit.getText().toString());
        params.put("wechat",weChatEdit.getText().toString());

        params.put("email",emailEdit.getText().toString());

        // The response is handled on the UI thread. Code 200 continues to loadUserDataRequest, 100
        // logs the user out, and any other code shows the server's msg. An empty body only
        // dismisses the HUD.
        networkClient.postForm(HttpApi.UPDATE_USER_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(()->{
                    hud.dismiss();
                    if (!TextUtils.isEmpty(response.getBody())){
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200){

                            loadUserDataRequest();

                        }else  if (code == 100){
                            LoginManager.loginOut(EditUserActivity.this);
                        } else {
                            SVProgressHUD.showError(EditUserActivity.this,jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                Log.e(TAG,"error ---"+message);
                runOnUiThread(()->{
                    hud.dismiss();
                    SVProgressHUD.showError(EditUserActivity.this,message);
                });
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(()->{
                    hud.dismiss();
                    SVProgressHUD.showError(EditUserActivity.this,message);
                });
            }
        });
    }





    /**
     * Refetches the profile after a successful update so AppConfig holds the server's current
     * data. The activity only finishes when this fetch returns code 200.
     */
    private void loadUserDataRequest(){
        networkClient.post(HttpApi.GET_USERINFO_URL,"", new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(()->{

                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200){
                        // The token and the ry user id are copied over from the previously stored
                        // UserInfo before replacing it, so the refreshed object keeps them.
                        UserInfo userInfo = jsonObject.getObject("data", UserInfo.class);

                        UserInfo info = AppConfig.getUserInfo();
                        userInfo.setTokenValue(info.getTokenValue());
                        userInfo.setRyUserId(info.getRyUserId());

                        AppConfig.setUser(userInfo);

                        finish();

                    } else {
                        SVProgressHUD.showError(EditUserActivity.this,jsonObject.getString("msg"));
                    }

                });
            }

            @Override
            public void onError(String message) {
                // This path only logs; no message is shown to the user.
                Log.e(TAG,"error ---"+message);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(()->{
                    SVProgressHUD.showError(EditUserActivity.this,message);
                });
            }
        });
    }








    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result means the system permission prompt has closed, so any dialog opened by
        // showHuaweiDialog is dismissed first.
        if (huaweiDialog!= null){
            huaweiDialog.dismiss();
        }
        // Codes 100 and 101 are handled as camera and storage, matching openCamera and
        // chooseFromGallery. On grant, the same method runs again to carry out the original
        // action.
        if (requestCode == 100) {
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "相机权限被拒绝，无法使用拍照功能")) {
                openCamera(); // 权限已授予，执行相机操作
            }
        } else if (requestCode == 101) {
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "存储权限被拒绝，无法访问相册")) {
                chooseFromGallery(); // 权限已授予，执行相册操作
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (huaweiDialog!= null){
            huaweiDialog.dismiss();
        }

        // Cancelled or failed results leave photoUri, fileName and the preview unchanged.
        if (resultCode == RESULT_OK) {
            Bitmap imageBitmap = null;
            // Request code 1 is the camera. Its Uri comes from ImageUtils.photoUri rather than
            // from the result intent.
            if (requestCode == 1) {
                photoUri = ImageUtils.photoUri; // 使用全局变量
                fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));
                // 使用 MediaStore 获取 Bitmap
                if (photoUri != null) {
                    try {
                        // The decoded bitmap is only a preview. The later upload reads from
                        // photoUri. photoUri stays set even if decoding fails, so saving still
                        // takes the upload path.
                        imageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
                    } catch (Exception e) {
                        Log.e(TAG, "error ---" + e.getMessage(), e);
                        SVProgressHUD.showInfo(this,"图片有误");
                    }
                }
            } else if (requestCode == 2) {
                // Request code 2 is the gallery. Its Uri comes from the result intent through
                // ImageUtils, and the image is decoded from a stream that try-with-resources
                // closes.
                photoUri = ImageUtils.handleGalleryResult(this,data);
                fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));
                // 从相册返回的URI也需要通过流获取Bitmap
                if (photoUri != null) {
                    try (InputStream inputStream = this.getContentResolver().openInputStream(photoUri)) {
                        imageBitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (Exception e) {
                        Log.e(TAG, "error ---" + e.getMessage());
                        SVProgressHUD.showInfo(this, "图片有误");
                    }
                }
            }
            // The avatar is only replaced when decoding produced a bitmap.
            if (imageBitmap != null) {
                userImg.setImageBitmap(imageBitmap);
            }
        }
    }



}
