/*
 * Collects a business licence image and saves it to the user's account as a registration step.
 * findIds shows any licence already stored and enables the next-step button, and the photo picker
 * leads through openCamera or chooseFromGallery, and their permission requests, to
 * onActivityResult, which previews the image and sets photoUri. On next step, a picked image is
 * uploaded through OBSManager first and its url replaces headUrl; without one, the stored value is
 * sent. updateUserRequest posts the form, and only a 200 code leads to loadUserRequest, which
 * refreshes the cached user and opens CompanyProfileActivity.
 */
package com.app.cmrl.zp;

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
import com.app.cmrl.pager.ImageBrowserUtil;
import com.app.cmrl.qz.interfaces.OnTakePhotoListener;
import com.app.cmrl.qz.view.IOSAlertSheetDialog;
import com.app.cmrl.utils.common.ImageUtils;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompanyAuthActivity extends AppCompatActivity {

    private final static String TAG = "CompanyAuthActivity";
    private RelativeLayout nextStepLayout;// 下一步
    private LinearLayout backLayout;// 返回键
    private LinearLayout takePhotoLayout;// 拍照上传相片
    /**
     * Set only in onActivityResult, and never cleared afterwards; while it is non-null the
     * next-step click always takes the upload path.
     */
    private Uri photoUri;// 输出的Uri对象
    /**
     * Sent as registerProgress in updateUserRequest; nothing in this class changes it, so it
     * always goes out as "3".
     */
    private int registerProgress = 3;// 注册步骤
    /**
     * Holds whatever goes into businessLicense: the stored path as loaded, or the url returned by
     * a successful upload. The preview click also opens this value unchanged, so a stored relative
     * path is passed without the display prefix.
     */
    private String headUrl = "";// 图片地址
    private ImageView businessLicenseImg;// 营业执照照片显示
    /**
     * Last path segment of photoUri, passed to OBSManager as the upload's file name.
     */
    private String fileName;
    private OkNetworkClient networkClient;// okhttp网络请求
    private HuaweiDialog huaweiDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_company_auth);
        // findIds must run before setClicks, because the listeners are attached to views that
        // findIds looks up.
        findIds();
        setClicks();
    }

    // 获取id
    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        nextStepLayout = findViewById(R.id.next_step);
        takePhotoLayout = findViewById(R.id.upload_img_layout);
        businessLicenseImg = findViewById(R.id.yyzz_img);
        networkClient = OkNetworkClient.getInstance(this);

        // The button stays disabled until there is a licence to send, either a stored one or a
        // newly decoded image.
        nextStepLayout.setEnabled(false);
        UserInfo userInfo = AppConfig.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getBusinessLicense())) {
            // A stored path is prefixed only for display. headUrl keeps it as stored, and that
            // is what goes back in businessLicense when no new photo is picked.
            String url = userInfo.getBusinessLicense().startsWith("http") ? userInfo.getBusinessLicense() : "https://images.obs.example/" + userInfo.getBusinessLicense();
            Glide.with(this).load(url).placeholder(R.mipmap.icon_business_license).into(businessLicenseImg);
            headUrl = userInfo.getBusinessLicense();
            nextStepLayout.setAlpha(1);
            nextStepLayout.setEnabled(true);
        }
    }

    private void setClicks() {
        backLayout.setOnClickListener(view -> {
            finish();
        });
        takePhotoLayout.setOnClickListener(view -> {
            // 拍照弹窗图片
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
            // Returns early when ClickUtils reports a repeated tap, so one tap does not start two
            // uploads or two update posts.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (photoUri != null) {
                uploadImageRequest();
            } else {
                updateUserRequest();
            }
        });

        // Does nothing until headUrl is non-empty, so a freshly picked but not yet uploaded image
        // cannot be opened from here.
        businessLicenseImg.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(headUrl)) {
                ArrayList<String> listBigScale = new ArrayList<>();
                listBigScale.add(headUrl);
                ImageBrowserUtil.startImageBrowser(this, listBigScale, 0);
            }
        });
    }

    // 上传营业执照图片
    private void uploadImageRequest() {
        // Conversion happens on the calling (UI) thread; only the upload runs on the new thread.
        File imageFile = ImageUtils.convertUriToFile(this, photoUri);
        if (imageFile == null) {
            SVProgressHUD.showInfo(this, "图片有误");
            return;
        }
        new Thread(() -> {
            // The callback may arrive off the main thread. Only a successful upload replaces
            // headUrl with the uploaded url and posts the update back to the UI thread, so the
            // update sends the new image; a failed one sends nothing and shows a message.
            OBSManager.getInstance().uploadImage(imageFile, fileName, (result, url) -> {
                if (result) {
                    headUrl = url;
                    runOnUiThread(() -> {
                        updateUserRequest();
                    });
                } else {
                    runOnUiThread(() -> SVProgressHUD.showError(this, "图片上传失败"));
                }
            });
        }).start();
    }

    /**
     * Builds the form from the cached user id, platform "1", the step number and headUrl; for
     * example, a user with id 42 and no new photo posts id=42, optPlatform=1, registerProgress=3
     * and the stored licence path.
     */
    private void updateUserRequest() {
        Map<String, String> updateParams = new HashMap<>();
        updateParams.put("id", String.valueOf(AppConfig.getUserInfo().getId()));
        updateParams.put("optPlatform", "1");
        updateParams.put("registerProgress", String.valueOf(registerProgress));
        updateParams.put("businessLicense", headUrl);

        networkClient.postForm(HttpApi.INVITE_PERFECT_USER_MES_URL, updateParams, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // An empty body is ignored with no message, and the user stays on this screen.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        // Only a 200 code moves on; any other code shows the server's msg and
                        // leaves the page as it is.
                        if (jsonObject.getIntValue("code") == 200) {
                            loadUserRequest();
                        } else {
                            SVProgressHUD.showError(CompanyAuthActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(CompanyAuthActivity.this, errorMessage);
                });
            }
        });
    }

    private void loadUserRequest() {
        // Fetches the profile again so the cached UserInfo matches what the server now stores,
        // including the new licence.
        networkClient.get(HttpApi.INVITE_GET_USERINFO_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject userObject = JSON.parseObject(response.getBody());
                    if (userObject.getIntValue("code") == 200) {
                        UserInfo userInfo = userObject.getObject("data", UserInfo.class);
                        // 设置token
                        userInfo.setTokenValue(AppConfig.getUserInfo().getTokenValue());
                        AppConfig.setUser(userInfo);
                        // This activity is not finished here, so back from the profile screen
                        // returns to it.
                        startActivity(new Intent(CompanyAuthActivity.this, CompanyProfileActivity.class));

                    } else {
                        SVProgressHUD.showError(CompanyAuthActivity.this, userObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(CompanyAuthActivity.this, errorMessage);
                });
            }
        });
    }


    // 华为文字提示框
    private void showHuaweiDialog() {
        // On other devices the method does nothing, and the permission request runs without the
        // extra dialog.
        if (ToolUtils.isHuawei()) {
            // Created once and reused on later calls; onRequestPermissionsResult dismisses it
            // whatever the result.
            if (huaweiDialog == null) {
                // 华为手机弹框美化
                huaweiDialog = new HuaweiDialog(CompanyAuthActivity.this, R.layout.layout_huawei_dialog, 1);
                huaweiDialog.show();
            } else {
                huaweiDialog.show();
            }
        }
    }
    private void openCamera() {
        // 处理拍照按钮点击事件
        if (PermissionUtils.checkCameraPermission(this)) {
            ImageUtils.dispatchTakePictureIntent(CompanyAuthActivity.this);
        } else {
            showHuaweiDialog();
            // Request the camera permission
            PermissionUtils.requestCameraPermission(this);
        }
    }
    private void chooseFromGallery() {
        if (PermissionUtils.checkStoragePermission(this)) {
            ImageUtils.chooseImageFromGallery(CompanyAuthActivity.this);
        } else {
            showHuaweiDialog();
            // Request the storage permission
            PermissionUtils.requestStoragePermission(this);
        }
    }

    // 请求权限结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
        // 100 is handled as the camera request and 101 as storage; other codes only dismiss the
        // dialog.
        if (requestCode == 100) {
            // Handle camera permission result
            boolean permissionGranted = PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "相机权限被拒绝，无法使用拍照功能");
            if (permissionGranted) {
                openCamera();
            }
        } else if (requestCode == 101) {
            // Handle storage permission result
            boolean permissionGranted = PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "存储权限被拒绝，无法访问相册");
            if (permissionGranted) {
                // Permission granted, open gallery
                chooseFromGallery();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing, so an earlier photoUri and preview stay in
        // place.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            if (requestCode == 1) {

                // 相机拍照完成后的处理
                photoUri = ImageUtils.photoUri;
                // String.valueOf turns a null uri into "null", so fileName is computed even when
                // photoUri is null.
                fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));
                if (photoUri != null) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                    } catch (Exception e) {
                        Log.e(TAG, "error ---" + e.getMessage());
                        SVProgressHUD.showInfo(this, "图片有误");
                    }
                }
            } else if (requestCode == 2) {
                // 从相册选择图片后的处理
                photoUri = ImageUtils.handleGalleryResult(this, data);
                fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));
                if (photoUri != null) {
                    try {
                        // try-with-resources closes the stream after decoding; decodeStream
                        // returns null for unreadable data, which leaves the preview unchanged.
                        try (InputStream inputStream = getContentResolver().openInputStream(photoUri)) {
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "error ---" + e.getMessage());
                        SVProgressHUD.showInfo(this, "图片有误");
                    }
                }
            }

            // photoUri is kept even when decoding fails or yields null, so if the button is
            // already enabled from a stored licence, the next-step click still tries the upload.
            if (bitmap != null) {
                // 显示选择或拍摄的图片
                businessLicenseImg.setImageBitmap(bitmap);
                nextStepLayout.setAlpha(1);
                nextStepLayout.setEnabled(true);
            }
        }
    }
}
