/*
 * Robolectric tests that drive the recruiter screens against the in-process server's store.
 * @Before signs in a fresh recruiter, and each test then seeds store tables directly (jobs,
 * deliveries, interviews, equity, qz.intention). Each test builds the activities, taps their
 * views, polls with TestSupport.waitUntil until the asynchronous answers land, and then checks
 * both the UI and the store records. The tests keep the JSONObject instances they inserted or got
 * back and expect the app's later changes to show up in those same objects. The helpers at the end
 * fake child-screen results, turn picker wheels, tap popup menus and force RecyclerView layout so
 * rows can be read.
 */
package com.app.cmrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.fragment.activity.CreateJobActivity;
import com.app.cmrl.fragment.activity.ResumeDetailActivity;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.zp.my.CalendarActivity;
import com.app.cmrl.zp.my.MyJobActivity;
import com.app.cmrl.zp.my.MyResumeActivity;
import com.app.cmrl.zp.my.ZPCollectionActivity;
import com.app.cmrl.zp.my.ZPCompanyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Side;
import server.Store;

/** The recruiter's home: publishing and managing jobs, the résumé feed, résumé detail and screening, the company profile. */
@RunWith(RobolectricTestRunner.class)
public class RecruiterTest {

    /**
     * Data the fake server answers from; tests write into it to set up state and read it back to
     * see what the app sent.
     */
    private Store store;
    /**
     * The signed-in recruiter's record; later assertions read fields the app changed on it, such
     * as companyName and introduce.
     */
    private JSONObject recruiter;
    /**
     * "R" plus the recruiter id; every job and seeker name gets this prefix so name lookups like
     * job() and rowIndex() match only records made for this recruiter.
     */
    private String tag;

    @Before
    public void signInRecruiter() {
        // Fetched again before every test, so each test reads and seeds the store the server is
        // currently answering from.
        store = TestSupport.server().store();
        // Both location permissions are granted before any screen is built, so screens that check
        // them find them already held.
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fields below are set on the new user before signIn and userView, so the profile
        // handed to AppConfig already carries them.
        recruiter = store.createUser(Side.ZP, TestSupport.newPhone(), "pw123456");
        recruiter.put("companyName", "云帆科技");
        recruiter.put("companyFullName", "深圳云帆科技有限公司");
        recruiter.put("userName", "王经理");
        recruiter.put("registerProgress", 6);
        recruiter.put("authStatus", 1);
        // The token is passed to userView so the UserInfo given to the app belongs to this
        // session.
        String token = store.signIn(Side.ZP, recruiter.getIntValue("id"));
        // Identity 1 goes with Side.ZP here; editedJobReachesSeekersFeed switches to 2 when it
        // signs in a Side.QZ seeker.
        AppConfig.setIdentity(1);
        // Round-tripping through a JSON string maps the server's view onto the app's own UserInfo
        // model.
        AppConfig.setUser(JSON.parseObject(store.userView(Side.ZP, recruiter, token).toJSONString(), UserInfo.class));
        tag = "R" + recruiter.getIntValue("id");
    }

    @Test
    public void publishJobThenCloseReopenAndDelete() {
        // setup() runs the activity through create, start and resume, so its views and first
        // requests already exist.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_company_layout).performClick();
        // Draining the main looper commits the tab's fragment transaction, which the
        // findFragmentByTag("fragment1") lookup below depends on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View jobs = main.getSupportFragmentManager().findFragmentByTag("fragment1").requireView();
        jobs.findViewById(R.id.nav_right_layout).performClick();
        // The form is built from the intent the tap actually started, so it sees the same extras
        // the app sent.
        CreateJobActivity form = Robolectric.buildActivity(CreateJobActivity.class, TestSupport.nextStarted(main)).setup().get();
        // The form shows a dialog while it loads; fields are filled only after that dialog is
        // hidden so the load cannot overwrite them.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((EditText) form.findViewById(R.id.create_job_name_text)).setText(tag + "安卓开发");
        // The job-type screen's result is handed back as RESULT_OK with the chosen post as a JSON
        // string.
        answer(form, R.id.create_job_type_layout, Activity.RESULT_OK, new Intent().putExtra("FILTRATE_SCREEN", "{\"postIds\":\"1009\",\"postName\":\"Android\"}"));
        ((EditText) form.findViewById(R.id.create_zp_num_edit)).setText("2");
        // Pickers are set by wheel index; the indexes here resolve to the values asserted after
        // publishing (experience 3 to "1-3年", education 4 to "本科", salary start 7 to 8000, end 14
        // to 15000).
        pick(form, R.id.accept_disabled_people_layout, 1);
        // Responsibilities and requirements come back under request codes 101 and 106; the work
        // address below reuses 101.
        answer(form, R.id.job_responsibilities_layout, 101, new Intent().putExtra("INPUT_DESC_CONTENT", "负责安卓客户端开发"));
        answer(form, R.id.job_requirements_layout, 106, new Intent().putExtra("INPUT_DESC_CONTENT", "熟悉Java"));
        pick(form, R.id.experience_layout, 3);
        pick(form, R.id.education_layout, 4);
        pick(form, R.id.salary_type_text, 3);
        pick(form, R.id.salary_range_start_text, 7);
        pick(form, R.id.salary_range_end_text, 14);
        answer(form, R.id.position_benefits_layout, 103, new Intent().putExtra("ADVANTAGES_SELECT_IDS", "100,104").putExtra("ADVANTAGES_SELECT_NAMES", "五险一金,餐补"));
        answer(form, R.id.create_job_city_layout, Activity.RESULT_OK, new Intent().putExtra("CITY_NAME", "深圳市").putExtra("CITY_AD_CODE", "440300"));
        // Everything except the work address is filled in, so this first publish must be refused.
        form.findViewById(R.id.publish_job_layout).performClick();
        // The refusal appears as the latest dialog's message, and the store still has no job with
        // this name.
        assertEquals("请填写工作地点", hudMessage());
        assertNull("nothing was sent", job(tag + "安卓开发"));

        answer(form, R.id.work_address_layout, 101, new Intent().putExtra("INPUT_DESC_CONTENT", "深圳市南山区科技园"));
        form.findViewById(R.id.publish_job_layout).performClick();
        // The form finishes only after a successful publish, so this wait marks the job as saved.
        TestSupport.waitUntil(form::isFinishing);
        JSONObject job = job(tag + "安卓开发");
        // Joining the fields into one string checks the names the server resolved from the picked
        // ids, and publishStatus 1, in a single assertion.
        assertEquals("Android|1-3年|本科|8000|15000|五险一金,餐补|1", String.join("|", job.getString("positionCategoryName"),
                job.getString("experienceName"), job.getString("quaName"), job.getString("startSalary"),
                job.getString("endSalary"), job.getString("labelName"), job.getString("publishStatus")));

        // Pausing and resuming the main screen makes the job list load again, so it picks up the
        // new job.
        controller.pause().resume();
        RecyclerView list = jobs.findViewById(R.id.invite_rc_job_manager);
        // rowText gives "" while the list is still empty, so this poll keeps waiting instead of
        // throwing.
        TestSupport.waitUntil(() -> rowText(list, 0, R.id.manager_job_name_text).equals(tag + "安卓开发"));
        assertEquals("已发布", rowText(list, 0, R.id.manager_job_status_text));
        // Closing shows 已关闭 in the row and sets publishStatus to -1 on the same store object read
        // above; 发布 then restores 已发布.
        operate(main, list, "关闭");
        TestSupport.waitUntil(() -> rowText(list, 0, R.id.manager_job_status_text).equals("已关闭"));
        assertEquals(-1, job.getIntValue("publishStatus"));
        operate(main, list, "发布");
        TestSupport.waitUntil(() -> rowText(list, 0, R.id.manager_job_status_text).equals("已发布"));
        // Delete first asks for confirmation; only btnPositive on that dialog sends it, after
        // which the list empties and the record leaves the store.
        operate(main, list, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertNull(job(tag + "安卓开发"));
    }

    @Test
    public void jobListReloadedWhileAPageLoadsStillPages() {
        // 21 jobs: one more than the first page, which the assertion below expects to hold 20
        // rows.
        for (int i = 1; i <= 21; i++) {
            publishedJob(tag + "岗位" + i);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_company_layout).performClick();
        TestSupport.settle();
        RecyclerView list = controller.get().getSupportFragmentManager().findFragmentByTag("fragment1").requireView()
                .findViewById(R.id.invite_rc_job_manager);
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling to the bottom asks for page two, and awaitAnswers lets that request run before
        // the tab is left.
        TestSupport.scrollToEnd(list);
        TestSupport.awaitAnswers();
        // Coming back to the tab reloads page one while page two's answer is still queued.
        controller.get().findViewById(R.id.tab_job_layout).performClick();
        controller.get().findViewById(R.id.tab_company_layout).performClick();
        TestSupport.settle();
        TestSupport.scrollToEnd(list);
        // A final count of 21 shows page two still gets appended after page one was reloaded in
        // between.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void resumeFeedDetailSaveUnsaveAndScreening() {
        JSONObject job = publishedJob(tag + "安卓");
        JSONObject seeker = seeker(tag + "张三");
        // The true flag makes fastjson keep keys in insertion order.
        JSONObject delivery = new JSONObject(true);
        delivery.put("userId", seeker.getIntValue("id"));
        delivery.put("meUserId", recruiter.getIntValue("id"));
        delivery.put("companyId", recruiter.getIntValue("companyId"));
        delivery.put("positionId", job.getIntValue("id"));
        // Status 0 is the state the detail screen shows as 通过初筛; the steps below move it through
        // 合适 (1), 已通过 (2) and 不合适 (3).
        delivery.put("status", 0);
        // The delivery's id is filled in by the insert and is checked later as the ME_RESUME_ID
        // extra.
        store.insert("deliveries", delivery);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.invite_rc_home_resume);
        // The résumé feed on the main screen loads asynchronously, so the row is looked up only
        // once it has appeared.
        TestSupport.waitUntil(() -> rowIndex(feed, tag + "张三") >= 0);
        row(feed, rowIndex(feed, tag + "张三")).performClick();
        Intent opened = TestSupport.nextStarted(main);
        // The feed opens the detail with the seeker's user id, as a string, under
        // RESUME_DETAIL_ID.
        assertEquals(String.valueOf(seeker.getIntValue("id")), opened.getStringExtra("RESUME_DETAIL_ID"));
        ResumeDetailActivity detail = Robolectric.buildActivity(ResumeDetailActivity.class, opened).setup().get();
        RecyclerView sections = detail.findViewById(R.id.resume_detail_recycler);
        TestSupport.waitUntil(() -> sections.getAdapter().getItemCount() > 0);
        assertEquals(tag + "张三", ((TextView) row(sections, 0).findViewById(R.id.resume_header_name_text)).getText().toString());
        detail.findViewById(R.id.resume_collection_img).performClick();
        // The save state is read from the drawable resource the icon was created from, red meaning
        // saved.
        TestSupport.waitUntil(() -> collectIcon(detail) == R.mipmap.icon_coll_red);

        ZPCollectionActivity saved = Robolectric.buildActivity(ZPCollectionActivity.class).setup().get();
        RecyclerView savedList = saved.findViewById(R.id.invite_rc_collection);
        TestSupport.waitUntil(() -> rowIndex(savedList, tag + "张三") == 0);
        // Unsaved from the saved list's detail: gone when the list is opened again.
        row(savedList, 0).performClick();
        ResumeDetailActivity savedDetail = Robolectric.buildActivity(ResumeDetailActivity.class, TestSupport.nextStarted(saved)).setup().get();
        TestSupport.waitUntil(() -> collectIcon(savedDetail) == R.mipmap.icon_coll_red);
        savedDetail.findViewById(R.id.resume_collection_img).performClick();
        TestSupport.waitUntil(() -> collectIcon(savedDetail) == R.mipmap.icon_coll_normal);
        ZPCollectionActivity reopened = Robolectric.buildActivity(ZPCollectionActivity.class).setup().get();
        // The reopened list shows its empty layout because the résumé was unsaved from the saved
        // list's detail.
        TestSupport.waitUntil(() -> reopened.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) reopened.findViewById(R.id.invite_rc_collection)).getAdapter().getItemCount());

        // The received résumé: 通过初筛, then 合适.
        MyResumeActivity received = Robolectric.buildActivity(MyResumeActivity.class,
                new Intent().putExtra("RESUME_CHANGE_INDEX", 1)).setup().get();
        RecyclerView receivedList = received.findViewById(R.id.rc_my_resume);
        TestSupport.waitUntil(() -> rowIndex(receivedList, tag + "张三") == 0);
        row(receivedList, 0).performClick();
        opened = TestSupport.nextStarted(received);
        // Opened from the received list, the detail is keyed by the delivery id under ME_RESUME_ID
        // instead of the seeker id.
        assertEquals(String.valueOf(delivery.getIntValue("id")), opened.getStringExtra("ME_RESUME_ID"));
        ResumeDetailActivity screening = Robolectric.buildActivity(ResumeDetailActivity.class, opened).setup().get();
        TextView status = screening.findViewById(R.id.resume_hs_text);
        TestSupport.waitUntil(() -> status.getText().toString().equals("通过初筛"));
        // Each tap on resume_hs_layout moves the screening one step: 通过初筛 to 合适, then to 已通过 on
        // the bottom button with status 2.
        screening.findViewById(R.id.resume_hs_layout).performClick();
        TestSupport.waitUntil(() -> status.getText().toString().equals("合适"));
        screening.findViewById(R.id.resume_hs_layout).performClick();
        TestSupport.waitUntil(() -> text(screening, R.id.resume_detail_chat_text).equals("已通过"));
        assertEquals(2, delivery.getIntValue("status"));
        // 已通过 → 不合适 from the bottom button.
        screening.findViewById(R.id.resume_detail_chat_layout).performClick();
        TestSupport.waitUntil(() -> delivery.getIntValue("status") == 3 && text(screening, R.id.resume_detail_chat_text).equals("不合适"));
        // Once marked 不合适 (status 3), the screening row is hidden.
        assertEquals(View.GONE, screening.findViewById(R.id.resume_hs_layout).getVisibility());
        // At 合适 the bottom button reads 不合适 and sends that.
        delivery.put("status", 1);
        ResumeDetailActivity again = Robolectric.buildActivity(ResumeDetailActivity.class, opened).setup().get();
        TestSupport.waitUntil(() -> text(again, R.id.resume_hs_text).equals("合适"));
        assertEquals("不合适", text(again, R.id.resume_detail_chat_text));
        again.findViewById(R.id.resume_detail_chat_layout).performClick();
        TestSupport.waitUntil(() -> delivery.getIntValue("status") == 3);
        // Lets any remaining answers finish before the test ends.
        TestSupport.settle();
    }

    @Test
    public void editedJobReachesSeekersFeed() {
        // A fully filled job, so the edit form can show every field; its salaries of 8000 and
        // 15000 should appear as 8K and 15K.
        JSONObject job = JSON.parseObject("{\"hireType\":1,\"overseasType\":1,\"positionCategoryId\":1009,\"positionCategoryName\":\"Android\","
                + "\"peopleNumber\":\"2\",\"isAcceptDisabledPerson\":2,\"jobWork\":\"负责安卓开发\",\"officeRequire\":\"熟悉Java\","
                + "\"experienceId\":23,\"quaId\":55,\"salaryType\":4,\"startSalary\":\"8000\",\"endSalary\":\"15000\","
                + "\"labelIds\":\"100,104\",\"labelName\":\"五险一金,餐补\",\"cityId\":440300,\"cityName\":\"深圳市\","
                + "\"address\":\"深圳市南山区科技园\",\"publishStatus\":1}");
        job.put("name", tag + "安卓");
        job.put("companyId", recruiter.getIntValue("companyId"));
        job.put("userId", recruiter.getIntValue("id"));
        store.insert("jobs", job);

        // MyJobActivity lists this company's jobs; 编辑 in a row's menu opens the form for that job.
        MyJobActivity jobs = Robolectric.buildActivity(MyJobActivity.class).setup().get();
        RecyclerView list = jobs.findViewById(R.id.recycler_my_job);
        TestSupport.waitUntil(() -> rowText(list, 0, R.id.manager_job_name_text).equals(tag + "安卓"));
        operate(jobs, list, "编辑");
        CreateJobActivity form = Robolectric.buildActivity(CreateJobActivity.class, TestSupport.nextStarted(jobs)).setup().get();
        EditText name = form.findViewById(R.id.create_job_name_text);
        TestSupport.waitUntil(() -> name.getText().toString().equals(tag + "安卓"));
        assertEquals("1-3年|本科|8K|15K", String.join("|", text(form, R.id.experience_text), text(form, R.id.education_text),
                text(form, R.id.salary_range_start_text), text(form, R.id.salary_range_end_text)));
        name.setText(tag + "高级安卓");
        // End-salary index 19 resolves to 20000, which the assertion below reads from the store.
        pick(form, R.id.salary_range_end_text, 19);
        form.findViewById(R.id.publish_job_layout).performClick();
        TestSupport.waitUntil(form::isFinishing);
        // The store's job record is changed in place, so it shows the new name and salary; a
        // company job count of 1 shows the edit did not add a second job.
        assertEquals(tag + "高级安卓|20000|1", job.getString("name") + "|" + job.getString("endSalary")
                + "|" + store.table("jobs").stream().filter(j -> j.getIntValue("companyId") == recruiter.getIntValue("companyId")).count());
        // Accepting disabled persons with no type chosen still opens for editing.
        job.put("isAcceptDisabledPerson", 1);
        job.put("disabledPersonType", "");
        operate(jobs, list, "编辑");
        CreateJobActivity again = Robolectric.buildActivity(CreateJobActivity.class, TestSupport.nextStarted(jobs)).setup().get();
        TestSupport.waitUntil(() -> text(again, R.id.create_job_name_text).equals(tag + "高级安卓"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.handicapped_layout).getVisibility());

        JSONObject seeker = seeker(tag + "张三");
        // Identity 2 with a Side.QZ session makes the main screen show the seeker's job feed.
        AppConfig.setIdentity(2);
        AppConfig.setUser(JSON.parseObject(store.userView(Side.QZ, seeker, store.signIn(Side.QZ, seeker.getIntValue("id")))
                .toJSONString(), UserInfo.class));
        RecyclerView feed = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.rc_home_job);
        TestSupport.waitUntil(() -> feed.getAdapter().getItemCount() > 0
                && rowText(feed, 0, R.id.home_job_name_text).equals(tag + "高级安卓"));
        // The feed shows the edited salaries as 8K-20K.
        assertEquals("8K-20K", rowText(feed, 0, R.id.home_job_salary));
    }

    @Test
    public void calendarShowsTheDaysInterviews() {
        JSONObject seeker = seeker(tag + "孙七");
        // Two interviews are today and one is tomorrow; only today's status-1 interview at 14:30
        // is expected in the list.
        String today = java.time.LocalDate.now().toString();
        interview(seeker, today + " 14:30", 1);
        interview(seeker, today + " 09:00", 0);
        interview(seeker, java.time.LocalDate.now().plusDays(1) + " 10:00", 1);

        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        RecyclerView list = calendar.findViewById(R.id.recyclerview_calendar);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // The date is rebuilt the way the row shows it: the first hyphen becomes 年, the second 月,
        // and 日 is appended.
        assertEquals(tag + "孙七|时间 : " + today.replaceFirst("-", "年").replace("-", "月") + "日 14:30|求职者电话 : " + seeker.getString("phone"),
                String.join("|", rowText(list, 0, R.id.inter_user_name_text), rowText(list, 0, R.id.inter_view_date_text),
                        rowText(list, 0, R.id.inter_qz_phone_text)));
    }

    @Test
    public void entitlementsLimitDownloadsAndPublishing() {
        publishedJob(tag + "A");
        JSONObject seeker = seeker(tag + "李四");
        // An entitlement row allowing one published job and one résumé download; the job published
        // above already uses the job allowance.
        store.table("equity").add(JSON.parseObject("{\"companyId\":" + recruiter.getIntValue("companyId") + ",\"positionNum\":1,\"resumeNum\":1}"));

        ResumeDetailActivity detail = openResume(seeker);
        RecyclerView sections = detail.findViewById(R.id.resume_detail_recycler);
        row(sections, 0).findViewById(R.id.resume_header_download_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exchange_confim_layout).performClick();
        // After the first download is confirmed, the header shows the seeker's phone number.
        TestSupport.waitUntil(() -> ((TextView) row(sections, 0).findViewById(R.id.resume_header_phone_text))
                .getText().toString().equals(seeker.getString("phone")));

        JSONObject other = seeker(tag + "赵六");
        detail = openResume(other);
        row(detail.findViewById(R.id.resume_detail_recycler), 0).findViewById(R.id.resume_header_download_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exchange_confim_layout).performClick();
        // The second download is over the limit of one, so only the shortage message appears.
        TestSupport.waitUntil(() -> "简历份数不足，请购买简历包".equals(hudMessage()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_company_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("fragment1").requireView().findViewById(R.id.nav_right_layout).performClick();
        // Publishing is refused at the limit of one job with this message, and no form is started.
        TestSupport.waitUntil(() -> "发布职位数量已达上限（1个），请升级会员或关闭其他职位".equals(hudMessage()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void companyProfileEditSaves() {
        ZPCompanyActivity company = Robolectric.buildActivity(ZPCompanyActivity.class).setup().get();
        ((EditText) company.findViewById(R.id.invite_company_jc_edit)).setText("云帆");
        // The company introduction comes back under request code 102.
        answer(company, R.id.invite_introduce_layout, 102, new Intent().putExtra("INPUT_DESC_CONTENT", "专注移动开发"));
        company.findViewById(R.id.nav_right_layout).performClick();
        TestSupport.waitUntil(company::isFinishing);
        // Saving updates both the store's recruiter record and the profile held in AppConfig.
        assertEquals("云帆|专注移动开发", recruiter.getString("companyName") + "|" + recruiter.getString("introduce"));
        assertEquals("云帆", AppConfig.getUserInfo().getCompanyName());
    }

    // ---- helpers

    private JSONObject job(String name) {
        // First job whose name equals the given one, or null when none does.
        return store.table("jobs").stream().filter(j -> name.equals(j.getString("name"))).findFirst().orElse(null);
    }

    private JSONObject publishedJob(String name) {
        // Only the fields the list and feed screens need; publishStatus 1 makes it count as
        // published.
        JSONObject job = JSON.parseObject("{\"positionCategoryId\":1009,\"cityId\":440300,\"publishStatus\":1}");
        job.put("name", name);
        job.put("companyId", recruiter.getIntValue("companyId"));
        job.put("userId", recruiter.getIntValue("id"));
        // Returns what the store's insert returns, which the callers use as the job record.
        return store.insert("jobs", job);
    }

    /** A seeker who finished signing up and wants Android work in Shenzhen or Beijing. */
    private JSONObject seeker(String name) {
        // The seeker signs in with the same password as the recruiter; signing in is left to the
        // caller.
        JSONObject seeker = store.createUser(Side.QZ, TestSupport.newPhone(), "pw123456");
        seeker.put("name", name);
        seeker.put("sex", 1);
        seeker.put("birthday", "1996-05");
        seeker.put("exp", "2019-07");
        seeker.put("registerProgress", 100);
        JSONObject intention = JSON.parseObject("{\"postIds\":\"1009\",\"postName\":\"Android\",\"cityIds\":\"440300,110100\","
                + "\"cityName\":\"深圳市,北京城区\",\"startSalary\":8000,\"endSalary\":12000,\"status\":1}");
        // The intention is linked by the seeker's id and kept in its own table, not on the user
        // record.
        intention.put("userId", seeker.getIntValue("id"));
        store.insert("qz.intention", intention);
        return seeker;
    }

    /** An interview this recruiter sent the seeker, as the chat's invitation endpoint records it. */
    private void interview(JSONObject seeker, String time, int status) {
        JSONObject interview = JSON.parseObject("{\"positionName\":\"安卓开发\",\"address\":\"科技园\"}");
        interview.put("status", status);
        interview.put("interviewTime", time);
        interview.put("userId", seeker.getIntValue("id"));
        // meUserId and companyId tie the interview to this recruiter, which is what the calendar
        // screen filters on.
        interview.put("meUserId", recruiter.getIntValue("id"));
        interview.put("companyId", recruiter.getIntValue("companyId"));
        store.insert("interviews", interview);
    }

    private static int collectIcon(ResumeDetailActivity detail) {
        android.graphics.drawable.Drawable icon = ((android.widget.ImageView) detail.findViewById(R.id.resume_collection_img)).getDrawable();
        // Gives 0 when no drawable is set; otherwise it gives the resource id the drawable was
        // inflated from, compared with R.mipmap ids.
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }

    /**
     * Opens a résumé detail by seeker id and returns only after its sections have loaded, so
     * callers can tap row 0 at once.
     */
    private ResumeDetailActivity openResume(JSONObject seeker) {
        Intent intent = new Intent().putExtra("RESUME_DETAIL_ID", String.valueOf(seeker.getIntValue("id")));
        ResumeDetailActivity detail = Robolectric.buildActivity(ResumeDetailActivity.class, intent).setup().get();
        RecyclerView sections = detail.findViewById(R.id.resume_detail_recycler);
        TestSupport.waitUntil(() -> sections.getAdapter().getItemCount() > 0);
        return detail;
    }

    /** Taps a row that opens another screen and hands back that screen's result. */
    private static void answer(Activity activity, int rowId, int resultCode, Intent result) {
        activity.findViewById(rowId).performClick();
        // The result goes to the intent the tap just started, so the activity sees it as that
        // request's answer.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), resultCode, result);
    }

    /** Taps a row that opens a FiltrateView picker, turns its wheel to index and confirms. */
    private static void pick(Activity activity, int rowId, int index) {
        activity.findViewById(rowId).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The picker is taken to be the view added last to the content root.
        View picker = content.getChildAt(content.getChildCount() - 1);
        NumberPicker wheel = picker.findViewById(R.id.picker_view);
        wheel.setValue(index);
        // setValue does not call the change listener, so the listener is called by hand with the
        // new index (old value 0) before confirming.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, index);
        picker.findViewById(R.id.confirm_btn).performClick();
    }

    /** Opens the first job row's "⋯" menu and taps the item with this label. */
    private static void operate(Activity activity, RecyclerView list, String label) {
        row(list, 0).findViewById(R.id.manager_operate_img).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The popup menu is taken to be the view added last to the content root; if no button
        // carries the label, nothing is clicked.
        clickButton(content.getChildAt(content.getChildCount() - 1), label);
    }

    /**
     * Depth-first search that clicks the first Button whose text equals the label, and returns
     * true once one is found.
     */
    private static boolean clickButton(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickButton(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View row(RecyclerView list, int position) {
        // A fixed width of 1080 and a height of up to 20000 give the list room to bind many rows,
        // since view holders exist only for rows laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Gives "" for a position past the end, so waitUntil polls can call it before data arrives.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        if (list.getAdapter().getItemCount() <= position) {
            return "";
        }
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The position of the résumé row with this name, or -1. */
    private static int rowIndex(RecyclerView list, String name) {
        // Reads each row's résumé name field; every row must be bound by row() to be checked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (rowText(list, i, R.id.resume_user_name_text).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String hudMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog has been shown or the latest one has no sv_message view.
        TextView message = dialog == null ? null : dialog.findViewById(R.id.sv_message);
        return message == null ? null : message.getText().toString();
    }
}
