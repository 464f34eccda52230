/*
 * Shows one company's detail screen, driven by the company id in the launching intent. A detail
 * request fills the header, album strip, hours and address, and on success triggers the job list
 * request and a geocode of the address. A job list panel is added over the content view, parked
 * near the bottom edge, and can be dragged or animated between collapsed and expanded positions.
 * The device fix from the AMap location client and the geocoded company point are kept in fields,
 * which the navigation button passes to AMap app or web navigation. Share, collect and navigation
 * taps read companyInfo and do nothing until the detail has loaded.
 */
package com.app.cmrl.fragment.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.adapter.CompanyAlbumAdapter;
import com.app.cmrl.fragment.model.CompanyInfo;
import com.app.cmrl.fragment.util.LocationPermissionHelper;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.fragment.view.CompanyJobView;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.pager.ImageBrowserUtil;
import com.app.cmrl.qq.QQShareManager;
import com.app.cmrl.qz.interfaces.OnShareClickListener;
import com.app.cmrl.qz.view.ShareDialog;
import com.app.cmrl.utils.common.AmapNavigationUtils;
import com.app.cmrl.utils.common.AmapUtils;
import com.app.cmrl.utils.common.AmapWebUtils;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.wxapi.WeChatShareManager;
import com.app.cmrl.zp.model.JobInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State lives in fields shared between the UI thread and SDK or network callbacks; every network
 * callback that touches a view or shows a message does so inside runOnUiThread.
 */
public class CompanyDetailActivity extends AppCompatActivity {

    private static final String TAG = "CompanyDetailActivity";

    private LinearLayout backLayout;
    private ImageView shareImg;
    private ImageView collectionImg;
    private TextView nameTextView;
    private ImageView companyImg;
    private TextView dataTextView;
    private TextView introduceTextView;
    private TextView workTimeTextView;
    private TextView addressTextView;
    private ImageView locationImg;

    private RecyclerView albumRecyclerView;
    /**
     * The adapter and the image browser both use this same instance, and the detail response
     * appends to it, so it must stay the list handed to CompanyAlbumAdapter; the ArrayList cast in
     * setDataSource relies on it being created as an ArrayList.
     */
    private final List<String> albumList = new ArrayList<>();
    private CompanyAlbumAdapter albumAdapter;

    private OkNetworkClient networkClient;
    /**
     * Null until the detail request answers with code 200; each click handler and the job list
     * callback check it before use.
     */
    private CompanyInfo companyInfo;
    /**
     * Comes from the COMPANY_DETAIL_ID extra and is sent unchanged as a request parameter by the
     * detail, job list and collect requests.
     */
    private String companyId;

    private WeChatShareManager weChatShareManager;
    private QQShareManager qqShareManager;

    private ViewGroup rootView;
    private CompanyJobView companyJobView;

    /**
     * Panel Y captured on ACTION_DOWN; each move adds the finger's total displacement since the
     * down event to it, rather than summing per-event deltas.
     */
    private float initialY = 0;
    // 两种位置状态
    private static final int STATE_COLLAPSED = 0; // 收起状态
    private static final int STATE_EXPANDED = 1;  // 展开状态
    /**
     * Changed only when a toggle animation ends, never by dragging, so after a manual drag the
     * next toggle still decides from the last animated state.
     */
    private int currentState = STATE_COLLAPSED;

    /**
     * Built once from companyId; it is the page link for the WeChat and QQ shares and the text
     * copied by the copy option.
     */
    private String shareUrl;
    private HuaweiDialog huaweiDialog;

    // 定位相关
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Company coordinates from the geocode result, used as the navigation destination; they stay 0
     * until a geocode succeeds.
     */
    public double pLatitude,pLongitude;
    /**
     * Device fix from the location listener; latitude and longitude stay 0 and address stays null
     * until a successful fix.
     */
    private double latitude;
    private double longitude;
    private String address;

    private GeocodeSearch geocodeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_company_detail);
        // findIds must run first, because it fills the view fields, the network client and
        // companyId that setClicks, setDataSource and loadRequest use.
        findIds();
        setClicks();
        setDataSource();
        // The response handler of loadRequest uses geocodeSearch and companyJobView, which only
        // the later geocodeSearchCity and initCompanyJobView calls create; the geocode call also
        // checks geocodeSearch for null.
        loadRequest();
        initShare();
        initPrivacy();
        geocodeSearchCity();
        initCompanyJobView();
    }

    private void findIds() {
        backLayout = findViewById(R.id.back_close_Layout);
        shareImg = findViewById(R.id.company_share_img);
        collectionImg = findViewById(R.id.company_collection_img);
        nameTextView = findViewById(R.id.company_detail_name_text);
        companyImg = findViewById(R.id.company_detail_img);
        dataTextView = findViewById(R.id.company_detail_data_text);
        introduceTextView = findViewById(R.id.company_introduce_text);
        albumRecyclerView = findViewById(R.id.rc_company_album);
        workTimeTextView = findViewById(R.id.company_work_time_text);
        addressTextView = findViewById(R.id.company_address_text);
        locationImg = findViewById(R.id.company_location_img);
        networkClient = OkNetworkClient.getInstance(this);

        companyId = getIntent().getStringExtra("COMPANY_DETAIL_ID");

        shareUrl = "https://www.company-portal.example/#/enterprise?id=" + companyId;

    }

    // 设置数据源
    private void setDataSource() {
        // The adapter receives albumList itself, which is why loadRequest only calls
        // notifyDataSetChanged after appending.
        albumAdapter = new CompanyAlbumAdapter(this, albumList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        albumRecyclerView.setLayoutManager(layoutManager);
        albumRecyclerView.setAdapter(albumAdapter);

        // Opens the browser at the tapped index over the whole album list.
        albumAdapter.setOnItemClickListener(position -> ImageBrowserUtil.startImageBrowser(CompanyDetailActivity.this, (ArrayList<String>) albumList, position));
    }

    private void initCompanyJobView() {
        // 获取根布局
        rootView = findViewById(android.R.id.content);

        // 创建自定义视图
        companyJobView = new CompanyJobView(this);
        // The panel's toggle control and its search box call back into this activity; a search
        // re-runs the job list request with the typed keyword.
        companyJobView.setOnToggleListener(this::toggleCompanyJobView);
        companyJobView.setOnSearchListener(this::loadCompanyJobRequest);

        // Example, assuming dpToPx(34) returns 102: on a 2400 px screen the panel is 2502 px tall
        // with a top margin of 2298, so a 102 px strip shows at the bottom.
        int screenHeight = getScreenHeight();

        // 设置初始位置（收起状态）
        int initialTranslation = screenHeight - ToolUtils.dpToPx(this ,34);

        // 设置初始布局参数和位置
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight + ToolUtils.dpToPx(this ,34)
        );
        // The collapsed offset is set as a layout margin, while drag and toggle later move the
        // view with setY; setY works in absolute parent coordinates, so a target of 0 or
        // screenHeight minus 34 dp gives the same position either way.
        layoutParams.topMargin = initialTranslation;

        companyJobView.setLayoutParams(layoutParams);

        // 将自定义视图添加到根布局
        rootView.addView(companyJobView);

        // The touch listener is attached after the view exists and is added to the content root.
        setupDragGesture();
    }

    private void setupDragGesture() {

        companyJobView.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates are used because the view moves under the finger, so
            // view-relative Y would shift during the drag.
            private float startY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录初始触摸位置
                        startY = event.getRawY();
                        initialY = companyJobView.getY();
                        // Returning true on ACTION_DOWN is what makes Android deliver the
                        // following MOVE and UP events to this listener.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // 计算移动的距离
                        float deltaY = event.getRawY() - startY;
                        float newY = initialY + deltaY;

                        // 限制滑动的范围
                        float minY = 0; // 最小位置
                        // Same range that toggle uses: 0 is fully expanded and screenHeight minus
                        // 34 dp is collapsed. With maxY 2298, a drag to 2500 stops at 2298 and a
                        // drag to -50 stops at 0.
                        float maxY = (getScreenHeight() - ToolUtils.dpToPx(CompanyDetailActivity.this, 34)); // 最大位置

                        // 确保 CompanyJobView 不会超出范围
                        if (newY < minY) {
                            newY = minY;
                        }
                        if (newY > maxY) {
                            newY = maxY;
                        }

                        // 更新 CompanyJobView 的位置
                        companyJobView.setY(newY);
                        return true;
                    // Release neither snaps the panel nor updates currentState, so the panel stays
                    // where it was let go.
                    case MotionEvent.ACTION_UP:
                        // 可以在这里处理结束拖拽的状态
                        return true;
                }
                // Any other action, such as ACTION_CANCEL, is reported as not handled.
                return false;
            }
        });
    }

    private void toggleCompanyJobView() {

        int screenHeight = getScreenHeight();

        // The state only flips when an animation ends, so a second tap during the 300 ms animation
        // still sees the old state and animates toward the same target again.
        if (currentState == STATE_EXPANDED) {
            // 收起状态
            int collapsedPosition = screenHeight - ToolUtils.dpToPx(this ,34);
            animateToPosition(collapsedPosition, STATE_COLLAPSED);
        } else {
            // 展开状态
            int expandedPosition = 0;
            animateToPosition(expandedPosition, STATE_EXPANDED);
        }
    }

    /**
     * Animates the absolute Y over 300 ms; because newState is stored in the end action,
     * currentState describes the position reached rather than the one requested.
     */
    private void animateToPosition(float targetY, int newState) {
        companyJobView.animate()
                .y(targetY)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(() -> currentState = newState)
                .start();
    }

    /**
     * Read afresh on each call, so drag limits and toggle targets follow the display metrics at
     * the moment of use.
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private void initPrivacy() {
        //隐私合规， 必须调用，否者无法定位
        AMapLocationClient.updatePrivacyShow(this ,true ,true);
        AMapLocationClient.updatePrivacyAgree(this ,true);

        // If anything in this block throws, the stack trace is printed and locationClient may stay
        // null; startLocation and the listener both tolerate null.
        try {
            // 初始化定位客户端
            locationClient = new AMapLocationClient(this);

            // 创建客户端选项
            locationOption = new AMapLocationClientOption();

            // 设置定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            locationOption.setNeedAddress(true);

            //关闭单次定位
            locationOption.setOnceLocation(false);

            locationOption.setWifiActiveScan(true);

            // 设置定位间隔时间
            locationOption.setInterval(2000);

            // 设置定位客户端选项
            locationClient.setLocationOption(locationOption);

            // 设置定位监听器
            locationClient.setLocationListener(aMapLocation -> {
                if (aMapLocation != null) {
                    // Only error code 0 counts as success; on failure latitude, longitude and
                    // address keep their previous values, so navigation starts from 0 and null if
                    // no fix ever arrived.
                    if (aMapLocation.getErrorCode() == 0) {
                        // 成功获取位置
                        latitude = aMapLocation.getLatitude();
                        longitude = aMapLocation.getLongitude();

                        address = aMapLocation.getAddress();
                    } else {
                        // 定位失败
                        String errorMsg = "Location Error, ErrCode:" + aMapLocation.getErrorCode() +
                                ", errInfo:" + aMapLocation.getErrorInfo();
                        Log.e("Location", errorMsg);
                        // Posted with runOnUiThread so the toast works whichever thread delivers
                        // the callback.
                        runOnUiThread(() -> Toast.makeText(CompanyDetailActivity.this, "定位失败：" + errorMsg, Toast.LENGTH_LONG).show());
                    }
                }
                // 停止定位
                if (locationClient != null) {
                    // Stops after the first callback, whether it was a success, an error or null,
                    // so each startLocation call yields a single result despite the continuous
                    // mode and the 2000 ms interval.
                    locationClient.stopLocation();
                }
            });

            // Runs last, after the listener is set, so a fix started at once already has a
            // listener to receive it.
            checkAndRequestLocationPermission();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only acts when ToolUtils.isHuawei returns true; the dialog is created once and reused, and
     * both onRequestPermissionsResult and onActivityResult dismiss it.
     */
    private void showHuaweiDialog() {
        if (ToolUtils.isHuawei()) {
            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(CompanyDetailActivity.this, R.layout.layout_huawei_dialog, 2);
                huaweiDialog.show();
            }else {
                huaweiDialog.show();
            }
        }
    }

    /**
     * With permission already held, location starts at once; otherwise the system request goes out
     * and the answer is expected in onRequestPermissionsResult.
     */
    private void checkAndRequestLocationPermission() {
        // 检查是否已有定位权限
        if (LocationPermissionHelper.hasLocationPermission(this)) {
            startLocation();
        } else {
            //华为设备先显示权限说明弹窗
            showHuaweiDialog();
            // 请求定位权限
            LocationPermissionHelper.requestLocationPermission(this);

        }
    }


    private void startLocation() {
        // 开始定位
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dismissed for every request code, before the code is checked.
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
        if (requestCode == 1001) {
            // 检查权限请求结果
            boolean allGranted = true;
            // With an empty grantResults array the loop does not run, so allGranted stays true and
            // location is started.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                // 所有权限都已授予，可以开始定位
                startLocation();
            } else {
                // 权限被拒绝，处理权限不足的情况
                boolean isPermissionPermanentlyDenied = LocationPermissionHelper.isPermissionPermanentlyDenied(this,Manifest.permission.ACCESS_FINE_LOCATION);
                boolean isPermissionPermanentlyDeniedD = LocationPermissionHelper.isPermissionPermanentlyDenied(this,Manifest.permission.ACCESS_COARSE_LOCATION);
                // 任一权限被永久拒绝时引导到设置页面
                if (isPermissionPermanentlyDenied || isPermissionPermanentlyDeniedD) {
                    // 权限被永久拒绝，引导用户到应用设置页面
                    LocationPermissionHelper.showPermissionSettingsDialog(this);
                } else {
                    // 权限被临时拒绝，显示解释对话框
                    LocationPermissionHelper.showPermissionRationaleDialog(this,
                            (dialog, which) -> {
                                // 打开应用设置页面
                                LocationPermissionHelper.openAppSettings(this);
                            },
                            (dialog, which) -> {
                                // 用户拒绝权限，显示提示
                                Toast.makeText(this, "未获得定位权限，功能无法使用", Toast.LENGTH_SHORT).show();
                            }
                    );
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
        // On return with request code 1002 the permission check runs again, so location starts if
        // permission was granted meanwhile and is requested again if not.
        if (requestCode == 1002) {
            checkAndRequestLocationPermission();
        }
    }


    /**
     * Only creates the searcher and its listener; the query itself is sent from the detail
     * response once the company address is known.
     */
    private void geocodeSearchCity() {
        try {
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onGeocodeSearched(GeocodeResult result, int rCode) {
                    // 1000 is the only result code treated as success; any other code goes to
                    // handleErrorCode, which only logs.
                    if (rCode == 1000) {
                        if (result != null) {
                            try {
                                List<GeocodeAddress> geocodeAddressList = result.getGeocodeAddressList();
                                if (geocodeAddressList == null || geocodeAddressList.isEmpty()) {
                                    Log.w("MapActivity", "未找到相关地址信息");
                                    return;
                                }

                                // Only the first candidate is used; further matches are ignored.
                                LatLonPoint latLonPoint = geocodeAddressList.get(0).getLatLonPoint();
                                if (latLonPoint != null) {
                                    new LatLng(
                                            latLonPoint.getLatitude(),
                                            latLonPoint.getLongitude()
                                    );

                                    // These values are read when the navigation icon is tapped, so
                                    // a tap before this callback sends 0, 0 as the destination
                                    // coordinates.
                                    pLatitude = latLonPoint.getLatitude();
                                    pLongitude = latLonPoint.getLongitude();
                                }

                            } catch (Exception e) {
                                Log.e("MapActivity", "处理地理编码结果失败", e);
                            }
                        }
                    } else {
                        handleErrorCode(rCode, "地理编码");
                    }
                }

                // Left empty because only forward geocoding is requested here.
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

                }
            });

        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    private void initShare() {
        weChatShareManager = new WeChatShareManager(this);

        // 初始化 QQ 分享
        qqShareManager = new QQShareManager(this);
        // The QQ listener only logs outcomes; no WeChat listener is set here.
        qqShareManager.setShareListener(new QQShareManager.ShareListener() {
            @Override
            public void onSuccess() {
                Log.d("QQShare", "分享成功");
            }

            @Override
            public void onError(String error) {
                Log.e("QQShare", "分享失败: " + error);
            }

            @Override
            public void onCancel() {
                Log.d("QQShare", "分享取消");
            }
        });
    }


    private void loadRequest() {
        // A new progress HUD per call; it is dismissed in every callback path.
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        String url = HttpApi.COMPANY_DETAIL_URL;
        Map<String, String> params = new HashMap<>();
        params.put("companyId", companyId);

        networkClient.get(url, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // The progress dialog is dismissed on success, error and failure alike. An
                    // answer that arrives after the screen was closed is dropped.
                    svProgressHUD.dismiss();
                    if (isDestroyed()) {
                        return;
                    }
                    // Fastjson getIntValue yields 0 for a missing code, so such a body falls
                    // through to the final branch and shows msg.
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");

                    if (code == 200) {
                        companyInfo = object.getObject("data", CompanyInfo.class);
                        nameTextView.setText(companyInfo.getCompanyName());
                        if (!TextUtils.isEmpty(companyInfo.getLogo())) {
                            // A logo starting with http is loaded as is; any other value is
                            // treated as a path and appended to the media host prefix.
                            Glide.with(CompanyDetailActivity.this).load(companyInfo.getLogo().startsWith("http") ? companyInfo.getLogo() : "https://media-storage.example/" + companyInfo.getLogo()).into(companyImg);
                        } else {
                            companyImg.setImageResource(R.mipmap.icon_company_default);
                        }
                        // Shown as financing type, scale and industry joined by " | ", e.g. "A | B
                        // | C".
                        dataTextView.setText(companyInfo.getFinanceTypeName() + " | " + companyInfo.getScaleName() + " | " + companyInfo.getIndustryName());
                        introduceTextView.setText(companyInfo.getIntroduce());

                        if (!TextUtils.isEmpty(companyInfo.getAlbum())) {
                            // The album is a comma-separated string, e.g. "x.jpg,y.jpg" gives two
                            // items; items are appended rather than replacing, and loadRequest
                            // runs once per screen from onCreate.
                            String[] albums = companyInfo.getAlbum().split(",");
                            albumList.addAll(Arrays.asList(albums));

                            albumAdapter.notifyDataSetChanged();
                        }

                        workTimeTextView.setText(companyInfo.getWorkTimeStart() + "-" + companyInfo.getWorkTimeEnd());
                        addressTextView.setText(companyInfo.getAddress());
                        // The address is geocoded for the navigation destination.
                        if (!TextUtils.isEmpty(companyInfo.getAddress()) && geocodeSearch != null) {
                            // Geocoding is skipped when the address is empty, so pLatitude and
                            // pLongitude then stay 0.
                            geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(companyInfo.getAddress(), ""));
                        }

                        // Only a value of 1 switches the icon; any other value keeps the icon from
                        // the layout.
                        if (companyInfo.getIsCollect() == 1) {
                            collectionImg.setImageResource(R.mipmap.icon_coll_red);
                        }

                        // The job list is requested only after a successful detail response; the
                        // empty keyword leaves the keyword parameter out.
                        loadCompanyJobRequest("");

                    } else if (code == 100) {
                        // Code 100 is handled by LoginManager.loginOut instead of an error
                        // message.
                        LoginManager.loginOut(CompanyDetailActivity.this);
                    } else {
                        SVProgressHUD.showError(CompanyDetailActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Unlike onFailure, this path shows no message to the user; it only logs and hides
                // the HUD.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(CompanyDetailActivity.this, errorMessage);
                });
            }
        });
    }

    private void loadCompanyJobRequest(String keyword) {
        Map<String, String> params = new HashMap<>();

        params.put("companyId", companyId);
        // Asks for page 1 with size 10000 so that one page carries the list; the count shown comes
        // from the response's total field, not from the list length.
        params.put("current", "1");
        params.put("size", "10000");

        // A null or empty keyword omits the parameter entirely.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }

        networkClient.get(HttpApi.JOB_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");

                    if (code == 200) {
                        // Both data and its list are re-parsed from their string form before being
                        // mapped to JobInfo.
                        JSONObject dataObject = JSON.parseObject(object.getString("data"));
                        JSONArray jsonArray = JSON.parseArray(dataObject.getString("list"));

                        // A search before the detail has loaded has no companyInfo to update yet.
                        if (companyInfo != null) {
                            companyInfo.setTotalCount(dataObject.getString("total"));
                        }

                        // The panel receives the list together with the total string from the same
                        // response.
                        companyJobView.setJobData(jsonArray.toJavaList(JobInfo.class), dataObject.getString("total"));
                    } else {
                        SVProgressHUD.showError(CompanyDetailActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Only logged; the panel keeps whatever it showed before.
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(CompanyDetailActivity.this, errorMessage));
            }
        });
    }

    private void collectionRequest() {
        Map<String, String> params = new HashMap<>();
        // entityId and entityType 2 go as form fields; cancelling the collection sends the same
        // pair to a different URL.
        params.put("entityId", companyId);
        params.put("entityType", "2");

        networkClient.postForm(HttpApi.COLLECT_JOB_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        // companyInfo is non-null here because the click handler only calls this
                        // after the detail has loaded; isCollect changes only on a 200 answer, so
                        // the next tap chooses from the last confirmed state.
                        companyInfo.setIsCollect(1);
                        collectionImg.setImageResource(R.mipmap.icon_coll_red);
                    } else if (code == 100) {
                        LoginManager.loginOut(CompanyDetailActivity.this);
                    } else {
                        SVProgressHUD.showError(CompanyDetailActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(CompanyDetailActivity.this, errorMessage));
            }
        });
    }

    private void cancleCollectionRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("entityId", companyId);
        params.put("entityType", "2");

        networkClient.postForm(HttpApi.COLLECT_QX_JOB_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        // Mirrors collectionRequest: on 200 the model and the icon go back to not
                        // collected.
                        companyInfo.setIsCollect(0);
                        collectionImg.setImageResource(R.mipmap.icon_coll_normal);
                    } else if (code == 100) {
                        LoginManager.loginOut(CompanyDetailActivity.this);
                    } else {
                        SVProgressHUD.showError(CompanyDetailActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(CompanyDetailActivity.this, errorMessage));
            }
        });

    }

    /**
     * Opens the picture share dialog with the loaded companyInfo; the Bitmap it delivers goes to
     * WeChat with scene 0 when id is 0 and scene 1 for any other id.
     */
    private void sharePic() {
        ShareDialog.shareDialogPic(this, new OnShareClickListener() {
            @Override
            public void onShareClick(int position, int id) {

            }

            @Override
            public void onShareImage(Bitmap bitmapImg, int id) {
                weChatShareManager.shareImage(bitmapImg, "", id == 0 ? 0 : 1);
            }
        }, 1, null, companyInfo, null);
    }

    private void setClicks() {

        backLayout.setOnClickListener(v -> {
            finish();
        });

        // Share, collect and navigation need the loaded detail, so they do nothing before it arrives.
        shareImg.setOnClickListener(v -> {
            if (companyInfo == null) {
                return;
            }
            // Dialog ids: 0 and 1 are WeChat web page shares with scene 0 or 1, 2 is QQ, 3 opens
            // the picture share and 4 copies shareUrl; other ids do nothing.
            ShareDialog.showShareDialog(this, new OnShareClickListener() {
                @Override
                public void onShareClick(int position, int id) {
                    String companyName = companyInfo.getCompanyName();
                    String desc = companyInfo.getFinanceTypeName() + " | " + companyInfo.getScaleName() + " | " + companyInfo.getIndustryName();
                    String path = shareUrl;
                    // String.valueOf turns a null logo into the text "null" so startsWith does not
                    // throw; that text then gets the media host prefix.
                    String logoUrl = String.valueOf(companyInfo.getLogo()).startsWith("http") ? companyInfo.getLogo() : "https://media-storage.example/" + companyInfo.getLogo();
                    if (id == 0 || id == 1) {
                        weChatShareManager.shareWebPageWithUrl(path, companyName, desc, logoUrl, id == 0 ? 0 : 1);
                    } else if (id == 2) {
                        qqShareManager.shareToQQ(companyName, desc, path, logoUrl);
                    } else if (id == 3) {
                        sharePic();
                    } else if (id == 4) {
                        // 复制
                        ToolUtils.copyText(CompanyDetailActivity.this ,shareUrl);
                    }
                }

                @Override
                public void onShareImage(Bitmap bitmapImg, int id) {

                }
            }, 0);
        });

        collectionImg.setOnClickListener(v -> {
            if (companyInfo == null) {
                return;
            }
            if (companyInfo.getIsCollect() == 1) {
                // The current isCollect value decides whether the cancel or the collect request is
                // sent.
                cancleCollectionRequest();
            } else {
                collectionRequest();
            }
        });

        locationImg.setOnClickListener(v -> {
            if (companyInfo == null) {
                return;
            }
            // 检查高德地图是否安装
            if (AmapUtils.isAmapInstalled(this)) {
                // 使用原生SDK
                AmapNavigationUtils.openDrivingNavigation(
                        this, latitude, longitude, address ,pLatitude, pLongitude, companyInfo.getAddress());
            } else {
                // 显示提示并使用Web导航
                Toast.makeText(this, "请安装高德地图以获得更好的导航体验", Toast.LENGTH_LONG).show();
                AmapWebUtils.openAmapWebNavigation(
                        this, latitude, longitude, address ,pLatitude, pLongitude, companyInfo.getAddress());
            }

        });

    }

    // 封装错误处理逻辑
    private void handleErrorCode(int errorCode, String operation) {
        String errorMsg;

        // Result codes are turned into Chinese messages for the log only, under the MapActivity
        // tag; nothing is shown on screen. For example, rCode 1008 with operation 地理编码 logs
        // "地理编码失败: MD5安全码无效".
        switch(errorCode) {
            case 1001:
                errorMsg = "key错误";
                break;
            case 1002:
                errorMsg = "服务不存在";
                break;
            case 1003:
                errorMsg = "访问量超限";
                break;
            case 1004:
                errorMsg = "访问过于频繁";
                break;
            case 1005:
                errorMsg = "IP无效";
                break;
            case 1006:
                errorMsg = "域名无效";
                break;
            case 1007:
                errorMsg = "签名无效";
                break;
            case 1008:
                errorMsg = "MD5安全码无效";
                break;
            case 1009:
                errorMsg = "key与平台不符";
                break;
            case 1010:
                errorMsg = "IP访问超限";
                break;
            case 2000:
                errorMsg = "参数无效";
                break;
            case 2001:
                errorMsg = "缺少必填参数";
                break;
            case 2002:
                errorMsg = "请求协议非法";
                break;
            case 2003:
                errorMsg = "其他未知错误";
                break;
            default:
                // Codes not listed keep their number in the text, e.g. 3000 logs "未知错误(3000)".
                errorMsg = "未知错误(" + errorCode + ")";
        }

        Log.e("MapActivity", operation + "失败: " + errorMsg);
    }
}
