/*
 * Lets the user pick up to three cities from a nationwide list grouped by pinyin tag, then returns
 * their adcodes and names to the caller. onCreate binds views and adapters, then starts location.
 * The first successful fix calls loadRequest, which fetches hot-city data; a code-200 response can
 * add a placeholder head group and then runs the AMap district search that fills and sorts the
 * groups. dataList (the groups) and selectList (the chosen CityInfo objects, normally the same
 * instances shown in dataList) are shared by the click, delete, search-result and load handlers,
 * and each handler keeps them and both adapters in step. The confirm button joins the selection
 * into comma-separated strings returned with result code 100.
 */
package com.app.cmrl.qz;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.app.cmrl.fragment.activity.SearchCityActivity;
import com.app.cmrl.fragment.adapter.CityAdapter;
import com.app.cmrl.fragment.model.CityInfo;
import com.app.cmrl.fragment.model.CityModel;
import com.app.cmrl.fragment.util.LocationPermissionHelper;
import com.app.cmrl.fragment.util.PinyinUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.fragment.view.LetterIndexView;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.adapter.SelectCityAdapter;
import com.app.cmrl.qz.model.RSFiltrateInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends AppCompatActivity {

    /**
     * Groups shown by mAdapter; when hot cities were loaded, index 0 is the hot-city group and the
     * pinyin groups follow it.
     */
    private final List<CityModel> dataList = new ArrayList<>();
    private RecyclerView recyclerView,selectRecyclerView;
    private LetterIndexView mLetterIndexView;
    private CityAdapter mAdapter;
    private SelectCityAdapter selectAdapter;
    private LinearLayout backLayout,searchCityLayout,selectLayout;
    private TextView numTextView;
    private RelativeLayout rightLayout;
    /**
     * Chosen cities in pick order, shown by selectAdapter. Each entry also has its selected flag
     * set, so the two lists must be updated together.
     */
    private final List<CityInfo> selectList = new ArrayList<>();
    private OkNetworkClient networkClient;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private final String TAG = "SelectCityActivity";
    /**
     * Filled from the server response; only the first entry's name is read, as a comma-separated
     * list of adcodes.
     */
    private final List<RSFiltrateInfo> hotList = new ArrayList<>();
    private HuaweiDialog huaweiDialog;
    /**
     * Comma-separated adcodes passed in by the caller; once the district data loads, matching
     * cities start out selected.
     */
    private String adCode;
    private ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_select_city);
        // findIds must run first, because initDataSource attaches adapters to the views it looks
        // up. initLocation then starts the chain that loads the list.
        findIds();
        initDataSource();
        initLocation();
        setClicks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the client after destroying it turns later startLocation calls into no-ops, and
        // the listener's own stop call is skipped too.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView  titleView = findViewById(R.id.navigation_title);
        rightLayout = findViewById(R.id.nav_right_layout);
        TextView rightTitleView = findViewById(R.id.nav_right_title);
        numTextView = findViewById(R.id.select_city_num_text);
        searchCityLayout = findViewById(R.id.select_city_search_layout);
        selectLayout = findViewById(R.id.select_city_all_layout);
        recyclerView = findViewById(R.id.select_city_recycler);
        mLetterIndexView = findViewById(R.id.select_letterIndexView);
        TextView bubbleTextView = findViewById(R.id.select_bubble_text);
        selectRecyclerView = findViewById(R.id.select_city_t_rc);
        networkClient = OkNetworkClient.getInstance(this);

        titleView.setText("选择城市");
        rightTitleView.setText("确定");
        mLetterIndexView.setBubbleTextView(bubbleTextView);
        // The caller passes this in the same extra name that the confirm handler uses for its
        // result.
        adCode = getIntent().getStringExtra("CITY_IDS_JOB");

        // Registered during onCreate, because the Activity Result API only accepts registration
        // before the activity is started.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult
        );
    }

    /**
     * Adds the city chosen in SearchCityActivity to the selection, matched by both name and
     * adcode, then scrolls the main list to that city's group.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            String cityName = data.getStringExtra("CITY_NAME");
            String adCode = data.getStringExtra("CITY_AD_CODE");

            // The limit is checked before the duplicate check, so with three cities held even an
            // already-chosen city shows the limit error.
            if (selectList.size() == 3) {
                SVProgressHUD.showError(SelectCityActivity.this, "最多选3个");
                return;
            }
            boolean isSelect = false;
            for (CityInfo info : selectList) {
                if (info.getAdcode().equals(adCode)) {
                    isSelect = true;
                    break;
                }
            }
            if (isSelect) return;
            // Index of the group that held the match; it stays 0 when nothing matches, so the list
            // then scrolls to the top.
            int k = 0;
            for (int i = 0; i < dataList.size(); i++) {
                List<CityInfo> cList = dataList.get(i).getCityList();
                // The break exits only this inner loop, so every group is still scanned.
                for (CityInfo ct : cList) {
                    if (ct.getName().equals(cityName)&&ct.getAdcode().equals(adCode)) {
                        ct.setSelected(true);
                        selectList.add(ct);
                        k = i;
                        break;
                    }
                }
            }
            numTextView.setText(String.valueOf(selectList.size()));
            selectAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Puts the matched group's header at the top of the visible list.
            manager.scrollToPositionWithOffset(k,0);
        }
    }

    private void initDataSource() {
        //初始化城市列表适配器
        mAdapter = new CityAdapter(this, dataList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        //城市条目点击，切换选中状态
        mAdapter.setOnItemCellClickListener((groupPosition, childPosition) -> {
            CityInfo city = dataList.get(groupPosition).getCityList().get(childPosition);
            // The cap only blocks adding; deselecting is allowed even when three cities are held.
            if (selectList.size() == 3 && !city.isSelected()) {
                SVProgressHUD.showError(SelectCityActivity.this, "最多选3个");
                return;
            }
            city.setSelected(!city.isSelected());
            if (city.isSelected()) {
                selectList.add(city);
            } else selectList.remove(city);
            numTextView.setText(String.valueOf(selectList.size()));
            selectAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();
        });
        selectAdapter = new SelectCityAdapter(this,selectList);
        LinearLayoutManager manager1 = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        selectRecyclerView.setLayoutManager(manager1);
        selectRecyclerView.setAdapter(selectAdapter);
        // Removes one chip from the horizontal selection strip and clears the matching flag in the
        // main list.
        selectAdapter.setOnItemDeleteListener(position -> {
            CityInfo ct = selectList.get(position);
            for (CityModel ctm : dataList) {
                for (CityInfo cityInfo : ctm.getCityList()) {
                    // Matched by adcode rather than by identity. The break leaves only the inner
                    // loop, so the first match in every group is cleared.
                    if (cityInfo.getAdcode().equals(ct.getAdcode())) {
                        cityInfo.setSelected(false);
                        break;
                    }
                }
            }
            // Removed by index, after the scan, so that position still points at ct during the
            // loop.
            selectList.remove(position);
            numTextView.setText(String.valueOf(selectList.size()));
            selectAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());

        // Builds parallel name and adcode lists in selection order. For example, cities with
        // adcodes 110100 and 310100 give "110100,310100", and an empty selection gives empty
        // strings.
        rightLayout.setOnClickListener(v -> {
            List<String> nameList = new ArrayList<>();
            List<String> idList = new ArrayList<>();
            for (CityInfo city : selectList) {
                nameList.add(city.getName());
                idList.add(city.getAdcode());
            }
            Intent intent = new Intent();
            intent.putExtra("CITY_IDS_JOB", TextUtils.join(",", idList));
            intent.putExtra("CITY_NAME_JOB", TextUtils.join(",", nameList));
            // Result code is 100 rather than RESULT_OK, so the caller must test for 100.
            setResult(100, intent);
            finish();
        });

        mLetterIndexView.setOnIndexChangedListener((section, position) -> {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Shifted by one row when the hot-city group sits at the head of dataList.
            manager.scrollToPositionWithOffset(hotList.isEmpty() ? position : position + 1, 0);
        });

        // The chosen city comes back through activityResultLauncher into handleActivityResult.
        searchCityLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this,SearchCityActivity.class);
            activityResultLauncher.launch(intent);
        });
    }

    /**
     * Runs from the location listener. A code-200 response sets up the hot-city group and then
     * starts the district search, so the list fills only after a location fix.
     */
    private void loadRequest(){
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        Map<String,String> dics = new HashMap<>();
        dics.put("type", "14");
        networkClient.get(HttpApi.CLASSIFY_URL,dics, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(@NonNull OkHttpResponse response) {
                // The response is handled on the UI thread because it touches the progress HUD,
                // dataList and the views.
                runOnUiThread(()->{
                    svProgressHUD.dismiss();
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        String data = object.getString("data");
                        JSONArray array = JSON.parseArray(data);
                        // hotList is replaced, but dataList is only appended to here.
                        hotList.clear();
                        hotList.addAll(array.toJavaList(RSFiltrateInfo.class));
                        // The placeholder group is added before the district results arrive, which
                        // puts it at index 0, where initDistrictSearch reads it.
                        if (!hotList.isEmpty()){
                            CityModel cityModel = new CityModel();
                            cityModel.setPinyin("热门城市");
                            dataList.add(cityModel);
                        }
                        initDistrictSearch();
                    } else if (code == 100) {
                        // Code 100 sends the user through LoginManager.loginOut instead of showing
                        // a message.
                        LoginManager.loginOut(SelectCityActivity.this);
                    } else {
                        String msg = object.getString("msg");
                        SVProgressHUD.showError(SelectCityActivity.this, msg);
                    }
                });
            }

            @Override
            public void onError(@NonNull String error) {
                // Errors are only logged and the spinner dismissed; the user sees no message.
                Log.e(TAG,"error ---"+error);
                runOnUiThread(svProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int errorCode, @NonNull String message) {
                runOnUiThread(()->{
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(SelectCityActivity.this, message);
                });
            }
        });
    }

    /**
     * Asks AMap for the whole country three levels deep and turns each province's sub-districts
     * into CityInfo entries grouped by pinyin tag. It then moves the hot cities into the head
     * group and marks the caller's preselected adcodes.
     */
    private void initDistrictSearch() {
        try {
            DistrictSearch districtSearch = new DistrictSearch(this);
            districtSearch.setOnDistrictSearchListener(districtResult -> {
                // The result is processed on the UI thread because it updates the adapters and the
                // index view.
                this.runOnUiThread(() -> {
                    if (districtResult == null) {
                        return;
                    }
                    List<DistrictItem> list = districtResult.getDistrict();
                    if (list.isEmpty()) {
                        return;
                    }
                    // 获取全国省市等数据
                    DistrictItem countryItem = list.get(0);
                    // 创建最终数据结构
                    List<CityModel> tempModelList = new ArrayList<>();
                    List<String> cityTagsList = new ArrayList<>();
                    // 遍历省份获取城市数据
                    List<DistrictItem> provinceList = countryItem.getSubDistrict();
                    for (DistrictItem provinceItem : provinceList) {
                        List<DistrictItem> cityItemList = provinceItem.getSubDistrict();
                        for (DistrictItem cityItem : cityItemList) {
                            // The string PinyinUtils returns for the city name is the group key,
                            // so cities with equal keys share one group.
                            String tag = PinyinUtils.characterToPhoneticize(cityItem.getName());

                            CityInfo city = new CityInfo();
                            city.setAdcode(cityItem.getAdcode());
                            city.setName(cityItem.getName());
                            city.setProvinceCode(provinceItem.getAdcode());
                            city.setProvinceName(provinceItem.getName());

                            // Linear search over the groups built so far; the groups are only
                            // sorted once every city has been placed.
                            CityModel targetModel = null;
                            for (CityModel model : tempModelList) {
                                if (model.getPinyin().equals(tag)) {
                                    targetModel = model;
                                    break;
                                }
                            }
                            if (targetModel != null) {
                                targetModel.getCityList().add(city);
                            } else {
                                CityModel newModel = new CityModel();
                                newModel.setPinyin(tag);
                                newModel.getCityList().add(city);
                                tempModelList.add(newModel);
                                // Each distinct tag is recorded once, when its group is created,
                                // so the index bar has one letter per group.
                                cityTagsList.add(tag);
                            }
                        }
                    }
                    // Case-insensitive sort for the index bar; the groups themselves are sorted
                    // next with case-sensitive compareTo.
                    Collections.sort(cityTagsList, String.CASE_INSENSITIVE_ORDER);
                    mLetterIndexView.setIndexChars(cityTagsList);
                    tempModelList.sort((o1, o2) -> o1.getPinyin().compareTo(o2.getPinyin()));
                    // 合并热门城市数据
                    if (!hotList.isEmpty()) {
                        // The placeholder pushed by loadRequest; it exists whenever hotList is
                        // non-empty.
                        CityModel hCityModel = dataList.get(0);
                        RSFiltrateInfo hInfo = hotList.get(0);
                        if (!TextUtils.isEmpty(hInfo.getName())) {
                            // Each listed adcode is copied into the hot group and removed from its
                            // pinyin group. For example, "110100,310100" puts those two cities
                            // first, in that order, and takes them out of their letter groups.
                            String[] idCodes = hInfo.getName().split(",");
                            for (String id : idCodes) {
                                for (CityModel ctModel : tempModelList) {
                                    for (CityInfo ctInfo: ctModel.getCityList()) {
                                        if (ctInfo.getAdcode().equals(id)) {
                                            CityInfo info = new CityInfo();
                                            info.setAdcode(ctInfo.getAdcode());
                                            info.setName(ctInfo.getName());
                                            info.setProvinceCode(ctInfo.getProvinceCode());
                                            info.setProvinceName(ctInfo.getProvinceName());
                                            hCityModel.getCityList().add(info);
                                            // The break straight after this removal stops the
                                            // for-each from touching the changed list again, which
                                            // would otherwise raise
                                            // ConcurrentModificationException. Groups left empty
                                            // stay in the list.
                                            ctModel.getCityList().remove(ctInfo);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Appended after the hot group, so dataList order is the hot group followed by
                    // the sorted pinyin groups.
                    dataList.addAll(tempModelList);
                    // Every city is checked against every code in adCode. Matches are marked and
                    // added to selectList, and the three-city cap is not applied here.
                    for (int i = 0; i < dataList.size(); i++) {
                        List<CityInfo> cList = dataList.get(i).getCityList();
                        for (CityInfo ct : cList) {
                            if (!TextUtils.isEmpty(adCode)){
                                String [] adCodes = adCode.split(",");
                                for (String adc : adCodes) {
                                    if (ct.getAdcode().equals(adc)) {
                                        ct.setSelected(true);
                                        selectList.add(ct);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Refreshes both lists and the counter together, so the counter shows the
                    // preselected count.
                    mAdapter.notifyDataSetChanged();
                    numTextView.setText(String.valueOf(selectList.size()));
                    selectAdapter.notifyDataSetChanged();
                });
            });

            DistrictSearchQuery query = new DistrictSearchQuery();
            // Empty keywords together with three sub-district levels request the whole country
            // down through its provinces to their sub-districts.
            query.setKeywords("");
            query.setShowBoundary(true);
            query.setSubDistrict(3);
            districtSearch.setQuery(query);
            // The query runs in the background; the listener set above receives the result.
            districtSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            // If the search cannot be created, the error is only printed and the city list stays
            // as it was.
            e.printStackTrace();
        }
    }

    private void initLocation(){
        // The privacy-consent calls come before the client is constructed, which the AMap location
        // SDK requires.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this,true);
        try {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setNeedAddress(true);
            // Continuous mode at a 2000 ms interval, but the listener stops the client after its
            // first callback, so in practice at most one fix is used.
            locationOption.setOnceLocation(false);
            locationOption.setWifiActiveScan(true);
            locationOption.setInterval(2000);

            locationClient.setLocationOption(locationOption);
            // A fix with error code 0 triggers loadRequest; its adcode is only logged and does not
            // affect the list.
            locationClient.setLocationListener(location -> {
                if (null != location) {
                    if (location.getErrorCode() == 0) {
                        runOnUiThread(this::loadRequest);
                        Log.d(TAG,"getAdCode: "+location.getAdCode());
                    } else {
                        String errText = "Location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo();
                        Log.e("Location", errText);
                        runOnUiThread(() -> Toast.makeText(this, "定位失败：" + errText, Toast.LENGTH_LONG).show());
                    }
                }

                // Runs whether the fix succeeded, failed or was null, so every callback ends
                // location updates.
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
            });
            // Either starts location right away or asks for permission; any exception from client
            // setup is only printed.
            checkAndRequestLocationPermission();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showHuaweiDialog(){
        // The dialog is shown only when ToolUtils.isHuawei reports true. It is created once and
        // reused, and it is dismissed when a permission or settings result comes back.
        if (ToolUtils.isHuawei()) {
            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(this, R.layout.layout_huawei_dialog, 2);
                huaweiDialog.show();
            } else huaweiDialog.show();
        }
    }

    private void checkAndRequestLocationPermission() {
        // 检查定位权限
        if (LocationPermissionHelper.hasLocationPermission(this)) {
            // 已有权限，开始定位
            startLocation();
        } else {
            // 请求权限
            showHuaweiDialog();
            // The dialog is shown before the system request, and the answer arrives in
            // onRequestPermissionsResult.
            LocationPermissionHelper.requestLocationPermission(this);
        }
    }

    private void startLocation() {
        if (locationClient != null) {
            // 启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The Huawei dialog is dismissed on every permission result, whatever the request code.
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }

        if (requestCode == 1001) {
            boolean permissionGranted = true;
            // All results must be granted. An empty grantResults array leaves the flag true, so
            // location starts anyway.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
            if (permissionGranted) {
                startLocation();
            } else {
                // 权限被拒绝，检查是否永久拒绝
                boolean fineDenied = LocationPermissionHelper.isPermissionPermanentlyDenied(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                );
                boolean coarseDenied = LocationPermissionHelper.isPermissionPermanentlyDenied(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                );
                // A permanent denial of either the fine or the coarse permission sends the user to
                // the settings dialog; otherwise a rationale dialog offers settings or shows a
                // toast.
                boolean isPermanentlyDenied = fineDenied || coarseDenied;

                if (isPermanentlyDenied) {
                    LocationPermissionHelper.showPermissionSettingsDialog(this);
                } else {
                    LocationPermissionHelper.showPermissionRationaleDialog(
                            this,
                            (dialog, which) -> LocationPermissionHelper.openAppSettings(this),
                            (dialog, which) -> Toast.makeText(this, "未获得定位权限，功能无法使用", Toast.LENGTH_SHORT).show()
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
        // Code 1002 marks a return from settings, so permission is checked again and location
        // starts if it is now granted.
        if (requestCode == 1002) {
            // 从设置页返回，重新检查权限
            checkAndRequestLocationPermission();
        }
    }
}
