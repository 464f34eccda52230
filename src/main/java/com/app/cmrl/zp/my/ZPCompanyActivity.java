/*
 * Edits the signed-in employer's company profile. It fills the form from the cached AppConfig
 * user, lets the user change each field through child screens, pickers and dialogs, and saves
 * everything in one form post. onCreate binds the views, builds the album grid, pre-fills the
 * fields, wires the clicks and then loads the scale and financing option lists, whose positions
 * become financeIndex and scaleIndex. Save first uploads a newly picked logo when photoUri is set,
 * then posts the form, refreshes the cached user and closes. Album pictures are uploaded one at a
 * time as soon as they are picked, and only their URLs are sent on save.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.FiltrateView;
import com.app.cmrl.fragment.activity.CityActivity;
import com.app.cmrl.fragment.activity.FiltrateActivity;
import com.app.cmrl.fragment.model.StatusModel;
import com.app.cmrl.fragment.util.OBSManager;
import com.app.cmrl.fragment.util.PermissionUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.pager.ImageBrowserUtil;
import com.app.cmrl.qz.interfaces.OnDeleteImageListener;
import com.app.cmrl.qz.interfaces.OnTakePhotoListener;
import com.app.cmrl.qz.model.ImageInfo;
import com.app.cmrl.qz.model.RSFiltrateInfo;
import com.app.cmrl.qz.resume.InputActivity;
import com.app.cmrl.qz.resume.ProfessionalAdvantagesActivity;
import com.app.cmrl.qz.view.IOSAlertSheetDialog;
import com.app.cmrl.utils.common.ImageUtils;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.adapter.AlbumAdapter;
import com.app.cmrl.zp.util.DatePickerHelper;
import com.app.cmrl.zp.util.GridSpacingItemDecoration;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each form value is held both in its view and in a String field. The fields, not the view text,
 * are what updateCompanyRequest sends. The exception is the company name, which is read straight
 * from companyNameEdit at save time.
 */
public class ZPCompanyActivity extends AppCompatActivity {
    private static final String TAG = "ZPCompanyActivity";
    /**
     * Shared client used by all three requests. Its callbacks are moved onto the UI thread before
     * touching views.
     */
    private OkNetworkClient networkClient;
    /**
     * Indicator shown by Save and by album uploads, and dismissed when the last step of each flow
     * answers. loadRequest uses its own local instance instead.
     */
    private SVProgressHUD progressHUD;
    private LinearLayout backLayout, startTimeLayout, endTimeLayout;
    private RelativeLayout rightLayout, industryLayout, cityLayout, addressLayout, financeTypeLayout, scaleLayout, introduceLayout, labelLayout;
    private TextView cityTextView, addressTextView, financeTypeTextView, scaleTextView, companyFullNameTextView, industryTextView,
            startTimeTextView, endTimeTextView, introduceTextView, labelTextView;
    private EditText companyNameEdit;
    private ImageView companyImg, businessLicenseImg;
    /**
     * Uri of a newly chosen logo. It stays null until the logo picker returns, and a non-null
     * value makes Save upload it before posting the form.
     */
    private Uri photoUri;
    /**
     * fileName is the last path segment of photoUri and is used as the upload name. filtrateParams
     * is a JSON map with postIds and postName, handed to the industry screen on each launch.
     */
    private String fileName, filtrateParams;
    private RecyclerView recyclerView;
    private AlbumAdapter mAdapter;
    /**
     * Album grid entries. Uploaded pictures come first, and the entry from
     * ImageInfo.addImageInfo() is appended last in setCompanyDataSource. Uploads insert at index 0
     * so that entry stays at the end.
     */
    private final List<ImageInfo> imageList = new ArrayList<>();
    /**
     * Pictures picked in one album selection, waiting for uploadImageToObs. It is cleared at the
     * start of each new selection.
     */
    private final List<ImageInfo> selectList = new ArrayList<>();
    /**
     * Current form values, sent as they are on save. An empty string means nothing chosen. A child
     * screen that returns no extra leaves null here, because getStringExtra returns null for a
     * missing key.
     */
    private String postIds = "", postName = "", cityIds = "", cityNames = "", address = "",
            startTime = "", endTime = "", companyProfile = "", labelIds = "", labelNames = "", headUrl = "";
    private final List<StatusModel> financeList = new ArrayList<>();
    /**
     * Position in financeList of the chosen financing type, or -1 for none. Only a value of 0 or
     * more adds financeTypeId and financeTypeName to the save request.
     */
    private int financeIndex = -1;
    private final List<StatusModel> scaleList = new ArrayList<>();
    /**
     * Position in scaleList of the chosen scale, or -1 for none. It follows the same rule as
     * financeIndex for scaleId and scaleName.
     */
    private int scaleIndex = -1;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Created on first need and reused, so repeated permission requests never stack several
     * copies.
     */
    private HuaweiDialog huaweiDialog;
    /**
     * True when the album add entry opened the photo sheet, false when the logo did.
     * onActivityResult and onRequestPermissionsResult use it to route a picture or a permission
     * retry to the album or the logo.
     */
    private boolean isSelectMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_zpcompany);
        // The order matters. Views are bound and the result launcher registered first, and the
        // adapter must exist before setCompanyDataSource notifies it. loadRequest fills
        // financeIndex and scaleIndex asynchronously, so a Save pressed before it answers sends
        // neither field unless the user picked one.
        findIds();
        initDataSource();
        setCompanyDataSource();
        setClicks();
        loadRequest();
    }

    /**
     * Besides binding views, this registers activityResultLauncher. The Activity Result API
     * requires registration before the activity is started, which calling it from onCreate
     * satisfies.
     */
    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView navigationTitle = findViewById(R.id.navigation_title);
        rightLayout = findViewById(R.id.nav_right_layout);
        TextView navRightTitle = findViewById(R.id.nav_right_title);
        companyImg = findViewById(R.id.company_logo_img);
        companyNameEdit = findViewById(R.id.invite_company_jc_edit);
        companyFullNameTextView = findViewById(R.id.invite_company_name_text);
        industryLayout = findViewById(R.id.invite_industry_layout);
        industryTextView = findViewById(R.id.invite_industry_name_text);
        cityLayout = findViewById(R.id.invite_company_city_layout);
        cityTextView = findViewById(R.id.invite_company_city_text);
        addressLayout = findViewById(R.id.invite_company_address_layout);
        addressTextView = findViewById(R.id.invite_company_address_text);
        financeTypeLayout = findViewById(R.id.invite_financeType_name_layout);
        financeTypeTextView = findViewById(R.id.invite_financeType_name_text);
        scaleLayout = findViewById(R.id.invite_scale_name_layout);
        scaleTextView = findViewById(R.id.invite_scale_name_text);
        startTimeLayout = findViewById(R.id.company_start_time_layout);
        startTimeTextView = findViewById(R.id.company_start_time_text);
        endTimeLayout = findViewById(R.id.company_end_time_layout);
        endTimeTextView = findViewById(R.id.company_end_time_text);
        businessLicenseImg = findViewById(R.id.business_license_img);
        introduceLayout = findViewById(R.id.invite_introduce_layout);
        introduceTextView = findViewById(R.id.invite_introduce_text);
        recyclerView = findViewById(R.id.company_album_recycler_view);
        labelLayout = findViewById(R.id.invite_label_name_layout);
        labelTextView = findViewById(R.id.invite_label_name_text);

        // Sets the bar title and the right-hand action text. The right-hand layout acts as the
        // Save button wired in setClicks.
        navigationTitle.setText("我的公司");
        navRightTitle.setText("保存");

        networkClient = OkNetworkClient.getInstance(this);
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);
        progressHUD = new SVProgressHUD(this);
    }

    /**
     * Serves every screen launched through activityResultLauncher and tells them apart only by
     * result code, not request code. RESULT_OK carries a city, 100 an industry, 101 an address,
     * 102 the profile text and 103 the labels. Each branch stores the returned value and shows it
     * in dark text, or resets the row to its grey hint when the value is empty.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            if (result.getData() != null) {
                // The city is shown only if its ad code is non-empty, yet cityNames is overwritten
                // with whatever name came back either way.
                cityNames = result.getData().getStringExtra("CITY_NAME");
                cityIds = result.getData().getStringExtra("CITY_AD_CODE");
                if (!TextUtils.isEmpty(cityIds)) {
                    cityTextView.setText(cityNames);
                    cityTextView.setTextColor(getColor(R.color.color22));
                } else {
                    cityTextView.setText(R.string.change_text);
                    cityTextView.setTextColor(getColor(R.color.color99));
                }
            }
        } else if (result.getResultCode() == 100) {
            if (result.getData() != null) {
                filtrateParams = result.getData().getStringExtra("FILTRATE_SCREEN");
                if (!TextUtils.isEmpty(filtrateParams)) {
                    // The industry screen returns a JSON object of strings. For example,
                    // {"postIds":"12","postName":"IT"} sets postIds to 12 and shows IT.
                    // filtrateParams keeps the raw string for the next launch.
                    Map<String, String> map = JSON.parseObject(filtrateParams, new TypeReference<Map<String, String>>() {} );
                    if (!map.isEmpty()) {
                        industryTextView.setText(map.get("postName"));
                        industryTextView.setTextColor(getColor(R.color.color22));
                        postIds = map.get("postIds");
                        postName = map.get("postName");
                    } else {
                        industryTextView.setText(R.string.change_text);
                        industryTextView.setTextColor(getColor(R.color.color99));
                        postIds = "";
                        postName = "";
                    }
                } else {
                    industryTextView.setText(R.string.change_text);
                    industryTextView.setTextColor(getColor(R.color.color99));
                    postIds = "";
                    postName = "";
                }
            }
        } else if (result.getResultCode() == 101) {
            if (result.getData() != null) {
                // Address and profile share the INPUT_DESC_CONTENT extra, so only the result code
                // decides which field it fills.
                address = result.getData().getStringExtra("INPUT_DESC_CONTENT");
                if (!TextUtils.isEmpty(address)) {
                    addressTextView.setText(address);
                    addressTextView.setTextColor(getColor(R.color.color22));
                } else {
                    addressTextView.setText(R.string.qtx_text);
                    addressTextView.setTextColor(getColor(R.color.color99));
                }
            }
        } else if (result.getResultCode() == 102) {
            if (result.getData() != null) {
                companyProfile = result.getData().getStringExtra("INPUT_DESC_CONTENT");
                if (!TextUtils.isEmpty(companyProfile)) {
                    introduceTextView.setText(companyProfile);
                    introduceTextView.setTextColor(getColor(R.color.color22));
                } else {
                    introduceTextView.setText(R.string.normal_edit_hint);
                    introduceTextView.setTextColor(getColor(R.color.color99));
                }
            }
        } else if (result.getResultCode() == 103) {
            // Ids decide whether a selection exists, while names are what the row displays. Both
            // are kept for the save form.
            if (result.getData() != null) {
                labelIds = result.getData().getStringExtra("ADVANTAGES_SELECT_IDS");
                labelNames = result.getData().getStringExtra("ADVANTAGES_SELECT_NAMES");
                if (!TextUtils.isEmpty(labelIds)) {
                    labelTextView.setText(labelNames);
                    labelTextView.setTextColor(getColor(R.color.color22));
                } else {
                    labelTextView.setText(R.string.normal_edit_hint);
                    labelTextView.setTextColor(getColor(R.color.color99));
                }
            }
        }
    }

    /**
     * Sets up the album as a four-column grid with spacing and routes the adapter callbacks.
     * Delete removes an entry by position, and a tap opens either the photo sheet or the
     * full-screen browser.
     */
    private void initDataSource() {
        mAdapter = new AlbumAdapter(this, imageList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 12, true));

        mAdapter.setOnDeleteImageListener(new OnDeleteImageListener() {
            @Override
            public void onDeleteImage(int position) {
                // Removes the entry at the position reported by the adapter, then redraws the
                // whole grid.
                imageList.remove(position);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(int position) {
                ImageInfo imageInfo = imageList.get(position);
                // An entry with neither a local uri nor a URL is treated as the add entry. Tapping
                // it opens the camera/album sheet in multi-select mode.
                if (imageInfo.getImgUri() == null && TextUtils.isEmpty(imageInfo.getUrl())) {
                    isSelectMore = true;
                    IOSAlertSheetDialog.showIOSAlertSheetDialog(ZPCompanyActivity.this, new OnTakePhotoListener() {
                        @Override
                        public void onCamera() {
                            openCamera();
                        }

                        @Override
                        public void onAlbum() {
                            chooseAlbum();
                        }
                    });
                } else {
                    // Only entries with a URL go to the browser, so the add entry is left out. The
                    // tapped position is passed through unchanged.
                    ArrayList<String> uriStringList = new ArrayList<>();
                    for (ImageInfo image : imageList) {
                        if (!TextUtils.isEmpty(image.getUrl())) {
                            uriStringList.add(image.getUrl());
                        }
                    }
                    ImageBrowserUtil.startImageBrowser(ZPCompanyActivity.this, uriStringList, position);
                }
            }
        });
    }

    /**
     * Pre-fills the form from AppConfig.getUserInfo(). Each non-empty value is shown in dark text
     * and copied into the matching field, so a row left untouched is saved with its old value.
     */
    private void setCompanyDataSource() {
        UserInfo userInfo = AppConfig.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getLogo())) {
            // Stored paths without an http prefix become full URLs on a fixed media host before
            // loading. headUrl keeps the stored value as is, so saving without a new logo sends
            // back the same value.
            Glide.with(this).load(userInfo.getLogo().startsWith("http") ? userInfo.getLogo() : "https://media.example/" + userInfo.getLogo()).placeholder(R.mipmap.icon_user_default).into(companyImg);
            headUrl = userInfo.getLogo();
        }
        companyNameEdit.setText(userInfo.getCompanyName());
        companyFullNameTextView.setText(userInfo.getCompanyFullName());
        if (!TextUtils.isEmpty(userInfo.getIndustryName())) {
            industryTextView.setText(userInfo.getIndustryName());
            industryTextView.setTextColor(getColor(R.color.color22));
            postIds = userInfo.getIndustryId();
            postName = userInfo.getIndustryName();
            // Rebuilds the same JSON shape that the industry screen returns, so filtrateParams is
            // valid even before that screen is ever opened.
            Map<String, String> map = new HashMap<>();
            map.put("postIds", postIds);
            map.put("postName", postName);
            filtrateParams = JSON.toJSONString(map);
        }
        if (!TextUtils.isEmpty(userInfo.getCityName())) {
            cityTextView.setText(userInfo.getCityName());
            cityTextView.setTextColor(getColor(R.color.color22));
            cityIds = userInfo.getCityId();
            cityNames = userInfo.getCityName();
        }
        if (!TextUtils.isEmpty(userInfo.getAddress())) {
            addressTextView.setText(userInfo.getAddress());
            addressTextView.setTextColor(getColor(R.color.color22));
            address = userInfo.getAddress();
        }
        // Financing type and scale are only displayed here. Their indexes are resolved later in
        // loadRequest by matching the saved ids against the loaded option lists.
        if (!TextUtils.isEmpty(userInfo.getFinanceTypeName())) {
            financeTypeTextView.setText(userInfo.getFinanceTypeName());
            financeTypeTextView.setTextColor(getColor(R.color.color22));
        }
        if (!TextUtils.isEmpty(userInfo.getScaleName())) {
            scaleTextView.setText(userInfo.getScaleName());
            scaleTextView.setTextColor(getColor(R.color.color22));
        }
        if (!TextUtils.isEmpty(userInfo.getWorkTimeStart())) {
            startTimeTextView.setText(userInfo.getWorkTimeStart());
            startTimeTextView.setTextColor(getColor(R.color.color22));
            startTime = userInfo.getWorkTimeStart();
        }
        if (!TextUtils.isEmpty(userInfo.getWorkTimeEnd())) {
            endTimeTextView.setText(userInfo.getWorkTimeEnd());
            endTimeTextView.setTextColor(getColor(R.color.color22));
            endTime = userInfo.getWorkTimeEnd();
        }
        if (!TextUtils.isEmpty(userInfo.getIntroduce())) {
            introduceTextView.setText(userInfo.getIntroduce());
            introduceTextView.setTextColor(getColor(R.color.color22));
            companyProfile = userInfo.getIntroduce();
        }
        if (!TextUtils.isEmpty(userInfo.getLabelName())) {
            labelTextView.setText(userInfo.getLabelName());
            labelTextView.setTextColor(getColor(R.color.color22));
            labelIds = userInfo.getLabelId();
            labelNames = userInfo.getLabelName();
        }
        if (!TextUtils.isEmpty(userInfo.getBusinessLicense())) {
            Glide.with(this).load(userInfo.getBusinessLicense().startsWith("http") ? userInfo.getBusinessLicense() : "https://media.example/" + userInfo.getBusinessLicense()).into(businessLicenseImg);
        }
        if (!TextUtils.isEmpty(userInfo.getAlbum())) {
            // The album is a comma-joined list of URLs. For example, "a.jpg,b.jpg" yields two
            // entries, and with the add entry imageList holds three.
            String[] benefits = userInfo.getAlbum().split(",");
            for(String benefit: benefits) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setUrl(benefit);
                imageList.add(imageInfo);
            }
        }
        // The add entry is appended after the saved pictures so it sits last in the grid.
        imageList.add(ImageInfo.addImageInfo());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Uploads the new logo from photoUri under fileName, then posts the form. The upload runs on a
     * new thread and its callback is moved to the UI thread. updateCompanyRequest runs whether or
     * not the upload succeeded; on failure headUrl keeps its earlier value. The indicator shown by
     * Save stays up until the form request answers.
     */
    private void uploadImageRequest() {
        File imageFile = ImageUtils.convertUriToFile(this, photoUri);
        if (imageFile != null) {
            new Thread(() -> {
                OBSManager.getInstance().uploadImage(imageFile, fileName, (success, imageUrl) -> runOnUiThread(() -> {
                    if (success) {
                        headUrl = imageUrl;
                    }
                    updateCompanyRequest();
                }));
            }).start();
        } else {
            // If the uri cannot be turned into a file, the save stops here, the indicator is
            // dismissed and the form is not posted.
            progressHUD.dismiss();
            SVProgressHUD.showInfo(this, "图片有误");
        }
    }

    /**
     * Shows an extra dialog alongside a permission request, but only when ToolUtils reports a
     * matching device. onRequestPermissionsResult dismisses it whatever the outcome.
     */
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

    /**
     * Opens the camera when permission is held. Otherwise it requests permission, and the grant
     * handling for request code 100 calls this method again.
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
     * Single-picture gallery pick for the logo. A storage grant for request code 101 returns here
     * when isSelectMore is false.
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
     * Multi-picture gallery pick for the album. A storage grant returns here when isSelectMore is
     * true.
     */
    private void chooseAlbum() {
        if (PermissionUtils.checkStoragePermission(this)) {
            ImageUtils.chooseImageFromGalleryMore(this, 100); // 选择多张照片
        } else {
            showHuaweiDialog();
            PermissionUtils.requestStoragePermission(this);
        }
    }

    /**
     * Fetches the option lists for types 7 and 8 in one call and splits them by type. Type 7 fills
     * scaleList and type 8 fills financeList, and each item becomes a StatusModel with the name as
     * title and the id as status. It then looks up the cached user's saved scale and financing ids
     * in those lists. Code 100 logs out, and any other code shows the server message.
     */
    private void loadRequest() {
        // This local indicator shadows the field, so this load and a later save each dismiss their
        // own.
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "7,8");
        networkClient.get(HttpApi.CLASSIFY_URL, paramMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    // An empty body only dismisses the indicator, leaving both lists empty and
                    // both indexes at -1.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            JSONArray dataArray = JSON.parseArray(jsonObject.getString("data"));
                            List<RSFiltrateInfo> filtrateList = new ArrayList<>(dataArray.toJavaList(RSFiltrateInfo.class));
                            UserInfo userInfo = AppConfig.getUserInfo();
                            for (int i = 0; i < filtrateList.size(); i++) {
                                RSFiltrateInfo info = filtrateList.get(i);
                                StatusModel model = new StatusModel();
                                model.setTitle(info.getName());
                                model.setStatus(info.getId());
                                // Items of any type other than 7 or 8 are dropped.
                                if (info.getType() == 7) {
                                    scaleList.add(model);
                                } else if (info.getType() == 8) {
                                    financeList.add(model);
                                }
                            }
                            // Matching runs only when the user has a saved name. For example, a
                            // saved scaleId of 3 against statuses 1, 3 and 5 gives scaleIndex 1.
                            // No match leaves the index at -1.
                            for (int i = 0; i < scaleList.size(); i++) {
                                StatusModel info = scaleList.get(i);
                                if (!TextUtils.isEmpty(userInfo.getScaleName()) && userInfo.getScaleId() == info.getStatus()) {
                                    scaleIndex = i;
                                    break;
                                }
                            }
                            for (int i = 0; i < financeList.size(); i++) {
                                StatusModel info = financeList.get(i);
                                if (!TextUtils.isEmpty(userInfo.getFinanceTypeName()) && userInfo.getFinanceTypeId() == info.getStatus()) {
                                    financeIndex = i;
                                    break;
                                }
                            }
                        } else if (code == 100) {
                            LoginManager.loginOut(ZPCompanyActivity.this);
                        } else {
                            SVProgressHUD.showError(ZPCompanyActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(ZPCompanyActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * Posts the whole form to INVITE_PERFECT_USER_MES_URL. Every value comes from the fields,
     * except the company name, read from the edit box, and the id, taken from the cached user. On
     * code 200 it reloads the user, code 100 logs out, and other codes show the server message.
     * Each callback dismisses the indicator shown by Save.
     */
    private void updateCompanyRequest() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", String.valueOf(AppConfig.getUserInfo().getId()));
        // headUrl is either the uploaded logo URL or the stored value from setCompanyDataSource.
        // It stays empty if the user never had a logo and none was picked.
        paramMap.put("logo", headUrl);
        paramMap.put("companyName", companyNameEdit.getText().toString());
        paramMap.put("industryId", postIds);
        paramMap.put("industryName", postName);
        paramMap.put("cityName", cityNames);
        paramMap.put("cityId", cityIds);
        paramMap.put("address", address);
        if (financeIndex >= 0) {
            StatusModel info = financeList.get(financeIndex);
            paramMap.put("financeTypeId", String.valueOf(info.getStatus()));
            paramMap.put("financeTypeName", info.getTitle());
        }
        if (scaleIndex >= 0) {
            StatusModel info = scaleList.get(scaleIndex);
            paramMap.put("scaleId", String.valueOf(info.getStatus()));
            paramMap.put("scaleName", info.getTitle());
        }
        paramMap.put("workTimeStart", startTime);
        paramMap.put("workTimeEnd", endTime);
        paramMap.put("introduce", companyProfile);
        paramMap.put("labelId", labelIds);
        paramMap.put("labelName", labelNames);
        // The album is sent only when imageList holds more than one entry. Entries without a URL,
        // such as the add entry, are dropped and the rest are joined with commas, so two pictures
        // give "a.jpg,b.jpg". With a single entry the album key is left out of the form.
        if (imageList.size() > 1) {
            List<String> imageUrlList = new ArrayList<>();
            for (ImageInfo image : imageList) {
                if (!TextUtils.isEmpty(image.getUrl())) {
                    imageUrlList.add(image.getUrl());
                }
            }
            paramMap.put("album", TextUtils.join(",", imageUrlList));
        }
        networkClient.postForm(HttpApi.INVITE_PERFECT_USER_MES_URL, paramMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            loadUserRequest();
                        } else if (code == 100) {
                            LoginManager.loginOut(ZPCompanyActivity.this);
                        } else {
                            SVProgressHUD.showError(ZPCompanyActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(ZPCompanyActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * Fetches the fresh user record after a save and replaces the cached one, then closes the
     * screen. A non-200 code keeps the screen open and shows the message.
     */
    private void loadUserRequest() {
        networkClient.get(HttpApi.INVITE_GET_USERINFO_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        UserInfo info = jsonObject.getObject("data", UserInfo.class);
                        UserInfo userInfo = AppConfig.getUserInfo();
                        // Copies the token value and RyUserId from the old cached user onto the
                        // new record, so the stored user still carries them after the replacement.
                        info.setTokenValue(userInfo.getTokenValue());
                        info.setRyUserId(userInfo.getRyUserId());
                        AppConfig.setUser(info);
                        finish();
                    } else {
                        SVProgressHUD.showError(ZPCompanyActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(ZPCompanyActivity.this, errorMessage));
            }
        });
    }

    /**
     * Uploads selectList one picture at a time. Each upload runs on its own thread, and its
     * callback, back on the UI thread, starts the next index, so uploads never overlap. The chain
     * ends when index reaches the list size. A successful upload stores the URL on the entry and
     * inserts it at the front of imageList; a failed one is skipped.
     */
    private void uploadImageToObs(int index) {
        if (index >= selectList.size()) {
            progressHUD.dismiss(); // 所有图片上传完成后隐藏进度框
            return;
        }
        ImageInfo imageInfo = selectList.get(index);
        // Entries that already hold a URL or lack a uri are not uploaded; the chain moves straight
        // to the next index.
        if (TextUtils.isEmpty(imageInfo.getUrl()) && imageInfo.getImgUri() != null) {
            File imageFile = ImageUtils.convertUriToFile(this, imageInfo.getImgUri());
            if (imageFile != null) {
                new Thread(() -> {
                    OBSManager.getInstance().uploadImage(imageFile, imageInfo.getFileName(), (success, imageUrl) -> runOnUiThread(() -> {
                        if (success) {
                            imageInfo.setUrl(imageUrl);
                            // selectList was built by inserting each pick at index 0, so inserting
                            // each upload at index 0 restores pick order. Picks A, B and C give
                            // selectList C, B, A, and imageList ends as A, B, C followed by the
                            // earlier entries.
                            imageList.add(0, imageInfo);
                            mAdapter.notifyDataSetChanged();
                        }
                        uploadImageToObs(index + 1);
                    }));
                }).start();
            } else {
                // A picture that cannot be turned into a file ends the whole chain here, and later
                // pictures in selectList are not uploaded.
                progressHUD.dismiss();
                Toast.makeText(this, "图片有误", Toast.LENGTH_LONG).show();
            }
        } else {
            // runOnUiThread runs the next step at once when the caller is already on the UI
            // thread.
            runOnUiThread(() -> uploadImageToObs(index + 1));
        }
    }

    /**
     * Wires every row to its editor. Child screens go through activityResultLauncher, while
     * pickers and time dialogs write straight into the fields.
     */
    private void setClicks() {
        backLayout.setOnClickListener(v -> {
            finish();
        });
        rightLayout.setOnClickListener(v -> {
            // Save requires a company short name. Without it nothing is sent and the indicator is
            // not shown.
            if (TextUtils.isEmpty(companyNameEdit.getText().toString())) {
                SVProgressHUD.showError(this, "请输入公司简称");
                return;
            }
            progressHUD.show();
            // A non-null photoUri means a new logo was picked on this screen. It is uploaded
            // first, and the form is posted from the upload callback.
            if (photoUri != null) {
                uploadImageRequest();
            } else {
                updateCompanyRequest();
            }
        });
        companyImg.setOnClickListener(v -> {
            // Marks the sheet as opened for the logo, so pictures and permission retries take the
            // logo path.
            isSelectMore = false;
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
        industryLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, FiltrateActivity.class);
            // Sends type 4 and the current filtrateParams JSON. The picked industry comes back
            // through handleActivityResult.
            intent.putExtra("FILTRATE_TYPE", 4);
            intent.putExtra("FILTRATE_SCREEN", filtrateParams);
            activityResultLauncher.launch(intent);
        });
        cityLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, CityActivity.class);
            intent.putExtra("SELECT_CITY_TYPE", 0);
            // The current ad code goes along with the launch, and the chosen city returns as
            // CITY_NAME and CITY_AD_CODE.
            intent.putExtra("SELECT_CITY_CODE", cityIds);
            activityResultLauncher.launch(intent);
        });
        addressLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("INPUT_TYPE", 7);
            // The current address is passed as the starting text. The edited text returns in
            // INPUT_DESC_CONTENT.
            intent.putExtra("INPUT_DATA_CONTENT", address);
            activityResultLauncher.launch(intent);
        });
        financeTypeLayout.setOnClickListener(v -> {
            // A new FiltrateView is built for each tap and added on top of the content root,
            // starting from the current financeIndex.
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, financeList);
            filtrateView.setCurrentSelection(financeIndex);
            filtrateView.setOnItemSelectedListener((statusModel, index) -> {
                financeTypeTextView.setText(statusModel.getTitle());
                financeTypeTextView.setTextColor(getColor(R.color.color22));
                // Stores the tapped position, which updateCompanyRequest later uses to read the id
                // and title from financeList.
                financeIndex = index;
            });
            ((ViewGroup) findViewById(android.R.id.content)).addView(filtrateView);
            filtrateView.show();
        });
        scaleLayout.setOnClickListener(v -> {
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, scaleList);
            filtrateView.setCurrentSelection(scaleIndex);
            filtrateView.setOnItemSelectedListener((statusModel, index) -> {
                scaleTextView.setText(statusModel.getTitle());
                scaleTextView.setTextColor(getColor(R.color.color22));
                scaleIndex = index;
            });
            ((ViewGroup) findViewById(android.R.id.content)).addView(filtrateView);
            filtrateView.show();
        });
        startTimeLayout.setOnClickListener(v -> {
            String hour;
            String minute;
            int hourValue = -1;
            int minuteValue = -1;
            // A stored time such as "09:30" is split on the colon into hour 9 and minute 30 for
            // the picker. With no time yet, both values stay -1.
            if (!TextUtils.isEmpty(startTime)) {
                String[] timeArray = startTime.split(":");
                hour = timeArray[0];
                minute = timeArray[1];
                hourValue = Integer.parseInt(hour);
                minuteValue = Integer.parseInt(minute);
            }
            // The picker's returned string replaces startTime as is and is shown in dark text.
            DatePickerHelper.showTimePicker(this, hourValue, minuteValue, time -> {
                startTime = time;
                startTimeTextView.setText(startTime);
                startTimeTextView.setTextColor(getColor(R.color.color22));
            });
        });
        endTimeLayout.setOnClickListener(v -> {
            String hour;
            String minute;
            int hourValue = -1;
            int minuteValue = -1;
            // Same parsing as the start time, applied to endTime.
            if (!TextUtils.isEmpty(endTime)) {
                String[] timeArray = endTime.split(":");
                hour = timeArray[0];
                minute = timeArray[1];
                hourValue = Integer.parseInt(hour);
                minuteValue = Integer.parseInt(minute);
            }
            DatePickerHelper.showTimePicker(this, hourValue, minuteValue, time -> {
                endTime = time;
                endTimeTextView.setText(endTime);
                endTimeTextView.setTextColor(getColor(R.color.color22));
            });
        });
        businessLicenseImg.setOnClickListener(v -> {
            // Nothing on this screen changes the license. Tapping it opens the cached user's
            // license picture in the browser.
            UserInfo userInfo = AppConfig.getUserInfo();
            ArrayList<String> uriStringList = new ArrayList<>();
            uriStringList.add(userInfo.getBusinessLicense());
            ImageBrowserUtil.startImageBrowser(this, uriStringList, 0);
        });
        introduceLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("INPUT_TYPE", 4);
            intent.putExtra("INPUT_DATA_CONTENT", companyProfile);
            activityResultLauncher.launch(intent);
        });
        labelLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, ProfessionalAdvantagesActivity.class);
            intent.putExtra("ADVANTAGES_TYPE", 1);
            intent.putExtra("ADVANTAGES_MAX_NUM", 45);
            // The current label ids are passed along with the type and maximum count. The answer
            // returns ids and names that handleActivityResult stores.
            intent.putExtra("ADVANTAGES_SELECT_IDS", labelIds);
            activityResultLauncher.launch(intent);
        });
    }

    /**
     * Dismisses the extra permission dialog, then retries the action that asked. Request code 100
     * reruns openCamera, and 101 reruns the album or single gallery pick chosen by isSelectMore.
     * PermissionUtils.handlePermissionResult decides whether the grant went through and receives
     * the message for a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
        if (requestCode == 100) {
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults,
                    this, "相机权限被拒绝，无法使用拍照功能")) {
                openCamera();
            }
        } else if (requestCode == 101) {
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults,
                    this, "存储权限被拒绝，无法访问相册")) {
                if (isSelectMore) {
                    chooseAlbum();
                } else {
                    chooseFromGallery();
                }
            }
        }
    }

    /**
     * Camera and gallery pictures come back through this older callback. Request code 1 reads the
     * captured image from ImageUtils.photoUri, and code 2 reads the gallery answer. In logo mode
     * the picture becomes photoUri and a preview. In album mode it goes into selectList and
     * uploading starts at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bitmap imageBitmap = null;
            // Only the logo picker sets photoUri, which Save uploads as the logo.
            if (requestCode == 1) {
                if (!isSelectMore) {
                    // In logo mode the capture is kept for Save, and fileName becomes its last
                    // path segment.
                    photoUri = ImageUtils.photoUri;
                    fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));
                }
                if (photoUri != null && !isSelectMore) {
                    // A failure while reading the picked image is logged and shown as a message.
                    try {
                        imageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
                    } catch (Exception e) {
                        Log.e(TAG, "error ---" + e.getMessage());
                        SVProgressHUD.showInfo(this, "图片有误");
                    }
                }
                // In album mode a camera capture is one picture, queued and uploaded right away.
                if (isSelectMore) {
                    selectList.clear();
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setImgUri(ImageUtils.photoUri);
                    imageInfo.setFileName(ImageUtils.getLastPartOfPath(String.valueOf(ImageUtils.photoUri)));
                    selectList.add(0, imageInfo);
                    progressHUD.show();
                    uploadImageToObs(0);
                }
            } else if (requestCode == 2) {
                if (!isSelectMore) {
                    // handleGalleryResult turns the gallery answer into the uri used for the logo.
                    photoUri = ImageUtils.handleGalleryResult(this, data);
                    fileName = ImageUtils.getLastPartOfPath(String.valueOf(photoUri));
                }
                if (photoUri != null && !isSelectMore) {
                    // try-with-resources closes the stream once decoding ends, including when it
                    // throws.
                    try (InputStream inputStream = this.getContentResolver().openInputStream(photoUri)) {
                        imageBitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (Exception e) {
                        Log.e(TAG, "error ---" + e.getMessage());
                        SVProgressHUD.showInfo(this, "图片有误");
                    }
                }
                if (data != null && isSelectMore) {
                    selectList.clear();
                    // Several picks arrive as ClipData and a single pick as getData(). Three picks
                    // give a count of 3 and three entries, each inserted at index 0.
                    if (data.getClipData() != null) {
                        int count = data.getClipData().getItemCount();
                        for (int i = 0; i < count; i++) {
                            Uri imageUri = data.getClipData().getItemAt(i).getUri();
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setImgUri(imageUri);
                            imageInfo.setFileName(ImageUtils.getLastPartOfPath(String.valueOf(imageUri)));
                            selectList.add(0, imageInfo);
                        }
                        progressHUD.show();
                        uploadImageToObs(0);
                    } else if (data.getData() != null) {
                        Uri imageUri = data.getData();
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setImgUri(imageUri);
                        imageInfo.setFileName(ImageUtils.getLastPartOfPath(String.valueOf(imageUri)));
                        selectList.add(0, imageInfo);
                        progressHUD.show();
                        uploadImageToObs(0);
                    }
                }
            }
            // The preview is applied only in logo mode and only when decoding produced a bitmap. A
            // failed decode leaves the old image shown while photoUri already points at the new
            // picture.
            if (imageBitmap != null && !isSelectMore) {
                companyImg.setImageBitmap(imageBitmap);
            }
        }
    }
}
