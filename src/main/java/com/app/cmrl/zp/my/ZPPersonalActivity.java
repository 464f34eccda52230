/*
 * Edits the stored user's profile (avatar, name, position, WeChat, phone and email), loaded from
 * AppConfig, and saves it with one form POST. Phone and email are not typed here: tapping them
 * opens ModifyPhoneActivity through activityResultLauncher, and an OK result reloads every field
 * from the stored user. A new avatar from the camera or gallery is only previewed until save. On
 * save it is uploaded through OBSManager on a worker thread, and the returned URL becomes headUrl
 * before updateUserRequest runs on the UI thread. A successful save writes the values back into
 * UserInfo, stores it and closes the screen.
 */
package com.app.cmrl.zp.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.activity.ModifyPhoneActivity;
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
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ZPPersonalActivity extends AppCompatActivity {
    private static final String TAG = "ZPPersonalActivity";

    private LinearLayout backLayout;
    private RelativeLayout rightLayout;
    private ImageView userImg;
    private EditText nameEdit;
    private EditText positionEdit;
    private EditText wechatEdit;
    private RelativeLayout phoneLayout;
    private TextView phoneTextView;
    private RelativeLayout emailLayout;
    private TextView emailTextView;

    private OkNetworkClient networkClient;

    /**
     * Registered in findIds during onCreate, because AndroidX requires registration before the
     * activity starts. Results go to handleActivityResult.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Avatar path or URL sent as headUrl. It starts empty, takes the stored value in
     * initDataSource, and takes the uploaded URL after a successful upload.
     */
    private String headUrl = "";
    /**
     * phone and email hold stored values only. They change only when initDataSource re-reads them,
     * and they are always sent, even when empty.
     */
    private String phone = "";
    private String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_zppersonal);
        findIds();
        setClicks();
        initDataSource();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView title = findViewById(R.id.navigation_title);
        rightLayout = findViewById(R.id.nav_right_layout);
        TextView rightTitle = findViewById(R.id.nav_right_title);
        userImg = findViewById(R.id.invite_user_image);
        nameEdit = findViewById(R.id.invite_user_name_edit);
        positionEdit = findViewById(R.id.invite_user_zw_edit);
        wechatEdit = findViewById(R.id.invite_user_wechat_edit);
        phoneLayout = findViewById(R.id.invite_phone_click_layout);
        phoneTextView = findViewById(R.id.invite_user_phone_text);
        emailLayout = findViewById(R.id.invite_email_click_layout);
        emailTextView = findViewById(R.id.invite_user_email_text);

        networkClient = OkNetworkClient.getInstance(this);

        title.setText("个人信息");
        rightTitle.setText("保存");

        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult);
    }

    /**
     * Only RESULT_OK reloads. initDataSource also rewrites the name, position and WeChat fields,
     * which replaces any unsaved typing with the stored values.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            // 处理返回数据
            initDataSource();
        }
    }

    /**
     * Fills the screen from AppConfig.getUserInfo(). An empty phone or email shows the hint string
     * in the lighter colour and leaves the matching field as it was.
     */
    private void initDataSource() {
        UserInfo userInfo = AppConfig.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getHeadUrl())) {
            // Values starting with http load directly. Any other value is treated as a relative
            // path: it is prefixed with a fixed media base address and shown with the default icon
            // as placeholder.
            if (userInfo.getHeadUrl().startsWith("http")) {
                Glide.with(this).load(userInfo.getHeadUrl()).into(userImg);
            } else {
                Glide.with(this).load("https://media.example/" + userInfo.getHeadUrl())
                        .placeholder(R.mipmap.icon_user_default)
                        .into(userImg);
            }
            // The stored value is kept, so a save without a new picture sends it again.
            headUrl = userInfo.getHeadUrl();
        }
        nameEdit.setText(userInfo.getUserName());
        positionEdit.setText(userInfo.getPosition());
        wechatEdit.setText(userInfo.getWechat());

        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            phoneTextView.setText(userInfo.getPhone());
            phoneTextView.setTextColor(getColor(R.color.color22));

            phone = userInfo.getPhone();
        } else {
            phoneTextView.setText(R.string.normal_edit_hint);
            phoneTextView.setTextColor(getColor(R.color.color99));
        }

        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            emailTextView.setText(userInfo.getEmail());
            emailTextView.setTextColor(getColor(R.color.color22));

            email = userInfo.getEmail();
        } else {
            emailTextView.setText(R.string.normal_edit_hint);
            emailTextView.setTextColor(getColor(R.color.color99));
        }
    }

    /**
     * Posts the whole form in one request. The UserInfo instance read here is changed only on code
     * 200, so a failed save leaves the stored profile as it was.
     */
    private void updateUserRequest() {
        // The HUD is dismissed on each of the three callback paths.
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();

        Map<String, String> paramMap = new HashMap<>(); // POST请求参数集合

        UserInfo userInfo = AppConfig.getUserInfo();

        paramMap.put("id", String.valueOf(userInfo.getId()));
        // Omitted when empty, so a user with no avatar sends no headUrl field.
        if (!TextUtils.isEmpty(headUrl)) {
            paramMap.put("headUrl", headUrl);
        }
        paramMap.put("userName", nameEdit.getText().toString());
        paramMap.put("position", positionEdit.getText().toString());
        paramMap.put("wechat", wechatEdit.getText().toString());
        paramMap.put("phone", phone);
        paramMap.put("email", email);
        // 使用 OkNetworkClient 发起 POST 请求
        networkClient.postForm(HttpApi.INVITE_PERFECT_USER_MES_URL, paramMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                ZPPersonalActivity.this.runOnUiThread(() -> {
                    hud.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // The edit texts are read again here, so text changed while the request
                        // ran is what gets stored locally.
                        userInfo.setHeadUrl(headUrl);
                        userInfo.setUserName(nameEdit.getText().toString());
                        userInfo.setPosition(positionEdit.getText().toString());
                        userInfo.setWechat(wechatEdit.getText().toString());
                        userInfo.setPhone(phone);
                        userInfo.setEmail(email);
                        // Persists the updated user before finishing, so later reads from
                        // AppConfig see the new values.
                        AppConfig.setUser(userInfo);

                        finish();
                    } else if (code == 100) {
                        LoginManager.loginOut(ZPPersonalActivity.this);
                    } else {
                        SVProgressHUD.showError(ZPPersonalActivity.this,
                                jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Only logs and dismisses the HUD; the screen stays open and shows no message.
                Log.e(TAG, "error ---" + error);
                ZPPersonalActivity.this.runOnUiThread(() -> {
                    hud.dismiss();
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // 请求失败时调用
                ZPPersonalActivity.this.runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(ZPPersonalActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * Needs photoUri, set by onActivityResult. It converts the URI to a File, uploads it under
     * fileName on a new thread, and continues to updateUserRequest on success.
     */
    private void uploadImageRequest() {
        File file = ImageUtils.convertUriToFile(this, photoUri);
        // A URI that cannot be converted stops here with an info message, and nothing is saved.
        if (file == null) {
            SVProgressHUD.showInfo(this, "图片有误");
            return;
        }
        new Thread(() -> {
            // The callback's thread is not the UI thread, so UI work is posted with runOnUiThread.
            // headUrl is assigned before the save so that updateUserRequest sends the new URL.
            OBSManager.getInstance().uploadImage(file, fileName, (success, url) -> {
                if (success) {
                    headUrl = url;
                    runOnUiThread(() -> updateUserRequest());
                } else {
                    runOnUiThread(() -> SVProgressHUD.showError(ZPPersonalActivity.this, "图片上传失败"));
                }
            });
        }).start();
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////////选择图片//////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    private Uri photoUri;

    /**
     * Created on first need and reused. It is shown only when ToolUtils.isHuawei() is true, while
     * a permission request is pending.
     */
    private HuaweiDialog huaweiDialog;

    private String fileName;

    private void showHuaweiDialog() {
        if (ToolUtils.isHuawei()) {
            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(this, R.layout.layout_huawei_dialog, 1);
                huaweiDialog.show();
            } else {
                huaweiDialog.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dismisses that dialog whatever the permission outcome is.
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
        // Code 100 is handled as the camera permission and 101 as storage. On grant, the original
        // action runs again and now passes its permission check.
        if (requestCode == 100) {
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "相机权限被拒绝，无法使用拍照功能")) {
                openCamera();
            }
        } else if (requestCode == 101) {
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "存储权限被拒绝，无法访问相册")) {
                chooseFromGallery();
            }
        }
    }

    private void openCamera() {
        // If the permission is missing, the dialog is shown and permission is requested;
        // onRequestPermissionsResult then resumes the flow.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            if (requestCode == 1) {
                photoUri = ImageUtils.photoUri;
                // The last path segment of the URI becomes the upload file name.
                fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));
                if (photoUri != null) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
                    } catch (Exception e) {
                        // photoUri is already set when decoding fails, so saving still attempts
                        // the upload.
                        Log.e(TAG, "error ---" + e.getMessage());
                        SVProgressHUD.showInfo(this, "图片有误");
                    }
                }
            } else if (requestCode == 2) {
                photoUri = ImageUtils.handleGalleryResult(this, data);
                fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));
                if (photoUri != null) {
                    try (InputStream inputStream = this.getContentResolver().openInputStream(photoUri)) {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (Exception e) {
                        Log.e(TAG, "error ---" + e.getMessage());
                        SVProgressHUD.showInfo(this, "图片有误");
                    }
                }
            }
            // When no bitmap was decoded, the avatar keeps its previous image.
            if (bitmap != null) {
                userImg.setImageBitmap(bitmap);
            }
        }
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        rightLayout.setOnClickListener(v -> {
            // The name is the only required field; an empty name blocks both the upload and the
            // save.
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                SVProgressHUD.showInfo(this, "请输入姓名");
                return;
            }
            // A picked photo is uploaded first, and the save follows from the upload callback;
            // with no photo, the form is saved directly.
            if (photoUri != null) { // 上传图片
                uploadImageRequest();
            } else {
                updateUserRequest();
            }
        });
        userImg.setOnClickListener(v -> {
            IOSAlertSheetDialog.showIOSAlertSheetDialog(ZPPersonalActivity.this, new OnTakePhotoListener() {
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
        phoneLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, ModifyPhoneActivity.class);
            // MODIFY_PHONE is 0 from the phone row and 1 from the email row. An OK result from
            // either reloads the screen through handleActivityResult.
            intent.putExtra("MODIFY_PHONE", 0);
            activityResultLauncher.launch(intent);
        });
        emailLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, ModifyPhoneActivity.class);
            intent.putExtra("MODIFY_PHONE", 1);
            activityResultLauncher.launch(intent);
        });
    }
}
