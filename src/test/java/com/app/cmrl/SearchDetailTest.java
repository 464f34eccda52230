/*
 * Drives the job-seeker side of search, the city picker, job and company detail, sharing and news
 * detail through Robolectric, against the in-process server's store. Each test seeds its own
 * companies and jobs straight into the store. It then builds activities, taps views and polls with
 * TestSupport.waitUntil until network answers reach the main looper. Activity results are answered
 * by hand: the started intent is taken from the shadow and fed back with receiveResult. Helpers
 * lay lists out at a fixed size so their rows are bound, read row text, and count the records the
 * server kept.
 */
package com.app.cmrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.fragment.activity.ChatMessageActivity;
import com.app.cmrl.fragment.activity.CityActivity;
import com.app.cmrl.fragment.activity.CompanyDetailActivity;
import com.app.cmrl.fragment.activity.FiltrateActivity;
import com.app.cmrl.fragment.activity.InfomationDetailActivity;
import com.app.cmrl.fragment.activity.JobDetailActivity;
import com.app.cmrl.fragment.activity.SearchActivity;
import com.app.cmrl.fragment.activity.SearchCityActivity;
import com.app.cmrl.login.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import server.Side;
import server.Store;

/** Search with city and filters, the city picker, job and company detail, news detail and sharing. */
@RunWith(RobolectricTestRunner.class)
public class SearchDetailTest {

    /**
     * The server's data, shared by every test; nothing is cleared, so each test works only with
     * the users and jobs it adds.
     */
    private Store store;
    /**
     * The signed-in job seeker; its id is used to build the tag and to match saved and delivered
     * records.
     */
    private JSONObject seeker;
    /** A word in this test's job names only, so other tests' jobs never match the search. */
    private String tag;

    /**
     * Starts the server before any activity exists and grants location so the search screen can
     * locate a city. It then creates a seeker with a fresh phone and signs it in. It sets identity
     * 2 and stores the server's user view as the app's UserInfo, so every screen sees a signed-in
     * seeker.
     */
    @Before
    public void signInSeeker() {
        store = TestSupport.server().store();
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        seeker = store.createUser(Side.QZ, TestSupport.newPhone(), "pw123456");
        // Both fields are set before userView builds the view the app stores; registerProgress 100
        // marks registration complete.
        seeker.put("name", "李四");
        seeker.put("registerProgress", 100);
        String token = store.signIn(Side.QZ, seeker.getIntValue("id"));
        AppConfig.setIdentity(2);
        AppConfig.setUser(JSON.parseObject(store.userView(Side.QZ, seeker, token).toJSONString(), UserInfo.class));
        // For seeker id 57 the tag is "T57x".
        tag = "T" + seeker.getIntValue("id") + "x";
    }

    @Test
    public void searchByKeywordCityAndFilterThenReset() {
        JSONObject company = company("云帆科技");
        job(company, tag + "安卓开发", "440300", "深圳市", 1);
        job(company, tag + "安卓实习", "440300", "深圳市", 3);
        job(company, tag + "安卓北京", "110100", "北京城区", 1);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rc_search);
        // The located city reloads the list; searching waits for every load in flight to end, and
        // the rows are laid out only once the search has answered, so no next page is asked for.
        TestSupport.waitUntil(() -> text(search, R.id.search_city_text).equals("深圳市") && loadsEnded());
        ((EditText) search.findViewById(R.id.search_j_c_text)).setText(tag);
        // Searching for the tag narrows the list to this test's jobs; both Shenzhen jobs are
        // expected, in this order.
        search.findViewById(R.id.search_ss_layout).performClick();
        TestSupport.waitUntil(SearchDetailTest::loadsEnded);
        waitForRows(list, R.id.home_job_name_text, tag + "安卓实习", tag + "安卓开发");

        // The city picker is never run; its answer is faked with the name and ad code it would
        // return.
        search.findViewById(R.id.search_city_layout).performClick();
        Intent cityRequest = shadowOf(search).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), cityRequest.getComponent().getClassName());
        shadowOf(search).receiveResult(cityRequest, Activity.RESULT_OK,
                new Intent().putExtra("CITY_NAME", "北京城区").putExtra("CITY_AD_CODE", "110100"));
        waitForRows(list, R.id.home_job_name_text, tag + "安卓北京");

        // Filter: 全职 and 5-10K; the city stays Beijing, then Shenzhen keeps the filter.
        search.findViewById(R.id.search_filtrate_layout).performClick();
        Intent filterRequest = shadowOf(search).getNextStartedActivity();
        // Built from the search's own request intent, so the filter screen starts from the
        // search's current choices.
        FiltrateActivity filter = Robolectric.buildActivity(FiltrateActivity.class, filterRequest).setup().get();
        RecyclerView sections = filter.findViewById(R.id.rc_filtrate_right);
        // Section 2's first cell being bound shows the sections have loaded.
        TestSupport.waitUntil(() -> cell(sections, 2, 0) != null);
        cell(sections, 1, 0).performClick();
        cell(sections, 3, 2).performClick();
        filter.findViewById(R.id.bottom_save_layout).performClick();
        Intent filterResult = shadowOf(filter).getResultIntent();
        // The count of chosen cells, which the search screen shows as "筛选-2".
        assertEquals("2", filterResult.getStringExtra("FILTRATE_COUNT"));
        shadowOf(search).receiveResult(filterRequest, Activity.RESULT_OK, filterResult);
        assertEquals("筛选-2", text(search, R.id.search_filtrate_text));
        waitForRows(list, R.id.home_job_name_text, tag + "安卓北京");
        // The location label also opens a city picker, answered here with Shenzhen.
        search.findViewById(R.id.search_location_text).performClick();
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("CITY_NAME", "深圳市").putExtra("CITY_AD_CODE", "440300"));
        // Only the hireType 1 job is left, so the kept filter drops the hireType 3 job.
        waitForRows(list, R.id.home_job_name_text, tag + "安卓开发");

        // Reopened, the filter shows both choices again; 清除 then 确定 lifts it.
        search.findViewById(R.id.search_filtrate_layout).performClick();
        filterRequest = shadowOf(search).getNextStartedActivity();
        FiltrateActivity again = Robolectric.buildActivity(FiltrateActivity.class, filterRequest).setup().get();
        RecyclerView restored = again.findViewById(R.id.rc_filtrate_right);
        TestSupport.waitUntil(() -> cell(restored, 2, 0) != null);
        // A cell counts as chosen when its text has the theme colour.
        assertTrue(selected(again, cell(restored, 1, 0)));
        assertTrue(selected(again, cell(restored, 3, 2)));
        again.findViewById(R.id.bottom_delete_layout).performClick();
        again.findViewById(R.id.bottom_save_layout).performClick();
        Intent cleared = shadowOf(again).getResultIntent();
        // Clearing yields an empty screen object, and the label drops its count.
        assertEquals("{}", cleared.getStringExtra("FILTRATE_SCREEN"));
        shadowOf(search).receiveResult(filterRequest, Activity.RESULT_OK, cleared);
        assertEquals("筛选", text(search, R.id.search_filtrate_text));
        waitForRows(list, R.id.home_job_name_text, tag + "安卓实习", tag + "安卓开发");
    }

    @Test
    public void cityPickerReturnsLocatedCityWithCodesAndFindsCitiesByIndexAndSearch() {
        // Sets the city the picker reports as located, which later shows in group 0; the finally
        // block removes it so no other test inherits it.
        System.setProperty("cmrl.location.city", "杭州市");
        try {
            CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
            RecyclerView groups = city.findViewById(R.id.city_recycler);
            // More than two items means the groups after the leading two have arrived.
            TestSupport.waitUntil(() -> groups.getAdapter().getItemCount() > 2);

            // Every city of the small district file is a hot city, so the pinyin groups are empty.
            View letters = city.findViewById(R.id.letterIndexView);
            // The index view is laid out 40 by 400, so a touch at y 1 hits its topmost entry. With
            // the list only 60 tall, seeing position 2 first shows the list jumped past the two
            // leading groups.
            letters.layout(0, 0, 40, 400);
            long now = SystemClock.uptimeMillis();
            letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 1, 0));
            layout(groups, 60);
            assertEquals(2, ((LinearLayoutManager) groups.getLayoutManager()).findFirstVisibleItemPosition());

            city.findViewById(R.id.search_city_name_layout).performClick();
            Intent searchRequest = shadowOf(city).getNextStartedActivity();
            SearchCityActivity searchCity = Robolectric.buildActivity(SearchCityActivity.class, searchRequest).setup().get();
            // Searching with an empty field shows a prompt dialog instead of a query.
            searchCity.findViewById(R.id.search_city_item_layout).performClick();
            assertEquals("请输入城市名称", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.sv_message));
            ((EditText) searchCity.findViewById(R.id.search_city_edit)).setText("成都");
            searchCity.findViewById(R.id.search_city_item_layout).performClick();
            RecyclerView found = searchCity.findViewById(R.id.city_search_recycler_view);
            waitForRows(found, R.id.search_city_name_text, "成都市");
            rowView(found, 0).performClick();
            // The search screen's result goes back to the picker. The picker marks 成都市 in group 1
            // with the theme colour and stays open.
            shadowOf(city).receiveResult(searchRequest, Activity.RESULT_OK, shadowOf(searchCity).getResultIntent());
            assertTrue(city.getColor(R.color.themeColor) == ((TextView) cityCell(groups, 1, "成都市")
                    .findViewById(R.id.city_title_text)).getCurrentTextColor());
            assertFalse(city.isFinishing());

            // Tapping the located city returns its city and province codes and the province name,
            // then finishes the picker.
            View located = cityCell(groups, 0, "杭州市");
            located.performClick();
            Intent picked = shadowOf(city).getResultIntent();
            assertEquals("330100", picked.getStringExtra("CITY_AD_CODE"));
            assertEquals("330000", picked.getStringExtra("CITY_PROVINCE_CODE"));
            assertEquals("浙江省", picked.getStringExtra("CITY_PROVINCE_NAME"));
            assertTrue(city.isFinishing());
        } finally {
            System.clearProperty("cmrl.location.city");
        }
    }

    @Test
    public void jobDetailSavesUnsavesDeliversTheOnlineResumeOnceAndOpensTheCompany() {
        JSONObject company = company("海川物流");
        JSONObject job = job(company, tag + "调度员", "440300", "深圳市", 1);
        // Delivering a resume opens a chat, so the chat client is connected first as the seeker.
        connectChat();

        JobDetailActivity detail = open(job);
        // salaryType 4 with 8000 and 12000 shows as "8K-12K"; the second line joins the company
        // name with the recruiter's position.
        assertEquals("8K-12K", text(detail, R.id.job_detail_salary_text));
        assertEquals("海川物流" + tag + " · 招聘主管", text(detail, R.id.job_user_rs_text));

        ImageView heart = detail.findViewById(R.id.job_collection_img);
        // Each tap toggles the heart icon and adds or removes the seeker's collection record,
        // checked by drawable resource and by store count.
        heart.performClick();
        TestSupport.waitUntil(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.icon_coll_red);
        assertEquals(1, saved(job));
        heart.performClick();
        TestSupport.waitUntil(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.icon_coll_normal);
        assertEquals(0, saved(job));

        // The delivery dialog lists the online resume; the offline tab is empty, and switching
        // back restores the row before its send button is tapped.
        detail.findViewById(R.id.job_tdjl_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView resumes = dialog.findViewById(R.id.send_resume_recycler_view);
        assertEquals("李四  个人在线简历", rows(resumes, R.id.resume_name_text).get(0));
        dialog.findViewById(R.id.offline_resume_layout).performClick();
        assertEquals(0, rows(resumes, R.id.resume_name_text).size());
        dialog.findViewById(R.id.online_resume_layout).performClick();
        rowView(resumes, 0).findViewById(R.id.resume_operate_layout).performClick();
        // The delivery answers asynchronously, so the chat screen starts only after it lands.
        TestSupport.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(ChatMessageActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Exactly one delivery record, and the chat button now reads "继续沟通".
        assertEquals(1, deliveries(job));
        assertEquals("继续沟通", text(detail, R.id.job_detail_chat_text));

        // A fresh detail screen reads the delivery back from the server and disables the button,
        // so a second delivery cannot start.
        JobDetailActivity reopened = open(job);
        TestSupport.waitUntil(() -> text(reopened, R.id.job_tdjl_text).equals("已投递"));
        assertFalse(reopened.findViewById(R.id.job_tdjl_layout).isEnabled());

        TestSupport.waitUntil(() -> text(reopened, R.id.job_company_name_text).equals("海川物流" + tag));
        reopened.findViewById(R.id.job_detail_company_layout).performClick();
        Intent companyIntent = shadowOf(reopened).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), companyIntent.getComponent().getClassName());
        // The company id is passed as a string extra.
        assertEquals(String.valueOf(company.getIntValue("companyId")), companyIntent.getStringExtra("COMPANY_DETAIL_ID"));
    }

    @Test
    public void companyDetailListsItsJobsAndNavigatesToItsAddress() {
        // Both jobs match the company; the rows are expected in reverse order of insertion.
        JSONObject company = company("青松教育");
        job(company, tag + "数学老师", "440300", "深圳市", 1);
        job(company, tag + "英语老师", "440300", "深圳市", 1);
        Intent intent = new Intent().putExtra("COMPANY_DETAIL_ID", String.valueOf(company.getIntValue("companyId")));
        CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> text(detail, R.id.company_job_num_text).equals("2"));
        assertEquals("青松教育" + tag, text(detail, R.id.company_detail_name_text));
        assertEquals("A轮 | 20-99人 | 教育", text(detail, R.id.company_detail_data_text));
        waitForRows(detail.findViewById(R.id.rc_company_job), R.id.home_job_name_text, tag + "英语老师", tag + "数学老师");

        // No map app is installed, so a toast is shown and a web navigation page opens. Its
        // destination must not be a zero coordinate, which would mean the address was never
        // resolved.
        detail.findViewById(R.id.company_location_img).performClick();
        assertEquals("请安装高德地图以获得更好的导航体验", ShadowToast.getTextOfLatestToast());
        String web = shadowOf(detail).getNextStartedActivity().getData().toString();
        assertTrue(web, web.startsWith("https://uri.amap.com/navigation"));
        assertFalse(web, web.contains("to=0.0%2C0.0"));
    }

    @Test
    public void companyDetailThatFailedToLoadLeavesItsActionsIdle() {
        // An id with no company makes the load fail and show an error dialog.
        Intent intent = new Intent().putExtra("COMPANY_DETAIL_ID", "999999999");
        CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class, intent).setup().get();
        TestSupport.settle();
        Dialog error = ShadowDialog.getLatestDialog();
        // Every action is tapped after the failure. None may show a new dialog or start an
        // activity, and the job count stays "0".
        for (int id : new int[]{R.id.company_collection_img, R.id.company_location_img, R.id.company_share_img,
                R.id.company_search_job_layout}) {
            detail.findViewById(id).performClick();
        }
        TestSupport.settle();
        assertEquals("0", text(detail, R.id.company_job_num_text));
        assertSame(error, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void shareTargetsReportTheirResults() {
        JSONObject job = job(company("北辰咨询"), tag + "顾问", "440300", "深圳市", 1);
        JobDetailActivity detail = open(job);
        TestSupport.waitUntil(() -> !text(detail, R.id.job_company_name_text).isEmpty());

        share(detail, 0);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        share(detail, 2);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        share(detail, 4);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.jobsite.example/#/postDetail?id=" + job.getIntValue("id"),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        share(detail, 3);
        Dialog poster = ShadowDialog.getLatestDialog();
        assertEquals(tag + "顾问", text(poster.getWindow().getDecorView(), R.id.hb_job_name_text));
        assertEquals("深圳市/8K-12K/1-3年/本科", text(poster.getWindow().getDecorView(), R.id.hb_data_text));
        // The poster is given a full layout before saving, so its views have a size.
        TestSupport.layOut(poster.getWindow().getDecorView());
        poster.findViewById(R.id.save_pic_layout).performClick();
        assertFalse(poster.isShowing());
        assertEquals("图片成功保存到相册", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sv_message)).getText().toString());
        // The first insert into the content resolver is the saved picture.
        ContentValues saved = shadowOf(detail.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".png"));
    }

    @Test
    public void newsDetailShowsTheArticleAndLetsItsImagesLoad() {
        // Load type 2 passes HTML as the body rather than a URL; the title and author come from
        // their own extras.
        Intent intent = new Intent().putExtra("WEBVIEW_LOAD_TYPE", 2)
                .putExtra("WEBVIEW_LOAD_URL", "<p>正文<img src=\"https://images.example/a.png\"></p>")
                .putExtra("INFO_TITLE", "秋招开启").putExtra("INFO_AUTHOR", "编辑部")
                .putExtra("INFO_TIME", "2024-09-01 10:00:00");
        InfomationDetailActivity info = Robolectric.buildActivity(InfomationDetailActivity.class, intent).setup().get();
        assertEquals("秋招开启", text(info, R.id.info_title_text));
        assertEquals("编辑部", text(info, R.id.info_author_text));
        WebView web = findWebView(info.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("正文"));
        // Robolectric's WebView loads no page, so the client's onPageFinished is called directly;
        // afterwards network images must no longer be blocked.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertFalse(web.getSettings().getBlockNetworkImage());
    }

    // ---- helpers

    private JSONObject company(String name) {
        JSONObject user = store.createUser(Side.ZP, TestSupport.newPhone(), "pw123456");
        user.put("companyName", name + tag);
        user.put("userName", "王经理");
        user.put("position", "招聘主管");
        user.put("authStatus", 1);
        user.put("scaleId", 61);
        user.put("financeTypeId", 72);
        user.put("industryName", "教育");
        user.put("cityId", "440300");
        user.put("address", "广东省深圳市福田区福中三路1号");
        user.put("introduce", "简介");
        return user;
    }

    /**
     * Inserts a published job with an 8000 to 12000 salary and returns the stored record,
     * including its id.
     */
    private JSONObject job(JSONObject company, String name, String cityId, String cityName, int hireType) {
        JSONObject job = new JSONObject();
        job.put("name", name);
        job.put("companyId", company.getIntValue("companyId"));
        job.put("userId", company.getIntValue("id"));
        job.put("hireType", hireType);
        job.put("publishStatus", 1);
        job.put("cityId", cityId);
        job.put("cityName", cityName);
        job.put("salaryType", 4);
        job.put("startSalary", "8000");
        job.put("endSalary", "12000");
        job.put("experienceId", 23);
        job.put("quaId", 55);
        job.put("address", "福田区福中三路1号");
        job.put("jobWork", "岗位职责");
        job.put("labelName", "五险一金,双休");
        return store.insert("jobs", job);
    }

    /**
     * Opens a job's detail by id and returns once the job name shows, meaning the detail answer
     * has been applied.
     */
    private JobDetailActivity open(JSONObject job) {
        Intent intent = new Intent().putExtra("JOB_DETAIL_ID", String.valueOf(job.getIntValue("id")));
        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> text(detail, R.id.job_detail_name_text).equals(job.getString("name")));
        return detail;
    }

    /** The chat stand-in signed in as the seeker, as the main screen does after sign-in. */
    private void connectChat() {
        RongCoreClient.connect(Side.QZ.chatId(seeker.getIntValue("id")), new IRongCoreCallback.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(IRongCoreEnum.ConnectionErrorCode code) {
            }

            @Override
            public void onDatabaseOpened(IRongCoreEnum.DatabaseOpenStatus code) {
            }
        });
    }

    /**
     * Counts collection records that link this seeker to this job; the toggle test expects 1 after
     * saving and 0 after unsaving.
     */
    private int saved(JSONObject job) {
        int count = 0;
        for (JSONObject record : store.table("collections")) {
            if (record.getIntValue("userId") == seeker.getIntValue("id") && record.getIntValue("entityId") == job.getIntValue("id")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts delivery records for this seeker and job, matched on positionId.
     */
    private int deliveries(JSONObject job) {
        int count = 0;
        for (JSONObject record : store.table("deliveries")) {
            if (record.getIntValue("userId") == seeker.getIntValue("id") && record.getIntValue("positionId") == job.getIntValue("id")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Opens the share dialog from the detail screen and taps the row at the target index.
     */
    private static void share(Activity detail, int target) {
        detail.findViewById(R.id.job_share_img).performClick();
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.share_recycler_view);
        rowView(targets, target).performClick();
    }

    private static boolean selected(Activity activity, View cell) {
        return ((TextView) cell.findViewById(R.id.credential_text)).getCurrentTextColor() == activity.getColor(R.color.themeColor);
    }

    /** The cell of a section of the filter's right list (a grid inside each section row), or null. */
    private static View cell(RecyclerView sections, int section, int index) {
        layout(sections);
        RecyclerView.ViewHolder row = sections.findViewHolderForAdapterPosition(section);
        if (row == null) {
            return null;
        }
        RecyclerView grid = row.itemView.findViewById(R.id.grid_filtrate);
        layout(grid);
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(index);
        return cell == null ? null : cell.itemView;
    }

    /** The cell with this name in a group of the city list. */
    private static View cityCell(RecyclerView groups, int group, String name) {
        layout(groups);
        RecyclerView cells = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.city_recycler_view);
        layout(cells);
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.city_title_text)).getText().toString().equals(name)) {
                return cell;
            }
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            names.add(((TextView) cells.getChildAt(i).findViewById(R.id.city_title_text)).getText().toString());
        }
        throw new AssertionError(name + " not in group " + group + ": " + names);
    }

    /**
     * 6000 pixels is tall enough to bind every row these lists hold.
     */
    private static void layout(RecyclerView list) {
        layout(list, 6000);
    }

    /**
     * Exact 1080-wide measure and layout, so the list binds as many rows as fit in the height.
     */
    private static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /**
     * Fails if the row at this adapter position is not bound after layout.
     */
    private static View rowView(RecyclerView list, int index) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index);
        assertNotNull("no row " + index, holder);
        return holder.itemView;
    }

    /**
     * Reads the given text view from each laid-out child in screen order; rows the layout did not
     * bind are absent.
     */
    private static List<String> rows(RecyclerView list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Loading shows an SVProgressHUD, so no such dialog still showing means no load is in flight.
     */
    private static boolean loadsEnded() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof SVProgressHUD && d.isShowing());
    }

    private static void waitForRows(RecyclerView list, int id, String... expected) {
        // Matches the exact texts in the exact order, so extra, missing or reordered rows keep it
        // waiting.
        TestSupport.waitUntil(() -> rows(list, id).equals(List.of(expected)));
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first WebView under the view, or null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
