/*
 * Final registration step, where the user sets an avatar from the camera or the gallery, uploads
 * it and marks registration complete. headUrl is the shared state. It is filled from an avatar
 * that is already stored or from a successful upload, and it is cleared whenever a new picture is
 * picked in onActivityResult. Tapping next calls updateUserRequest directly when headUrl is set;
 * otherwise it first uploads the picked file on a background thread and then calls it. Permission
 * results come back through onRequestPermissionsResult, which retries the camera or gallery action
 * once the permission is granted.
 */
package com.app.cmrl.qz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.MainActivity;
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
import com.app.cmrl.utils.common.ImageUtils;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class LastStepAvatarActivity extends AppCompatActivity {
    private LinearLayout backLayout;
    private RelativeLayout nextStepLayout;
    private OkNetworkClient networkClient;
    private HuaweiDialog huaweiDialog;
    /**
     * Progress value written to the server and, on success, to the cached user.
     */
    private int registerProgress = 100;
    /**
     * URI of the picked image; its last path segment is kept in fileName and used as the upload
     * name.
     */
    private Uri photoUri;
    /**
     * A null or empty headUrl means the picked image still has to be uploaded before the user
     * update.
     */
    private String fileName,headUrl = null;
    private final String TAG = "LastStepAvatarActivity";
    private ImageView takePhotoImg;
    /**
     * Decoded preview of the picked image; once it is non-null, the next button is enabled.
     */
    private Bitmap imgBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_last_step_avatar);

        findIds();
        initDataSource();
        setClicks();
    }

    //绑定id
    private void findIds(){
        backLayout = findViewById(R.id.nav_bar_back);
        takePhotoImg = findViewById(R.id.take_photo_url);
        nextStepLayout = findViewById(R.id.next_step);
        TextView bottomText = findViewById(R.id.qz_bottom_text);

        networkClient = OkNetworkClient.getInstance(this);

        // Stays disabled until there is either an existing avatar or a newly picked image.
        nextStepLayout.setEnabled(false);
        bottomText.setText("开启求职之旅");
    }
    private void initDataSource(){
        UserInfo userInfo = AppConfig.getUserInfo();
        // An existing avatar skips the upload: headUrl is set and next is enabled at once.
        if (!TextUtils.isEmpty(userInfo.getHeadUrl())){
            headUrl = userInfo.getHeadUrl();
            nextStepLayout.setAlpha(1.0f);
            nextStepLayout.setEnabled(true);
            // Full URLs load as they are, and relative paths are prefixed with the static-file
            // host.
            if (userInfo.getHeadUrl().startsWith("http")){
                Glide.with(this).load(userInfo.getHeadUrl()).into(takePhotoImg);
            }else {
                Glide.with(this).load("https://static-files.example/" + userInfo.getHeadUrl()).into(takePhotoImg);
            }
        }
    }

    private void updateUserRequest(){
        // The progress HUD is dismissed on every callback path, including an empty body.
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        params.put("registerProgress", String.valueOf(registerProgress));
        params.put("id",String.valueOf(userInfo.getId()));
        params.put("optPlatform","1");
        params.put("headUrl",headUrl);
        networkClient.postForm(HttpApi.UPDATE_USER_URL,params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    if (!TextUtils.isEmpty(response.getBody())){
                        JSONObject resJson = JSON.parseObject(response.getBody());
                        int code = resJson.getIntValue("code");
                        if (code == 200){
                            // Only on code 200 are the new avatar and progress copied into the
                            // cached user and stored with AppConfig.setUser before the main screen
                            // opens.
                            userInfo.setHeadUrl(headUrl);
                            userInfo.setRegisterProgress(registerProgress);
                            AppConfig.setUser(userInfo);
                            Intent intent = new Intent(LastStepAvatarActivity.this, MainActivity.class);
                            startActivity(intent);
                        }else if (code == 100){
                            LoginManager.loginOut(LastStepAvatarActivity.this);
                        }else {
                            String msg = resJson.getString("msg");
                            SVProgressHUD.showError(LastStepAvatarActivity.this,msg);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---"+ error);
                // onError only logs and dismisses the HUD, with no message to the user.
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(LastStepAvatarActivity.this,message);
                });
            }
        });
    }

    private void setClicks(){
        backLayout.setOnClickListener(view -> {
            finish();
        });
        takePhotoImg.setOnClickListener(view -> {
            // The sheet routes to the camera or the gallery, and each path checks its permission
            // first.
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

        nextStepLayout.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // A set headUrl means there is nothing new to upload, so the user record is updated
            // directly.
            if (!TextUtils.isEmpty(headUrl)){
                updateUserRequest();
            }else {
                uploadImageRequest();
            }
        });
    }

    private void uploadImageRequest(){
        // If convertUriToFile returns null, a toast is shown and nothing is uploaded.
        File imgFile = ImageUtils.convertUriToFile(this,photoUri);
        if (imgFile == null){
            Toast.makeText(this,"图片有误",Toast.LENGTH_SHORT).show();
            return;
        }
        // The upload runs on a new thread, and its callback is posted back with runOnUiThread
        // because it sets headUrl, shows toasts and starts the user update; headUrl is assigned
        // before updateUserRequest so that the uploaded URL is sent.
        new Thread(() -> {
            OBSManager obsManager = OBSManager.getInstance();
            obsManager.uploadImage(imgFile,fileName,(isUploadSuccess, uploadUrl) -> {
                runOnUiThread(() -> {
                    if (isUploadSuccess){
                        headUrl = uploadUrl;
                        updateUserRequest();
                    }else {
                        Toast.makeText(LastStepAvatarActivity.this,"图片上传失败",Toast.LENGTH_SHORT).show();
                    }
                });
            });
        }).start();
    }

    private void showHuaweiDialog(){
        // The hint dialog appears only when ToolUtils.isHuawei() is true; it is created once and
        // reused after that.
        if (ToolUtils.isHuawei()){
            if (huaweiDialog == null){
                huaweiDialog = new HuaweiDialog(this, R.layout.layout_huawei_dialog, 1);
                huaweiDialog.show();
            }else {
                huaweiDialog.show();
            }
        }
    }
    private void openCamera() {
        if (PermissionUtils.checkCameraPermission(this)) {
            ImageUtils.dispatchTakePictureIntent(this);
        } else {
            // The hint is shown together with the system permission request and dismissed in
            // onRequestPermissionsResult.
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
        // Dismissed on every result, whether or not the permission was granted.
        if (huaweiDialog != null){
            huaweiDialog.dismiss();
        }
        // Code 100 handles the camera and 101 handles storage; when handlePermissionResult returns
        // true, the original action is retried and now passes its permission check.
        if (requestCode == 100) {
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this,
                    "相机权限被拒绝，无法使用拍照功能")) {
                openCamera();
            }
        } else if (requestCode == 101) {
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this,
                    "存储权限被拒绝，无法访问相册")) {
                chooseFromGallery();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the preview, photoUri and headUrl unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The camera result is read from ImageUtils.photoUri rather than from the returned
                // Intent.
                photoUri = ImageUtils.photoUri;
                fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));
                // 处理拍照结果
                if (photoUri != null) {
                    try {
                        imgBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                    } catch (Exception e) {
                        Log.e(TAG, "read image error", e);
                        Toast.makeText(this,"图片读取失败",Toast.LENGTH_SHORT).show();
                        // A read failure returns before the preview is updated, so the next button
                        // keeps its earlier state.
                        return;
                    }
                }
            } else if (requestCode == 2) {
                // 处理相册选择结果
                photoUri = ImageUtils.handleGalleryResult(this,data);
                fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));
                if (photoUri != null) {
                    try (InputStream inputStream = getContentResolver().openInputStream(photoUri)) {
                        imgBitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (Exception e) {
                        Log.e(TAG, "read image error", e);
                        Toast.makeText(this,"图片读取失败",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            // A new picture clears headUrl, so the next tap uploads it instead of reusing an
            // earlier avatar path.
            if (imgBitmap != null){
                // 显示选择的图片
                takePhotoImg.setImageBitmap(imgBitmap);
                nextStepLayout.setAlpha(1.0f);
                nextStepLayout.setEnabled(true);
                // 新选的图片需要重新上传
                headUrl = null;
            }
        }
    }
}
