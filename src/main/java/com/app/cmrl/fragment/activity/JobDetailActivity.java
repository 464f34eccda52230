/*
 * Shows one job posting whose id arrives in the intent extra "JOB_DETAIL_ID", and acts on it
 * through HTTP requests and chat, map, location and share helpers. onCreate binds views, sets up
 * the tag list, location and map, then starts the detail and attached-resume requests. A
 * successful detail load fills the screen, geocodes the job address to place a map marker, and
 * chains the company request and, for identity 2, the chat-id request. Those callbacks run on the
 * UI thread and fill jobInfo, companyInfo, ryId and attachedList, which the click handlers read
 * later. The device position from location and the job position from geocoding feed the navigation
 * button.
 */
package com.app.cmrl.fragment.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.manager.RYChatManager;
import com.app.cmrl.fragment.model.CompanyInfo;
import com.app.cmrl.fragment.model.RYChatSendInfo;
import com.app.cmrl.fragment.util.LocationPermissionHelper;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qq.QQShareManager;
import com.app.cmrl.qz.adapter.AdvantagesAdapter;
import com.app.cmrl.qz.interfaces.OnShareClickListener;
import com.app.cmrl.qz.model.AttachedInfo;
import com.app.cmrl.qz.model.RSFiltrateInfo;
import com.app.cmrl.qz.my.AttachedResumeActivity;
import com.app.cmrl.qz.my.QZResumeActivity;
import com.app.cmrl.qz.view.SendResumeDialog;
import com.app.cmrl.qz.view.ShareDialog;
import com.app.cmrl.utils.common.AmapNavigationUtils;
import com.app.cmrl.utils.common.AmapUtils;
import com.app.cmrl.utils.common.AmapWebUtils;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.web.WebViewActivity;
import com.app.cmrl.wxapi.WeChatShareManager;
import com.app.cmrl.zp.model.JobInfo;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobDetailActivity extends AppCompatActivity {

    private static final String TAG = "JobDetailActivity";

    /**
     * qzBottomLayout and zpBottomLayout are alternative bottom bars; findIds shows zpBottomLayout
     * and hides qzBottomLayout when AppConfig identity is 1.
     */
    private LinearLayout backLayout,qzBottomLayout,zpBottomLayout;
    private RelativeLayout closeLayout,editLayout;
    private ImageView shareImg,collectionImg,companyImg,userImg;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * ryId is the chat target id, set only by the GET_RY_ID_URL request for identity 2 and null
     * until then; chat and resume sends pass it as the target. shareUrl is built once from jobId
     * in findIds.
     */
    private String ryId, jobId,shareUrl;
    private MapView mapView;
    /**
     * Replaced by each successful detail load; the collect handler returns early while it is still
     * null.
     */
    private JobInfo jobInfo;
    private CompanyInfo companyInfo;
    /**
     * Tag entries split from jobInfo's comma-separated label names; the adapter holds this same
     * list, so it is cleared and refilled in place rather than reassigned.
     */
    private final List<RSFiltrateInfo> dataList = new ArrayList<>();
    /**
     * Filled by loadAttachedRequest and handed to SendResumeDialog, whose position callback
     * indexes back into it.
     */
    private final List<AttachedInfo> attachedList = new ArrayList<>();
    private AdvantagesAdapter mAdapter;
    private RecyclerView recyclerView;
    private TextView
            jobNameTextView,cityTextView,salaryTextView,
            eduTextView,expTextView,workTextView,companyNameTextView,companyDataTextView,
            addressTextView, sendResumeTextView,chatTextView,closeText,
            nameTextView,userJobTextView,officeRequireText;
    private RelativeLayout
            companyLayout,addressLayout,chatLayout,sendResumeLayout;
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    /**
     * Job location from forward geocoding, used as the navigation destination; both stay 0.00
     * until a geocode succeeds.
     */
    public double pLatitude = 0.00;
    public double pLongitude = 0.00;
    /**
     * Device address and coordinates from the first successful location fix, used as the
     * navigation origin; they remain null and 0.0 if no fix arrives.
     */
    private String address;
    private double latitude = 0.0,longitude = 0.0;
    private OkNetworkClient networkClient;
    /**
     * Created in initPrivacy and left null if construction throws; startLocation and onDestroy
     * both check for null.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Built lazily on first need and reused; both result callbacks dismiss it.
     */
    private HuaweiDialog huaweiDialog;
    private QQShareManager qqShareManager;
    private WeChatShareManager weChatShareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_job_detail);

        // Must run first, since later steps use the views, networkClient and jobId it assigns.
        findIds();
        initDataSource();
        initPrivacy();
        // Runs before loadRequest because the detail success path uses geocodeSearch and aMap,
        // which are set here.
        initMapView(savedInstanceState);

        loadRequest();
        setClicks();
        // The attached-resume list loads in parallel with the detail request; neither waits for
        // the other.
        loadAttachedRequest();
        // Share managers are created here; no share path calls them before the share dialog's
        // callbacks.
        initShare();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle event forwarded to it; onCreate is forwarded in
        // initMapView and the rest in these overrides.
        mapView.onResume ();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause ();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is stopped and released before the map, and only if it was created.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        mapView.onDestroy ();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState (outState);
    }

    private void findIds(){
        backLayout = findViewById(R.id.job_detail_back_Layout);
        shareImg = findViewById(R.id.job_share_img);
        collectionImg = findViewById(R.id.job_collection_img);
        jobNameTextView = findViewById(R.id.job_detail_name_text);
        salaryTextView = findViewById(R.id.job_detail_salary_text);
        cityTextView = findViewById(R.id.job_detail_city_text);
        eduTextView = findViewById(R.id.job_detail_edu_text);
        expTextView = findViewById(R.id.job_detail_exp_text);
        userImg = findViewById(R.id.job_detail_user_img);
        nameTextView = findViewById(R.id.job_detail_username_text);
        userJobTextView = findViewById(R.id.job_user_rs_text);
        recyclerView = findViewById(R.id.job_detail_tip_recycler);
        workTextView = findViewById(R.id.job_detail_work_text);
        companyLayout = findViewById(R.id.job_detail_company_layout);
        companyImg = findViewById(R.id.company_detail_logo_img);
        companyNameTextView = findViewById(R.id.job_company_name_text);
        companyDataTextView = findViewById(R.id.job_company_data_text);
        addressLayout = findViewById(R.id.job_detail_address_layout);
        addressTextView = findViewById(R.id.job_detail_address_text);
        sendResumeLayout = findViewById(R.id.job_tdjl_layout);
        sendResumeTextView = findViewById(R.id.job_tdjl_text);
        chatLayout = findViewById(R.id.job_detail_chat_layout);
        chatTextView = findViewById(R.id.job_detail_chat_text);
        mapView = findViewById(R.id.detail_mapView);
        qzBottomLayout = findViewById(R.id.qz_job_layout);
        zpBottomLayout = findViewById(R.id.zp_job_layout);
        editLayout = findViewById(R.id.edit_job_layout);
        closeLayout = findViewById(R.id.close_job_layout);
        closeText = findViewById(R.id.close_job_text);

        officeRequireText = findViewById(R.id.job_detail_office_require);

        networkClient = OkNetworkClient.getInstance(this);

        // A missing extra leaves jobId null, and that null is then used in shareUrl and as the
        // "id" request parameter.
        jobId = getIntent().getStringExtra ("JOB_DETAIL_ID");
        shareUrl = "https://www.jobsite.example/#/postDetail?id=" + jobId;

        // Identity 1 swaps the bottom bars and hides the collect icon; for any other identity the
        // layout defaults remain.
        if(AppConfig.getIdentity() == 1){
            qzBottomLayout.setVisibility(View.GONE);
            zpBottomLayout.setVisibility(View.VISIBLE);
            collectionImg.setVisibility(View.GONE);
        }

        // Registered during onCreate, as the activity result API requires registration before the
        // activity starts; the edit button launches through it so a returned RESULT_OK triggers a
        // reload.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult
        );

    }

    private void initShare() {
        // 初始化微信分享管理器
        weChatShareManager = new WeChatShareManager(this);

        //qq初始化
        qqShareManager = new QQShareManager(this);
        // The listener only logs success, error and cancel; nothing is shown to the user.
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

    /**
     * Any result code other than RESULT_OK, such as a cancelled edit, leaves the screen unchanged.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // 刷新数据
            loadRequest();
        }
    }

    private void initMapView(Bundle savedInstanceState) {
        // The MapView must receive onCreate with the saved state before getMap is called on it.
        mapView.onCreate(savedInstanceState);

        // 初始化地图相关配置
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        //地图搜索
        try {
            // The GeocodeSearch constructor can throw AMapException; if it does, geocodeSearch
            // stays null and later geocode calls are not made from here.
            geocodeSearch = new GeocodeSearch(this);
            //监听地址和经纬度回调
            geocodeSearch.setOnGeocodeSearchListener (new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // The reverse-geocode callback treats 1000 as success and sends other codes to
                    // handleErrorCode; its result is only logged and does not change any field or
                    // view.
                    if (rCode == 1000) {
                        if (result != null) {
                            try {
                                RegeocodeAddress address = result.getRegeocodeAddress();
                                if (address != null) {
                                    String formatAddress = address.getFormatAddress();
                                    String province = address.getProvince();
                                    String city = address.getCity();
                                    String district = address.getDistrict();

                                    // 记录结果
                                    Log.d("MapActivity", "逆地理编码结果: " + formatAddress);
                                    Log.d("MapActivity", "省: " + province + ", 市: " + city + ", 区: " + district);
                                }
                            } catch (Exception e) {
                                Log.e("MapActivity", "处理逆地理编码结果失败", e);
                            }
                        }
                    } else {
                        // 处理错误码
                        handleErrorCode(rCode, "逆地理编码");
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult result, int rCode) {
                    // The forward-geocode callback starts loadRequest's address query; only the
                    // first match in the list is used.
                    if (rCode == 1000) {
                        if (result != null) {
                            try {
                                List<GeocodeAddress> addressList = result.getGeocodeAddressList();
                                if (addressList != null && !addressList.isEmpty()) {
                                    // With several matches for the address, only index 0 is marked
                                    // and used for navigation.
                                    GeocodeAddress address = addressList.get(0);
                                    LatLonPoint latLonPoint = address.getLatLonPoint();

                                    if (latLonPoint != null) {
                                        // The same point becomes the marker position, the stored
                                        // destination and the reverse-geocode input; aMap.clear()
                                        // just below keeps at most one marker, and the camera then
                                        // zooms to level 15 on it.
                                        LatLng latLng = new LatLng(
                                                latLonPoint.getLatitude(),
                                                latLonPoint.getLongitude()
                                        );

                                        //经纬度
                                        pLatitude = latLonPoint.getLatitude();
                                        // These public fields are written on the geocode callback
                                        // and read by the address click handler, so navigation
                                        // uses 0.00 until this has run.
                                        pLongitude = latLonPoint.getLongitude();

                                        // 清除之前的标记
                                        aMap.clear();

                                        // 添加新的标记
                                        aMap.addMarker(new MarkerOptions()
                                                .position(latLng)
                                                .title(address.getFormatAddress())
                                                .snippet("经度: " + latLng.longitude + ", 纬度: " + latLng.latitude));

                                        // 移动相机到指定位置
                                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

                                        // 触发逆地理编码
                                        reverseGeocode(latLng);
                                    }
                                } else {
                                    Log.w("MapActivity", "未找到相关地址信息");
                                }
                            } catch (Exception e) {
                                Log.e("MapActivity", "处理地理编码结果失败", e);
                            }
                        }
                    } else {
                        // 处理错误码
                        handleErrorCode(rCode, "地理编码");
                    }
                }
            });
        } catch (AMapException e) {
            e.printStackTrace ();
        }
    }

    /**
     * Builds a 200 m radius query in the GeocodeSearch.AMAP coordinate system and starts it
     * asynchronously; the answer arrives in onRegeocodeSearched set up in initMapView.
     */
    private void reverseGeocode(LatLng latLng) {
        try {
            // 创建逆地理编码查询
            LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            // Any exception from building or sending the query is caught below and logged, so a
            // failed reverse lookup never reaches the caller.
            RegeocodeQuery query = new RegeocodeQuery(
                    latLonPoint,
                    200, // 搜索半径（米）
                    GeocodeSearch.AMAP // 坐标系
            );

            // 异步调用逆地理编码
            geocodeSearch.getFromLocationAsyn(query);

            Log.d("MapActivity", "开始逆地理编码: " + latLng.latitude + ", " + latLng.longitude);

        } catch (Exception e) {
            Log.e("MapActivity", "逆地理编码请求失败", e);
        }
    }

    /**
     * Maps a geocode result code to a readable message for the log only; for example 1003 logs
     * "访问量超限", and an unlisted code such as 3000 logs "未知错误(3000)". Nothing is shown to the user.
     */
    private void handleErrorCode(int errorCode, String operation) {
        String errorMsg;
        switch (errorCode) {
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
                errorMsg = "未知错误(" + errorCode + ")";
                break;
        }

        // The operation name prefixes the message, so a failed forward lookup logs "地理编码失败: "
        // followed by the message.
        Log.e("MapActivity", operation + "失败: " + errorMsg);
    }

    /**
     * Lays out the label tags left to right and wraps them onto new lines when a row is full,
     * backed by dataList.
     */
    private void initDataSource(){
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);//创建布局管理器
        layoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
        layoutManager.setFlexWrap(FlexWrap.WRAP);//设置是否换行
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);//设置项目内容的排列方式
        mAdapter = new AdvantagesAdapter(this,dataList,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Sets the location library's privacy consent flags, then builds a location client with a 2000
     * ms interval, address lookup and continuous mode. It registers a listener that keeps the
     * first result, then checks permission, which starts location now or after the permission
     * result. The consent calls come before the client is constructed, because the library checks
     * them when the client is built.
     */
    private void initPrivacy(){
        // 更新隐私合规状态
        AMapLocationClient.updatePrivacyShow(this, true, true);
        // Both consent calls pass true unconditionally, so the client is always built as if
        // consent had been given.
        AMapLocationClient.updatePrivacyAgree(this, true);

        try {
            locationClient = new AMapLocationClient(this);
            // The options are applied to the client through setLocationOption before location
            // starts, so the first request already uses them.
            locationOption = new AMapLocationClientOption();

            // 设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // 设置返回地址信息
            locationOption.setNeedAddress(true);

            // 设置是否只定位一次
            locationOption.setOnceLocation(false);

            // 设置是否强制刷新WIFI
            locationOption.setWifiActiveScan(true);

            // 设置定位间隔
            locationOption.setInterval(2000);

            locationClient.setLocationOption(locationOption);

            // 设置定位回调
            locationClient.setLocationListener(location -> {
                // Error code 0 is the success case and stores coordinates and address. Any other
                // code is logged and shown as a toast, posted to the UI thread because the
                // callback is not assumed to run there.
                if (location != null) {
                    if (location.getErrorCode() == 0) {
                        //定位成功
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        address = location.getAddress();

                    } else {
                        //定位失败
                        String errorInfo = "Location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo();
                        Log.e("Location", errorInfo);
                        // 在主线程显示错误
                        runOnUiThread(() ->
                                Toast.makeText(this, "定位失败："+errorInfo, Toast.LENGTH_LONG).show()
                        );
                    }
                }
                // Stopping after every callback, success or failure, means only the first result
                // of each startLocation is used, despite the continuous mode and 2000 ms interval.
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
            });

            // 检查并请求定位权限
            checkAndRequestLocationPermission();

        } catch (Exception e) {
            // An exception anywhere above, including the permission check, is only printed;
            // locationClient may then be null, which startLocation tolerates.
            e.printStackTrace();
        }
    }

    /**
     * Shown only when ToolUtils reports a matching device, alongside the system permission prompt;
     * the dialog is created on first use and shown again on later calls.
     */
    private void showHuaweiDialog(){
        if (ToolUtils.isHuawei()){
            if (huaweiDialog == null){
                huaweiDialog = new HuaweiDialog(this,R.layout.layout_huawei_dialog,2);
                huaweiDialog.show();
            }else {
                huaweiDialog.show();
            }
        }
    }

    /**
     * With permission already held, location starts at once; otherwise the result comes back
     * through onRequestPermissionsResult, which starts location if everything was granted.
     */
    private void checkAndRequestLocationPermission() {
        if (LocationPermissionHelper.hasLocationPermission(this)) {
            startLocation();
        } else {
            showHuaweiDialog();
            LocationPermissionHelper.requestLocationPermission(this);
        }
    }

    private void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * Fetches the job detail for jobId behind a progress HUD and updates the views on the UI
     * thread. Code 200 fills the screen and chains the geocode and company requests, code 100 logs
     * the user out, and any other code shows the server's "msg".
     */
    private void loadRequest(){
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();

        Map<String, String> params = new HashMap<>();
        params.put("id", jobId);

        networkClient.get(HttpApi.JOB_DETAIL_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {

                runOnUiThread (() -> {
                    progressHUD.dismiss();

                    // The body is parsed as a JSON object and "code" is read as an int, so a
                    // missing code reads as 0 and falls through to the error branch.
                    JSONObject result = JSON.parseObject (response.getBody ());
                    int code = result.getIntValue ("code");
                    if (code == 200){
                        jobInfo =  result.getObject ("data",JobInfo.class);

                        if (jobInfo!=null){
                            jobNameTextView.setText(jobInfo.getName());
                            salaryTextView.setText(ToolUtils.loadSalary(jobInfo));
                            cityTextView.setText(jobInfo.getCityName());
                            eduTextView.setText(jobInfo.getQuaName());
                            expTextView.setText(jobInfo.getExperienceName());

                            officeRequireText.setText (jobInfo.getOfficeRequire ());

                            // A head URL starting with "http" is loaded as is; anything else is
                            // treated as a path under the file host, so "img/a.png" becomes the
                            // host prefix plus "img/a.png". A missing user or empty URL shows the
                            // default avatar.
                            if (jobInfo.getUser() != null && !TextUtils.isEmpty(jobInfo.getUser().getHeadUrl())){
                                if (jobInfo.getUser().getHeadUrl().startsWith("http")){
                                    Glide.with(JobDetailActivity.this)
                                            .load(jobInfo.getUser().getHeadUrl())
                                            .into(userImg);
                                }else {
                                    Glide.with(JobDetailActivity.this)
                                            .load("https://files.jobsite.example/"+jobInfo.getUser().getHeadUrl())
                                            .into(userImg);
                                }
                            }else {
                                userImg.setImageResource(R.mipmap.icon_user_default);
                            }

                            // The caption is the company name followed by the user's position when
                            // a user is present, for example "Acme · HR"; with no user it is the
                            // company name alone.
                            String userJob = jobInfo.getCompany().getCompanyName();
                            if (jobInfo.getUser() != null) {
                                nameTextView.setText(jobInfo.getUser().getUserName());

                                userJob += " · "+jobInfo.getUser().getPosition();
                            }
                            userJobTextView.setText(userJob);

                            addressTextView.setText(jobInfo.getAddress());
                            workTextView.setText(jobInfo.getJobWork());

                            // A count above 0 relabels the chat button, and the chat click then
                            // opens the conversation directly instead of sending a greeting.
                            if (jobInfo.getInteractCount()>0){
                                chatTextView.setText("继续沟通");
                            }

                            if (jobInfo.getIsCollect() == 1){
                                collectionImg.setImageResource(R.mipmap.icon_coll_red);
                            }else {
                                collectionImg.setImageResource(R.mipmap.icon_coll_normal);
                            }

                            // Once the job has a delivery, the resume button is disabled and
                            // relabelled; a count of 0 leaves the layout defaults unchanged.
                            if (jobInfo.getDeliverCount()>0){
                                sendResumeTextView.setText("已投递");
                                sendResumeLayout.setEnabled(false);
                            }

                            // A label string "A,B" yields two tags; an empty label string skips
                            // this block, so tags from an earlier load stay on screen.
                            if (!TextUtils.isEmpty(jobInfo.getLabelName())){
                                dataList.clear();
                                String[] labels = jobInfo.getLabelName().split(",");
                                for (String label : labels) {
                                    RSFiltrateInfo filtrateInfo = new RSFiltrateInfo();
                                    filtrateInfo.setName(label);
                                    dataList.add(filtrateInfo);
                                }

                                mAdapter.notifyDataSetChanged();
                            }

                            // Only identity 1 shows the open/close control. A publish status of 1
                            // offers to close the posting, and any other status offers to publish
                            // it.
                            if (AppConfig.getIdentity() == 1){
                                if (jobInfo.getPublishStatus() == 1){
                                    closeText.setText("关闭职位");
                                }else {
                                    closeText.setText("发布职位");
                                }
                            }

                            // The address is geocoded only when it is non-empty and cityId is
                            // positive; the city id is passed as a string to narrow the search,
                            // and the result is handled in onGeocodeSearched.
                            if (!TextUtils.isEmpty(jobInfo.getAddress())&&jobInfo.getCityId()>0){
                                GeocodeQuery query = new GeocodeQuery(jobInfo.getAddress(),String.valueOf(jobInfo.getCityId()));
                                geocodeSearch.getFromLocationNameAsyn(query);
                            }

                        }

                        // The company request runs after each successful detail load that returns
                        // data, including the reload after an edit.
                        if (jobInfo != null) {
                            loadCompanyRequest();
                        }

                    }else if (code == 100){
                        LoginManager.loginOut(JobDetailActivity.this);
                    }else {

                        SVProgressHUD.showError (JobDetailActivity.this,result.getString ("msg"));

                    }
                });
            }

            @Override
            public void onError(String error) {

                Log.e(TAG, "error ---" +  error);

                // Transport errors only dismiss the HUD and log; unlike onFailure, no message is
                // shown.
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError (JobDetailActivity.this,message);
                });
            }
        });
    }

    /**
     * Requires jobInfo to be set, so it is called only from loadRequest's success path. It fetches
     * the company by jobInfo's companyId and, for identity 2, fetches the chat id of the posting's
     * user in a parallel request; the two callbacks do not depend on each other.
     */
    private void loadCompanyRequest(){
        Map<String, String> params = new HashMap<>();
        params.put("companyId", String.valueOf(jobInfo.getCompanyId()));

        networkClient.get(HttpApi.COMPANY_DETAIL_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject result = JSON.parseObject (response.getBody ());
                    int code = result.getIntValue ("code");
                    if (code == 200) {
                        // companyInfo is the gate for sharing: the share click does nothing until
                        // this assignment has happened.
                        companyInfo = result.getObject ("data",CompanyInfo.class);

                        // A logo starting with "http" is used as is; otherwise it is prefixed with
                        // the file host. An empty logo shows the default company icon.
                        if (!TextUtils.isEmpty(companyInfo.getLogo())){
                            Glide.with(JobDetailActivity.this)
                                    .load(companyInfo.getLogo().startsWith("http") ? companyInfo.getLogo() : "https://files.jobsite.example/"+companyInfo.getLogo())
                                    .into(companyImg);
                        }else {
                            companyImg.setImageResource(R.mipmap.icon_company_default);
                        }

                        companyNameTextView.setText(companyInfo.getCompanyName());

                        // For example finance "A", scale "B" and industry "C" produce "A | B | C";
                        // the share description below is built the same way.
                        String companyData = companyInfo.getFinanceTypeName()+" | "+ companyInfo.getScaleName()+" | "+companyInfo.getIndustryName();

                        companyDataTextView.setText(companyData);

                    }else if (code == 100){
                        LoginManager.loginOut(JobDetailActivity.this);
                    }else {

                        SVProgressHUD.showError (JobDetailActivity.this,result.getString ("msg"));

                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" +  error);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError (JobDetailActivity.this,message);
                });
            }
        });

        // Only identity 2 fetches ryId; for other identities it stays null, and chat and resume
        // sends then carry a null target.
        if (AppConfig.getIdentity() == 2){
            Map<String, String> ryParams = new HashMap<>();
            ryParams.put("userId", String.valueOf(jobInfo.getUserId()));

            networkClient.get(HttpApi.GET_RY_ID_URL, ryParams, new OkHttpExecutor.OkHttpCallback() {
                @Override
                public void onSuccess(OkHttpResponse response) {
                    runOnUiThread(() -> {
                        JSONObject result = JSON.parseObject (response.getBody ());
                        int code = result.getIntValue ("code");
                        if (code == 200){
                            // The "data" value is stored as the raw string chat id, later passed
                            // as receiveUserId and as the chat target.
                            ryId = result.getString ("data");
                        }else if (code == 100){
                            LoginManager.loginOut(JobDetailActivity.this);
                        }else {

                            SVProgressHUD.showError (JobDetailActivity.this,result.getString ("msg"));

                        }
                    });
                }

                @Override
                public void onError(String error) {
                    Log.e(TAG, "error ---" +  error);
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    runOnUiThread(() -> {
                        SVProgressHUD.showError (JobDetailActivity.this,message);
                    });
                }
            });
        }

    }

    /**
     * Collects the job, entity type "1" with id jobId. On success the local flag and icon are set
     * without reloading, so the next tap on the icon sends a cancel request.
     */
    private void collectionRequest(){
        Map<String, String> params = new HashMap<>();
        params.put("entityId", jobId);
        params.put("entityType", "1");

        networkClient.postForm(HttpApi.COLLECT_JOB_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject result = JSON.parseObject (response.getBody ());
                    int code = result.getIntValue ("code");
                    if (code == 200){
                        jobInfo.setIsCollect(1);
                        collectionImg.setImageResource(R.mipmap.icon_coll_red);
                    }else if (code == 100){
                        LoginManager.loginOut(JobDetailActivity.this);
                    }else {

                        SVProgressHUD.showError (JobDetailActivity.this,result.getString ("msg"));

                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" +  error);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError (JobDetailActivity.this,message);
                });
            }
        });
    }

    /**
     * Mirror of collectionRequest on the cancel endpoint; on success it clears the local flag so
     * the next tap collects again.
     */
    private void cancleCollectionRequest(){
        Map<String, String> params = new HashMap<>();
        params.put("entityId", jobId);
        params.put("entityType", "1");

        networkClient.postForm(HttpApi.COLLECT_QX_JOB_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject result = JSON.parseObject (response.getBody ());
                    int code = result.getIntValue ("code");
                    if (code == 200){
                        jobInfo.setIsCollect(0);
                        collectionImg.setImageResource(R.mipmap.icon_coll_normal);
                    }else if (code == 100){
                        LoginManager.loginOut(JobDetailActivity.this);
                    }else {

                        SVProgressHUD.showError (JobDetailActivity.this,result.getString ("msg"));

                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" +  error);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError (JobDetailActivity.this,message);
                });
            }
        });
    }

    /**
     * Loads the current user's attached resumes; AppConfig.getUserInfo() must return a user here,
     * because its id is read directly.
     */
    private void loadAttachedRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(AppConfig.getUserInfo().getId()));

        networkClient.get(HttpApi.ATTACHED_RESUME_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject result = JSON.parseObject (response.getBody ());
                    int code = result.getIntValue ("code");
                    if (code == 200) {
                        // "data" is read back as a string and re-parsed as an array, then the list
                        // is replaced in full; on any non-200 code the previous contents stay.
                        JSONArray jsonArray = JSON.parseArray (result.getString ("data"));

                        attachedList.clear();
                        attachedList.addAll(jsonArray.toJavaList(AttachedInfo.class));
                    }else if (code == 100){
                        LoginManager.loginOut(JobDetailActivity.this);
                    }else {

                        SVProgressHUD.showError (JobDetailActivity.this,result.getString ("msg"));

                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" +  error);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError (JobDetailActivity.this,message);
                });
            }
        });
    }

    /**
     * Records a chat message on the server after the chat library reports a successful send, then
     * opens the conversation. sendType 1 adds isAgree "1", and a non-empty userResumeAnnexId is
     * added only for attached-resume sends.
     */
    private void sendMessageRequest(int sendType,String userResumeAnnexId,String content){
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();

        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        params.put("dataType", "1");
        params.put("positionId", jobId);
        params.put("receiveUserId", ryId);
        // The sender id is the current user's chat id from AppConfig, while receiveUserId is the
        // ryId fetched for this posting.
        params.put("sendUserId", String.valueOf(userInfo.getRyUserId()));
        params.put("sendType", String.valueOf(sendType));
        params.put("content", content);
        if (sendType == 1){
            params.put("isAgree", "1");
        }
        if (!TextUtils.isEmpty(userResumeAnnexId)){
            params.put("userResumeAnnexId", userResumeAnnexId);
        }

        networkClient.postForm(HttpApi.SEND_CHAT_MESSAGE_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject result = JSON.parseObject (response.getBody ());
                    int code = result.getIntValue ("code");
                    if (code == 200) {
                        // Raising the count makes the next chat tap open the conversation directly
                        // instead of sending the greeting again.
                        jobInfo.setInteractCount(jobInfo.getInteractCount()+1);

                        // Type 0 relabels the chat button and any other type the resume button.
                        // The online-resume path passes 0, so for it the chat label changes.
                        if (sendType == 0) {
                            chatTextView.setText("继续沟通");
                        } else {
                            sendResumeTextView.setText("已投递");
                        }

                        // Opens the conversation only after the server has recorded the message.
                        pushChatDetail();


                    }else if (code == 100){
                        LoginManager.loginOut(JobDetailActivity.this);
                    }else {

                        SVProgressHUD.showError (JobDetailActivity.this,result.getString ("msg"));

                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" +  error);
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError (JobDetailActivity.this,message);
                });
            }
        });
    }

    /**
     * Opens the chat screen for ryId and this job, titled with the posting user's name or an empty
     * string when there is no user.
     */
    private void pushChatDetail(){
        Intent intent = new Intent(JobDetailActivity.this,ChatMessageActivity.class);
        intent.putExtra("RY_CHAT_TARGET_ID",ryId);
        intent.putExtra("RY_CHAT_JOB_ID",jobId);
        intent.putExtra("RY_CHAT_TITLE",jobInfo.getUser() != null ? jobInfo.getUser().getUserName() : "");
        startActivity (intent);
    }

    /**
     * Toggles the posting between published and closed, using the status stored from the last load
     * or toggle.
     */
    private void publishStatusJobRequest(){
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(jobInfo.getId()));
        // Status 1 sends "-1" and any other status sends "1"; so 1 becomes -1 and -1 becomes 1.
        params.put("publishStatus", jobInfo.getPublishStatus() == 1? "-1" :"1");

        networkClient.postJson(HttpApi.INVITE_PUBLISH_STATUS_JOB_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject result = JSON.parseObject (response.getBody ());
                    int code = result.getIntValue ("code");
                    if (code == 200) {
                        // The new status is read back from the request parameters, so local state
                        // matches what was sent; for example 1 becomes -1 and the label switches
                        // to the publish text.
                        jobInfo.setPublishStatus(Integer.parseInt(params.get("publishStatus")));

                        if (jobInfo.getPublishStatus() == 1){
                            closeText.setText("关闭职位");
                        }else {
                            closeText.setText("发布职位");
                        }

                    }else if (code == 100){
                        LoginManager.loginOut(JobDetailActivity.this);
                    }else {

                        SVProgressHUD.showError (JobDetailActivity.this,result.getString ("msg"));

                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" +  error);
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError (JobDetailActivity.this,message);
                });
            }
        });
    }

    /**
     * Opens the picture-share dialog, type 1, with jobInfo; a generated image is sent through
     * weChatShareManager, with pid 0 mapped to target 0 and every other pid to 1.
     */
    private void sharePic() {
        ShareDialog.shareDialogPic(JobDetailActivity.this, new OnShareClickListener() {
            @Override
            public void onShareClick(int tid, int pid) {

            }

            @Override
            public void onShareImage(Bitmap bitmap, int pid) {
                // The text-share callback of this dialog is empty, so only the image path acts.
                weChatShareManager.shareImage(bitmap,"",pid == 0?0:1);
            }
        }, 1, jobInfo, null, null);
    }

    private void setClicks(){
        backLayout.setOnClickListener (view -> {
            finish ();
        });

        shareImg.setOnClickListener(view -> {

            // Share dialog type 0 reports the chosen target as pid; the image callback is unused
            // here.
            ShareDialog.showShareDialog(this, new OnShareClickListener() {
                @Override
                public void onShareClick(int tid,int pid) {
                    // Until the company request succeeds, choosing a target does nothing.
                    if (companyInfo == null) {
                        return;
                    }
                    String title = companyInfo.getCompanyName() + "·"+ jobInfo.getName();
                    String shareDescription = companyInfo.getFinanceTypeName()+" | "+ companyInfo.getScaleName()+" | "+companyInfo.getIndustryName();
                    // String.valueOf turns a null logo into "null", so startsWith cannot throw and
                    // such a logo is prefixed with the file host.
                    String thumbUrl = String.valueOf(companyInfo.getLogo()).startsWith("http") ? companyInfo.getLogo() : "https://files.jobsite.example/"+companyInfo.getLogo();

                    // pid 0 and 1 share a web page through weChatShareManager with target 0 or 1,
                    // 2 shares through qqShareManager, 3 opens the picture share, 4 copies the
                    // link; any other pid is ignored.
                    if (pid == 0 || pid == 1){
                        weChatShareManager.shareWebPageWithUrl(shareUrl, title, shareDescription, thumbUrl, pid == 0 ? 0 : 1);
                    } else if (pid == 2) {
                        qqShareManager.shareToQQ(title,shareDescription,shareUrl,thumbUrl);
                    } else if (pid == 3) {
                        sharePic();
                    } else if (pid == 4) {
                        ToolUtils.copyText(JobDetailActivity.this, shareUrl);
                    }
                }

                @Override
                public void onShareImage(Bitmap bitmap, int pid) {

                }
            },0);
        });

        // The tap sends a cancel or a collect request depending on the current local flag, which
        // those requests update on success.
        collectionImg.setOnClickListener (view -> {
            if (jobInfo == null) {
                return;
            }
            if (jobInfo.getIsCollect() == 1){
                cancleCollectionRequest();
            }else {
                collectionRequest();
            }
        });

        companyLayout.setOnClickListener(view -> {
            Intent intent = new Intent(JobDetailActivity.this,CompanyDetailActivity.class);
            intent.putExtra("COMPANY_DETAIL_ID", String.valueOf(companyInfo.getCompanyId()));
            startActivity (intent);
        });

        // Launched through activityResultLauncher so that a RESULT_OK from the edit screen reloads
        // the detail.
        editLayout.setOnClickListener(view -> {
            Intent intent = new Intent(JobDetailActivity.this, CreateJobActivity.class);
            intent.putExtra("JOB_DETAIL_ID", String.valueOf(jobInfo.getId()));
            activityResultLauncher.launch(intent);
        });

        closeLayout.setOnClickListener(view -> {
            // No confirmation step: each tap sends one toggle request based on the current local
            // status.
            publishStatusJobRequest();
        });

        // Navigation runs from the device position and address to the geocoded job position and
        // address. If the navigation app is not installed, a toast is shown and a web navigation
        // page opens with the same arguments.
        addressLayout.setOnClickListener(view -> {
            // 先判断高德地图是否安装
            if (AmapUtils.isAmapInstalled(this)) {
                // 使用高德地图导航
                AmapNavigationUtils.openDrivingNavigation(this, latitude, longitude, address, pLatitude, pLongitude,jobInfo.getAddress());
            } else {
                // The toast is only advice; the web fallback still opens right after it.
                Toast.makeText(this, "请安装高德地图以获得更好的导航体验", Toast.LENGTH_LONG).show();
                AmapWebUtils.openAmapWebNavigation(this, latitude, longitude, address, pLatitude, pLongitude,jobInfo.getAddress());
            }
        });

        sendResumeLayout.setOnClickListener(view -> {
            // The dialog reports three kinds of choice. A selection callback sends the online
            // resume for pid 0 or opens a file, a position callback sends an attached resume from
            // attachedList when pid is 1, and an edit callback opens a resume screen.
            SendResumeDialog.showSendResumeDialog(this, attachedList, (pid, title, url) -> {
                // pid 0 sends the online resume through chat. Other pids open the chosen file in a
                // web view, a bare path under the file host.
                if (pid == 0) {
                    // The online resume goes as resume type 1 with no file, addressed to ryId for
                    // this job.
                    RYChatSendInfo chatSendInfo = new RYChatSendInfo();
                    chatSendInfo.setSendType(3);
                    chatSendInfo.setDataType(1);
                    chatSendInfo.setIsAgree(0);
                    chatSendInfo.setPostId(jobId);
                    chatSendInfo.setResumeType(1);
                    chatSendInfo.setTargetType(1);
                    chatSendInfo.setTargetId(ryId);

                    // The server record and chat screen follow only when the chat send succeeds; a
                    // failed send does nothing visible.
                    RYChatManager.sendChatResume(JobDetailActivity.this, chatSendInfo, (success, message) -> {
                        if (success) {
                            sendMessageRequest(0,null,"[简历]");
                        }
                    });
                } else {
                    // Non-zero pids open the file in a web view, with load type 0 and the chosen
                    // title.
                    Intent intent = new Intent(JobDetailActivity.this,WebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE",title);
                    intent.putExtra("WEBVIEW_LOAD_TYPE",0);
                    intent.putExtra("WEBVIEW_LOAD_URL",url.startsWith("http") ? url : "https://files.jobsite.example/" + url);
                    startActivity (intent);
                }
            }, (pid, position) -> {
                // Only pid 1 sends; other pids are ignored in this callback.
                if (pid == 1){
                    // position indexes the same attachedList that was passed to the dialog, so it
                    // must not be replaced while the dialog is open.
                    AttachedInfo attachedInfo = attachedList.get(position);

                    RYChatSendInfo chatSendInfo = new RYChatSendInfo();
                    chatSendInfo.setSendType(3);
                    chatSendInfo.setDataType(1);
                    chatSendInfo.setIsAgree(0);
                    chatSendInfo.setPostId(jobId);
                    chatSendInfo.setResumeType(2);
                    chatSendInfo.setName(attachedInfo.getName());
                    chatSendInfo.setLink(attachedInfo.getLink());
                    chatSendInfo.setTargetType(1);
                    chatSendInfo.setTargetId(ryId);

                    RYChatManager.sendChatResume(JobDetailActivity.this, chatSendInfo, (success, message) -> {
                        if (success) {
                            // The attached resume is recorded with sendType 1, so isAgree "1" and
                            // its id as userResumeAnnexId are added, and the resume button is
                            // relabelled.
                            sendMessageRequest(1,String.valueOf(attachedInfo.getId()),"[简历]");
                        }
                    });
                }
            }, pid -> {
                // pid 0 opens the online resume screen; any other pid opens the attached resume
                // list.
                if (pid == 0){
                    startActivity (new Intent(JobDetailActivity.this, QZResumeActivity.class));
                }else {
                    startActivity (new Intent(JobDetailActivity.this, AttachedResumeActivity.class));
                }
            });
        });

        // An existing interaction opens the conversation directly; otherwise a fixed greeting is
        // sent through the chat library, and only on success is it recorded and the conversation
        // opened.
        chatLayout.setOnClickListener(view -> {
            if (jobInfo.getInteractCount()>0){
                pushChatDetail();
            }else {
                String message = "您好，对贵公司很感兴趣，希望能和您聊聊";
                RYChatSendInfo chatSendInfo = new RYChatSendInfo();
                chatSendInfo.setSendType(1);
                chatSendInfo.setDataType(1);
                chatSendInfo.setIsAgree(0);
                chatSendInfo.setPostId(jobId);
                chatSendInfo.setTargetId(ryId);
                chatSendInfo.setContent(message);

                // The chat library sends with sendType 1, but the server record uses 0, so the
                // chat button is relabelled afterwards.
                RYChatManager.sendChatText(JobDetailActivity.this, chatSendInfo, (success, msg) -> {
                    if (success) {
                        sendMessageRequest(0,null,message);
                    }
                });

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The permission helper dialog is closed whatever the request code.
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }

        // 定位权限请求码
        if (requestCode == 1001) {
            // Location starts only if every entry is granted; for example fine denied and coarse
            // granted gives false. An empty grantResults leaves it true, so location starts.
            boolean autoLocate = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    autoLocate = false;
                    break;
                } else {
                    autoLocate = true;
                }
            }

            // If either location permission is permanently denied, the settings dialog is shown;
            // otherwise a rationale dialog offers to open the app settings or shows a toast.
            if (!autoLocate) {
                // 判断用户是否勾选了"不再询问"
                boolean isPermanentlyDenied =
                        LocationPermissionHelper.isPermissionPermanentlyDenied(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                                LocationPermissionHelper.isPermissionPermanentlyDenied(this, Manifest.permission.ACCESS_COARSE_LOCATION);

                if (isPermanentlyDenied) {
                    // 引导用户去设置中手动开启
                    LocationPermissionHelper.showPermissionSettingsDialog(this);
                } else {
                    // 显示权限说明对话框
                    LocationPermissionHelper.showPermissionRationaleDialog(this,
                            (dialog, which) -> {
                                // 打开应用设置
                                LocationPermissionHelper.openAppSettings(this);
                            },
                            (dialog, which) -> {
                                // 用户选择暂不开启
                                Toast.makeText(this, "未获得定位权限，功能无法使用", Toast.LENGTH_SHORT).show();
                            });
                }
            } else {
                // 权限获取成功，开始定位
                startLocation();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }

        // 从设置页返回的请求码
        if (requestCode == 1002) {
            // Returning with this request code checks the permission again, which starts location
            // if it is now granted.
            checkAndRequestLocationPermission();
        } else {
            // Every other request code is forwarded to qqShareManager so it can complete its share
            // callbacks.
            qqShareManager.onActivityResult(requestCode,resultCode,data);
        }
    }
}
