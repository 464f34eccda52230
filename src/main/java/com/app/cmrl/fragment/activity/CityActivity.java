/*
 * Lets the user pick one city, or several, from a list grouped by pinyin key and returns the
 * choice as result extras. onCreate builds the list in stages. initDataSource puts a located-city
 * placeholder at index 0. loadRequest fetches hot-city data and, on success, appends a hot-city
 * group, and only then does initDistrictSearch append the pinyin groups from an AMap district
 * query. The location listener and the district callback both call fillLocatedCity, so the
 * placeholder gets its codes whichever of them finishes last. Item taps, the search screen's
 * result and the save button all read and change the selected flags on the shared dataList.
 */
package com.app.cmrl.fragment.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.adapter.CityAdapter;
import com.app.cmrl.fragment.model.CityInfo;
import com.app.cmrl.fragment.model.CityModel;
import com.app.cmrl.fragment.util.LocationPermissionHelper;
import com.app.cmrl.fragment.util.PinyinUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.fragment.view.LetterIndexView;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.model.RSFiltrateInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityActivity extends AppCompatActivity {

    private LinearLayout backLayout;
    private RelativeLayout rightLayout;
    private RecyclerView recyclerView;
    private CityAdapter mAdapter;
    /**
     * Groups shown by the adapter, in a fixed order: index 0 is the located-city group, index 1 is
     * the hot-city group when hotList is non-empty, and the pinyin groups follow. Several methods
     * address groups by these indexes.
     */
    private final List<CityModel> dataList = new ArrayList<>();
    private LetterIndexView mLetterIndexView; // 右侧索引
    private TextView bubbleTextView;
    private LinearLayout searchLayout;
    private OkNetworkClient networkClient;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * 0, the default when the extra is missing, returns the tapped city at once. Any other value
     * lets entries be toggled, but the save button that returns them is shown only when the value
     * is 1.
     */
    private int selectType;
    /**
     * Comma-separated ad codes from the caller. Entries with these codes start out selected once
     * the district list arrives.
     */
    private String adCode;
    private final String TAG = CityActivity.class.getSimpleName();

    // 高德定位
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Filled by loadRequest. Only its first element is read, and that element's name holds the
     * comma-separated ad codes of the hot cities.
     */
    private final List<RSFiltrateInfo> hotList = new ArrayList<>();
    private HuaweiDialog huaweiDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_city);
        // findIds must run first because it reads the intent extras and registers the result
        // launcher before the activity starts. initDataSource must run before loadRequest so that
        // the placeholder stays at index 0.
        findIds();
        initDataSource();
        initLocation();
        loadRequest();
        setClicks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the client to null also makes the location listener skip its stopLocation call
        // if a callback arrives after destruction.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
    }


    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        rightLayout = findViewById(R.id.nav_right_layout);
        ImageView rightImage = findViewById(R.id.navi_back_img);
        TextView rightTitle = findViewById(R.id.nav_right_title);
        recyclerView = findViewById(R.id.city_recycler);
        mLetterIndexView = findViewById(R.id.letterIndexView);
        bubbleTextView = findViewById(R.id.bubble_text);
        searchLayout = findViewById(R.id.search_city_name_layout);
        mLetterIndexView.setBubbleTextView(bubbleTextView);

        rightImage.setImageResource(R.mipmap.icon_bottom_close);
        networkClient = OkNetworkClient.getInstance(this);
        selectType = getIntent().getIntExtra("SELECT_CITY_TYPE", 0);
        adCode = getIntent().getStringExtra("SELECT_CITY_CODE");
        if (selectType == 1) {
            rightLayout.setVisibility(View.VISIBLE);
            rightTitle.setText("保存");
        } else {
            rightLayout.setVisibility(View.GONE);
        }
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult);
    }

    /**
     * Handles the city picked on SearchCityActivity. In every group except the located-city one,
     * it clears each selection and marks each entry whose name and ad code both equal the returned
     * ones, then scrolls to the group of the last match. With no match, position stays 0 and the
     * list scrolls to the top. In multi-select mode, the returned city replaces any earlier
     * selections outside group 0.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            int position = 0;
            // getData() is read without a null check, so an OK result must carry an intent.
            String name = result.getData().getStringExtra("CITY_NAME");
            String adCode = result.getData().getStringExtra("CITY_AD_CODE");
            for (int i = 0; i < dataList.size(); i++) {
                CityModel model = dataList.get(i);
                if (i >= 1) {
                    for (CityInfo item : model.getCityList()) {
                        item.setSelected(false);
                        if (item.getName().equals(name) && item.getAdcode().equals(adCode)) {
                            item.setSelected(true);
                            position = i;
                        }
                    }
                }

            }
            //将列表滚动到最新位置
            mAdapter.notifyDataSetChanged();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);

        }
    }

    /**
     * Runs only after loadRequest succeeds, because it reads the hot-city group at index 1 of
     * dataList. The callback runs on the UI thread and takes the first result item's children as
     * provinces and their children as cities. It builds one CityModel per distinct pinyin key, and
     * each city carries its province's code and name.
     */
    private void initDistrictSearch() {
        try {
            DistrictSearch districtSearch = new DistrictSearch(this);
            districtSearch.setOnDistrictSearchListener(result -> runOnUiThread(() -> {
                if (result != null) {
                    List<DistrictItem> districtList = result.getDistrict();
                    if (!districtList.isEmpty()) {
                        DistrictItem item = districtList.get(0);
                        List<CityModel> cityItems = new ArrayList<>();
                        List<String> indexList = new ArrayList<>();
                        for (DistrictItem item2 : item.getSubDistrict()) {  // 省
                            for (DistrictItem item3 : item2.getSubDistrict()) {  // 市
                                String pinyin = PinyinUtils.characterToPhoneticize(item3.getName());
                                CityInfo cityInfo = new CityInfo();
                                cityInfo.setAdcode(item3.getAdcode());
                                cityInfo.setName(item3.getName());
                                cityInfo.setProvinceCode(item2.getAdcode());
                                cityInfo.setProvinceName(item2.getName());
                                // 判断是相同的拼音
                                CityModel cityItem = null;
                                for (CityModel temp : cityItems) {
                                    if (temp.getPinyin().equals(pinyin)) {
                                        cityItem = temp;
                                        break;
                                    }
                                }
                                if (cityItem != null) {
                                    cityItem.getCityList().add(cityInfo);
                                } else {
                                    cityItem = new CityModel();
                                    cityItem.setPinyin(pinyin);
                                    cityItem.getCityList().add(cityInfo);
                                    cityItems.add(cityItem);
                                    // indexList gets one entry per new group, so the letter index
                                    // and the pinyin groups have the same count.
                                    indexList.add(pinyin);
                                }
                            }
                        }
                        // The index strings are sorted case-insensitively for the letter view,
                        // while the groups are sorted with plain compareTo.
                        indexList.sort(String.CASE_INSENSITIVE_ORDER);
                        mLetterIndexView.setIndexChars(indexList);
                        cityItems.sort((o1, o2) -> {
                            String pinyin1 = o1.getPinyin();
                            String pinyin2 = o2.getPinyin();
                            return pinyin1.compareTo(pinyin2);
                        });

                        // Moves each hot city out of its pinyin group into the hot-city group, in
                        // the order its code appears. For a name "c1,c2", the city with code c1 is
                        // added first and the city with c2 second. A code that matches no city
                        // adds nothing.
                        if (!hotList.isEmpty()) {
                            CityModel hotCityTree = dataList.get(1);
                            RSFiltrateInfo hotItem = hotList.get(0);
                            if (!TextUtils.isEmpty(hotItem.getName())) {
                                String name = hotItem.getName();
                                String[] hotArr = name.split(",");
                                for (String code : hotArr) {
                                    for (CityModel temp : cityItems) {
                                        for (CityInfo tempItem : temp.getCityList()) {
                                            if (tempItem.getAdcode().equals(code)) {
                                                CityInfo hotCityInfo = new CityInfo();
                                                hotCityInfo.setAdcode(tempItem.getAdcode());
                                                hotCityInfo.setName(tempItem.getName());
                                                hotCityInfo.setProvinceCode(tempItem.getProvinceCode());
                                                hotCityInfo.setProvinceName(tempItem.getProvinceName());
                                                hotCityTree.getCityList().add(hotCityInfo);
                                                // The break right after remove ends the loop over
                                                // that list, so the removal doesn't disturb the
                                                // iteration. Each code moves at most one entry per
                                                // group, and the copy keeps the same name and codes.
                                                temp.getCityList().remove(tempItem);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        dataList.addAll(cityItems);
                        // Called here as well, in case the location callback arrived before the
                        // groups existed.
                        fillLocatedCity();
                        // Preselects the caller's codes. For adCode "c1,c2", every entry with code
                        // c1 or c2 is marked, including a hot-city copy. Group 0 is skipped, so
                        // the located entry is never preselected even if its code is listed.
                        for (int i = 0; i < dataList.size(); i++) {
                            CityModel model = dataList.get(i);
                            if (i == 0) {
                                continue;
                            }
                            for (CityInfo info : model.getCityList()) {
                                if (!TextUtils.isEmpty(adCode)) {
                                    String[] adCodeArr = adCode.split(",");
                                    for (String code : adCodeArr) {
                                        if (info.getAdcode().equals(code)) {
                                            info.setSelected(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }));
            DistrictSearchQuery query = new DistrictSearchQuery();
            // An empty keyword with three sub-district levels requests the tree from its top.
            query.setKeywords("");//传入关键字
            query.setShowBoundary(true);//是否返回边界值
            query.setSubDistrict(3);
            districtSearch.setQuery(query);
            districtSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the codes of the list entry named like the located city into the located city, once
     * both the location and the district list are there, whichever comes last.
     */
    private void fillLocatedCity() {
        // Index 0 always holds the placeholder from initDataSource, so this lookup succeeds even
        // before other groups exist, and the loop then does nothing. Names are matched by exact
        // equality, and the first match in list order wins. Until a match is found, the entry has
        // no ad code and taps on it are ignored.
        CityInfo located = dataList.get(0).getCityList().get(0);
        for (int i = 1; i < dataList.size(); i++) {
            for (CityInfo info : dataList.get(i).getCityList()) {
                if (info.getName().equals(located.getName())) {
                    located.setAdcode(info.getAdcode());
                    located.setProvinceCode(info.getProvinceCode());
                    located.setProvinceName(info.getProvinceName());
                    return;
                }
            }
        }
    }

    /**
     * Creates the located-city group with a placeholder that has only a name, then attaches the
     * adapter. The click listener gets a group index and a position within that group.
     */
    private void initDataSource() {
        CityModel defaultItem = new CityModel();
        defaultItem.setPinyin("定位城市");
        CityInfo defaultInfo = new CityInfo();
        defaultInfo.setName("定位中");
        defaultItem.getCityList().add(defaultInfo);
        dataList.add(defaultItem);
        mAdapter = new CityAdapter(this, dataList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemCellClickListener((groupId, position) -> {
            CityInfo info = dataList.get(groupId).getCityList().get(position);
            // Entries without an ad code, such as the placeholder before fillLocatedCity finds a
            // match, can't be picked or toggled.
            if (info.getAdcode() == null) {
                return;
            }
            if (selectType == 0) {
                Intent intent = new Intent();
                intent.putExtra("CITY_NAME", info.getName());
                intent.putExtra("CITY_AD_CODE", info.getAdcode());
                intent.putExtra("CITY_PROVINCE_CODE", info.getProvinceCode());
                intent.putExtra("CITY_PROVINCE_NAME", info.getProvinceName());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Deselecting is always allowed. Selecting counts the selected entries across
                // every group, located and hot included. With three already selected, a tap only
                // shows the limit message.
                if (info.isSelected()) {
                    info.setSelected(!info.isSelected());
                } else {
                    int selectCount = 0;
                    for (CityModel temp : dataList) {
                        for (CityInfo cityInfo : temp.getCityList()) {
                            if (cityInfo.isSelected()) {
                                selectCount++;
                            }
                        }

                    }
                    if (selectCount >= 3) {
                        SVProgressHUD.showInfo(this, "最多选择3个");
                    } else {
                        info.setSelected(!info.isSelected());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 地图定位
     */
    private void initLocation() {
        // The privacy flags are set before the client is constructed below.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        try {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setNeedAddress(true);
            // Continuous mode with a 2000 ms interval. However, the listener calls stopLocation
            // after its first callback, whether that callback succeeded or failed.
            locationOption.setOnceLocation(false);
            locationOption.setWifiActiveScan(true);
            locationOption.setInterval(2000);
            locationClient.setLocationOption(locationOption);

            locationClient.setLocationListener(location -> {
                if (null != location) {
                    // A non-zero error code shows a toast, and the placeholder keeps its
                    // "locating" text.
                    if (location.getErrorCode() == 0) {
                        // The listener may be called off the UI thread, so the list change is
                        // posted to it.
                        runOnUiThread(() -> {
                            if (!dataList.isEmpty()) {
                                // The "定位中" placeholder takes the located city's name; its
                                // codes come from the list entry with that name.
                                CityInfo info = dataList.get(0).getCityList().get(0);
                                info.setName(location.getCity());
                                fillLocatedCity();
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        Log.d(TAG, "getAdCode: " + location.getAdCode());
                    } else {
                        String errorMsg = "Location Error, ErrCode:" + location.getErrorCode() +
                                ", errInfo:" + location.getErrorInfo();
                        Log.e("Location", errorMsg);
                        runOnUiThread(() -> Toast.makeText(CityActivity.this,
                                "定位失败：" + errorMsg, Toast.LENGTH_LONG).show());
                    }
                }
                if (locationClient != null) {
                    locationClient.stopLocation(); // 停止定位
                }
            });
            // Location starts only through this check. Without permission, it is started later
            // from onRequestPermissionsResult.
            checkAndRequestLocationPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 华为权限提示框
     */
    private void showHuaweiDialog() {
        // The dialog is shown only when ToolUtils.isHuawei() is true. It is created once and
        // reused, and it is dismissed in both result callbacks and in onDestroy.
        if (ToolUtils.isHuawei()) {
            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(this, R.layout.layout_huawei_dialog, 2);
                huaweiDialog.show();
            } else {
                huaweiDialog.show();
            }
        }
    }


    /**
     * Called from initLocation and again from onActivityResult with request code 1002, so
     * returning there re-checks the permission and starts location if it is now granted.
     */
    private void checkAndRequestLocationPermission() {
        if (LocationPermissionHelper.hasLocationPermission(this)) {
            // 已经有权限，开始定位
            startLocation();
        } else {
            // 显示华为权限提示框
            showHuaweiDialog();
            // 请求定位权限
            LocationPermissionHelper.requestLocationPermission(this);
        }
    }

    private void startLocation() {
        // locationClient is null if its construction threw or after onDestroy, and then nothing
        // starts.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
        // Only request code 1001 is handled, although the dialog is dismissed for any code.
        // granted stays true only if every grantResults entry is PERMISSION_GRANTED, and an empty
        // array leaves it true.
        if (requestCode == 1001) {
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                // 权限被授予
                startLocation();
            } else {
                // 权限被拒绝，检查是否被永久拒绝
                boolean isPermanentlyDenied =
                        LocationPermissionHelper.isPermissionPermanentlyDenied(this, Manifest.permission.ACCESS_FINE_LOCATION)
                                || LocationPermissionHelper.isPermissionPermanentlyDenied(this, Manifest.permission.ACCESS_COARSE_LOCATION);

                if (isPermanentlyDenied) {
                    // 权限被永久拒绝，显示对话框引导用户去设置中开启
                    LocationPermissionHelper.showPermissionSettingsDialog(this);
                } else {
                    // 权限被普通拒绝，显示解释对话框
                    LocationPermissionHelper.showPermissionRationaleDialog(
                            this, (dialog, which) -> {
                                // The first handler opens the app settings, and the second only
                                // shows a toast.
                                LocationPermissionHelper.openAppSettings(this);
                            },
                            (dialog, which) -> {
                                // 用户选择不去设置，可以给出提示
                                Toast.makeText(this, "未获得定位权限，功能无法使用", Toast.LENGTH_SHORT).show();
                            }
                    );
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
        if (requestCode == 1002) {
            checkAndRequestLocationPermission();
        }
    }

    /**
     * Fetches the hot-city data and dismisses the progress HUD on every outcome. Only code 200
     * goes on to initDistrictSearch. On any other code, error or failure, the list keeps only the
     * located-city group.
     */
    private void loadRequest() {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("type", "14");
        networkClient.get(HttpApi.CLASSIFY_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // Network callbacks post to the UI thread before they touch views or dataList.
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        JSONArray array = JSON.parseArray(object.getString("data"));
                        // hotList is cleared before it is filled. The hot group is added only when
                        // the response has data, and that later decides whether index 1 is the hot
                        // group.
                        hotList.clear();
                        hotList.addAll(array.toJavaList(RSFiltrateInfo.class));
                        if (!hotList.isEmpty()) {
                            CityModel hotItem = new CityModel();
                            hotItem.setPinyin("热门城市");
                            dataList.add(hotItem);
                        }
                        initDistrictSearch();
                    } else if (code == 100) {
                        // Code 100 logs the user out through LoginManager instead of showing an
                        // error.
                        LoginManager.loginOut(CityActivity.this);
                    } else {
                        SVProgressHUD.showError(CityActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(CityActivity.this, errorMessage);
                });
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(CityActivity.this, errorMessage);
                });
            }
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        mLetterIndexView.setOnIndexChangedListener((letter, position) -> {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The pinyin groups follow the located-city group and, when there are hot cities, the
            // hot-city group.
            layoutManager.scrollToPositionWithOffset(position + (hotList.isEmpty() ? 1 : 2), 0);
        });
        searchLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, SearchCityActivity.class);
            // The result comes back through handleActivityResult.
            activityResultLauncher.launch(intent);
        });
        // Collects every selected entry in dataList order and returns four comma-joined extras
        // whose k-th items refer to the same city. Picks a (code c1) then b (code c2) give
        // CITY_NAME "a,b" and CITY_AD_CODE "c1,c2". With nothing selected, it only shows a hint
        // and the screen stays open.
        rightLayout.setOnClickListener(v -> {
            if (selectType == 0) return;
            List<String> adCodes = new ArrayList<>();
            List<String> names = new ArrayList<>();
            List<String> provinceCodes = new ArrayList<>();
            List<String> provinceNames = new ArrayList<>();
            for (CityModel model : dataList) {
                for (CityInfo info : model.getCityList()) {
                    if (info.isSelected()) {
                        names.add(info.getName());
                        adCodes.add(info.getAdcode());
                        provinceCodes.add(info.getProvinceCode());
                        provinceNames.add(info.getProvinceName());
                    }
                }
            }
            if (adCodes.isEmpty()) {
                SVProgressHUD.showInfo(this, "请选择城市");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("CITY_AD_CODE", TextUtils.join(",", adCodes));
            intent.putExtra("CITY_NAME", TextUtils.join(",", names));
            intent.putExtra("CITY_PROVINCE_CODE", TextUtils.join(",", provinceCodes));
            intent.putExtra("CITY_PROVINCE_NAME", TextUtils.join(",", provinceNames));
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
