/*
 * Lets the user submit a bank-transfer receipt photo for a payment order and send it to the server
 * for review. The order id arrives in the launching Intent. A photo is taken by camera or picked
 * from the gallery, with permission checks first. onActivityResult stores its Uri and file name
 * and previews it. The confirm button then uploads the file through OBSManager on a background
 * thread. On success the returned URL is posted with the order id to the pay endpoint, and a 200
 * reply closes the screen.
 */
package com.app.cmrl.zp.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.util.OBSManager;
import com.app.cmrl.fragment.util.PermissionUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.interfaces.OnTakePhotoListener;
import com.app.cmrl.qz.view.IOSAlertSheetDialog;
import com.app.cmrl.utils.common.ImageUtils;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields photoUri, fileName and headUrl are shared state between the picker callbacks and the
 * two-stage upload, so they must be filled in that order: pick, then confirm.
 */
public class PublicTransferActivity extends AppCompatActivity {

    private static final String TAG = "PublicTransferActivity";
    private OkNetworkClient networkClient;
    private LinearLayout backLayout;
    private RelativeLayout nameCopyLayout;
    private ImageView uploadImg;
    private ImageView callImg;
    private RelativeLayout confimLayout;
    /**
     * Set only in onActivityResult; a null value blocks submission in the confirm handler.
     */
    private Uri photoUri;
    /**
     * Remote URL of the uploaded receipt, written from the OBS callback on the UI thread just
     * before it is sent in the form.
     */
    private String headUrl = null;
    private HuaweiDialog huaweiDialog;
    /**
     * Object name passed to OBSManager, taken from the last part of the photo Uri string when a
     * photo is chosen.
     */
    private String fileName;
    /**
     * May be null if the launching Intent lacks the PAYMENT_ORDER_ID extra; it is sent as is in
     * the form.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_public_transfer);

        findIds();
        setClicks();
    }

    private void findIds(){
        backLayout = findViewById(R.id.nav_bar_back);
        TextView navigation_title = findViewById(R.id.navigation_title);
        nameCopyLayout = findViewById(R.id.name_copy_layout);
        uploadImg = findViewById(R.id.upload_hzd_img);
        confimLayout = findViewById(R.id.confim_layout);
        callImg = findViewById(R.id.transfer_call_img);
        navigation_title.setText("对公转账");
        orderId = this.getIntent().getStringExtra("PAYMENT_ORDER_ID");
        networkClient = OkNetworkClient.getInstance(this);
    }

    private void setClicks(){
        backLayout.setOnClickListener(v-> finish());
        nameCopyLayout.setOnClickListener(v-> {
            // Builds three lines, company name, account string and bank name, separated by
            // newlines, so the clipboard holds the full payee details in one copy.
            String companyInfo = getString(R.string.cm_company_name_text) + "\n" + getString(R.string._331000503009127) + "\n" + getString(R.string.bank_name_text);
            copyText(companyInfo);
        });
        callImg.setOnClickListener(v->{
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.company_user_phone)));
            startActivity(intent);
        });
        // The sheet dialog routes the user's choice to the camera or gallery flow; both end in
        // onActivityResult.
        uploadImg.setOnClickListener(v-> IOSAlertSheetDialog.showIOSAlertSheetDialog(this, new OnTakePhotoListener() {
            @Override
            public void onCamera() {
                openCamera();
            }

            @Override
            public void onAlbum() {
                chooseFromGallery();
            }
        }));
        confimLayout.setOnClickListener(v->{
            // Submission needs a chosen photo; otherwise a prompt is shown and nothing is sent.
            if (photoUri != null){
                uploadImageRequest();
            } else {
                SVProgressHUD.showInfo(PublicTransferActivity.this, "请上传回执单");
            }
        });
    }

    private void copyText(String text){
        ToolUtils.copyText(PublicTransferActivity.this, text);
    }

    private void uploadImageRequest(){
        File imageFile = ImageUtils.convertUriToFile(this, photoUri);
        if (imageFile != null){
            // The OBS upload runs on a new thread, and its callback is moved back to the UI thread
            // because it touches views and starts the next request.
            new Thread(()->{
                OBSManager.getInstance().uploadImage(imageFile, fileName, (success, imageUrl) -> {
                    runOnUiThread(()->{
                        if (success){
                            headUrl = imageUrl;
                            uploadPublicTransferRequest();
                        } else {
                            SVProgressHUD.showError(PublicTransferActivity.this, "图片上传失败");
                        }
                    });
                });
            }).start();
        } else {
            SVProgressHUD.showInfo(PublicTransferActivity.this, "图片有误");
        }
    }

    /**
     * Second stage of submission, reached only after a successful image upload with headUrl set.
     * It shows a progress HUD that every callback path dismisses.
     */
    private void uploadPublicTransferRequest(){
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();
        Map<String, String> params = new HashMap<>();
        // payType "3" is the fixed value this screen sends for a transfer payment.
        params.put("payType", "3");
        params.put("orderId", orderId);
        params.put("imageUrl", headUrl);
        networkClient.postForm(HttpApi.INVITE_ORDER_PAY_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(()->{
                    hud.dismiss();
                    // The body is parsed with fastjson and routed on its code field. For example,
                    // {"code":200} shows a toast and finishes, {"code":100} logs the user out, and
                    // any other code shows the msg field.
                    JSONObject jo = JSON.parseObject(response.getBody());
                    int code = jo.getIntValue("code");
                    if (code == 200){
                        Toast.makeText(PublicTransferActivity.this, "提交成功,等待管理员审核", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (code == 100){
                        LoginManager.loginOut(PublicTransferActivity.this);
                    } else {
                        SVProgressHUD.showError(PublicTransferActivity.this, jo.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(()->{
                    hud.dismiss();
                });
            }

            @Override
            public void onFailure(int responseCode, String responseBody) {
                runOnUiThread(()->{
                    hud.dismiss();
                    SVProgressHUD.showError(PublicTransferActivity.this, responseBody);
                });
            }
        });
    }

    /**
     * Shows the explanatory dialog only when ToolUtils reports a matching device. The dialog is
     * created once and reused on later permission requests.
     */
    private void showHuaweiDialog() {
        if (ToolUtils.isHuawei()){
            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(this, R.layout.layout_huawei_dialog, 1);
                huaweiDialog.show();
            } else {
                huaweiDialog.show();
            }
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // With permission the capture intent starts; otherwise the dialog is shown and permission
        // is requested, and the flow resumes from onRequestPermissionsResult.
        if (PermissionUtils.checkCameraPermission(this)) {
            ImageUtils.dispatchTakePictureIntent(this);
        } else {
            showHuaweiDialog();
            PermissionUtils.requestCameraPermission(this);
        }
    }

    /**
     * 从相册选择
     */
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

        // The explanatory dialog is closed on any permission result, granted or not.
        if (huaweiDialog != null)
            huaweiDialog.dismiss();

        // 100 is treated as the camera request and 101 as storage. When handlePermissionResult
        // returns true the original action is retried, and other codes are ignored.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the previous photo, name and preview untouched.
        if (resultCode == RESULT_OK) {
            Bitmap photoBmp = null;
            if (requestCode == 1) { // 拍照选择
                // The camera flow reads the Uri from the static ImageUtils.photoUri, which is set
                // when the capture intent is dispatched, rather than from data.
                photoUri = ImageUtils.photoUri;
                // String.valueOf turns a null Uri into "null", so fileName is computed even when
                // photoUri is null.
                fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));
                if (photoUri != null) {
                    try {
                        photoBmp = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                    } catch (Exception e) {
                        Log.e(TAG, "error ---" + e.getMessage());
                        SVProgressHUD.showInfo(this, "图片有误");
                    }
                }
            } else if (requestCode == 2) { // 相册选择
                photoUri = ImageUtils.handleGalleryResult(this, data);
                fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));
                if (photoUri != null) {
                    // try-with-resources closes the stream whether decoding succeeds or throws.
                    try (InputStream in = getContentResolver().openInputStream(photoUri)) {
                        photoBmp = BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        Log.e(TAG, "error ---" + e.getMessage());
                        SVProgressHUD.showInfo(this, "图片有误");
                    }
                }
            }
            // The preview is updated only when decoding succeeded. A photo whose decode failed
            // still leaves photoUri set, so it can still be submitted.
            if (photoBmp != null) {
                uploadImg.setImageBitmap(photoBmp);
            }
        }
    }
}
