/*
 * Collects the contact person's name, job title and head photo during company registration, and
 * submits them as registration step 2. On open, the fields and photo are filled from the stored
 * UserInfo. The name and job watchers, the photo result handler and setCompanyDataSource all call
 * checkIsNext, which enables next only when a photo, a name and a job are all present. Tapping
 * next either uploads a newly picked photo through OBSManager first or goes straight to
 * updateUserRequest. A 200 reply there leads to loadUserRequest, which replaces the stored user
 * and opens CompanyAuthActivity. Camera and gallery picks go through the permission callback and
 * then onActivityResult.
 */
package com.app.cmrl.zp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.interfaces.OnTakePhotoListener;
import com.app.cmrl.qz.view.IOSAlertSheetDialog;
import com.app.cmrl.utils.common.ImageUtils;
import com.app.cmrl.utils.common.StringValidator;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CompanyPersonalActivity extends AppCompatActivity {

    private static final String TAG = "CompanyPersonalActivity";
    /**
     * Sent as the registerProgress form field so the server records which registration step this
     * screen completes; here it is 2.
     */
    private int registerProgress = 2;
    /** 返回按钮 */
    private LinearLayout backLayout;
    /** 下一步 */
    private RelativeLayout nextStepLayout;
    /** 拍照 */
    private ImageView takeCompanyImg;
    /** 姓名 */
    private EditText nameEdit;
    /** 岗位 */
    private EditText jobEdit;
    /** 确认 */
    private RelativeLayout confimLayout;

    //上传图片
    private Uri  photoUri;
    /**
     * Address of the head photo sent in the form, where empty means no photo. It starts as the
     * stored user's value and is replaced by the uploaded URL after a successful upload.
     */
    private String headUrl = "";
    /**
     * Object name for the upload, taken as the last part of the picked uri's string; it is set in
     * onActivityResult together with photoUri.
     */
    private String fileName;

    /**
     * Created on first use by showHuaweiDialog and reused after that; any permission result
     * dismisses it.
     */
    private HuaweiDialog huaweiDialog;

    private OkNetworkClient networkClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_company_personal);
        findIds();
        // setClicks must run before setCompanyDataSource so that the prefilled text passes through
        // the watchers; setCompanyDataSource relies on this order when it hides the confirm button
        // afterwards.
        setClicks();
        setCompanyDataSource();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        nextStepLayout = findViewById(R.id.next_step);
        takeCompanyImg = findViewById(R.id.take_company_photo_url);
        nameEdit = findViewById(R.id.input_company_personal_name);
        jobEdit = findViewById(R.id.input_company_personal_zw);
        confimLayout = findViewById(R.id.confirm_company_personal_btn);
        // Next starts disabled; checkIsNext sets its real state once the stored data has been
        // loaded.
        nextStepLayout.setEnabled(false);
        networkClient = OkNetworkClient.getInstance(this);
    }

    private void setCompanyDataSource() {
        UserInfo  userInfo =  AppConfig.getUserInfo();
        if(!TextUtils.isEmpty(userInfo.getUserName())) {
            nameEdit.setText(userInfo.getUserName());

        }
        // Setting the name above fires the name watcher, which shows the confirm button for a
        // non-empty name. Hiding it here, after that, keeps it out of view until the user edits
        // the name.
        confimLayout.setVisibility(View.GONE);
        jobEdit.setText(userInfo.getPosition());

        if(!TextUtils.isEmpty(userInfo.getHeadUrl())) {
            // A stored head URL that does not start with http is treated as a path and prefixed
            // with the image host before loading. The default user icon shows while it loads.
            Glide.with(this)
                    .load(userInfo.getHeadUrl().startsWith("http") ? userInfo.getHeadUrl() : "https://images.example/"+userInfo.getHeadUrl())
                    .placeholder(R.mipmap.icon_user_default)
                    .into(takeCompanyImg);
            // Keeping the stored value lets next be enabled without picking a new photo.
            headUrl = userInfo.getHeadUrl();
        }
        // Needed after headUrl is set, because the watcher run fired by the job setText above
        // still saw no photo.
        checkIsNext();
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        // The confirm button only validates the name, hides the keyboard and hides itself; nothing
        // is sent until next is tapped.
        confimLayout.setOnClickListener(v -> {
            if(!StringValidator.analyzeString(nameEdit.getText().toString())) {
                SVProgressHUD.showInfo(this,"请输入2-25个汉字或4-50个字母");
                return;
            }
            ToolUtils.hideKeyboard(this);
            confimLayout.setVisibility(View.GONE);
        });

        takeCompanyImg.setOnClickListener(v ->{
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

        nextStepLayout.setOnClickListener(v -> {
            // Ignores taps that ClickUtils.isFastClick reports as too quick, so one press does not
            // start two submissions.
            if (ClickUtils.isFastClick()) {
                return;
            }

            if(!StringValidator.analyzeString(nameEdit.getText().toString())) {
                SVProgressHUD.showInfo(this,"请输入2-25个汉字或4-50个字母");
                return;
            }
            // A picked photo is uploaded first, and updateUserRequest then runs from the upload
            // callback. photoUri is not cleared afterwards, so each later tap uploads the photo
            // again.
            if(photoUri != null){
                uploadImageRequest();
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
                // The confirm button is visible only while the name is non-empty.
                if (s.length() > 0) {
                    confimLayout.setVisibility(View.VISIBLE);
                }else {
                    confimLayout.setVisibility(View.GONE);
                }
                checkIsNext();
            }
        });

        jobEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkIsNext();
            }
        });
    }

    private void checkIsNext() {
        // Next needs a photo, either the stored headUrl or a newly picked photoUri, plus a
        // non-empty name and job. The text is not trimmed, so a job of a single space counts.
        if ((TextUtils.isEmpty(headUrl) && photoUri==null)||nameEdit.getText().toString().isEmpty() || jobEdit.getText().toString().isEmpty()) {
            nextStepLayout.setAlpha(0.5f);
            nextStepLayout.setEnabled(false);
        }else {
            nextStepLayout.setAlpha(1f);
            nextStepLayout.setEnabled(true);
        }
    }

    private void uploadImageRequest() {
        // ImageUtils.convertUriToFile turns the picked uri into a File for the upload; a null
        // result stops here with a message.
        File imageFile = ImageUtils.convertUriToFile(this,photoUri);

        if(imageFile == null) {
            SVProgressHUD.showInfo(this, "图片有误");
            return;
        }

        // The upload runs on a new plain thread. On success, headUrl is set before
        // updateUserRequest is posted to the UI thread, so the form carries the new URL.
        new Thread(() -> OBSManager.getInstance().uploadImage(imageFile,fileName,(isSuccess, url) -> {
            if(isSuccess) {
                headUrl = url;
                runOnUiThread(this::updateUserRequest);
            } else {
                runOnUiThread(() -> SVProgressHUD.showError(this, "图片上传失败"));
            }
        })).start();
    }

    private void updateUserRequest() {
        Map<String, String> params = new HashMap<>();
        // The id is read from the stored user at call time, and optPlatform is always 1 here.
        params.put("id",String.valueOf(AppConfig.getUserInfo().getId()));
        params.put("optPlatform","1");
        params.put("registerProgress",String.valueOf(registerProgress));
        params.put("headUrl", headUrl);
        params.put("userName", nameEdit.getText().toString());
        params.put("position", jobEdit.getText().toString());

        networkClient.postForm(HttpApi.INVITE_PERFECT_USER_MES_URL, params, new OkHttpExecutor.OkHttpCallback(){
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // An empty body shows nothing and leaves the user on this screen.
                    if(!TextUtils.isEmpty(response.getBody())) {
                        JSONObject json = JSON.parseObject(response.getBody());
                        int code = json.getIntValue("code");
                        if(code == 200) {
                            // Any code other than 200 shows the server's msg field.
                            loadUserRequest();
                        } else {
                            SVProgressHUD.showError(CompanyPersonalActivity.this, json.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Logs, then shows the error on the UI thread.
                Log.e(TAG, "error ---"+ error);
                runOnUiThread(() -> SVProgressHUD.showError(CompanyPersonalActivity.this, error));
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(CompanyPersonalActivity.this, message);

                });
            }
        });
    }
    /**
     * Fetches the current user after a saved step. On code 200 the data object replaces the stored
     * user, keeping the token value of the user held before, and CompanyAuthActivity opens on top
     * of this screen. onError only logs, so that case shows nothing to the user.
     */
    private void loadUserRequest() {
        networkClient.get(HttpApi.INVITE_GET_USERINFO_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if(TextUtils.isEmpty(response.getBody())) {
                        return;
                    }
                    JSONObject json = JSON.parseObject(response.getBody());
                    int code = json.getIntValue("code");
                    if(code == 200) {
                        UserInfo userInfo = json.getObject("data", UserInfo.class);
                        userInfo.setTokenValue(AppConfig.getUserInfo().getTokenValue());
                        AppConfig.setUser(userInfo);
                        startActivity(new Intent(CompanyPersonalActivity.this, CompanyAuthActivity.class));
                    } else {
                        SVProgressHUD.showError(CompanyPersonalActivity.this, json.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---"+ error);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(CompanyPersonalActivity.this, message);
                });
            }
        });
    }

    /**
     * 华为手机弹框
     */
    private void showHuaweiDialog(){
        // Shown only when ToolUtils.isHuawei() is true, just before a permission request; later
        // requests show the same instance again.
        if (ToolUtils.isHuawei()) {
            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(CompanyPersonalActivity.this, R.layout.layout_huawei_dialog, 1);
                huaweiDialog.show();
            }else {
                huaweiDialog.show();
            }
        }
    }

    private void openCamera() {
        // Without permission, the request is made here and the camera opens later from
        // onRequestPermissionsResult.
        if (PermissionUtils.checkCameraPermission(this)) {
            ImageUtils.dispatchTakePictureIntent(this);
        } else {
            showHuaweiDialog();
            PermissionUtils.requestCameraPermission(this);
        }
    }

    private void chooseFromGallery() {
        if (PermissionUtils.checkStoragePermission(this)) {
            ImageUtils.chooseImageFromGallery(this);
        } else {
            showHuaweiDialog();
            PermissionUtils.requestStoragePermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any permission result dismisses the dialog shown before the request.
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }

        // 100: 相机权限, 101: 存储权限
        if (requestCode == 100) {
            // When handlePermissionResult reports a grant, calling openCamera again passes its
            // check and starts the camera; the refusal text is handed to handlePermissionResult.
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "相机权限被拒绝，无法使用拍照功能")) {
                openCamera();
            }
        } else if (requestCode == 101) {
            // Same retry for the gallery: once storage is granted, chooseFromGallery passes its
            // check and opens the picker.
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "存储权限被拒绝，无法访问相册")) {
                chooseFromGallery();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the previous preview and photoUri untouched.
        if (resultCode == RESULT_OK) {
            Bitmap imageBitmap = null;

            // 1: 拍照, 2: 相册
            if (requestCode == 1) {
                // The camera result is read from the static photoUri field of ImageUtils, not from
                // the Intent. String.valueOf turns a null uri into the text null, and that text is
                // what getLastPartOfPath then receives.
                photoUri = ImageUtils.photoUri;
                fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));

                if (photoUri != null) {
                    try {
                        imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                    } catch (Exception e) {
                        Log.e(TAG, "decode error", e);
                        SVProgressHUD.showInfo(this, "图片有误");
                    }
                }
            } else if (requestCode == 2) {
                // A gallery result overwrites photoUri even when handleGalleryResult returns null,
                // which drops any earlier pick.
                photoUri = ImageUtils.handleGalleryResult(this, data);
                fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));

                if (photoUri != null) {
                    // try-with-resources closes the stream after decoding. The bitmap is only a
                    // preview; the upload later reads photoUri itself.
                    try (InputStream inputStream = getContentResolver().openInputStream(photoUri)) {
                        imageBitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (Exception e) {
                        Log.e(TAG, "error ---" + e.getMessage());
                        SVProgressHUD.showInfo(this, "图片有误");
                    }
                }
            }

            // Display the captured or selected image
            if (imageBitmap != null) {
                // photoUri stays set even if decoding failed, and checkIsNext runs again only when
                // a preview bitmap was decoded.
                takeCompanyImg.setImageBitmap(imageBitmap);
                checkIsNext();
            }
        }
    }
}
