/*
 * Tests the seeker-side home, MainActivity, in Robolectric against the shared test server store.
 * The setup signs in a fresh seeker through AppConfig and stores an intention whose position id is
 * unique to the test. The company() and job() helpers attach that id to every seeded job, so the
 * feed's results hold only this test's rows. Each test then drives the tab host and reads list
 * rows through rows(), which lays a list out at 1080×1920 and collects one TextView per visible
 * child. Screens load asynchronously, so the tests wait with waitForRows or TestSupport.waitUntil
 * before asserting.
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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.activity.AdverActivity;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.login.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import server.Side;
import server.Store;

/** The seeker's home: the tab host, the job feed, the company list, news, the my page and the ad rule. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Shared across tests and seeded from the clock; for example, nanoTime % 10000 = 1234 gives
     * 912340, and the first test then gets 912341.
     */
    private static final AtomicInteger POSITIONS = new AtomicInteger(900000 + (int) (System.nanoTime() % 10000) * 10);
    private Store store;
    private JSONObject seeker;
    /** The seeker's intention position; the feed sends it, so only this test's jobs match. */
    private int position;

    @Before
    public void signInSeeker() {
        store = TestSupport.server().store();
        // Location is granted so the feed can take its location fix and ask again with the located
        // city.
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        seeker = store.createUser(Side.QZ, TestSupport.newPhone(), "pw123456");
        seeker.put("name", "张三");
        // The token from signIn goes into the user view that the app keeps as its signed-in user.
        String token = store.signIn(Side.QZ, seeker.getIntValue("id"));
        AppConfig.setIdentity(2);
        // Serialised and re-parsed so the store's view becomes the app's UserInfo type.
        AppConfig.setUser(JSON.parseObject(store.userView(Side.QZ, seeker, token).toJSONString(), UserInfo.class));
        position = POSITIONS.incrementAndGet();
        JSONObject intention = new JSONObject();
        intention.put("userId", seeker.getIntValue("id"));
        // The intention stores its position ids as a String, while jobs use the int position.
        intention.put("postIds", String.valueOf(position));
        intention.put("postName", "测试岗位");
        store.insert("qz.intention", intention);
    }

    @Test
    public void seekerSeesJobsCompaniesNewsAndCountsAndTabsAreKept() {
        JSONObject company = company("星河科技");
        JSONObject java = job(company, "Java工程师", 1, 1);
        // A salary of type 5 between 100000 and 200000 is expected to show as "10W-20W".
        java.put("salaryType", 5);
        java.put("startSalary", "100000");
        java.put("endSalary", "200000");
        // An unpublished job (publishStatus 0) must not appear in the feed.
        job(company, "已下线岗位", 1, 0);
        JSONObject negotiable = job(company, "面议岗位", 1, 1);
        // Both ends at -1 make the row show 面议 instead of a range.
        negotiable.put("startSalary", "-1");
        negotiable.put("endSalary", "-1");
        JSONObject news = new JSONObject();
        news.put("title", "求职季开启" + position);
        news.put("author", "编辑部");
        news.put("updateTime", "2024-05-01 10:00:00");
        news.put("content", "<p>内容</p>");
        store.insert("information", news);
        // Three delivery records over two job ids; the my page is expected to count them as 2.
        record("deliveries", 1);
        record("deliveries", 2);
        record("deliveries", 2);
        record("interviews", 1);
        // Only collections marked with side "qz" belong to the seeker.
        record("collections", 1).put("side", "qz");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView jobs = main.findViewById(R.id.rc_home_job);
        // The job inserted later comes first, and the unpublished one is absent.
        waitForRows(jobs, R.id.home_job_name_text, List.of("面议岗位", "Java工程师"));
        assertEquals(List.of("面议", "10W-20W"), rows(jobs, R.id.home_job_salary));
        assertTrue(main.findViewById(R.id.tab_job_img).isSelected());
        // Kept so that switching back can be checked to reuse this same fragment instance.
        Fragment feed = fragment(main, 0);

        tab(main, R.id.tab_company_layout);
        // Switching tabs hides the previous fragment instead of removing it.
        assertTrue(feed.isHidden());
        assertTrue(main.findViewById(R.id.tab_company_img).isSelected());
        assertFalse(main.findViewById(R.id.tab_job_img).isSelected());
        RecyclerView companies = fragment(main, 1).requireView().findViewById(R.id.rc_company);
        TestSupport.waitUntil(() -> rows(companies, R.id.company_name_text).contains(company.getString("companyName")));
        // The company row joins financing, scale and industry with "  |  " separators.
        assertTrue(rows(companies, R.id.company_data_text).contains("A轮  |  20-99人  |  互联网"));
        assertTrue(rows(companies, R.id.company_job_name_text).contains("面议岗位"));
        assertTrue(rows(companies, R.id.company_salary_text).contains("面议"));
        // A city picked after a filter keeps the filter.
        View companyTab = fragment(main, 1).requireView();
        companyTab.findViewById(R.id.company_filtrate_layout).performClick();
        // The filter screen's answer is delivered straight to the activity as the result for the
        // intent it started.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("FILTRATE_SCREEN", "{}").putExtra("FILTRATE_COUNT", "1"));
        companyTab.findViewById(R.id.company_location_layout).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("CITY_NAME", "深圳市").putExtra("CITY_AD_CODE", "440300"));
        // The city pick after the filter keeps the filter count in the label, shown as 筛选-1.
        assertEquals("筛选-1", text(companyTab, R.id.company_filtrate_text));

        tab(main, R.id.tab_information_layout);
        RecyclerView infos = fragment(main, 3).requireView().findViewById(R.id.invite_rc_infomation);
        TestSupport.waitUntil(() -> rows(infos, R.id.information_title_text).contains(news.getString("title")));

        tab(main, R.id.tab_my_layout);
        View my = fragment(main, 4).requireView();
        // The counts load asynchronously, so the test waits for the deliveries count before
        // reading the others.
        TestSupport.waitUntil(() -> text(my, R.id.my_ytd_num_text).equals("2"));
        assertEquals("1", text(my, R.id.my_yms_num_text));
        assertEquals("1", text(my, R.id.my_collection_num_text));
        // No record was inserted for this count, so it shows 0.
        assertEquals("0", text(my, R.id.my_ygt_num_text));
        assertEquals("张三", text(my, R.id.my_user_text));

        tab(main, R.id.tab_job_layout);
        // The job tab shows the very fragment created at start, with its rows still there.
        assertSame(feed, fragment(main, 0));
        assertFalse(feed.isHidden());
        assertTrue(fragment(main, 1).isHidden());
        assertEquals(List.of("面议岗位", "Java工程师"), rows(jobs, R.id.home_job_name_text));
    }

    @Test
    public void filtersAndTabsNarrowTheFeedOnTheServer() {
        JSONObject company = company("远航集团");
        job(company, "全职near", 1, 1);
        JSONObject graduate = job(company, "应届far", 2, 1);
        // This job sits farther from the located point than the default coordinates, which drives
        // the nearby order and the 1 km cut.
        graduate.put("lat", "22.700");
        graduate.put("lng", "114.300");
        JSONObject other = company("他城公司");
        JSONObject elsewhere = job(other, "北京岗位", 1, 1);
        elsewhere.put("cityId", 110100);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feed = fragment(main, 0).requireView();
        RecyclerView jobs = feed.findViewById(R.id.rc_home_job);
        // The first load comes before the location fix, so any rows at all will do here.
        TestSupport.waitUntil(() -> !rows(jobs, R.id.home_job_name_text).isEmpty());
        // A second after the location fix the feed asks again with its city (深圳市 → 440300),
        // which leaves the Beijing job out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.settle();
        waitForRows(jobs, R.id.home_job_name_text, List.of("应届far", "全职near"));

        // 筛选 → 应届生 sends hireType=2.
        feed.findViewById(R.id.home_filtrate_layout).performClick();
        RecyclerView grid = feed.findViewById(R.id.home_recycler_view_change);
        // Row 0 of the filter grid is the 应届生 choice.
        clickRow(grid, 0);
        waitForRows(jobs, R.id.home_job_name_text, List.of("应届far"));
        // Choosing a filter closes the filter grid.
        assertEquals(View.GONE, grid.getVisibility());

        // Tapping the chosen filter again clears it; 附近 orders by distance, then within 1000 m
        // only the near job is left.
        feed.findViewById(R.id.home_filtrate_layout).performClick();
        clickRow(grid, 0);
        waitForRows(jobs, R.id.home_job_name_text, List.of("应届far", "全职near"));
        feed.findViewById(R.id.home_nearby_layout).performClick();
        // Nearby ordering puts the job at the default coordinates before the farther one.
        waitForRows(jobs, R.id.home_job_name_text, List.of("全职near", "应届far"));
        feed.findViewById(R.id.home_distance_layout).performClick();
        clickRow(grid, 0);
        // The first distance option is labelled 1km.
        assertEquals("1km", text(feed, R.id.home_distance_text));
        waitForRows(jobs, R.id.home_job_name_text, List.of("全职near"));
    }

    @Test
    public void feedLoadsTheNextPageAndPagesPastTheEndAreEmpty() {
        JSONObject company = company("大厂");
        // Twenty-one jobs are one more than a page of 20, so exactly one row comes from page two.
        for (int i = 1; i <= 21; i++) {
            job(company, "岗位" + i, 1, 1);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView jobs = main.findViewById(R.id.rc_home_job);
        TestSupport.waitUntil(() -> jobs.getAdapter().getItemCount() == 20);
        // Newest first: the last inserted job heads page one.
        assertEquals("岗位21", rows(jobs, R.id.home_job_name_text).get(0));
        jobs.scrollToPosition(19);
        TestSupport.waitUntil(() -> {
            // Laying out again on each check lets the list reach its last row and ask for the next
            // page.
            jobs.layout(0, 0, 1080, 1920);
            return jobs.getAdapter().getItemCount() == 21;
        });
        // Coming back to the feed reloads it from page one rather than appending page two again.
        controller.pause().resume();
        TestSupport.waitUntil(() -> jobs.getAdapter().getItemCount() == 20);

        // A direct request past the end: with 21 jobs and 20 per page, page 3 starts at item 41,
        // so its list is empty while total stays 21.
        Map<String, String> params = new HashMap<>();
        params.put("current", "3");
        params.put("size", "20");
        params.put("positionCategoryId", String.valueOf(position));
        AtomicReference<String> body = new AtomicReference<>();
        OkNetworkClient.getInstance(main).get(HttpApi.JOB_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                body.set(response.getBody());
            }

            @Override
            public void onError(String error) {
                body.set(error);
            }

            @Override
            public void onFailure(int code, String message) {
                body.set(message);
            }
        });
        // Any of the three callbacks fills the reference, so the wait ends on failure too, and the
        // parse and code check then report it.
        TestSupport.waitUntil(() -> body.get() != null);
        JSONObject answer = JSON.parseObject(body.get());
        assertEquals(200, answer.getIntValue("code"));
        assertEquals(0, answer.getJSONObject("data").getJSONArray("list").size());
        assertEquals(21, answer.getJSONObject("data").getIntValue("total"));
    }

    @Test
    public void companyListSearchedAgainWhileAPageLoadsStillPages() {
        // The prefix carries the test's position, so the search matches only the 21 companies
        // created here.
        String name = "翻页" + position + "-";
        for (int i = 1; i <= 21; i++) {
            // company() names it "翻页" plus position, and the put then renames it with the numbered
            // prefix.
            company("翻页").put("companyName", name + i);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.tab_company_layout);
        View companyTab = fragment(main, 1).requireView();
        RecyclerView companies = companyTab.findViewById(R.id.rc_company);
        ((TextView) companyTab.findViewById(R.id.company_search_edit)).setText(name);
        companyTab.findViewById(R.id.company_search_layout).performClick();
        TestSupport.settle();
        // The first search answer fills exactly one page of 20.
        assertEquals(20, companies.getAdapter().getItemCount());
        TestSupport.scrollToEnd(companies);
        TestSupport.awaitAnswers();
        // A new search asks for page one while page two's answer is still queued.
        companyTab.findViewById(R.id.company_search_layout).performClick();
        TestSupport.settle();
        TestSupport.scrollToEnd(companies);
        // Exactly 21 means page two of the new search was added once, and the stale answer added
        // nothing extra.
        TestSupport.waitUntil(() -> companies.getAdapter().getItemCount() == 21);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // The first back press only shows a toast.
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Putting the last press 2.5 s in the past makes the next press count as a first one
        // again.
        setField(main, MainActivity.class, "backPressedTime", System.currentTimeMillis() - 2500);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A second press within two seconds of the previous one finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void adShowsOnReturnAfterThirtyMinutesInTheBackground() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Clears the starts made during setup, so only a later ad start is seen.
        shadowOf(app).clearNextStartedActivities();

        controller.pause().stop();
        // Twenty-nine minutes in the background is under the limit, so no ad starts on return.
        setField(app, CmrlApplication.class, "backgroundTime", System.currentTimeMillis() - 29 * 60 * 1000);
        controller.restart().resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        controller.pause().stop();
        // Thirty minutes and one second is over the limit, so the ad screen starts on return.
        setField(app, CmrlApplication.class, "backgroundTime", System.currentTimeMillis() - 30 * 60 * 1000 - 1000);
        controller.restart().resume();
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertNotNull(ad);
        assertEquals(AdverActivity.class.getName(), ad.getComponent().getClassName());
        // Building the ad screen from the started intent checks that it sets up with the extras it
        // was given.
        Robolectric.buildActivity(AdverActivity.class, ad).setup();
    }

    // ---- helpers

    /** A company account (authorised, in Shenzhen) as the company side's sign-up leaves it. */
    private JSONObject company(String name) {
        JSONObject user = store.createUser(Side.ZP, TestSupport.newPhone(), "pw123456");
        // The position suffix keeps company names unique across tests on the shared store.
        user.put("companyName", name + position);
        user.put("authStatus", 1);
        user.put("scaleId", 61);
        user.put("financeTypeId", 72);
        user.put("industryId", "1300");
        user.put("industryName", "互联网");
        user.put("cityId", "440300");
        return user;
    }

    /** A job of the company at the seeker's intention position, in Shenzhen near the located point. */
    private JSONObject job(JSONObject company, String name, int hireType, int publishStatus) {
        JSONObject job = new JSONObject();
        job.put("name", name);
        // companyId and id are read from the created company record, so the job shows under that
        // company.
        job.put("companyId", company.getIntValue("companyId"));
        job.put("userId", company.getIntValue("id"));
        // Links the job to the seeker's intention, which the feed sends as positionCategoryId.
        job.put("positionCategoryId", position);
        job.put("hireType", hireType);
        job.put("publishStatus", publishStatus);
        job.put("cityId", 440300);
        job.put("cityName", "深圳市");
        job.put("salaryType", 4);
        job.put("startSalary", "8000");
        job.put("endSalary", "12000");
        // Default coordinates near the located point; tests move a job by overwriting lat and lng.
        job.put("lat", "22.544");
        job.put("lng", "114.058");
        // The inserted record is returned, and later puts on it change the seeded job.
        return store.insert("jobs", job);
    }

    /** A record of the seeker about a job, as the chat and detail endpoints keep them. */
    private JSONObject record(String table, int jobId) {
        JSONObject record = new JSONObject();
        record.put("userId", seeker.getIntValue("id"));
        record.put("positionId", jobId);
        // Each call adds one record even for the same job, so repeated calls create duplicates.
        return store.insert(table, record);
    }

    /** Taps a tab and lets the fragment transaction run. */
    private static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idling the main looper runs the pending fragment transaction before the tab's view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment fragment(MainActivity main, int tab) {
        // Fragments are tagged "fragment" plus tab index: 0 jobs, 1 companies, 3 information, 4 my
        // page.
        return main.getSupportFragmentManager().findFragmentByTag("fragment" + tab);
    }

    private static void waitForRows(RecyclerView list, int id, List<String> expected) {
        TestSupport.waitUntil(() -> rows(list, id).equals(expected));
    }

    /** The texts of one view of every row shown, after laying the list out. */
    private static List<String> rows(RecyclerView list, int id) {
        // Exact 1080×1920 specs give the list a real size, so it creates children; only these
        // visible children are read, not every adapter item.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void clickRow(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The index counts laid-out children, which can differ from the adapter position once the
        // list has scrolled.
        list.getChildAt(index).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void setField(Object target, Class<?> type, String name, long value) throws Exception {
        // getDeclaredField looks only in the given class, so type must be the class that declares
        // the field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.setLong(target, value);
    }
}
