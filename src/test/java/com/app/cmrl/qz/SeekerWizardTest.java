/*
 * Robolectric tests that drive the job seeker's sign-up screens against a ReplacementServer, then
 * read back what its store saved and what AppConfig holds. Each screen is built from the Intent
 * the screen before it started: next taps Next and passes that Intent to open, which asserts the
 * target class, so a wrong branch fails at the step where it happens. Picker screens started for a
 * result are built on their own, and their result is handed back to the caller with receiveResult.
 * Tests begin either by signing in through LoginActivity or by putting a server-issued user
 * straight into AppConfig with signedIn.
 */
package com.app.cmrl.qz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.MainActivity;
import com.app.cmrl.R;
import com.app.cmrl.TestSupport;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.OkHttpManager;
import com.app.cmrl.login.LoginActivity;
import com.app.cmrl.qz.model.StatusInfo;
import com.app.cmrl.qz.view.WorkDatePickerView;
import com.app.cmrl.zp.util.ClickUtils;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import server.ReplacementServer;
import server.Side;

/** The job seeker's sign-up wizard: from sign-in through every step to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SeekerWizardTest {

    private static final String PASSWORD = "abc12345";
    /**
     * A new server comes from TestSupport before every test; the store queries below all read this
     * one.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        AppConfig.setIdentity(2);
        // Each test starts a new clock; the fast-click guard keeps the last tap of the test before.
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    /**
     * Walks every step in order, then checks the user row and the work, education and intention
     * rows for the new user.
     */
    @Test
    public void newSeekerFinishesTheWizardOnTheMainScreen() throws Exception {
        String phone = TestSupport.newPhone();
        JSONObject user = server.store().createUser(Side.QZ, phone, PASSWORD);
        PersionalResumeActivity personal = open(PersionalResumeActivity.class, signIn(phone));

        setText(personal, R.id.input_name, "张晓明");
        personal.findViewById(R.id.click_girl).performClick();
        // Year rows count back from this year, so row currentYear() - 1995 is 1995. Month rows
        // start at 0, so row 2 is March, saved as "1995-03".
        pick(personal, R.id.persional_wheel_first, currentYear() - 1995);
        pick(personal, R.id.persional_wheel_second, 2);
        QZStatusActivity status = next(personal, QZStatusActivity.class);

        GridView grid = status.findViewById(R.id.grid_status);
        // Tapping grid position 1 is saved as intention status 2, as the final assertion shows.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        EmployedCompanyActivity company = next(status, EmployedCompanyActivity.class);

        setText(company, R.id.input_company, "星禾科技");
        WorkTimeActivity workTime = next(company, WorkTimeActivity.class);

        // Start row currentYear() - 2018 with month row 6 and end row currentYear() - 2023 with
        // month row 11 are saved as 2018-07 and 2023-12.
        pickDates(workTime, R.id.work_date_picker_view, currentYear() - 2018, 6, currentYear() - 2023, 11);
        WorkJobActivity workJob = next(workTime, WorkJobActivity.class);

        setText(workJob, R.id.input_job, "测试工程师");
        EducationalExpActivity education = next(workJob, EducationalExpActivity.class);

        TestSupport.clickText(education.findViewById(R.id.educational_rc_exp), "本科");
        UniversityActivity university = next(education, UniversityActivity.class);

        setText(university, R.id.input_university, "北京");
        // Typing starts a school search, so its results are given time to arrive before one of
        // them is tapped.
        TestSupport.settle();
        TestSupport.clickText(university.findViewById(R.id.university_name_rc), "北京理工大学");
        QZJajorActivity major = next(university, QZJajorActivity.class);

        assertEquals("北京理工大学", ((TextView) major.findViewById(R.id.university_text)).getText().toString());
        setText(major, R.id.input_jajor, "计算机科学与技术");
        StudyPeriodActivity study = next(major, StudyPeriodActivity.class);

        pickDates(study, R.id.edu_date_picker_view, currentYear() - 2013, 8, currentYear() - 2017, 5);
        WorkCityActivity workCity = next(study, WorkCityActivity.class);

        workCity.findViewById(R.id.city_layout).performClick();
        // The city screen is opened from the Intent the row started, and location access is
        // granted before it is built.
        Intent cityIntent = shadowOf(workCity).getNextStartedActivity();
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SelectCityActivity city = open(SelectCityActivity.class, cityIntent);
        // Cities are tapped in this order, and the saved ids and names keep the same order: 深圳市
        // then 杭州市.
        TestSupport.clickText(city.findViewById(R.id.select_city_recycler), "深圳市");
        TestSupport.clickText(city.findViewById(R.id.select_city_recycler), "杭州市");
        city.findViewById(R.id.nav_right_layout).performClick();
        // The two screens are built separately, so the picker's result code and data are passed
        // back by hand.
        shadowOf(workCity).receiveResult(cityIntent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

        workCity.findViewById(R.id.job_layout).performClick();
        Intent jobIntent = shadowOf(workCity).getNextStartedActivity();
        SelectJobActivity job = open(SelectJobActivity.class, jobIntent);
        TestSupport.clickText(job.findViewById(R.id.select_job_rc_right), "Java");
        TestSupport.clickText(job.findViewById(R.id.select_job_rc_right), "Android");
        job.findViewById(R.id.nav_right_layout).performClick();
        shadowOf(workCity).receiveResult(jobIntent, shadowOf(job).getResultCode(), shadowOf(job).getResultIntent());
        assertEquals("深圳市,杭州市", ((TextView) workCity.findViewById(R.id.city_name_text)).getText().toString());
        ExpectedSalaryActivity salary = next(workCity, ExpectedSalaryActivity.class);

        // As the assertions show, row 10 on the first wheel is saved as startSalary 10000 and row
        // 4 on the second as endSalary 15000.
        pick(salary, R.id.expected_salary_wheel_first, 10);
        pick(salary, R.id.expected_salary_wheel_second, 4);
        LastStepAvatarActivity avatar = next(salary, LastStepAvatarActivity.class);

        // Storage and media read access are granted before the photo sheet opens the gallery.
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        avatar.findViewById(R.id.take_photo_url).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_photo_layout).performClick();
        Intent gallery = shadowOf(avatar).getNextStartedActivity();
        // The gallery is answered with a local image file, which the avatar screen then uploads.
        shadowOf(avatar).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(TestSupport.image("avatar"))));
        next(avatar, MainActivity.class);

        assertEquals(100, user.getIntValue("registerProgress"));
        assertEquals(100, AppConfig.getUserInfo().getRegisterProgress());
        assertEquals("张晓明", user.getString("name"));
        assertEquals(2, user.getIntValue("sex"));
        assertEquals("1995-03", user.getString("birthday"));
        String headUrl = user.getString("headUrl");
        // The uploaded avatar must be stored by the server: the part of the URL after "obs/" is
        // looked up as a file key.
        assertTrue(headUrl.startsWith(server.url() + "obs/images/"));
        assertNotNull(server.store().file(headUrl.substring((server.url() + "obs/").length())));
        JSONObject work = record("qz.work", user);
        assertEquals("星禾科技|测试工程师|2018-07|2023-12", work.getString("name") + "|" + work.getString("post")
                + "|" + work.getString("startTime") + "|" + work.getString("endTime"));
        JSONObject edu = record("qz.education", user);
        assertEquals("55|1|北京理工大学|计算机科学与技术|2013-09|2017-06", edu.getIntValue("educationBackgroundId") + "|"
                + edu.getIntValue("type") + "|" + edu.getString("schoolName") + "|" + edu.getString("major") + "|"
                + edu.getString("startTime") + "|" + edu.getString("endTime"));
        assertEquals("本科", user.getString("educationBackgroundName"));
        JSONObject intention = record("qz.intention", user);
        assertEquals("2|440300,330100|深圳市,杭州市|1003,1009|Java,Android|10000|15000", intention.getIntValue("status")
                + "|" + intention.getString("cityIds") + "|" + intention.getString("cityName") + "|"
                + intention.getString("postIds") + "|" + intention.getString("postName") + "|"
                + intention.getIntValue("startSalary") + "|" + intention.getIntValue("endSalary"));
    }

    /**
     * A birth year row of 10 makes the seeker ten years old, so Next must show the legal notice
     * and start no screen.
     */
    @Test
    public void underSixteenIsRefusedAndNothingIsSent() {
        JSONObject user = signedIn();
        PersionalResumeActivity personal = Robolectric.buildActivity(PersionalResumeActivity.class).setup().get();
        setText(personal, R.id.input_name, "王小丫");
        pick(personal, R.id.persional_wheel_first, 10);
        click(personal, R.id.next_step);
        TestSupport.settle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("未满16周岁的未成年人禁止使用本平台", text(alert.findViewById(R.id.tvMessage)));
        assertEquals("根据相关法律规定", text(alert.findViewById(R.id.tvTitle)));
        assertNull(shadowOf(personal).getNextStartedActivity());
        // Progress 0 and an empty name show that nothing reached the server.
        assertEquals(0, user.getIntValue("registerProgress"));
        assertEquals("", user.getString("name"));
    }

    /**
     * Levels that skip school questions go from the level list straight to the study period
     * screen. Levels with study modes show the full-time choices and continue to the university
     * screen.
     */
    @Test
    public void schoolAndMajorAreAskedOnlyForLevelsThatHaveThem() {
        JSONObject user = signedIn();
        ActivityController<EducationalExpActivity> controller = Robolectric.buildActivity(EducationalExpActivity.class).setup();
        EducationalExpActivity education = controller.get();
        TestSupport.settle();
        RecyclerView groups = education.findViewById(R.id.educational_rc_exp);
        TestSupport.clickText(groups, "高中");
        assertFalse(TestSupport.hasText(groups, "全日制"));
        next(education, StudyPeriodActivity.class);
        // Both the progress values and the background ids are the values the server stored for
        // each choice.
        assertEquals(6, user.getIntValue("registerProgress"));
        assertEquals(53, record("qz.education", user).getIntValue("educationBackgroundId"));

        // After pause and resume the list reloads, and the saved level must be shown in the theme
        // color.
        controller.pause().resume();
        TestSupport.settle();
        assertTrue(findText(groups, "高中").getCurrentTextColor() == education.getColor(R.color.themeColor));

        TestSupport.clickText(groups, "硕士");
        assertTrue(TestSupport.hasText(groups, "全日制"));
        TestSupport.clickText(groups, "非全日制");
        next(education, UniversityActivity.class);
        assertEquals(101, user.getIntValue("registerProgress"));
        JSONObject edu = record("qz.education", user);
        assertEquals(56, edu.getIntValue("educationBackgroundId"));
        assertEquals(2, edu.getIntValue("type"));
    }

    /**
     * The job picker is started with an empty Intent, so it has no earlier choice to restore.
     */
    @Test
    public void positionPickerRefusesAnEmptyChoiceAndFindsAPositionByName() {
        signedIn();
        SelectJobActivity job = Robolectric.buildActivity(SelectJobActivity.class, new Intent()).setup().get();
        TestSupport.settle();
        // Confirming with nothing chosen must show a message and leave the screen open, not finish
        // with an empty result.
        job.findViewById(R.id.nav_right_layout).performClick();
        assertEquals("请选择职位", hudMessage());
        assertFalse(job.isFinishing());
        job.findViewById(R.id.search_confim_layout).performClick();
        assertEquals("请输入职位名称", hudMessage());

        // A search by name selects the group that holds the position, shown by the theme color on
        // that group only.
        setText(job, R.id.select_job_edit, "招聘专员");
        job.findViewById(R.id.search_confim_layout).performClick();
        RecyclerView left = job.findViewById(R.id.select_job_rc_left);
        int theme = job.getColor(R.color.themeColor);
        assertEquals(theme, findText(left, "人事/行政").getCurrentTextColor());
        assertTrue(theme != findText(left, "技术").getCurrentTextColor());
    }

    /**
     * Second wheel rows start one step above the first wheel's value: on row 20 it shows 21K
     * first. On the top row 74 the second wheel is empty, and both bounds are saved as 250000.
     */
    @Test
    public void topSalaryIsItsOwnUpperBoundAndReloads() {
        JSONObject user = signedIn();
        ExpectedSalaryActivity salary = Robolectric.buildActivity(ExpectedSalaryActivity.class).setup().get();
        TestSupport.settle();
        pick(salary, R.id.expected_salary_wheel_first, 20);
        assertEquals("21K", text(salary.findViewById(R.id.expected_salary_wheel_second)));
        pick(salary, R.id.expected_salary_wheel_first, 74);
        assertEquals("", text(salary.findViewById(R.id.expected_salary_wheel_second)));
        next(salary, LastStepAvatarActivity.class);
        JSONObject intention = record("qz.intention", user);
        assertEquals(250000, intention.getIntValue("startSalary"));
        assertEquals(250000, intention.getIntValue("endSalary"));
        assertEquals(9, user.getIntValue("registerProgress"));

        // A new screen reloads the saved intention and puts the first wheel back on the top value.
        ExpectedSalaryActivity again = Robolectric.buildActivity(ExpectedSalaryActivity.class).setup().get();
        TestSupport.settle();
        assertEquals("250K", text(again.findViewById(R.id.expected_salary_wheel_first)));
        next(again, LastStepAvatarActivity.class);
        assertEquals(250000, record("qz.intention", user).getIntValue("endSalary"));
    }

    /**
     * The seeded user has progress 2, so sign-in must reopen the wizard at the personal screen
     * with the stored answers filled in.
     */
    @Test
    public void signInResumesAHalfRegisteredSeekerWithTheSavedAnswers() {
        String phone = TestSupport.newPhone();
        JSONObject user = server.store().createUser(Side.QZ, phone, PASSWORD);
        user.put("name", "李四");
        user.put("sex", 2);
        user.put("birthday", "1990-06");
        user.put("registerProgress", 2);
        JSONObject intention = new JSONObject();
        intention.put("userId", user.getIntValue("id"));
        intention.put("status", 3);
        server.store().insert("qz.intention", intention);

        PersionalResumeActivity personal = open(PersionalResumeActivity.class, signIn(phone));
        assertEquals("李四", text(personal.findViewById(R.id.input_name)));
        assertEquals("1990年", text(personal.findViewById(R.id.persional_wheel_first)));
        assertEquals("06月", text(personal.findViewById(R.id.persional_wheel_second)));
        QZStatusActivity status = next(personal, QZStatusActivity.class);
        // The saved status counts as a choice, so Next is enabled before anything is tapped, and
        // tapping it keeps status 3.
        assertTrue(status.findViewById(R.id.next_step).isEnabled());
        next(status, EmployedCompanyActivity.class);
        assertEquals(3, record("qz.intention", user).getIntValue("status"));
        assertEquals(2, user.getIntValue("sex"));

        // Back on the status screen, a new pick stays the only mark when the screen reloads.
        GridView grid = status.findViewById(R.id.grid_status);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(status);
        TestSupport.settle();
        int marked = 0;
        // Counts marked items across the whole adapter, so a stale mark left from the saved status
        // would make the count 2.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            marked += ((StatusInfo) grid.getAdapter().getItem(i)).isSelected() ? 1 : 0;
        }
        assertEquals(1, marked);
        next(status, EmployedCompanyActivity.class);
        // Grid position 0 is saved as status 1.
        assertEquals(1, record("qz.intention", user).getIntValue("status"));
    }

    // ---- helpers

    /** Signs in through LoginActivity by password; returns the screen it opens next. */
    private Intent signIn(String phone) {
        // The password goes into input_code, and the agreement row is tapped before login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(login, R.id.input_phone, phone);
        setText(login, R.id.input_code, PASSWORD);
        login.findViewById(R.id.r_agree_layout).performClick();
        login.findViewById(R.id.login_btn).performClick();
        return TestSupport.nextStarted(login);
    }

    /** A new seeker with a token, stored as LoginActivity stores it. */
    private JSONObject signedIn() {
        // Skips the login screen: the store issues a token and AppConfig gets the same user view a
        // sign-in would store. The returned row is the live store row, so later reads see the
        // server's writes.
        JSONObject user = server.store().createUser(Side.QZ, TestSupport.newPhone(), PASSWORD);
        String token = server.store().signIn(Side.QZ, user.getIntValue("id"));
        AppConfig.setUser(server.store().userView(Side.QZ, user, token).toJavaObject(com.app.cmrl.login.model.UserInfo.class));
        return user;
    }

    /**
     * Returns the first row in the table whose userId matches. A missing row fails the test with
     * an AssertionError that names the table.
     */
    private JSONObject record(String table, JSONObject user) {
        for (JSONObject record : server.store().table(table)) {
            if (record.getIntValue("userId") == user.getIntValue("id")) {
                return record;
            }
        }
        throw new AssertionError("no " + table + " record");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // An Intent with no component makes getComponent() return null, so this line throws
        // instead of opening anything.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume before TestSupport.settle
        // runs.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    /** Taps Next (past the fast-click guard) and opens the screen it starts. */
    private static <T extends Activity> T next(Activity activity, Class<T> type) {
        click(activity, R.id.next_step);
        // The screen it returns is the one that was started after the tap, checked against the
        // expected type.
        return open(type, TestSupport.nextStarted(activity));
    }

    private static void click(Activity activity, int id) {
        TestSupport.settle();
        // Advancing the main looper 1.1 seconds moves the clock the fast-click guard reads, so
        // back-to-back taps in a test are not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View view = activity.findViewById(id);
        // A disabled button would ignore the tap silently, so it fails the test here instead.
        assertTrue(view.isEnabled());
        view.performClick();
    }

    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Scrolls a wheel to a row, as a finished swipe does. */
    private static void pick(Activity activity, int id, int row) {
        ((WheelView) activity.findViewById(id)).smoothScrollTo(row);
    }

    /** Start and end year rows (0 = this year) and month rows of a WorkDatePickerView. */
    private static void pickDates(Activity activity, int id, int startYear, int startMonth, int endYear, int endMonth) {
        // Children 0 and 1 are the start year and month wheels and children 3 and 4 the end
        // wheels; child 2 is not used.
        WorkDatePickerView picker = activity.findViewById(id);
        ((WheelView) picker.getChildAt(0)).smoothScrollTo(startYear);
        ((WheelView) picker.getChildAt(1)).smoothScrollTo(startMonth);
        ((WheelView) picker.getChildAt(3)).smoothScrollTo(endYear);
        ((WheelView) picker.getChildAt(4)).smoothScrollTo(endMonth);
    }

    private static int currentYear() {
        // Uses the default time zone's calendar, which matches what the year wheels count back
        // from.
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Reads the message of the most recent dialog, so it must be called right after the action
     * that shows it.
     */
    private static String hudMessage() {
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.sv_message));
    }

    private static TextView findText(View root, String text) {
        // The view is laid out first so that RecyclerView rows exist before the text is searched
        // for.
        TestSupport.layOut(root);
        TextView view = TestSupport.find(root, text);
        assertNotNull("no view shows " + text, view);
        return view;
    }
}
