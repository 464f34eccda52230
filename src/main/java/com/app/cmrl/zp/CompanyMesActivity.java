/*
 * Collects a company profile (logo, full name, short name, scale, city and address) and submits it
 * as one registration step. onCreate binds the views, wires the handlers, then loads the scale
 * options; only after they arrive is the form prefilled from the stored UserInfo. Every input
 * change goes through checkIsNext, which enables the next button only when all fields are set. On
 * submit, a newly picked image is uploaded first and its URL goes into the update; otherwise the
 * update is sent directly. A successful update refetches the user, stores it in AppConfig and
 * opens CompanyPersonalActivity.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.FiltrateView;
import com.app.cmrl.fragment.activity.CityActivity;
import com.app.cmrl.fragment.model.StatusModel;
import com.app.cmrl.fragment.util.OBSManager;
import com.app.cmrl.fragment.util.PermissionUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.interfaces.OnTakePhotoListener;
import com.app.cmrl.qz.model.RSFiltrateInfo;
import com.app.cmrl.qz.resume.InputActivity;
import com.app.cmrl.qz.view.IOSAlertSheetDialog;
import com.app.cmrl.utils.common.ImageUtils;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完善公司信息
 */
public class CompanyMesActivity extends AppCompatActivity {

    private final static String TAG = "CompanyMesActivity";
    /**
     * Never changed here, so every update request sends registerProgress as 1.
     */
    private int registerProgress = 1;
    private OkNetworkClient networkClient;
    private RelativeLayout nextStepLayout;
    private ImageView takeCompanyImg;
    private EditText fullNameEdit;
    private EditText nameEdit;
    private RelativeLayout scaleLayout;
    private TextView scaleTextView;
    /**
     * Filled once by loadRequest with one entry per scale option, title from the option name and
     * status from its id; scaleIndex points into this list.
     */
    private final List<StatusModel> scaleList = new ArrayList<>();
    /**
     * -1 means no scale is selected, which keeps the next button disabled and leaves scaleId and
     * scaleName out of the update.
     */
    private int scaleIndex = -1;
    private RelativeLayout cityLayout;
    private TextView cityTextView;
    private RelativeLayout addressLayout;
    private TextView addressTextView;
    /**
     * Holds either the logo path already stored on the user or the URL returned by a fresh upload;
     * empty means no logo yet.
     */
    private String headUrl = "";
    /**
     * These location fields are written by the city picker result or by prefill, and are sent
     * unchanged in updateUserRequest.
     */
    private String cityIds = "";
    private String cityNames = "";
    private String provinceId = "";
    private String provinceName = "";
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_company_mes);

        findIds();

        setClicks();

        loadRequest();

    }

    private void findIds() {
        nextStepLayout = findViewById(R.id.next_step);
        takeCompanyImg = findViewById(R.id.take_company_photo_url);
        fullNameEdit = findViewById(R.id.input_company_full_name);
        nameEdit = findViewById(R.id.input_company_j_name);
        scaleLayout = findViewById(R.id.company_scale_layout);
        scaleTextView = findViewById(R.id.company_scale_text);
        cityLayout = findViewById(R.id.company_city_d);
        cityTextView = findViewById(R.id.company_city_txt);
        addressLayout = findViewById(R.id.company_address_layout);
        addressTextView = findViewById(R.id.company_address_text);
        networkClient = OkNetworkClient.getInstance(this);

        // Starts disabled because the fields are still empty; checkIsNext is the only place that
        // turns it back on.
        nextStepLayout.setEnabled(false);

        // Must be registered while the activity is being created, which is why it happens here
        // inside onCreate. The city picker and the address input share this one launcher, so
        // handleActivityResult tells them apart by result code.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);
    }

    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * RESULT_OK is treated as a city picker result and result code 101 as an address input result;
     * any other code, or a null Intent, leaves all fields untouched.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            if (result.getData() != null) {
                cityNames = result.getData().getStringExtra("CITY_NAME");

                cityIds = result.getData().getStringExtra("CITY_AD_CODE");
                provinceId = result.getData().getStringExtra("CITY_PROVINCE_CODE");
                provinceName = result.getData().getStringExtra("CITY_PROVINCE_NAME");

                // Visibility depends on cityIds rather than cityNames, so a picker result without
                // an ad code resets the label to the placeholder and fails the gate.
                if (!TextUtils.isEmpty(cityIds)) {
                    cityTextView.setText(cityNames);
                    cityTextView.setTextColor(getColor(R.color.color22));
                } else {
                    cityTextView.setText(R.string.change_text);
                    cityTextView.setTextColor(getColor(R.color.color99));
                }
                checkIsNext();
            }
        } else if (result.getResultCode() == 101) {
            if (result.getData() != null) {
                address = result.getData().getStringExtra("INPUT_DESC_CONTENT");

                if (!TextUtils.isEmpty(address)) {
                    addressTextView.setText(address);
                    addressTextView.setTextColor(getColor(R.color.color22));
                } else {
                    addressTextView.setText(R.string.qtx_xxdz_text);
                    addressTextView.setTextColor(getColor(R.color.color99));
                }
                checkIsNext();
            }
        }
    }

    /**
     * Runs after the scale list has loaded. A logo not starting with "http" is treated as a
     * relative path and given a base prefix for display, but headUrl keeps the raw stored value,
     * so the server gets back exactly what it sent. The scale label is shown from scaleName, but
     * selection depends on scaleIndex, which loadRequest resolves. If no option id matches the
     * stored scaleId, the label appears while the button stays disabled.
     */
    private void setCompanyDataSource() {
        UserInfo userInfo = AppConfig.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getLogo())) {
            Glide.with(this)
                    .load(userInfo.getLogo().startsWith("http") ? userInfo.getLogo() : "https://obs-bucket.example/" + userInfo.getLogo())
                    .placeholder(R.mipmap.icon_user_default)
                    .into(takeCompanyImg);
            headUrl = userInfo.getLogo();
        }
        fullNameEdit.setText(userInfo.getCompanyFullName());
        nameEdit.setText(userInfo.getCompanyName());
        if (!TextUtils.isEmpty(userInfo.getCityName())) {
            cityTextView.setText(userInfo.getCityName());
            cityTextView.setTextColor(getColor(R.color.color22));
            cityIds = userInfo.getCityId();
            cityNames = userInfo.getCityName();
            provinceId = String.valueOf(userInfo.getProvinceId());
            provinceName = userInfo.getProvinceName();
        }
        if (!TextUtils.isEmpty(userInfo.getAddress())) {
            addressTextView.setText(userInfo.getAddress());
            addressTextView.setTextColor(getColor(R.color.color22));
            address = userInfo.getAddress();
        }
        if (!TextUtils.isEmpty(userInfo.getScaleName())) {
            scaleTextView.setText(userInfo.getScaleName());
            scaleTextView.setTextColor(getColor(R.color.color22));
        }
        checkIsNext();
    }

    /**
     * Requires a logo (an existing headUrl or a freshly picked photoUri), both names non-empty, a
     * city ad code, an address and a chosen scale. For example, a prefilled user with everything
     * except an address gets alpha 0.5 and a disabled button until the address input returns text.
     */
    private void checkIsNext() {
        if ((!TextUtils.isEmpty(headUrl) || photoUri != null) && !fullNameEdit.getText().toString().isEmpty() && !nameEdit.getText().toString().isEmpty() && !TextUtils.isEmpty(cityIds) && !TextUtils.isEmpty(address) && scaleIndex >= 0) {
            nextStepLayout.setAlpha(1f);
            nextStepLayout.setEnabled(true);
        } else {
            nextStepLayout.setAlpha(0.5f);
            nextStepLayout.setEnabled(false);
        }
    }

    private void setClicks() {
        takeCompanyImg.setOnClickListener(v -> IOSAlertSheetDialog.showIOSAlertSheetDialog(this, new OnTakePhotoListener() {
            @Override
            public void onCamera() {
                openCamera();
            }

            @Override
            public void onAlbum() {
                chooseFromGallery();
            }
        }));

        // ClickUtils throttles repeated taps so a double tap does not send two updates. A non-null
        // photoUri means a new image is still local, so it must be uploaded before the update can
        // carry its URL.
        nextStepLayout.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (photoUri != null) {
                uploadImageRequest();
            } else {
                updateUserRequest();
            }
        });

        // A new FiltrateView is built and added to the content root on every tap, seeded with the
        // current scaleIndex so the previous choice is preselected.
        scaleLayout.setOnClickListener(v -> {
            ToolUtils.hideKeyboard(this);
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, scaleList);
            filtrateView.setCurrentSelection(scaleIndex);
            filtrateView.setOnItemSelectedListener((selectedItem, selectIndex) -> {
                scaleTextView.setText(selectedItem.getTitle());
                scaleTextView.setTextColor(getColor(R.color.color22));
                this.scaleIndex = selectIndex;
                checkIsNext();
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        cityLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, CityActivity.class);
            // The current cityIds is passed along; the picker answers with RESULT_OK and the
            // CITY_* extras read in handleActivityResult.
            intent.putExtra("SELECT_CITY_TYPE", 0);
            intent.putExtra("SELECT_CITY_CODE", cityIds);
            activityResultLauncher.launch(intent);
        });

        addressLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, InputActivity.class);
            // The input screen answers with result code 101 and an INPUT_DESC_CONTENT extra, which
            // is the branch handleActivityResult uses for the address.
            intent.putExtra("INPUT_TYPE", 7);
            intent.putExtra("INPUT_DATA_CONTENT", address);
            activityResultLauncher.launch(intent);
        });

        // Both name fields re-run checkIsNext after every edit, so typing or clearing a name
        // toggles the button immediately.
        fullNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkIsNext();
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkIsNext();
            }
        });
    }

    /**
     * The last path segment of photoUri, passed to the upload as the object name.
     */
    private String fileName;
    /**
     * Set only in onActivityResult from the camera or gallery; while non-null, submitting goes
     * through uploadImageRequest instead of straight to the update.
     */
    private Uri photoUri;

    /**
     * Converts the picked Uri into a File first; if that fails, an info message is shown and
     * nothing is sent.
     */
    private void uploadImageRequest() {
        File file = ImageUtils.convertUriToFile(this, photoUri);
        if (file == null) {
            SVProgressHUD.showInfo(this, "图片有误");
            return;
        }
        // The upload runs on a worker thread, and its callback hops back to the UI thread before
        // sending the update. On failure a message is shown and headUrl stays unchanged.
        new Thread(() -> OBSManager.getInstance().uploadImage(file, fileName, (success, url) -> {
            if (success) {
                headUrl = url;
                runOnUiThread(this::updateUserRequest);
            } else {
                runOnUiThread(() -> SVProgressHUD.showError(this, "图片上传失败"));
            }
        })).start();
    }

    /**
     * Created lazily on the first permission request and reused afterwards;
     * onRequestPermissionsResult dismisses it.
     */
    private HuaweiDialog huaweiDialog;

    /**
     * 弹出华为弹窗
     */
    private void showHuaweiDialog() {

        // Shown only when ToolUtils.isHuawei() is true; on other devices the permission request
        // happens without it.
        if (ToolUtils.isHuawei()) {
            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(this, R.layout.layout_huawei_dialog, 1);
                huaweiDialog.show();
            } else {
                huaweiDialog.show();
            }
        }
    }

    /**
     * With permission granted, the camera intent is sent and the result returns through
     * onActivityResult with request code 1. Otherwise the dialog is shown and permission is
     * requested, and onRequestPermissionsResult calls this method again if it is granted.
     */
    private void openCamera() {
        if (PermissionUtils.checkCameraPermission(this)) {
            ImageUtils.dispatchTakePictureIntent(this);
        } else {
            showHuaweiDialog();
            PermissionUtils.requestCameraPermission(this);
        }
    }

    /**
     * Works like openCamera but for storage; the gallery result comes back with request code 2,
     * and the permission retry uses request code 101.
     */
    private void chooseFromGallery() {
        if (PermissionUtils.checkStoragePermission(this)) {
            ImageUtils.chooseImageFromGallery(this);
        } else {
            showHuaweiDialog();
            PermissionUtils.requestStoragePermission(this);
        }
    }

    /**
     * Fetches the scale options (classify type 7) behind a progress HUD. On code 200 it builds
     * scaleList, then looks for the user's scaleId, but only if the user has a scaleName. For
     * example, option ids [1, 2, 3] and a stored scaleId of 2 give scaleIndex 1. It then prefills
     * the form. An empty body or an error only dismisses the HUD, with no prefill and an empty
     * scale picker.
     */
    private void loadRequest() {
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("type", "7");
        networkClient.get(HttpApi.CLASSIFY_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse okHttpResponse) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    if (!TextUtils.isEmpty(okHttpResponse.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(okHttpResponse.getBody());
                        if (jsonObject.getIntValue("code") == 200) {
                            JSONArray jsonArray = JSON.parseArray(jsonObject.getString("data"));
                            List<RSFiltrateInfo> list = new ArrayList<>(jsonArray.toJavaList(RSFiltrateInfo.class));

                            UserInfo userInfo = AppConfig.getUserInfo();
                            for (int i = 0; i < list.size(); i++) {
                                RSFiltrateInfo filtrateInfo = list.get(i);
                                StatusModel statusModel = new StatusModel();
                                statusModel.setTitle(filtrateInfo.getName());
                                statusModel.setStatus(filtrateInfo.getId());
                                scaleList.add(statusModel);
                            }
                            for (int i = 0; i < scaleList.size(); i++) {
                                StatusModel statusModel = scaleList.get(i);
                                if (!TextUtils.isEmpty(userInfo.getScaleName())) {
                                    if (userInfo.getScaleId() == statusModel.getStatus()) {
                                        scaleIndex = i;
                                        break;
                                    }
                                }
                            }
                            setCompanyDataSource();
                        } else {
                            String msg = jsonObject.getString("msg");
                            SVProgressHUD.showError(CompanyMesActivity.this, msg);
                        }
                    }
                });
            }

            @Override
            public void onError(String e) {
                Log.e(TAG, "error ---" + e);
                runOnUiThread(svProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(CompanyMesActivity.this, msg);
                });
            }
        });
    }

    /**
     * Sends the whole form as a POST form. scaleId and scaleName are added only when a scale is
     * chosen, which checkIsNext already requires before the button can be pressed. A code 200
     * reply chains into loadUserRequest. Other codes and failures show the server message, and
     * onError only logs.
     */
    private void updateUserRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(AppConfig.getUserInfo().getId()));
        params.put("optPlatform", "1");
        params.put("registerProgress", String.valueOf(registerProgress));
        params.put("logo", headUrl);
        params.put("companyFullName", fullNameEdit.getText().toString());
        params.put("companyName", nameEdit.getText().toString());
        params.put("cityName", cityNames);
        params.put("cityId", cityIds);
        params.put("provinceName", provinceName);
        params.put("provinceId", provinceId);
        params.put("address", address);
        if (scaleIndex >= 0) {
            StatusModel statusModel = scaleList.get(scaleIndex);
            params.put("scaleId", String.valueOf(statusModel.getStatus()));
            params.put("scaleName", statusModel.getTitle());
        }
        networkClient.postForm(HttpApi.INVITE_PERFECT_USER_MES_URL, params, new OkHttpExecutor.OkHttpCallback() {

            @Override
            public void onSuccess(OkHttpResponse okHttpResponse) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(okHttpResponse.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(okHttpResponse.getBody());
                        if (jsonObject.getIntValue("code") == 200) {
                            loadUserRequest();
                        } else {
                            String msg = jsonObject.getString("msg");
                            SVProgressHUD.showError(CompanyMesActivity.this, msg);
                        }
                    }
                });
            }

            @Override
            public void onError(String e) {
                Log.e(TAG, "error ---" + e);
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> SVProgressHUD.showError(CompanyMesActivity.this, msg));
            }
        });
    }

    /**
     * Refetches the current user without parameters. The parsed user gets the token from the
     * currently stored user before replacing it in AppConfig, so the saved session keeps the
     * token. It then opens CompanyPersonalActivity. This activity is not finished, so it stays on
     * the back stack.
     */
    private void loadUserRequest() {
        networkClient.get(HttpApi.INVITE_GET_USERINFO_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse okHttpResponse) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(okHttpResponse.getBody());
                    if (jsonObject.getIntValue("code") == 200) {
                        UserInfo userInfo = jsonObject.getObject("data", UserInfo.class);
                        userInfo.setTokenValue(AppConfig.getUserInfo().getTokenValue());
                        AppConfig.setUser(userInfo);
                        Intent intent = new Intent(CompanyMesActivity.this, CompanyPersonalActivity.class);
                        startActivity(intent);
                    } else {
                        String msg = jsonObject.getString("msg");
                        SVProgressHUD.showError(CompanyMesActivity.this, msg);
                    }
                });
            }

            @Override
            public void onError(String e) {
                Log.e(TAG, "error ---" + e);
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> SVProgressHUD.showError(CompanyMesActivity.this, msg));
            }
        });
    }

    /**
     * The dialog is dismissed whatever the outcome. Request code 100 is the camera permission and
     * 101 the storage permission; this 101 is unrelated to the address result code used by the
     * launcher. If the permission is granted, the original action is retried.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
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

    /**
     * Receives the camera (request code 1) and gallery (request code 2) results started through
     * ImageUtils, separately from activityResultLauncher. The camera Uri is read from the static
     * ImageUtils.photoUri, while the gallery Uri comes from the returned Intent. The decoded
     * bitmap is used only for the preview; the upload later reads the Uri itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                photoUri = ImageUtils.photoUri;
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
                photoUri = ImageUtils.handleGalleryResult(this, data);
                fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));
                if (photoUri != null) {
                    try (InputStream imageStream = getContentResolver().openInputStream(photoUri)) {
                        bitmap = BitmapFactory.decodeStream(imageStream);
                    } catch (Exception e) {
                        Log.e(TAG, "error ---" + e.getMessage());
                        SVProgressHUD.showInfo(this, "图片有误");
                    }
                }
            }
            // The preview and the gate update happen only when decoding produced a bitmap; a
            // failed decode leaves the old image displayed.
            if (bitmap != null) {
                takeCompanyImg.setImageBitmap(bitmap);
                checkIsNext();
            }
        }
    }
}
