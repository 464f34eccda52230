/*
 * Builds and submits a job-posting form, either blank for a new posting or pre-filled from an
 * existing one when the JOB_DETAIL_ID extra is present. onCreate binds views, sets up the
 * recruitment-type, overseas and disability grids, installs click handlers, fetches the experience
 * and education option lists and starts a location lookup whose coordinates are sent with the
 * form. Most pickers store their choice as an index into an option list, with -1 meaning unchosen,
 * or as a string returned from a launched screen. The recruitment type in hireType decides which
 * sections are visible, which fields are required and how salary values are encoded. The edit load
 * runs only after the option lists arrive, because it maps stored ids back to list indexes;
 * createJobRequest then validates, posts to the create or update URL and finishes with RESULT_OK
 * on success.
 */
package com.app.cmrl.fragment.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.FiltrateView;
import com.app.cmrl.fragment.adapter.RecruitmentTypeAdapter;
import com.app.cmrl.fragment.model.StatusModel;
import com.app.cmrl.fragment.util.DateUtils;
import com.app.cmrl.fragment.util.LocationPermissionHelper;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.model.RSFiltrateInfo;
import com.app.cmrl.qz.resume.InputActivity;
import com.app.cmrl.qz.resume.ProfessionalAdvantagesActivity;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.web.WebViewActivity;
import com.app.cmrl.zp.model.JobInfo;
import com.app.cmrl.zp.my.ZPPersonalActivity;
import com.app.cmrl.zp.util.DatePickerHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All form state lives in this activity's fields: picker indexes, strings returned by launched
 * screens, and selection flags on the grid models. createJobRequest reads them directly, so
 * anything that changes a picker must also update the matching field, or the request will carry
 * the old value.
 */
public class CreateJobActivity extends AppCompatActivity {

    private final String TAG = "CreateJobActivity";

    private LinearLayout backLayout;

    private EditText jobNameEdit;
    private RelativeLayout jobTypeLayout;
    private TextView jobTypeText;
    private EditText zpNumEdit;
    private RecyclerView zplxRcyclerView;
    private RecyclerView zwRcyclerView;
    private RelativeLayout acceptCjrLayout;
    private TextView acceptCjrText;
    private RelativeLayout jobResponsibilitiesLayout;
    private RelativeLayout jobRequirementsLayout;
    private RelativeLayout experienceLayout;
    private TextView jobResponsibilitiesText;
    private TextView jobRequirementsText;
    private TextView experienceText;
    private RelativeLayout educationLayout;
    private TextView educationText;
    private RelativeLayout positionBenefitsLayout;
    private TextView positionBenefitsText;
    private RelativeLayout publishJobLayout;
    private RelativeLayout workAddressLayout;
    private TextView workAddressText;
    /**
     * Notice line under the form; findIds fills it with a SpannableString whose email,
     * personal-centre and rules phrases are colored, and whose last two phrases open other
     * screens.
     */
    private TextView tipToastText;

    /**
     * Container for the disability-type grid; shown only while the "accept disabled people" choice
     * is index 0.
     */
    private LinearLayout handicappedLayout;
    private RecyclerView handicappedRcyclerView;

    /**
     * Overseas section holding the country, stay-length and language pickers; renderZwModel shows
     * it for any overseas option after the first.
     */
    private LinearLayout overseasLayout;
    private RelativeLayout countriesRegionsLayout;
    private TextView countriesRegionsText;
    private RelativeLayout overseasDurationLayout;
    private TextView overseasDurationText;
    private RelativeLayout languageLayout;
    private TextView languageText;

    private RelativeLayout graduationTimeLayout;//毕业年度
    private TextView graduationTimeText;
    private RelativeLayout deadlineTimeLayout;//投递截止日期
    private TextView deadlineTimeText;


    /**
     * Shown only when the recruitment type grid is at position 1, which holds the graduation year
     * and delivery deadline.
     */
    private LinearLayout freshGraduateLayout;//应届生

    /**
     * Salary-type plus start/end range row used by every type except the intern one;
     * renderTypeModel swaps it with salaryRangeSelectLayout for position 2.
     */
    private LinearLayout salaryRangeChangeLayout;
    private LinearLayout salaryRangeSelectLayout;//实习生
    private TextView startSalaryText;
    private TextView endSalaryText;
    private LinearLayout internshipLayout;//实习生
    private TextView minMonthInternshipText;
    private TextView minWeekDaysText;

    private LinearLayout settlementLayout;//薪资结算
    private RelativeLayout meansPaymentsLayout;
    private TextView meansPaymentsText;

    private TextView salaryTypeText;//薪资范围
    private TextView salaryRangeStartText;
    private TextView salaryRangeEndText;

    private RelativeLayout cityLayout;//所在城市
    private TextView cityText;

    /**
     * Part-time block with work days, work dates, work time, time slot and its own deadline;
     * visible only for grid position 3.
     */
    private LinearLayout partTimeLayout;//兼职
    private RelativeLayout weekDaysChangeLayout;
    private TextView weekDaysChangeText;
    private RelativeLayout workDateChangeLayout;
    private TextView workDateChangeText;
    private RelativeLayout weekTimeChangeLayout;
    private TextView weekTimeChangeText;
    private RelativeLayout workTimePeriodChangeLayout;
    private TextView workTimePeriodChangeText;
    private RelativeLayout partDeadlineTimeLayout;//投递截止日期
    private TextView partDeadlineTimeText;

    /**
     * Shared HTTP client used for the option list, the job detail load and the final submit.
     */
    private OkNetworkClient networkClient;
    /**
     * Recruitment type status. It starts at 1, the value used until a grid item is tapped or an
     * edited job is loaded. Across this class 2 is treated as fresh graduate, 3 as intern and 4 as
     * part-time, and each value selects different required fields and salary encoding.
     */
    private int hireType = 1;//招聘类型

    //获取当前定位
    private double latitude, longitude;

    /**
     * Created lazily by showHuaweiDialog and reused; both permission callbacks dismiss it whenever
     * it exists.
     */
    private HuaweiDialog huaweiDialog;

    private RecruitmentTypeAdapter typeAdapter;
    /**
     * Options for the 3-column recruitment type grid; renderTypeModel keeps exactly one of them
     * flagged as selected.
     */
    private final List<StatusModel> zplxList = StatusModel.initWithRecruitmentTypeArray();

    private RecruitmentTypeAdapter zwAdapter;
    /**
     * Options for the 2-column overseas grid; the tapped item's status becomes overseasType.
     */
    private final List<StatusModel> sfzwList = StatusModel.initWithStationedAbroadArray();

    /**
     * Status of the chosen overseas option; createJobRequest requires and sends country, stay
     * length and languages only when this is greater than 1.
     */
    private int overseasType = 1;//是否外派

    private RecruitmentTypeAdapter handicappedAdapter;
    /**
     * Multi-select list: taps toggle each model's selected flag, and the flags are read back only
     * at submit time, and only when disabledPersonIndex is 0.
     */
    private final List<StatusModel> handicappedList = StatusModel.initWithHandicappedArray();//适用残障类型

    private final List<StatusModel> disabledPersonList = StatusModel.initWithDisabledPersonArray();//是否接受残疾人
    /**
     * Index into disabledPersonList; -1 until chosen, and submit refuses to proceed while it is
     * -1. Index 0 is the branch that shows and sends the disability types.
     */
    private int disabledPersonIndex = -1;
    /**
     * Filled from the server by loadRequest, so it is empty until that request succeeds and
     * experience pickers have nothing to show before then.
     */
    private final List<StatusModel> experienceList = new ArrayList<>();//经验要求
    private int experienceIndex = -1;
    /**
     * Filled by loadRequest with every returned entry whose type is not 2.
     */
    private final List<StatusModel> educationList = new ArrayList<>();//学历要求
    private int educationIndex = -1;

    /**
     * Salary-type options for every recruitment type except intern and part-time; its chosen
     * status also picks the range list in renderSalary and the K/W conversion at submit.
     */
    private final List<StatusModel> salaryTypeList = StatusModel.initWithSalaryTypeArray();//薪资类型
    private int salaryTypeIndex = -1;

    /**
     * Pricing options for part-time jobs; renderSalary maps index 0 to one range list and every
     * other index to another.
     */
    private final List<StatusModel> priceTypeList = StatusModel.initWithPriceArray();//薪资计价类型
    private int priceTypeIndex = -1;

    private final List<StatusModel> yearList = StatusModel.initWithYearArray();
    /**
     * Preset by findIds to the entry whose title equals the current year, if one exists;
     * initDefaultXmlView sets it back to -1 on any type change.
     */
    private int yearIndex = -1;
    /**
     * Held as yyyy-MM-dd text; the deadline click splits it on "-" to reopen the picker at the
     * same day, and submit sends it unchanged.
     */
    private String deadlineTime = "";//投递截止日期
    private String partDeadlineTime = "";//兼职投递截止日期

    private final List<StatusModel> monthList = StatusModel.initWithPracticeMonthArray();//实习月数
    private final List<StatusModel> leastWeeklyDayList = StatusModel.initWithLeastWeeklyDayArray();//每周最少到岗天数
    private final List<StatusModel> salarySettlementTypeList = StatusModel.initWithSalarySettlementTypeArray();//薪资结算方式

    private final List<StatusModel> weekDayList = StatusModel.initWithWeekDayArray();//每周工作天数
    private int weekDaysChangeIndex = -1;
    private final List<StatusModel> wodList = StatusModel.initWithWodArray();//工作日期
    private int workDateChangeIndex = -1;
    private final List<StatusModel> wotTimeList = StatusModel.initWithWotTimeArray();//工作时间
    private int weekTimeChangeIndex = -1;
    private final List<StatusModel> wotHoursList = StatusModel.initWithWotHoursArray();//工作时间段
    private int workTimePeriodChangeIndex = -1;

    private final List<StatusModel> lengthOfStayList = StatusModel.initWithLengthOfStayArray();//停留时长

    /**
     * Range options for the start and end salary pickers, rebuilt by renderSalary from the current
     * type and salary type; it stays null until renderSalary first assigns it.
     */
    private List<StatusModel> salaryArray;

    /**
     * Start and end indexes into salaryArray, shared by the range texts and the intern start/end
     * texts. They are cleared whenever the salary type changes, because a new type can swap in a
     * different array.
     */
    private int salaryStartIndex = -1;
    private int salaryEndIndex = -1;

    private int monthIndex = -1;
    private int leastWeeklyDayIndex= -1;

    private int salarySettlementTypeIndex = -1;



    /**
     * JSON object string returned by the job-category screen; only its postIds key is read at
     * submit, as positionCategoryId.
     */
    private String filtrateParams;//筛选条件
    private String jobWork;//工作内容（岗位职责）
    private String officeRequire;//任职要求
    /**
     * Region code and display name returned by the city screen; empty strings mean unchosen, and
     * submit rejects an empty cityIds.
     */
    private String cityIds = "", cityNames = "";//城市
    /**
     * Comma-separated ids and names from the benefits screen; submit requires labelIds to be
     * non-empty.
     */
    private String labelIds = "", labelNames = "";//职位福利 多个逗号隔开
    private String workAddress = "";//工作地点
    /**
     * JSON object string from the country screen, or rebuilt from an edited job; at submit every
     * key in it is merged into the request parameters.
     */
    private String countryParams;//国家地区

    private int lengthOfStayIndex=-1;//停留时长

    private String languageIds = "";//语言要求
    private String languageName = "";//语言要求

    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Set to 5 by the responsibilities click and to 7 by the address click; handleActivityResult
     * uses it to decide which field a 101 result fills.
     */
    private int inputType = 0;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Non-null only after an edit load succeeds, and that switches createJobRequest to the update
     * URL with the id parameter.
     */
    private JobInfo jobInfo;
    private String jobId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_create_job);
        findIds();
        setDataSource();
        setClicks();
        loadRequest();
        initLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Does more than bind views: it fills the title, company name and notice text, registers the
     * shared result launcher, preselects the current graduation year and reads the id of a job to
     * edit.
     */
    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);

        TextView navTitle = findViewById(R.id.navigation_title);

        TextView companyName = findViewById(R.id.create_job_company_name_text);
        jobNameEdit = findViewById(R.id.create_job_name_text);
        jobTypeLayout = findViewById(R.id.create_job_type_layout);
        jobTypeText = findViewById(R.id.create_job_type_text);
        zpNumEdit = findViewById(R.id.create_zp_num_edit);
        acceptCjrLayout = findViewById(R.id.accept_disabled_people_layout);
        acceptCjrText = findViewById(R.id.accept_disabled_people_text);
        jobResponsibilitiesLayout = findViewById(R.id.job_responsibilities_layout);
        jobResponsibilitiesText = findViewById(R.id.job_responsibilities_text);
        jobRequirementsLayout = findViewById(R.id.job_requirements_layout);
        jobRequirementsText = findViewById(R.id.job_requirements_text);
        experienceLayout = findViewById(R.id.experience_layout);
        experienceText = findViewById(R.id.experience_text);
        educationLayout = findViewById(R.id.education_layout);
        educationText = findViewById(R.id.education_text);
        positionBenefitsLayout = findViewById(R.id.position_benefits_layout);
        positionBenefitsText = findViewById(R.id.position_benefits_text);
        workAddressLayout = findViewById(R.id.work_address_layout);
        workAddressText = findViewById(R.id.work_address_text);
        tipToastText = findViewById(R.id.tip_toast_text);
        publishJobLayout = findViewById(R.id.publish_job_layout);
        handicappedLayout = findViewById(R.id.handicapped_layout);
        handicappedRcyclerView = findViewById(R.id.handicapped_recycler);
        overseasLayout = findViewById(R.id.overseas_layout);
        countriesRegionsLayout = findViewById(R.id.countries_regions_layout);
        countriesRegionsText = findViewById(R.id.countries_regions_text);
        overseasDurationLayout = findViewById(R.id.overseas_duration_layout);
        overseasDurationText = findViewById(R.id.overseas_duration_text);
        languageLayout = findViewById(R.id.language_requirement_layout);
        languageText = findViewById(R.id.language_requirement_text);

        graduationTimeLayout = findViewById(R.id.graduation_time_layout);//毕业年度
        graduationTimeText = findViewById(R.id.graduation_time_text);
        deadlineTimeLayout = findViewById(R.id.deadline_time_layout);//投递截止日期
        deadlineTimeText = findViewById(R.id.deadline_time_text);


        freshGraduateLayout = findViewById(R.id.fresh_graduate_layout);//应届生

        salaryRangeChangeLayout = findViewById(R.id.salary_range_change_layout);//薪资范围
        salaryRangeSelectLayout = findViewById(R.id.salary_range_select_layout);//实习生
        startSalaryText = findViewById(R.id.start_salary_text);//薪资范围
        endSalaryText = findViewById(R.id.end_salary_text);
        internshipLayout = findViewById(R.id.internship_select_layout);//实习生
        minMonthInternshipText = findViewById(R.id.min_month_internship_text);
        minWeekDaysText = findViewById(R.id.min_week_days_text);

        settlementLayout = findViewById(R.id.settlement_payments_layout);//薪资结算
        meansPaymentsLayout = findViewById(R.id.means_payments_layout);
        meansPaymentsText = findViewById(R.id.means_payments_text);

        salaryTypeText = findViewById(R.id.salary_type_text);//薪资范围
        salaryRangeStartText = findViewById(R.id.salary_range_start_text);
        salaryRangeEndText = findViewById(R.id.salary_range_end_text);

        cityLayout = findViewById(R.id.create_job_city_layout);//所在城市
        cityText = findViewById(R.id.create_job_city_text);

        partTimeLayout = findViewById(R.id.part_time_job_layout);//兼职
        weekDaysChangeLayout = findViewById(R.id.week_days_change_layout);
        weekDaysChangeText = findViewById(R.id.week_days_change_text);
        workDateChangeLayout = findViewById(R.id.work_date_change_layout);
        workDateChangeText = findViewById(R.id.work_date_change_text);
        weekTimeChangeLayout = findViewById(R.id.work_time_change_layout);
        weekTimeChangeText = findViewById(R.id.work_time_change_text);
        workTimePeriodChangeLayout = findViewById(R.id.work_time_period_change_layout);
        workTimePeriodChangeText = findViewById(R.id.work_time_period_change_text);
        partDeadlineTimeLayout = findViewById(R.id.part_deadline_time_layout);//投递截止日期
        partDeadlineTimeText = findViewById(R.id.part_deadline_time_text);

        zplxRcyclerView = findViewById(R.id.zplx_recycler);
        zwRcyclerView = findViewById(R.id.sfzw_recycler);

        networkClient = OkNetworkClient.getInstance(this);
        // Current user's profile, supplying the company name and the email shown in the notice.
        UserInfo info = AppConfig.getUserInfo();

        navTitle.setText("发布职位");
        companyName.setText(info.getCompanyFullName());//企业名称

        // The clickable phrases must appear verbatim in this text, because createClickableSpan
        // locates each one with indexOf and silently skips any phrase it cannot find.
        String text = "简历将发送到 " + info.getEmail() + "，如需更改邮箱，请在 个人中心 中修改。已阅读并遵守 《招聘行为管理规范》。";
        // The email target only gets the red color; its listener does nothing, while the other two
        // open the personal-centre screen and a web page.
        tipToastText.setText(createClickableSpan(this, text,
                new ClickTarget(info.getEmail(), Color.parseColor("#E00101"), v -> {
                }),
                new ClickTarget("个人中心", Color.parseColor("#E00101"), v -> {
                    Intent intent = new Intent(this, ZPPersonalActivity.class);//个人信息
                    startActivity(intent);
                }),
                new ClickTarget("《招聘行为管理规范》", Color.parseColor("#E00101"), v -> {
                    Intent intent1 = new Intent(this, WebViewActivity.class);
                    intent1.putExtra("WEBVIEW_TITLE", "");
                    intent1.putExtra("WEBVIEW_LOAD_TYPE", 1);
                    // The rules page URL is read from the app's dictionary data; the empty title
                    // and load type 1 are passed to WebViewActivity as they stand.
                    intent1.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(9));
                    startActivity(intent1);
                })
        ));
        // Without LinkMovementMethod a TextView never forwards touches to ClickableSpan, so the
        // two links would not respond.
        tipToastText.setMovementMethod(LinkMovementMethod.getInstance());

        // One launcher serves every screen this activity opens; handleActivityResult tells the
        // results apart by result code and, for RESULT_OK, by whether FILTRATE_SCREEN is present.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult);

        //默认选中当前年份
        Calendar calendar = Calendar.getInstance();
        // Each year title is parsed as an int and compared with the current year; the first match
        // sets yearIndex and, with no match, it stays -1 and the graduation year must be picked by
        // hand.
        int year = calendar.get(Calendar.YEAR);
        for (int i = 0; i < yearList.size(); i++) {
            StatusModel model = yearList.get(i);
            if (year == Integer.parseInt(model.getTitle())) {
                yearIndex = i;
                break;
            }
        }

        Intent intent = getIntent();
        // Null for a new posting; when non-null, loadRequest chains into loadJobRequest once the
        // option lists are loaded.
        jobId = intent.getStringExtra("JOB_DETAIL_ID");
    }

    /**
     * Routes a returned result to the right field. RESULT_OK carries either a job-category JSON
     * (FILTRATE_SCREEN) or a city; 101 carries free text for responsibilities or address; 103
     * carries benefits; 106 carries requirements; 105 carries a country JSON; 113 carries
     * languages. Each branch stores the value for submit and switches the label between the chosen
     * text (dark color) and its placeholder (grey).
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            // A non-empty FILTRATE_SCREEN marks the job-category screen's answer; otherwise the
            // same RESULT_OK is read as the city screen's answer.
            String params = result.getData().getStringExtra("FILTRATE_SCREEN");
            if (!TextUtils.isEmpty(params)) {
                // Parsed only to show postName; the raw JSON string is kept in filtrateParams so
                // its postIds can be read at submit and passed back to the category screen next
                // time.
                Map<String, String> paramsMap = JSON.parseObject(params, new TypeReference<Map<String, String>>() {
                });
                if (!TextUtils.isEmpty(paramsMap.get("postName"))) {
                    jobTypeText.setText(paramsMap.get("postName"));
                    jobTypeText.setTextColor(getColor(R.color.color14));
                } else {
                    jobTypeText.setText(R.string.qxz_zwlx_text);
                    jobTypeText.setTextColor(getColor(R.color.color99));
                }
                filtrateParams = params;
            } else {
                // An empty returned region code puts the placeholder back, and the empty cityIds
                // will then block submit.
                cityNames = result.getData().getStringExtra("CITY_NAME");
                cityIds = result.getData().getStringExtra("CITY_AD_CODE");
                if (!TextUtils.isEmpty(cityIds)) {
                    cityText.setText(cityNames);
                    cityText.setTextColor(getColor(R.color.color22));
                } else {
                    cityText.setText(R.string.change_text);
                    cityText.setTextColor(getColor(R.color.color99));
                }
            }
        } else if (result.getResultCode() == 101) {
            if (result.getData() != null) {
                if (inputType == 5) {
                    jobWork = result.getData().getStringExtra("INPUT_DESC_CONTENT");
                    if (!TextUtils.isEmpty(jobWork)) {
                        jobResponsibilitiesText.setText(jobWork);
                        jobResponsibilitiesText.setTextColor(getColor(R.color.color22));
                    } else {
                        jobResponsibilitiesText.setText(R.string.normal_edit_hint);
                        jobResponsibilitiesText.setTextColor(getColor(R.color.color99));
                    }
                } else {
                    workAddress = result.getData().getStringExtra("INPUT_DESC_CONTENT");
                    if (!TextUtils.isEmpty(workAddress)) {
                        workAddressText.setText(workAddress);
                        workAddressText.setTextColor(getColor(R.color.color22));
                    } else {
                        workAddressText.setText(R.string.qtx_text);
                        workAddressText.setTextColor(getColor(R.color.color99));
                    }
                }
            }
        } else if (result.getResultCode() == 103) {
            if (result.getData() != null) {
                labelIds = result.getData().getStringExtra("ADVANTAGES_SELECT_IDS");
                labelNames = result.getData().getStringExtra("ADVANTAGES_SELECT_NAMES");
                if (!TextUtils.isEmpty(labelIds)) {
                    positionBenefitsText.setText(labelNames);
                    positionBenefitsText.setTextColor(getColor(R.color.color22));
                } else {
                    positionBenefitsText.setText(R.string.qxz_text);
                    positionBenefitsText.setTextColor(getColor(R.color.color99));
                }
            }
        } else if (result.getResultCode() == 106) {
            if (result.getData() != null) {
                officeRequire = result.getData().getStringExtra("INPUT_DESC_CONTENT");
                if (!TextUtils.isEmpty(officeRequire)) {
                    jobRequirementsText.setText(officeRequire);
                    jobRequirementsText.setTextColor(getColor(R.color.color22));
                } else {
                    jobRequirementsText.setText(R.string.normal_edit_hint);
                    jobRequirementsText.setTextColor(getColor(R.color.color99));
                }
            }
        } else if (result.getResultCode() == 105) {//国家地区
            if (result.getData() != null) {
                countryParams = result.getData().getStringExtra("FILTRATE_SCREEN");
                if (!TextUtils.isEmpty(countryParams)) {
                    Map<String, String> dataMap = JSON.parseObject(countryParams, new TypeReference<Map<String, String>>() {
                    });
                    if (!TextUtils.isEmpty(dataMap.get("countryName"))) {
                        countriesRegionsText.setText(dataMap.get("countryName"));
                        countriesRegionsText.setTextColor(getColor(R.color.color14));
                    } else {
                        countriesRegionsText.setText(R.string.qxz_gj_dq_text);
                        countriesRegionsText.setTextColor(getColor(R.color.color99));
                    }
                }
            }
        } else if (result.getResultCode() == 113) {
            if (result.getData() != null) {
                languageIds = result.getData().getStringExtra("ADVANTAGES_SELECT_IDS");
                languageName = result.getData().getStringExtra("ADVANTAGES_SELECT_NAMES");
                if (!TextUtils.isEmpty(languageIds)) {
                    languageText.setText(languageName);
                    languageText.setTextColor(getColor(R.color.color22));
                } else {
                    languageText.setText(R.string.qxz_yyyq_text);
                    languageText.setTextColor(getColor(R.color.color99));
                }
            }
        }
    }

    /**
     * Builds an AMap client in high-accuracy mode with address data and a 2000 ms interval,
     * installs a listener that stores the coordinates, then checks permission and starts locating
     * when it is already granted. The client constructor declares Exception, which is why the
     * setup sits inside a try.
     */
    private void initLocation() {
        // The privacy display and consent flags are set before the client is constructed, as the
        // AMap SDK expects.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        try {
            //初始化client
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置是否返回地址信息
            locationOption.setNeedAddress(true);
            // 设置是否只定位一次
            locationOption.setOnceLocation(false);
            // 设置是否主动刷新WiFi
            locationOption.setWifiActiveScan(true);
            // 设置定位间隔
            locationOption.setInterval(2000);

            locationClient.setLocationOption(locationOption);
            // On a fix with error code 0 the coordinates are stored for submit; on any other code
            // only a log line is written, and latitude and longitude keep their previous values
            // (0.0 until a fix arrives).
            locationClient.setLocationListener(amapLocation -> {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();
                    } else {
                        Log.e("Location", "Location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                    }
                }
                // Stops after the first callback, success or error, so the 2000 ms interval never
                // produces a second fix; a new fix happens only when startLocation runs again.
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
            });
            //检测是否有定位权限
            checkAndRequestLocationPermission();
        } catch (Exception e) {
            // A failed setup leaves locationClient null or unstarted; startLocation then does
            // nothing, and submit sends 0.0 coordinates.
            e.printStackTrace();
        }
    }

    /**
     * Shown only when ToolUtils.isHuawei() returns true; the first call creates the dialog and
     * later calls reuse it, and both permission callbacks dismiss it.
     */
    private void showHuaweiDialog() {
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
     * 检测定位权限
     */
    private void checkAndRequestLocationPermission() {
        // Entry point for both the first check and the re-check after returning with request code
        // 1002; only the missing-permission path shows the dialog and asks again.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dismissed on every permission result, whatever the request code, so the dialog never
        // outlives the system prompt.
        if (huaweiDialog != null) huaweiDialog.dismiss();
        if (requestCode == 1001) {//授权定位
            // 检查结果
            boolean permissionGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
            if (permissionGranted) {
                // 用户授予了权限，开始定位
                startLocation();
            } else {
                //检查权限是否永久拒绝（"不再询问"）
                boolean fineLocationPermanentlyDenied = LocationPermissionHelper.isPermissionPermanentlyDenied(this, Manifest.permission.ACCESS_FINE_LOCATION);
                boolean coarseLocationPermanentlyDenied = LocationPermissionHelper.isPermissionPermanentlyDenied(this, Manifest.permission.ACCESS_COARSE_LOCATION);

                if (fineLocationPermanentlyDenied || coarseLocationPermanentlyDenied) {
                    // 权限被永久拒绝，引导用户去设置
                    LocationPermissionHelper.showPermissionSettingsDialog(this);
                } else {
                    // 权限被部分拒绝，显示说明对话框
                    LocationPermissionHelper.showPermissionRationaleDialog(
                            this,
                            (dialog, which) -> {
                                // 用户点击"去设置"，跳转到应用设置页面
                                LocationPermissionHelper.openAppSettings(this);
                            },
                            (dialog, which) -> {
                                // 用户点击"取消"，显示提示信息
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
        // Dismissed here too, before checking the code; only request code 1002 triggers a fresh
        // permission check, so coming back with permission now granted starts location.
        if (huaweiDialog != null) huaweiDialog.dismiss();
        if (requestCode == 1002) {//授权定位权限之后跳转
            //检查定位权限
            checkAndRequestLocationPermission();
        }
    }

    /**
     * Wires the three grids. Recruitment type and overseas are single-select and reset their
     * dependent fields on each tap; the disability grid is multi-select and only toggles flags.
     */
    private void setDataSource() {
        typeAdapter = new RecruitmentTypeAdapter(this, zplxList);
        // 使用3列布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        zplxRcyclerView.setLayoutManager(gridLayoutManager);
        zplxRcyclerView.setAdapter(typeAdapter);

        // 设置点击监听器
        typeAdapter.setOnItemClickListener(position -> {
            // renderTypeModel runs first so hireType holds the new type before initDefaultXmlView
            // reads it to decide the experience preset.
            renderTypeModel(position);
            initDefaultXmlView();
        });

        zwAdapter = new RecruitmentTypeAdapter(this, sfzwList);
        // 使用2列布局
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 2);
        zwRcyclerView.setLayoutManager(gridLayoutManager2);
        zwRcyclerView.setAdapter(zwAdapter);

        // 设置点击监听器
        zwAdapter.setOnItemClickListener(position -> {
            // Tapping any overseas option, including the one already selected, clears country,
            // stay length and languages, so switching overseas kind never carries stale values
            // into submit.
            renderZwModel(position);
            //重置外派信息
            countryParams = "";
            countriesRegionsText.setText(R.string.qxz_gj_dq_text);
            countriesRegionsText.setTextColor(getColor(R.color.color99));

            lengthOfStayIndex = -1;
            overseasDurationText.setText(R.string.qxz_zwsc_text);
            overseasDurationText.setTextColor(getColor(R.color.color99));

            languageIds = "";
            languageName = "";
            languageText.setText(R.string.qxz_yyyq_text);
            languageText.setTextColor(getColor(R.color.color99));

        });

        //适用对象
        handicappedAdapter = new RecruitmentTypeAdapter(this, handicappedList);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 3);
        handicappedRcyclerView.setLayoutManager(gridLayoutManager3);
        handicappedRcyclerView.setAdapter(handicappedAdapter);
        // 设置点击监听器
        handicappedAdapter.setOnItemClickListener(position -> {
            // Toggling flips this model's own flag; the other models keep theirs, allowing any
            // number of disability types.
            StatusModel model = handicappedList.get(position);
            model.setSelected(!model.isSelected());
            handicappedAdapter.notifyDataSetChanged();
        });

    }

    /**
     * Selects one recruitment type and shows its sections. hireType takes the model's status while
     * visibility follows the position: position 1 shows the graduate block, 2 swaps the salary row
     * for the intern range and internship block, 3 shows settlement and part-time blocks. Example:
     * position 2 makes internshipLayout visible and salaryRangeChangeLayout gone.
     */
    private void renderTypeModel(int position) {
        StatusModel model0 = zplxList.get(position);
        // Clearing every flag before setting one keeps the grid single-select;
        // notifyDataSetChanged then redraws all cells.
        for (StatusModel item : zplxList) item.setSelected(false);
        model0.setSelected(true);
        typeAdapter.notifyDataSetChanged();
        hireType = model0.getStatus();
        if (position == 1) {//应届生
            freshGraduateLayout.setVisibility(View.VISIBLE);
        } else {
            freshGraduateLayout.setVisibility(View.GONE);
        }

        if (position == 2) {//实习生
            salaryRangeSelectLayout.setVisibility(View.VISIBLE);
            salaryRangeChangeLayout.setVisibility(View.GONE);
            internshipLayout.setVisibility(View.VISIBLE);
        } else {
            salaryRangeSelectLayout.setVisibility(View.GONE);
            salaryRangeChangeLayout.setVisibility(View.VISIBLE);
            internshipLayout.setVisibility(View.GONE);
        }

        if (position == 3) {//兼职
            settlementLayout.setVisibility(View.VISIBLE);
            partTimeLayout.setVisibility(View.VISIBLE);
        } else {
            settlementLayout.setVisibility(View.GONE);
            partTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Single-select like renderTypeModel; overseasType gets the model's status, and every position
     * above 0 shows the overseas section while position 0 hides it.
     */
    private void renderZwModel(int position) {
        StatusModel model0 = sfzwList.get(position);
        for (StatusModel item : sfzwList) item.setSelected(false);
        model0.setSelected(true);
        zwAdapter.notifyDataSetChanged();
        overseasType = model0.getStatus();
        if (position > 0) {//外派
            overseasLayout.setVisibility(View.VISIBLE);
        } else {//不外派
            overseasLayout.setVisibility(View.GONE);
        }

    }


    /**
     * 加载网络请求
     */
    private void loadRequest() {
        // Fetches both option groups in one call (type "2,3"), splits the entries by type into
        // experienceList (type 2) and educationList (everything else), then starts the edit load
        // if a jobId was passed. The response code follows the app convention: 200 success, 100
        // forces logout, anything else shows msg.
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();
        Map<String, String> map = new HashMap<>();
        map.put("type", "2,3");
        networkClient.get(HttpApi.CLASSIFY_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    JSONObject obj = JSON.parseObject(response.getBody());
                    int code = obj.getIntValue("code");
                    if (code == 200) {
                        JSONArray array = JSON.parseArray(obj.getString("data"));
                        // Each entry becomes a StatusModel whose status is the server id, which is
                        // what submit sends as experienceId or quaId.
                        List<RSFiltrateInfo> list = new ArrayList<>(array.toJavaList(RSFiltrateInfo.class));
                        // The lists are only appended to; this request runs once, from onCreate.
                        for (RSFiltrateInfo filtrateInfo : list) {
                            StatusModel model = new StatusModel();
                            model.setStatus(filtrateInfo.getId());
                            model.setTitle(filtrateInfo.getName());
                            if (filtrateInfo.getType() == 2) {
                                experienceList.add(model);
                            } else {
                                educationList.add(model);
                            }
                        }

                        // Chained here rather than started in onCreate, because the edit load
                        // matches stored ids against experienceList and educationList; if this
                        // request fails, the job is never loaded.
                        if (!TextUtils.isEmpty(jobId)) {
                            loadJobRequest();
                        }

                    } else if (code == 100) {
                        LoginManager.loginOut(CreateJobActivity.this);
                    } else {
                        String msg = obj.getString("msg");
                        SVProgressHUD.showError(CreateJobActivity.this, msg);
                    }

                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
                // Transport errors only close the progress view; unlike onFailure, no message is
                // shown.
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(CreateJobActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * 加载职位详情
     */
    private void loadJobRequest() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", jobId);
        networkClient.get(HttpApi.JOB_DETAIL_URL, paramsMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject obj = JSON.parseObject(response.getBody());
                    int code = obj.getIntValue("code");
                    if (code == 200) {
                        jobInfo = obj.getObject("data", JobInfo.class);
                        if (jobInfo != null) {
                            jobNameEdit.setText(jobInfo.getName());
                            // The stored hireType minus one is used as the grid position, so this
                            // path relies on each type sitting one position below its status
                            // value.
                            renderTypeModel(jobInfo.getHireType() - 1);
                            jobTypeText.setText(jobInfo.getPositionCategoryName());
                            jobTypeText.setTextColor(getColor(R.color.color14));
                            // Rebuilds the category JSON with just postIds, the only key submit
                            // reads; the label is set directly from the job, since postName is
                            // absent from this JSON.
                            Map<String, String> postMap = new HashMap<>();
                            postMap.put("postIds", String.valueOf(jobInfo.getPositionCategoryId()));
                            filtrateParams = JSON.toJSONString(postMap);
                            zpNumEdit.setText(jobInfo.getPeopleNumber());

                            // The same minus-one mapping as the recruitment type, here for the
                            // overseas grid.
                            renderZwModel(jobInfo.getOverseasType() - 1);

                            // A stored value of 0 leaves the choice unset (index -1). Otherwise
                            // index = value - 1, and index 0 parses the comma list of disability
                            // types, e.g. "1,3" flags the models with status 1 and 3; empty tokens
                            // such as a trailing comma are skipped.
                            if (jobInfo.getIsAcceptDisabledPerson() > 0) {
                                disabledPersonIndex = jobInfo.getIsAcceptDisabledPerson() - 1;
                                if (disabledPersonIndex == 0) {//接受残疾人
                                    //适用残障类型
                                    String[] strArray = jobInfo.getDisabledPersonType().split(",");
                                    for (StatusModel model : handicappedList) {
                                        for (String str : strArray) {
                                            if (!TextUtils.isEmpty(str) && model.getStatus() == Integer.parseInt(str)) {
                                                model.setSelected(true);
                                            }
                                        }
                                    }
                                    handicappedLayout.setVisibility(View.VISIBLE);

                                } else {
                                    handicappedLayout.setVisibility(View.GONE);
                                }
                                StatusModel disabledModel = disabledPersonList.get(disabledPersonIndex);
                                acceptCjrText.setText(disabledModel.getTitle());
                                acceptCjrText.setTextColor(getColor(R.color.color22));

                            }
                            jobWork = jobInfo.getJobWork();
                            officeRequire = jobInfo.getOfficeRequire();
                            jobResponsibilitiesText.setText(jobWork);
                            jobResponsibilitiesText.setTextColor(getColor(R.color.color22));
                            jobRequirementsText.setText(officeRequire);
                            jobRequirementsText.setTextColor(getColor(R.color.color22));

                            // Finds the experience entry whose id matches; there is no break, so
                            // the last match wins. With no match the label is set to empty text in
                            // the filled color and experienceIndex stays -1, so submit will ask
                            // for experience again.
                            String experienceTitle = "";
                            for (int i = 0; i < experienceList.size(); i++) {
                                StatusModel model = experienceList.get(i);
                                if (model.getStatus() == jobInfo.getExperienceId()) {
                                    experienceIndex = i;
                                    experienceTitle = model.getTitle();
                                }
                            }
                            experienceText.setText(experienceTitle);
                            experienceText.setTextColor(getColor(R.color.color22));

                            // Same lookup for education by quaId, with the same no-match
                            // behaviour.
                            String educationTitle = "";
                            for (int i = 0; i < educationList.size(); i++) {
                                StatusModel model = educationList.get(i);
                                if (model.getStatus() == jobInfo.getQuaId()) {
                                    educationIndex = i;
                                    educationTitle = model.getTitle();
                                }
                            }
                            educationText.setText(educationTitle);
                            educationText.setTextColor(getColor(R.color.color22));

                            // Salary type is looked up in priceTypeList for part-time (4), in
                            // salaryTypeList for every type except intern (3), and not at all for
                            // interns, whose salary type is fixed at submit.
                            hireType = jobInfo.getHireType();
                            if (hireType == 4) {
                                String title = "";
                                for (int i = 0; i < priceTypeList.size(); i++) {
                                    StatusModel model = priceTypeList.get(i);
                                    if (model.getStatus() == jobInfo.getSalaryType()) {
                                        title = model.getTitle();
                                        priceTypeIndex = i;
                                        break;
                                    }
                                }
                                salaryTypeText.setText(title);
                                salaryTypeText.setTextColor(getColor(R.color.color22));
                            } else if (hireType != 3) {
                                String title = "";
                                for (int i = 0; i < salaryTypeList.size(); i++) {
                                    StatusModel model = salaryTypeList.get(i);
                                    if (model.getStatus() == jobInfo.getSalaryType()) {
                                        title = model.getTitle();
                                        salaryTypeIndex = i;
                                        break;
                                    }
                                }
                                salaryTypeText.setText(title);
                                salaryTypeText.setTextColor(getColor(R.color.color22));
                            }
                            // Must run before the range lookups below, which search salaryArray;
                            // it builds that array from the salary type index just found.
                            renderSalary();
                            if (hireType == 1 || hireType == 2 || hireType == 4) {
                                // Salary type 4 stores plain amounts but shows K steps. Example:
                                // startSalary "8000" gives 8000 / 1000 = 8, matched against the
                                // title "8K"; integer division turns "8500" into "8K" as well.
                                if (jobInfo.getSalaryType() == 4) {//转换K
                                    String startTitle = "";
                                    for (int i = 0; i < salaryArray.size(); i++) {
                                        StatusModel model = salaryArray.get(i);
                                        String match = (Integer.parseInt(jobInfo.getStartSalary()) / 1000) + "K";
                                        if (model.getTitle().equals(match)) {
                                            startTitle = model.getTitle();
                                            salaryStartIndex = i;
                                            break;
                                        }
                                    }
                                    String endTitle = "";
                                    for (int i = 0; i < salaryArray.size(); i++) {
                                        StatusModel model = salaryArray.get(i);
                                        String match = (Integer.parseInt(jobInfo.getEndSalary()) / 1000) + "K";
                                        if (model.getTitle().equals(match)) {
                                            endTitle = model.getTitle();
                                            salaryEndIndex = i;
                                            break;
                                        }
                                    }
                                    salaryRangeStartText.setText(startTitle);
                                    salaryRangeStartText.setTextColor(getColor(R.color.color22));
                                    salaryRangeEndText.setText(endTitle);
                                    salaryRangeEndText.setTextColor(getColor(R.color.color22));

                                } else if (jobInfo.getSalaryType() == 5) {//转换W
                                    String startTitle = "";
                                    for (int i = 0; i < salaryArray.size(); i++) {
                                        StatusModel model = salaryArray.get(i);
                                        String match = (Integer.parseInt(jobInfo.getStartSalary()) / 10000) + "W";
                                        if (model.getTitle().equals(match)) {
                                            startTitle = model.getTitle();
                                            salaryStartIndex = i;
                                            break;
                                        }
                                    }
                                    String endTitle = "";
                                    for (int i = 0; i < salaryArray.size(); i++) {
                                        StatusModel model = salaryArray.get(i);
                                        String match = (Integer.parseInt(jobInfo.getEndSalary()) / 10000) + "W";
                                        if (model.getTitle().equals(match)) {
                                            endTitle = model.getTitle();
                                            salaryEndIndex = i;
                                            break;
                                        }
                                    }
                                    salaryRangeStartText.setText(startTitle);
                                    salaryRangeStartText.setTextColor(getColor(R.color.color22));
                                    salaryRangeEndText.setText(endTitle);
                                    salaryRangeEndText.setTextColor(getColor(R.color.color22));

                                } else {
                                    String startTitle = "";
                                    for (int i = 0; i < salaryArray.size(); i++) {
                                        StatusModel model = salaryArray.get(i);
                                        if (model.getTitle().equals(jobInfo.getStartSalary())) {
                                            startTitle = model.getTitle();
                                            salaryStartIndex = i;
                                            break;
                                        }
                                    }
                                    String endTitle = "";
                                    for (int i = 0; i < salaryArray.size(); i++) {
                                        StatusModel model = salaryArray.get(i);
                                        if (model.getTitle().equals(jobInfo.getEndSalary())) {
                                            endTitle = model.getTitle();
                                            salaryEndIndex = i;
                                            break;
                                        }
                                    }
                                    salaryRangeStartText.setText(startTitle);
                                    salaryRangeStartText.setTextColor(getColor(R.color.color22));
                                    salaryRangeEndText.setText(endTitle);
                                    salaryRangeEndText.setTextColor(getColor(R.color.color22));
                                }

                                // Fresh graduates: the deadline is reformatted to yyyy-MM-dd for
                                // the picker and submit, and the graduate date is reduced to its
                                // yyyy part to find the matching year title.
                                if (hireType == 2) {//应届生
                                    if (!TextUtils.isEmpty(jobInfo.getHireEndDate())) {
                                        deadlineTime = DateUtils.dateCompareDate(jobInfo.getHireEndDate(), "yyyy-MM-dd");
                                        deadlineTimeText.setText(deadlineTime);
                                        deadlineTimeText.setTextColor(getColor(R.color.color22));
                                    }

                                    if (!TextUtils.isEmpty(jobInfo.getGraduateDate())) {
                                        for (int i = 0; i < yearList.size(); i++) {
                                            StatusModel model = yearList.get(i);
                                            if (model.getTitle().equals(DateUtils.dateCompareDate(jobInfo.getGraduateDate(), "yyyy"))) {
                                                yearIndex = i;
                                                graduationTimeText.setText(model.getTitle());
                                                graduationTimeText.setTextColor(getColor(R.color.color22));
                                                break;
                                            }
                                        }
                                    }
                                } else if (hireType == 4) {//兼职

                                    if (jobInfo.getSalarySettlementType() > 0) {//结算方式
                                        for (int i = 0; i < salarySettlementTypeList.size(); i++) {
                                            StatusModel model = salarySettlementTypeList.get(i);
                                            if (model.getStatus() == jobInfo.getSalarySettlementType()) {
                                                salarySettlementTypeIndex = i;
                                                meansPaymentsText.setText(model.getTitle());
                                                meansPaymentsText.setTextColor(getColor(R.color.color22));
                                                break;
                                            }
                                        }
                                    }

                                    if (jobInfo.getWeekDay() > 0) {
                                        for (int i = 0; i < weekDayList.size(); i++) {
                                            StatusModel model = weekDayList.get(i);
                                            if (model.getStatus() == jobInfo.getWeekDay()) {
                                                weekDaysChangeIndex = i;
                                                weekDaysChangeText.setText(model.getTitle());
                                                weekDaysChangeText.setTextColor(getColor(R.color.color22));
                                                break;
                                            }
                                        }
                                    }

                                    if (jobInfo.getWorkDate() > 0) {
                                        for (int i = 0; i < wodList.size(); i++) {
                                            StatusModel model = wodList.get(i);
                                            if (model.getStatus() == jobInfo.getWorkDate()) {
                                                workDateChangeText.setText(model.getTitle());
                                                workDateChangeText.setTextColor(getColor(R.color.color22));
                                                workDateChangeIndex = i;
                                                break;
                                            }
                                        }
                                    }

                                    if (jobInfo.getWorkTime() > 0) {
                                        for (int i = 0; i < wotTimeList.size(); i++) {
                                            StatusModel model = wotTimeList.get(i);
                                            if (model.getStatus() == jobInfo.getWorkTime()) {
                                                weekTimeChangeText.setText(model.getTitle());
                                                weekTimeChangeText.setTextColor(getColor(R.color.color22));
                                                weekTimeChangeIndex = i;
                                                break;
                                            }
                                        }
                                    }

                                    if (jobInfo.getWorkTimeSlot() > 0) {
                                        for (int i = 0; i < wotHoursList.size(); i++) {
                                            StatusModel model = wotHoursList.get(i);
                                            if (model.getStatus() == jobInfo.getWorkTimeSlot()) {
                                                workTimePeriodChangeText.setText(model.getTitle());
                                                workTimePeriodChangeText.setTextColor(getColor(R.color.color22));
                                                workTimePeriodChangeIndex = i;
                                                break;
                                            }
                                        }
                                    }

                                    // Part-time uses its own deadline field, partDeadlineTime,
                                    // even though the server value is the same hireEndDate used
                                    // for graduates.
                                    if (!TextUtils.isEmpty(jobInfo.getHireEndDate())) {
                                        partDeadlineTime = DateUtils.dateCompareDate(jobInfo.getHireEndDate(), "yyyy-MM-dd");
                                        partDeadlineTimeText.setText(partDeadlineTime);
                                        partDeadlineTimeText.setTextColor(getColor(R.color.color22));
                                    }
                                }
                            } else if (hireType == 3) {//实习生
                                String startTitle = "";
                                for (int i = 0; i < salaryArray.size(); i++) {
                                    StatusModel model = salaryArray.get(i);
                                    if (model.getTitle().equals(jobInfo.getStartSalary())) {
                                        startTitle = model.getTitle();
                                        salaryStartIndex = i;
                                        break;
                                    }
                                }
                                String endTitle = "";
                                for (int i = 0; i < salaryArray.size(); i++) {
                                    StatusModel model = salaryArray.get(i);
                                    if (model.getTitle().equals(jobInfo.getEndSalary())) {
                                        endTitle = model.getTitle();
                                        salaryEndIndex = i;
                                        break;
                                    }
                                }
                                startSalaryText.setText(startTitle);
                                startSalaryText.setTextColor(getColor(R.color.color22));
                                endSalaryText.setText(endTitle);
                                endSalaryText.setTextColor(getColor(R.color.color22));

                                // Minimum internship months and minimum weekly days are matched by
                                // status, and 0 means not set.
                                if (jobInfo.getLeastPracticeMonth() > 0) {
                                    for (int i = 0; i < monthList.size(); i++) {
                                        StatusModel model = monthList.get(i);
                                        if (model.getStatus() == jobInfo.getLeastPracticeMonth()) {
                                            monthIndex = i;
                                            minMonthInternshipText.setText(model.getTitle());
                                            minMonthInternshipText.setTextColor(getColor(R.color.color22));
                                            break;
                                        }
                                    }
                                }

                                if (jobInfo.getLeastWeeklyDay() > 0) {
                                    for (int i = 0; i < leastWeeklyDayList.size(); i++) {
                                        StatusModel model = leastWeeklyDayList.get(i);
                                        if (model.getStatus() == jobInfo.getLeastWeeklyDay()) {
                                            leastWeeklyDayIndex = i;
                                            minWeekDaysText.setText(model.getTitle());
                                            minWeekDaysText.setTextColor(getColor(R.color.color22));
                                            break;
                                        }
                                    }
                                }
                            }

                            labelIds = jobInfo.getLabelIds();
                            labelNames = jobInfo.getLabelName();
                            positionBenefitsText.setText(labelNames);
                            positionBenefitsText.setTextColor(getColor(R.color.color22));
                            // cityIds holds the numeric city id as a string, which is what the
                            // city screen receives as SELECT_CITY_CODE and what submit sends as
                            // cityId.
                            cityIds = String.valueOf(jobInfo.getCityId());
                            cityNames = jobInfo.getCityName();
                            cityText.setText(cityNames);
                            cityText.setTextColor(getColor(R.color.color22));
                            workAddress = jobInfo.getAddress();
                            workAddressText.setText(workAddress);
                            workAddressText.setTextColor(getColor(R.color.color22));

                            // For overseas jobs countryId is read from the raw data object and
                            // paired with the country name in the same JSON shape the country
                            // screen returns, so submit can merge it and the screen can preselect
                            // it. The stay length is also read raw; there is no break, so the last
                            // match wins.
                            if (jobInfo.getOverseasType() > 1) {//外派: country, stay length, languages
                                JSONObject data = obj.getJSONObject("data");
                                Map<String, String> countryMap = new HashMap<>();
                                countryMap.put("countryId", data.getString("countryId"));
                                countryMap.put("countryName", jobInfo.getCountryName());
                                countryParams = JSON.toJSONString(countryMap);
                                countriesRegionsText.setText(jobInfo.getCountryName());
                                countriesRegionsText.setTextColor(getColor(R.color.color14));
                                for (int i = 0; i < lengthOfStayList.size(); i++) {
                                    if (lengthOfStayList.get(i).getStatus() == data.getIntValue("lengthOfStay")) {
                                        lengthOfStayIndex = i;
                                        overseasDurationText.setText(lengthOfStayList.get(i).getTitle());
                                        overseasDurationText.setTextColor(getColor(R.color.color22));
                                    }
                                }
                                languageIds = jobInfo.getLanguageIds();
                                languageName = jobInfo.getLanguageName();
                                languageText.setText(languageName);
                                languageText.setTextColor(getColor(R.color.color22));
                            }
                        }
                    } else if (code == 100) {
                        LoginManager.loginOut(CreateJobActivity.this);
                    } else {
                        String msg = obj.getString("msg");
                        SVProgressHUD.showError(CreateJobActivity.this, msg);
                    }

                });
            }

            @Override
            public void onError(String errorMessage) {
                // Only logged; the form stays as loadRequest left it, with no error shown.
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(CreateJobActivity.this, errorMessage);
                });
            }
        });
    }


    /**
     * 设置点击事件
     */
    private void setClicks() {
        //返回
        backLayout.setOnClickListener(v -> finish());
        //创建职位
        publishJobLayout.setOnClickListener(v -> createJobRequest());
        //职位类型
        jobTypeLayout.setOnClickListener(v -> {
            // FILTRATE_TYPE 10 asks FiltrateActivity for job categories, and the current JSON is
            // passed back so the previous choice can be restored.
            Intent intent = new Intent(this, FiltrateActivity.class);
            intent.putExtra("FILTRATE_TYPE", 10);
            intent.putExtra("FILTRATE_SCREEN", filtrateParams);
            activityResultLauncher.launch(intent);
        });
        //是否接受残疾人
        acceptCjrLayout.setOnClickListener(v -> {
            // Each tap builds a fresh overlay and adds it to android.R.id.content, so the picker
            // draws above the whole form.
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, disabledPersonList);
            filtrateView.setCurrentSelection(disabledPersonIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                acceptCjrText.setText(status.getTitle());
                acceptCjrText.setTextColor(getColor(R.color.color22));
                disabledPersonIndex = index;
                // Index 0 reveals the disability grid. Its flags persist while hidden, but submit
                // reads them only when index 0 is chosen.
                if (index == 0) {
                    handicappedLayout.setVisibility(View.VISIBLE);
                } else {
                    handicappedLayout.setVisibility(View.GONE);
                }
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });
        //工作内容
        jobResponsibilitiesLayout.setOnClickListener(v -> {
            // inputType is set before launching so that the 101 result is written to jobWork
            // rather than the address.
            inputType = 5;
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("INPUT_TYPE", 5);
            intent.putExtra("INPUT_DATA_CONTENT", jobWork);
            activityResultLauncher.launch(intent);
        });
        //任职要求
        jobRequirementsLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("INPUT_TYPE", 6);
            intent.putExtra("INPUT_DATA_CONTENT", officeRequire);
            activityResultLauncher.launch(intent);
        });
        //经验要求
        experienceLayout.setOnClickListener(v -> {
            // Fresh graduates cannot change experience; initDefaultXmlView presets it when the
            // type is chosen.
            if (hireType == 2) {
                return;
            }
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, experienceList);
            filtrateView.setCurrentSelection(experienceIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                experienceText.setText(status.getTitle());
                experienceText.setTextColor(getColor(R.color.color22));
                experienceIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });
        //学历要求
        educationLayout.setOnClickListener(v -> {
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, educationList);
            filtrateView.setCurrentSelection(educationIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                educationText.setText(status.getTitle());
                educationText.setTextColor(getColor(R.color.color22));
                educationIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });
        //薪资范围
        salaryTypeText.setOnClickListener(v -> {
            FiltrateView filtrateView = new FiltrateView(this);
            // Part-time chooses from the pricing list and the other types from salaryTypeList.
            // Either choice clears both range indexes and labels, because the new type can change
            // which range list renderSalary builds.
            if (hireType == 4) {//兼职
                filtrateView.setupData(200, priceTypeList);
                filtrateView.setCurrentSelection(priceTypeIndex);
                filtrateView.setOnItemSelectedListener((status, index) -> {
                    salaryTypeText.setText(status.getTitle());
                    salaryTypeText.setTextColor(getColor(R.color.color22));
                    priceTypeIndex = index;
                    salaryStartIndex = -1;
                    salaryEndIndex = -1;
                    salaryRangeStartText.setText(R.string.zdxz_text);
                    salaryRangeStartText.setTextColor(getColor(R.color.color99));
                    salaryRangeEndText.setText(R.string.zgxz_text);
                    salaryRangeEndText.setTextColor(getColor(R.color.color99));
                });
            } else {
                filtrateView.setupData(200, salaryTypeList);
                filtrateView.setCurrentSelection(salaryTypeIndex);
                filtrateView.setOnItemSelectedListener((status, index) -> {
                    salaryTypeText.setText(status.getTitle());
                    salaryTypeText.setTextColor(getColor(R.color.color22));
                    salaryTypeIndex = index;
                    salaryStartIndex = -1;
                    salaryEndIndex = -1;
                    salaryRangeStartText.setText(R.string.zdxz_text);
                    salaryRangeStartText.setTextColor(getColor(R.color.color99));
                    salaryRangeEndText.setText(R.string.zgxz_text);
                    salaryRangeEndText.setTextColor(getColor(R.color.color99));
                });
            }

            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        salaryRangeStartText.setOnClickListener(v -> {
            // The range list is rebuilt on each tap so it reflects the current type; with no list
            // built yet the tap is ignored, so a salary type must be chosen first (interns always
            // have one).
            renderSalary();
            if (salaryArray == null || salaryArray.isEmpty()) return;
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, salaryArray);
            filtrateView.setCurrentSelection(salaryStartIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                salaryRangeStartText.setText(status.getTitle());
                salaryRangeStartText.setTextColor(getColor(R.color.color22));
                salaryStartIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        salaryRangeEndText.setOnClickListener(v -> {
            // Same as the start picker but writes salaryEndIndex; the order of start and end is
            // checked only at submit.
            renderSalary();
            if (salaryArray == null || salaryArray.isEmpty()) return;
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, salaryArray);
            filtrateView.setCurrentSelection(salaryEndIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                salaryRangeEndText.setText(status.getTitle());
                salaryRangeEndText.setTextColor(getColor(R.color.color22));
                salaryEndIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        //所在城市
        cityLayout.setOnClickListener(v -> {
            // SELECT_CITY_TYPE 0 and the current region code are passed so the city screen can
            // mark the previous choice; the answer arrives as RESULT_OK without FILTRATE_SCREEN.
            Intent intent = new Intent(this, CityActivity.class);
            intent.putExtra("SELECT_CITY_TYPE", 0);
            intent.putExtra("SELECT_CITY_CODE", cityIds);
            activityResultLauncher.launch(intent);
        });
        //职位福利
        positionBenefitsLayout.setOnClickListener(v -> {
            // Benefits allow up to 45 selections; the current ids are passed so the screen can
            // restore them, and the answer comes back with result code 103.
            Intent intent = new Intent(this, ProfessionalAdvantagesActivity.class);
            intent.putExtra("ADVANTAGES_TYPE", 1);
            intent.putExtra("ADVANTAGES_MAX_NUM", 45);
            intent.putExtra("ADVANTAGES_SELECT_IDS", labelIds);
            activityResultLauncher.launch(intent);
        });
        //工作地址
        workAddressLayout.setOnClickListener(v -> {
            // inputType 7 sends the 101 result to workAddress.
            inputType = 7;
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("INPUT_TYPE", 7);
            intent.putExtra("INPUT_DATA_CONTENT", workAddress);
            activityResultLauncher.launch(intent);
        });
        //国家/地区
        countriesRegionsLayout.setOnClickListener(v -> {
            // FILTRATE_TYPE 5 opens the country list; the answer is handled by the 105 branch.
            Intent intent = new Intent(this, FiltrateActivity.class);
            intent.putExtra("FILTRATE_TYPE", 5);
            intent.putExtra("FILTRATE_SCREEN", countryParams);
            activityResultLauncher.launch(intent);
        });

        //驻外基本时长
        overseasDurationLayout.setOnClickListener(v -> {
            // Stay length is stored as an index into lengthOfStayList, and submit sends that
            // entry's status.
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, lengthOfStayList);
            filtrateView.setCurrentSelection(lengthOfStayIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                overseasDurationText.setText(status.getTitle());
                overseasDurationText.setTextColor(getColor(R.color.color22));
                lengthOfStayIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        //语言要求
        languageLayout.setOnClickListener(v -> {
            // Languages use the same screen as benefits with type 3 and a limit of 5; the answer
            // comes back with result code 113.
            Intent intent = new Intent(this, ProfessionalAdvantagesActivity.class);
            intent.putExtra("ADVANTAGES_TYPE", 3);
            intent.putExtra("ADVANTAGES_MAX_NUM", 5);
            intent.putExtra("ADVANTAGES_SELECT_IDS", languageIds);
            activityResultLauncher.launch(intent);
        });

        // yearIndex may already be preset to the current year, in which case the overlay opens on
        // it.
        graduationTimeLayout.setOnClickListener(v -> {
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, yearList);
            filtrateView.setCurrentSelection(yearIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                graduationTimeText.setText(status.getTitle());
                graduationTimeText.setTextColor(getColor(R.color.color22));
                yearIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        deadlineTimeLayout.setOnClickListener(v -> {
            // With no stored deadline the helper's default picker is used; otherwise the
            // yyyy-MM-dd text is split and its month reduced by one for the zero-based picker, so
            // a stored month 07 is passed as 6.
            if (TextUtils.isEmpty(deadlineTime)) {
                DatePickerHelper.showDatePickerWithDeadline(this, this::renderDeadlineTime);
            } else {
                String[] deadline = deadlineTime.split("-");
                DatePickerHelper.showDeadlineDatePicker(this,
                        Integer.parseInt(deadline[0]),
                        Integer.parseInt(deadline[1]) - 1,
                        Integer.parseInt(deadline[2]),
                        this::renderDeadlineTime);
            }
        });


        // Intern start picker; it shares salaryStartIndex with the range text, and renderSalary
        // gives interns the fixed list 1.
        startSalaryText.setOnClickListener(v -> {
            renderSalary();
            if (salaryArray == null || salaryArray.isEmpty()) return;
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, salaryArray);
            filtrateView.setCurrentSelection(salaryStartIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                startSalaryText.setText(status.getTitle());
                startSalaryText.setTextColor(getColor(R.color.color22));
                salaryStartIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        // Intern end picker, writing salaryEndIndex.
        endSalaryText.setOnClickListener(v -> {
            renderSalary();
            if (salaryArray == null || salaryArray.isEmpty()) return;
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, salaryArray);
            filtrateView.setCurrentSelection(salaryEndIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                endSalaryText.setText(status.getTitle());
                endSalaryText.setTextColor(getColor(R.color.color22));
                salaryEndIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        // Minimum internship months, stored as an index into monthList; submit sends that entry's
        // status.
        minMonthInternshipText.setOnClickListener(v -> {
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, monthList);
            filtrateView.setCurrentSelection(monthIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                minMonthInternshipText.setText(status.getTitle());
                minMonthInternshipText.setTextColor(getColor(R.color.color22));
                monthIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        // Minimum days per week at work, stored as an index into leastWeeklyDayList.
        minWeekDaysText.setOnClickListener(v -> {
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, leastWeeklyDayList);
            filtrateView.setCurrentSelection(leastWeeklyDayIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                minWeekDaysText.setText(status.getTitle());
                minWeekDaysText.setTextColor(getColor(R.color.color22));
                leastWeeklyDayIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        // Part-time settlement method; submit requires it only for type 4.
        meansPaymentsLayout.setOnClickListener(v -> {
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, salarySettlementTypeList);
            filtrateView.setCurrentSelection(salarySettlementTypeIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                meansPaymentsText.setText(status.getTitle());
                meansPaymentsText.setTextColor(getColor(R.color.color22));
                salarySettlementTypeIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        // Part-time work days per week; the status of the chosen entry is sent as weekDay.
        weekDaysChangeLayout.setOnClickListener(v -> {
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, weekDayList);
            filtrateView.setCurrentSelection(weekDaysChangeIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                weekDaysChangeText.setText(status.getTitle());
                weekDaysChangeText.setTextColor(getColor(R.color.color22));
                weekDaysChangeIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        // Part-time work dates; the status is sent as workDate.
        workDateChangeLayout.setOnClickListener(v -> {
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, wodList);
            filtrateView.setCurrentSelection(workDateChangeIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                workDateChangeText.setText(status.getTitle());
                workDateChangeText.setTextColor(getColor(R.color.color22));
                workDateChangeIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        // Part-time work time; the status is sent as workTime.
        weekTimeChangeLayout.setOnClickListener(v -> {
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, wotTimeList);
            filtrateView.setCurrentSelection(weekTimeChangeIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                weekTimeChangeText.setText(status.getTitle());
                weekTimeChangeText.setTextColor(getColor(R.color.color22));
                weekTimeChangeIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        // Part-time time slot; the status is sent as workTimeSlot.
        workTimePeriodChangeLayout.setOnClickListener(v -> {
            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(200, wotHoursList);
            filtrateView.setCurrentSelection(workTimePeriodChangeIndex);
            filtrateView.setOnItemSelectedListener((status, index) -> {
                workTimePeriodChangeText.setText(status.getTitle());
                workTimePeriodChangeText.setTextColor(getColor(R.color.color22));
                workTimePeriodChangeIndex = index;
            });
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        // Same split-and-reopen logic as the graduate deadline, but reading and writing
        // partDeadlineTime.
        partDeadlineTimeLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(partDeadlineTime)) {
                DatePickerHelper.showDatePickerWithDeadline(this, this::renderPartDeadlineTime);
            } else {
                String[] deadline = partDeadlineTime.split("-");
                DatePickerHelper.showDeadlineDatePicker(this,
                        Integer.parseInt(deadline[0]),
                        Integer.parseInt(deadline[1]) - 1,
                        Integer.parseInt(deadline[2]),
                        this::renderPartDeadlineTime);
            }
        });

    }

    /**
     * Chooses the salary range list. Types 1 and 2 use the chosen salary type's status as the key;
     * interns always get list 1; every other type gets list 1 for pricing index 0 and list 2 for
     * any other pricing index. When no type has been chosen, salaryArray keeps whatever it held
     * before.
     */
    private void renderSalary() {
        if (hireType == 1 || hireType == 2) {
            if (salaryTypeIndex != -1) {
                StatusModel model = salaryTypeList.get(salaryTypeIndex);
                salaryArray = StatusModel.getSalaryNumArray(model.getStatus());
            }
        } else if (hireType == 3) {//实习生
            salaryArray = StatusModel.getSalaryNumArray(1);
        } else {
            if (priceTypeIndex != -1) {
                if (priceTypeIndex == 0) {
                    salaryArray = StatusModel.getSalaryNumArray(1);
                } else {
                    salaryArray = StatusModel.getSalaryNumArray(2);
                }
            }
        }
    }

    /**
     * The picker month is zero-based, so one is added and both parts are zero-padded: month 0, day
     * 5 give "-01-05" after the year. The same string fills the label and deadlineTime.
     */
    private void renderDeadlineTime(int year, int month, int day) {
        String dateText = year + "-"
                + String.format("%02d", month + 1) + "-"
                + String.format("%02d", day);

        deadlineTimeText.setText(dateText);
        deadlineTimeText.setTextColor(getColor(R.color.color22));
        deadlineTime = dateText;
    }

    /**
     * Identical formatting, kept separate so that the part-time deadline does not overwrite the
     * graduate deadline.
     */
    private void renderPartDeadlineTime(int year, int month, int day) {
        String dateText = year + "-"
                + String.format("%02d", month + 1) + "-"
                + String.format("%02d", day);

        partDeadlineTimeText.setText(dateText);
        partDeadlineTimeText.setTextColor(getColor(R.color.color22));
        partDeadlineTime = dateText;
    }

    /**
     * Runs after every recruitment type tap and clears all type-dependent choices: salary type and
     * range, graduation year and deadline, intern fields and part-time fields. Shared fields such
     * as name, city, benefits, address and the overseas block are left alone. Note that yearIndex
     * returns to -1 here, undoing the current-year preset from findIds.
     */
    private void initDefaultXmlView() {
        salaryTypeIndex = -1;
        priceTypeIndex = -1;
        salaryStartIndex = -1;
        salaryEndIndex = -1;
        salaryTypeText.setText(R.string.xzfw_text);
        salaryTypeText.setTextColor(getColor(R.color.color99));
        salaryRangeStartText.setText(R.string.zdxz_text);
        salaryRangeStartText.setTextColor(getColor(R.color.color99));
        salaryRangeEndText.setText(R.string.zgxz_text);
        salaryRangeEndText.setTextColor(getColor(R.color.color99));
        graduationTimeText.setText(R.string.change_text);
        graduationTimeText.setTextColor(getColor(R.color.color99));

        yearIndex = -1;
        deadlineTime = "";
        deadlineTimeText.setText(R.string.change_text);
        deadlineTimeText.setTextColor(getColor(R.color.color99));

        if (hireType == 2 && experienceList.size() > 1) {
            // Fresh graduates get experience entry 1 preset, and the experience click refuses
            // changes for type 2. This needs at least two experience entries, which exist only
            // after loadRequest has succeeded; with fewer, experience is left unset.
            StatusModel statusModel = experienceList.get(1);
            experienceText.setText(statusModel.getTitle());
            experienceText.setTextColor(getColor(R.color.color22));
            experienceIndex = 1;
        } else {
            experienceText.setText(R.string.change_text);
            experienceText.setTextColor(getColor(R.color.color99));
            experienceIndex = -1;
        }

        startSalaryText.setText(R.string.zdxz_text);
        startSalaryText.setTextColor(getColor(R.color.color99));
        endSalaryText.setText(R.string.zgxz_text);
        endSalaryText.setTextColor(getColor(R.color.color99));
        monthIndex = -1;
        minMonthInternshipText.setText(R.string.zssxys_text);
        minMonthInternshipText.setTextColor(getColor(R.color.color99));
        leastWeeklyDayIndex = -1;
        minWeekDaysText.setText(R.string.zszdgts_text);
        minWeekDaysText.setTextColor(getColor(R.color.color99));
        partDeadlineTime = "";
        partDeadlineTimeText.setText(R.string.change_text);
        partDeadlineTimeText.setTextColor(getColor(R.color.color99));

        salarySettlementTypeIndex = -1;
        meansPaymentsText.setText(R.string.change_text);
        meansPaymentsText.setTextColor(getColor(R.color.color99));
        weekDaysChangeIndex = -1;
        weekDaysChangeText.setText(R.string.qxz_mz_gzts_text);
        weekDaysChangeText.setTextColor(getColor(R.color.color99));

        workDateChangeIndex = -1;
        workDateChangeText.setText(R.string.qxzgzrq_text);
        workDateChangeText.setTextColor(getColor(R.color.color99));
        weekTimeChangeIndex = -1;
        weekTimeChangeText.setText(R.string.qxz_gzsj_text);
        weekTimeChangeText.setTextColor(getColor(R.color.color99));
        workTimePeriodChangeIndex = -1;
        workTimePeriodChangeText.setText(R.string.qxz_gz_sjd_text);
        workTimePeriodChangeText.setTextColor(getColor(R.color.color99));

    }

    /**
     * 创建职位
     */
    private void createJobRequest() {
        if (TextUtils.isEmpty(jobNameEdit.getText().toString())) {
            // The input's own hint text doubles as the error message for an empty name.
            SVProgressHUD.showInfo(this, jobNameEdit.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(filtrateParams)) {
            SVProgressHUD.showInfo(this, "请选择职位类型");
            return;
        }
        if (TextUtils.isEmpty(zpNumEdit.getText().toString())) {
            SVProgressHUD.showInfo(this, zpNumEdit.getHint().toString());
            return;
        }
        if (disabledPersonIndex == -1) {
            SVProgressHUD.showInfo(this, "请选择是否接受残疾人");
            return;
        }
        if (TextUtils.isEmpty(jobWork)) {
            SVProgressHUD.showInfo(this, "请输入岗位职责");
            return;
        }
        if (TextUtils.isEmpty(officeRequire)) {
            SVProgressHUD.showInfo(this, "请输入任职要求");
            return;
        }
        if (experienceIndex == -1) {
            SVProgressHUD.showInfo(this, "请选择经验");
            return;
        }
        if (educationIndex == -1) {
            SVProgressHUD.showInfo(this, "请选择学历");
            return;
        }
        // Salary requirements depend on type: part-time needs pricing plus both ends, interns need
        // only both ends (their type is fixed), and all other types need salary type plus both
        // ends.
        if (hireType == 4) {//兼职
            if (priceTypeIndex == -1 || salaryStartIndex == -1 || salaryEndIndex == -1) {
                SVProgressHUD.showInfo(this, "请选择薪资范围");
                return;
            }
        } else if (hireType == 3) {//实习生
            if (salaryStartIndex == -1 || salaryEndIndex == -1) {
                SVProgressHUD.showInfo(this, "请选择薪资范围");
                return;
            }
        } else {
            if (salaryTypeIndex == -1 || salaryStartIndex == -1 || salaryEndIndex == -1) {
                SVProgressHUD.showInfo(this, "请选择薪资范围");
                return;
            }
        }

        if (TextUtils.isEmpty(labelIds)) {
            SVProgressHUD.showInfo(this, "请选择职位福利");
            return;
        }
        if (TextUtils.isEmpty(cityIds)) {
            SVProgressHUD.showInfo(this, "请选择所在城市");
            return;
        }
        if (TextUtils.isEmpty(workAddress)) {
            SVProgressHUD.showInfo(this, "请填写工作地点");
            return;
        }

        if (hireType == 2) {//应届生
            if (yearIndex == -1) {
                SVProgressHUD.showInfo(this, "请选择毕业时间");
                return;
            }
            if (TextUtils.isEmpty(deadlineTime)) {
                SVProgressHUD.showInfo(this, "请选择截止时间");
                return;
            }
        }

        if (hireType == 3) {//实习生
            if (monthIndex == -1) {
                SVProgressHUD.showInfo(this, "请选择实习月数");
                return;
            }
            if (leastWeeklyDayIndex == -1) {
                SVProgressHUD.showInfo(this, "请选择到岗天数");
                return;
            }
        }

        if (hireType == 4) {//兼职
            if (salarySettlementTypeIndex == -1) {
                SVProgressHUD.showInfo(this, "请选择结算方式");
                return;
            }
            if (weekDaysChangeIndex == -1) {
                SVProgressHUD.showInfo(this, "请选择每周工作天数");
                return;
            }
            if (workDateChangeIndex == -1) {
                SVProgressHUD.showInfo(this, "请选择工作日期");
                return;
            }
            if (weekTimeChangeIndex == -1) {
                SVProgressHUD.showInfo(this, "请选择工作时间");
                return;
            }
            if (workTimePeriodChangeIndex == -1) {
                SVProgressHUD.showInfo(this, "请选择工作时间段");
                return;
            }
            if (TextUtils.isEmpty(partDeadlineTime)) {
                SVProgressHUD.showInfo(this, "请选择截止时间");
                return;
            }
        }
        if (overseasType > 1) {//外派
            if (TextUtils.isEmpty(countryParams)) {
                SVProgressHUD.showInfo(this, "请选择国家或地区");
                return;
            }
            if (lengthOfStayIndex == -1) {
                SVProgressHUD.showInfo(this, "请选择驻外时长");
                return;
            }
            if (TextUtils.isEmpty(languageIds)) {
                SVProgressHUD.showInfo(this, "请选择语言要求");
                return;
            }
        }

        Map<String, String> paramsMap = new HashMap<>();
        // jobInfo, not jobId, decides between update and create, so an edit whose detail load
        // failed is posted as a new job.
        String url = HttpApi.INVITE_CREATE_JOB_URL;
        if (jobInfo != null) {
            url = HttpApi.INVITE_UPDATE_JOB_URL;
            paramsMap.put("id", jobId);
        }
        //招聘类型
        paramsMap.put("hireType", String.valueOf(hireType));
        //职位名称
        paramsMap.put("name", jobNameEdit.getText().toString());
        //职位类型ID
        if (!TextUtils.isEmpty(filtrateParams)) {
            Map<String, String> paramMap = JSON.parseObject(filtrateParams, new TypeReference<Map<String, String>>() {
            });
            // positionCategoryId comes from the postIds key, whether filtrateParams came from the
            // category screen or was rebuilt by the edit load.
            paramsMap.put("positionCategoryId", paramMap.get("postIds"));
        }
        //招聘人数
        paramsMap.put("peopleNumber", zpNumEdit.getText().toString());
        //是否外派
        paramsMap.put("overseasType", String.valueOf(overseasType));
        //是否接受残疾人
        if (disabledPersonIndex >= 0) {
            // The server receives the chosen option's status, not its index. For index 0, the
            // statuses of all flagged disability types are joined with commas, e.g. flags on
            // statuses 1 and 3 send "1,3", and no flags send an empty string.
            StatusModel statusModel = disabledPersonList.get(disabledPersonIndex);
            paramsMap.put("isAcceptDisabledPerson", String.valueOf(statusModel.getStatus()));
            if (disabledPersonIndex == 0) {//适用残障类型
                List<String> codeArray = new ArrayList<>();
                for (StatusModel model : handicappedList) {
                    if (model.isSelected())
                        codeArray.add(String.valueOf(model.getStatus()));
                }
                String codes = TextUtils.join(",", codeArray);
                paramsMap.put("disabledPersonType", codes);
            }
        }

        //岗位职责 text
        paramsMap.put("jobWork", jobWork);
        //任职要求text
        paramsMap.put("officeRequire", officeRequire);

        //经验要求的ID
        if (experienceIndex >= 0) {
            StatusModel statusModel = experienceList.get(experienceIndex);
            paramsMap.put("experienceId", String.valueOf(statusModel.getStatus()));
        }
        //学历要求的ID
        if (educationIndex >= 0) {
            StatusModel statusModel = educationList.get(educationIndex);
            paramsMap.put("quaId", String.valueOf(statusModel.getStatus()));
        }
        //薪资类型 4-K，5-W
        int startInt = 0, endInt = 0;
        StatusModel startSalaryModel = null, endSalaryModel = null;
        // Interns always send salaryType 2 and send their range titles unchanged. The titles are
        // parsed as ints only to check that start does not exceed end; e.g. "3000" to "2000" is
        // rejected before any request is made.
        if (hireType == 3) {//实习生
            //实习生固定薪资类型
            paramsMap.put("salaryType", String.valueOf(2));
            renderSalary();
            if (salaryStartIndex >= 0) {
                startSalaryModel = salaryArray.get(salaryStartIndex);
                paramsMap.put("startSalary", startSalaryModel.getTitle());
            }
            if (salaryEndIndex >= 0) {
                endSalaryModel = salaryArray.get(salaryEndIndex);
                paramsMap.put("endSalary", endSalaryModel.getTitle());
            }
            if (startSalaryModel != null && endSalaryModel != null &&
                    Integer.parseInt(startSalaryModel.getTitle()) > Integer.parseInt(endSalaryModel.getTitle())) {
                SVProgressHUD.showInfo(CreateJobActivity.this, "最高薪资要大于等于最低薪资");
                return;
            }
            //最低实习月数
            if (monthIndex >= 0) {
                StatusModel statusModel = monthList.get(monthIndex);
                paramsMap.put("leastPracticeMonth", String.valueOf(statusModel.getStatus()));
            }
            //最低到岗天数
            if (leastWeeklyDayIndex >= 0) {
                StatusModel statusModel = leastWeeklyDayList.get(leastWeeklyDayIndex);
                paramsMap.put("leastWeeklyDay", String.valueOf(statusModel.getStatus()));
            }

        } else if (hireType == 4) {//兼职
            //薪资计价类型
            StatusModel statusModel5 = priceTypeList.get(priceTypeIndex);
            paramsMap.put("salaryType", String.valueOf(statusModel5.getStatus()));
            renderSalary();
            if (salaryStartIndex >= 0) {
                startSalaryModel = salaryArray.get(salaryStartIndex);
                paramsMap.put("startSalary", startSalaryModel.getTitle());
            }
            if (salaryEndIndex >= 0) {
                endSalaryModel = salaryArray.get(salaryEndIndex);
                paramsMap.put("endSalary", endSalaryModel.getTitle());
            }
            //截止日期
            paramsMap.put("hireEndDate", partDeadlineTime);

            if (salarySettlementTypeIndex >= 0) {
                StatusModel statusModel = salarySettlementTypeList.get(salarySettlementTypeIndex);
                paramsMap.put("salarySettlementType", String.valueOf(statusModel.getStatus()));
            }
            if (weekDaysChangeIndex >= 0) {
                StatusModel statusModel = weekDayList.get(weekDaysChangeIndex);
                paramsMap.put("weekDay", String.valueOf(statusModel.getStatus()));
            }
            if (workDateChangeIndex >= 0) {
                StatusModel statusModel = wodList.get(workDateChangeIndex);
                paramsMap.put("workDate", String.valueOf(statusModel.getStatus()));
            }
            if (weekTimeChangeIndex >= 0) {
                StatusModel statusModel = wotTimeList.get(weekTimeChangeIndex);
                paramsMap.put("workTime", String.valueOf(statusModel.getStatus()));
            }
            if (workTimePeriodChangeIndex >= 0) {
                StatusModel statusModel = wotHoursList.get(workTimePeriodChangeIndex);
                paramsMap.put("workTimeSlot", String.valueOf(statusModel.getStatus()));
            }

            if (startSalaryModel != null && endSalaryModel != null &&
                    Integer.parseInt(startSalaryModel.getTitle()) > Integer.parseInt(endSalaryModel.getTitle())) {
                SVProgressHUD.showInfo(CreateJobActivity.this, "最高薪资要大于等于最低薪资");
                return;
            }


        } else {
            //薪资类型 4-K，5-W
            StatusModel statusModel5 = salaryTypeList.get(salaryTypeIndex);
            paramsMap.put("salaryType", String.valueOf(statusModel5.getStatus()));
            if (salaryStartIndex >= 0) {
                renderSalary();
                StatusModel model = salaryArray.get(salaryStartIndex);
                if (statusModel5.getStatus() == 4) {//转化K
                    startInt = Integer.parseInt(model.getTitle().replace("K", "")) * 1000;
                    paramsMap.put("startSalary", String.valueOf(startInt));
                } else if (statusModel5.getStatus() == 5) {//转化W
                    startInt = Integer.parseInt(model.getTitle().replace("W", "")) * 10000;
                    paramsMap.put("startSalary", String.valueOf(startInt));
                } else {
                    startInt = Integer.parseInt(model.getTitle());
                    paramsMap.put("startSalary", model.getTitle());
                }
            }

            if (salaryEndIndex >= 0) {
                renderSalary();
                StatusModel model = salaryArray.get(salaryEndIndex);
                if (statusModel5.getStatus() == 4) {//转化K
                    endInt = Integer.parseInt(model.getTitle().replace("K", "")) * 1000;
                    paramsMap.put("endSalary", String.valueOf(endInt));
                } else if (statusModel5.getStatus() == 5) {//转化W
                    endInt = Integer.parseInt(model.getTitle().replace("W", "")) * 10000;
                    paramsMap.put("endSalary", String.valueOf(endInt));
                } else {
                    endInt = Integer.parseInt(model.getTitle());
                    paramsMap.put("endSalary", model.getTitle());
                }
            }
            // Both indexes were validated, so both values are set; equal start and end pass, and
            // only a start above the end is rejected.
            if (startInt > endInt) {
                SVProgressHUD.showInfo(CreateJobActivity.this, "最高薪资要大于等于最低薪资");
                return;
            }

            if (hireType == 2) {
                if (yearIndex >= 0) {
                    StatusModel statusModel = yearList.get(yearIndex);
                    // Only the year is chosen, so the graduate date is sent as January 1 of that
                    // year in yyyy-MM-dd form.
                    paramsMap.put("graduateDate", statusModel.getTitle() + "-01-01");
                }
                paramsMap.put("hireEndDate", deadlineTime);
            }
        }

        //职位福利 多个逗号隔开
        paramsMap.put("labelIds", labelIds);
        //城市ID
        paramsMap.put("cityId", cityIds);
        //城市名称
        paramsMap.put("cityName", cityNames);
        //详细地址
        paramsMap.put("address", workAddress);
        // Coordinates come from the location listener; if no fix ever arrived they are sent as
        // "0.0".
        paramsMap.put("lat", String.valueOf(latitude));
        paramsMap.put("lng", String.valueOf(longitude));

        if (overseasType > 1) {//外派
            //国家地区
            if (!TextUtils.isEmpty(countryParams)) {
                Map<String, String> paramsMaps = JSON.parseObject(countryParams, new TypeReference<Map<String, String>>() {
                });
                // All keys of the country JSON (countryId and countryName in the shapes this class
                // builds) are copied straight into the form, and any key with the same name as an
                // existing parameter would replace it.
                paramsMap.putAll(paramsMaps);
            }
            //停留时长
            if (lengthOfStayIndex >= 0) {
                StatusModel statusModel = lengthOfStayList.get(lengthOfStayIndex);
                paramsMap.put("lengthOfStay", String.valueOf(statusModel.getStatus()));
            }
            //语言要求ID
            paramsMap.put("languageIds", languageIds);
            //语言要求名称
            paramsMap.put("languageName", languageName);
        }

        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();
        // Form-encoded POST; as with the loads, 200 succeeds, 100 forces logout and other codes
        // show msg.
        networkClient.postForm(url, paramsMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    // An empty response body only closes the progress view; the form stays open
                    // with no message.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject obj = JSON.parseObject(response.getBody());
                        int code = obj.getIntValue("code");
                        if (code == 200) {
                            Toast.makeText(CreateJobActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // RESULT_OK tells the launching screen that a posting was created or
                            // updated before this one closes.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (code == 100) {
                            LoginManager.loginOut(CreateJobActivity.this);
                        } else {
                            String msg = obj.getString("msg");
                            SVProgressHUD.showError(CreateJobActivity.this, msg);
                        }
                    }

                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(CreateJobActivity.this, errorMessage);
                });
            }
        });


    }


    /**
     * Immutable link description for createClickableSpan: the exact phrase to find, its color, and
     * the action run when it is tapped.
     */
    public static class ClickTarget {
        public final String text;
        public final int color;
        public final View.OnClickListener listener;

        public ClickTarget(String text, int color, View.OnClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * 创建可多点击的 SpannableString
     *
     * @param context 上下文
     * @param fullText 完整文本
     * @param targets  多个点击目标（任意顺序）
     * @return SpannableString
     */
    public static SpannableString createClickableSpan(Context context,
                                                      String fullText,
                                                      ClickTarget... targets) {
        // Each target is styled in place on one SpannableString: the first occurrence of its text
        // gets a color span plus a ClickableSpan that calls the target's listener. The caller must
        // still install LinkMovementMethod for taps to register.
        SpannableString spannableString = new SpannableString(fullText);

        for (ClickTarget target : targets) {
            String clickableText = target.text;
            // Only the first occurrence is linked; an empty target text matches at 0 and produces
            // a zero-length span.
            int start = fullText.indexOf(clickableText);
            if (start < 0) continue; // 没找到则跳过

            // end is exclusive: a phrase of 4 characters starting at index 10 covers 10 to 14, and
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing if text is inserted at either
            // edge.
            int end = start + clickableText.length();

            // 设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(target.color);
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 自定义可点击 Span
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    target.listener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The default ClickableSpan drawing applies the link color and an underline;
                    // both are overridden afterwards so the phrase keeps the target color with no
                    // underline.
                    super.updateDrawState(ds);
                    ds.setColor(target.color); // 可自定义颜色
                    ds.setUnderlineText(false); // 去掉默认下划线
                }
            };

            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
