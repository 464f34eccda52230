/*
 * Drives the seeker's personal pages under Robolectric against the Store of the in-process test
 * server. Each test seeds rows straight into Store tables, opens a screen, waits for its
 * asynchronous requests to render, then clicks or drags and checks both the views and the Store
 * contents. signIn() runs before every test: it creates a fresh seeker account, signs it in, and
 * installs the returned user view in AppConfig with identity 2, so the screens act as that seeker.
 * Dialogs are reached through the most recently shown dialog (confirm(), hud(), submitCode()).
 * Started screens are reached through the activity shadow. List contents are read through rows(),
 * which forces a layout so RecyclerView children exist before they are read.
 */
package com.app.cmrl.qz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.MainActivity;
import com.app.cmrl.R;
import com.app.cmrl.TestSupport;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.login.LoginActivity;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.my.CreateUseFulActivity;
import com.app.cmrl.qz.my.DeliveryActivity;
import com.app.cmrl.qz.my.FeedBackActivity;
import com.app.cmrl.qz.my.InterviewActivity;
import com.app.cmrl.qz.my.NoticeActivity;
import com.app.cmrl.qz.my.QZCollectionActivity;
import com.app.cmrl.qz.my.SettingsActivity;
import com.app.cmrl.qz.my.ToggleActivity;
import com.app.cmrl.qz.my.UseFulActivity;
import com.app.cmrl.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import server.Side;
import server.Store;

/** The seeker's "my" pages: settings, identity switch, customer service, notices, interviews, lists, feedback, canned replies. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {
    /**
     * Store of the server from TestSupport.server(). Tests both seed and inspect its tables. The
     * interview test relies on insert returning the stored row itself, whose fields change as the
     * screen's requests are served.
     */
    private Store store;
    /**
     * The signed-in seeker's own row. Its id filters per-user rows everywhere below, and its name
     * is set before the user view is built.
     */
    private JSONObject me;

    @Before
    public void signIn() {
        store = TestSupport.server().store();
        // A new phone number each time, so accounts left by earlier tests do not clash.
        me = store.createUser(Side.QZ, TestSupport.newPhone(), "pw123456");
        me.put("name", "张三");
        // The user view is round-tripped through JSON into UserInfo, the type AppConfig keeps, so
        // the app holds what a real sign-in returns, including the token issued by store.signIn.
        UserInfo user = JSON.parseObject(store.userView(Side.QZ, me, store.signIn(Side.QZ, me.getIntValue("id"))).toJSONString(), UserInfo.class);
        // With identity 2, request headers carry the token as cm_client, as NetworkTest checks.
        AppConfig.setIdentity(2);
        AppConfig.setUser(user);
    }

    @Test
    public void cancellingTheAccountRemovesItAndEndsOnSignIn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Cancelling asks for confirmation first; confirm() presses the dialog's positive button.
        settings.findViewById(R.id.setting_zx_account).performClick();
        confirm();
        // Three results are checked: the next screen is sign-in, the account row is gone from the
        // Store, and the cached user is cleared.
        assertEquals(LoginActivity.class.getName(), waitForStart(settings).getComponent().getClassName());
        assertNull(store.user(Side.QZ, me.getIntValue("id")));
        assertNull(AppConfig.getUserInfo());
    }

    @Test
    public void switchingIdentityEndsOnTheCompanySignIn() {
        // Kept so the test can check afterwards that switching identity made this seeker token
        // unknown to the Store.
        String token = AppConfig.getUserInfo().getTokenValue();
        ToggleActivity toggle = Robolectric.buildActivity(ToggleActivity.class).setup().get();
        assertEquals("你当前的身份是应聘者", text(toggle.findViewById(android.R.id.content), R.id.toggle_identity_text));
        toggle.findViewById(R.id.toggle_layout).performClick();
        confirm();
        Intent next = waitForStart(toggle);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Identity 1 is now set. The seeker token no longer resolves and the toggle screen is
        // closing.
        assertEquals(1, AppConfig.getIdentity());
        assertNull(store.userByToken(Side.QZ, token));
        assertTrue(toggle.isFinishing());

        String phone = TestSupport.newPhone();
        JSONObject recruiter = store.createUser(Side.ZP, phone, "pw123456");
        // The sign-in screen is built from the intent the toggle started, so it runs with whatever
        // that intent carries. A company account created on the ZP side must then be able to sign
        // in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.input_code)).setText("pw123456");
        // Ticks the agreement before pressing the login button.
        login.findViewById(R.id.r_agree_layout).performClick();
        login.findViewById(R.id.login_btn).performClick();
        // Sign-in finishes asynchronously; the user appears in AppConfig once the reply is
        // handled.
        TestSupport.waitUntil(() -> AppConfig.getUserInfo() != null);
        assertEquals(recruiter.getIntValue("id"), AppConfig.getUserInfo().getId());
        // The new token resolves to the recruiter on the ZP side, so the login went to the company
        // side.
        assertEquals(recruiter, store.userByToken(Side.ZP, AppConfig.getUserInfo().getTokenValue()));
    }

    @Test
    public void customerServiceOpensItsAddressInTheWebPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my_layout).performClick();
        // Runs the work posted by the tab switch so the my-page views exist before the
        // customer-service row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_kf_layout).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        // Load type 3 and the address travel as intent extras. The web page loads exactly that
        // address into the WebView it puts first in its container.
        assertEquals(3, page.getIntExtra("WEBVIEW_LOAD_TYPE", 0));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.container_frame)).getChildAt(0);
        assertEquals(page.getStringExtra("WEBVIEW_LOAD_URL"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void noticesListTheSeekersAndMarkOneRead() {
        // Of the four notices, only the two with target "1" that are addressed to everyone (userId
        // 0) or to this seeker are expected. The one with target "2" and the one for another user
        // id must not show. The expected order puts the personal notice first.
        JSONObject all = notice("1", 0, "系统升级");
        notice("1", me.getIntValue("id"), "面试提醒");
        notice("2", 0, "企业公告");
        notice("1", me.getIntValue("id") + 1, "别人的通知");
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.invite_rc_notice);
        waitForRows(list, R.id.notice_title_text, List.of("面试提醒", "系统升级"));
        // Row 1 is the broadcast notice, which starts unread with its red dot visible.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.notice_red_dot_img).getVisibility());
        list.getChildAt(1).performClick();
        // rowView looks the row up by adapter position, which still finds it if the list rebinds
        // after the read request.
        TestSupport.waitUntil(() -> rowView(list, 1).findViewById(R.id.notice_red_dot_img).getVisibility() != View.VISIBLE);
        // Reading the broadcast notice adds exactly one notice_reads row for that notice id.
        assertEquals(1, store.table("notice_reads").stream().filter(r -> r.getIntValue("noticeId") == all.getIntValue("id")).count());
    }

    @Test
    public void interviewsAreAcceptedAndCancelledAndAStaleOneIsRefused() {
        // The company account sends the invitations; its id goes into meUserId.
        JSONObject company = store.createUser(Side.ZP, TestSupport.newPhone(), "pw");
        JSONObject waiting = interview(company, "Java开发", "2030-05-02 10:00", 0);
        JSONObject accepted = interview(company, "产品经理", "2030-05-01 09:30", 1);
        JSONObject stale = interview(company, "测试", "2030-04-30 15:00", 0);
        InterviewActivity activity = Robolectric.buildActivity(InterviewActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rc_interview);
        // Status 0 is shown as 待接受 and status 1 as 待面试.
        waitForRows(list, R.id.interview_status_text, List.of("待接受", "待面试", "待接受"));
        assertEquals("面试 Java开发", text(list.getChildAt(0), R.id.interview_job_text));

        // Accepting needs no confirmation. The stored row's status becomes 1 and the label updates
        // in place.
        list.getChildAt(0).findViewById(R.id.interview_type_text).performClick();
        TestSupport.waitUntil(() -> waiting.getIntValue("status") == 1);
        waitForRows(list, R.id.interview_status_text, List.of("待面试", "待面试", "待接受"));

        // Cancelling an accepted interview goes through a confirm dialog and sets status -2. After
        // the acceptance and this cancellation, the company has exactly two notices.
        rowView(list, 1).findViewById(R.id.interview_type_text).performClick();
        confirm();
        TestSupport.waitUntil(() -> accepted.getIntValue("status") == -2);
        waitForRows(list, R.id.interview_status_text, List.of("待面试", "已取消", "待接受"));
        assertEquals(2, store.table("notices").stream().filter(n -> n.getIntValue("userId") == company.getIntValue("id")).count());

        // The row is changed in the Store to -3 while the list still shows it as waiting. Clicking
        // accept brings the 已处理 message and leaves the status at -3.
        stale.put("status", -3);
        rowView(list, 2).findViewById(R.id.interview_type_text).performClick();
        TestSupport.waitUntil(() -> "该面试邀请已处理".equals(hud()));
        assertEquals(-3, stale.getIntValue("status"));
    }

    @Test
    public void applicationsChatsAndSavedItemsListWhatTheStoreHolds() {
        JSONObject company = store.createUser(Side.ZP, TestSupport.newPhone(), "pw");
        company.put("companyName", "星辰科技");
        JSONObject applied = job(company, "安卓开发");
        JSONObject chatted = job(company, "运营专员");
        // Uses the same format as the stored createTime, so one delivery falls on today and groups
        // under today's date title.
        String today = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        record("deliveries", applied, "2024-03-05 10:20:30");
        record("deliveries", chatted, today);
        record("interactions", chatted, today);
        // entityType 1 saves a job by its id; entityType 2 saves a company by its companyId.
        saved(1, chatted.getIntValue("id"));
        saved(2, company.getIntValue("companyId"));

        // PUSH_TYPE 2 lists deliveries. PUSH_TYPE 1, used below, lists interactions, which only
        // has today's record, so that list shows a single group.
        Intent delivered = new Intent().putExtra("PUSH_TITLE", "已投递").putExtra("PUSH_TYPE", 2);
        DeliveryActivity deliveries = Robolectric.buildActivity(DeliveryActivity.class,
                delivered.setClass(RuntimeEnvironment.getApplication(), DeliveryActivity.class)).setup().get();
        RecyclerView groups = deliveries.findViewById(R.id.rc_delivery);
        String todayTitle = LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM月dd日"));
        // Groups are titled "MM月dd日" from createTime, with today's group first and the fixed past
        // date after it.
        waitForRows(groups, R.id.delivery_title_text, List.of(todayTitle, "03月05日"));
        // Each group row holds its own nested list of jobs; the older group holds only the first
        // job.
        RecyclerView jobs = rowView(groups, 1).findViewById(R.id.delivery_recycler_view);
        assertEquals(List.of("安卓开发"), rows(jobs, R.id.home_job_name_text));
        jobs.getChildAt(0).performClick();
        // Clicking a job starts its detail page with the job id passed as a string extra.
        assertEquals(String.valueOf(applied.getIntValue("id")),
                shadowOf(deliveries).getNextStartedActivity().getStringExtra("JOB_DETAIL_ID"));

        Intent chats = new Intent(RuntimeEnvironment.getApplication(), DeliveryActivity.class).putExtra("PUSH_TYPE", 1);
        groups = Robolectric.buildActivity(DeliveryActivity.class, chats).setup().get().findViewById(R.id.rc_delivery);
        waitForRows(groups, R.id.delivery_title_text, List.of(todayTitle));

        QZCollectionActivity collection = Robolectric.buildActivity(QZCollectionActivity.class).setup().get();
        RecyclerView list = collection.findViewById(R.id.rc_collection);
        waitForRows(list, R.id.home_job_name_text, List.of("运营专员"));
        // The company tab reuses the same list, now showing the saved company by name.
        collection.findViewById(R.id.collecton_company_layout).performClick();
        waitForRows(list, R.id.company_name_text, List.of("星辰科技"));
    }

    @Test
    public void feedbackNeedsTheCaptchaAndAWrongCodeIsRefused() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The captcha image arrives asynchronously into a private field that captchaShown reads.
        TestSupport.waitUntil(() -> captchaShown(activity) != null);
        activity.findViewById(R.id.nav_right_layout).performClick();
        // Empty content is refused before any captcha dialog opens.
        assertEquals("请输入反馈内容", hud());
        ((EditText) activity.findViewById(R.id.feed_back_edit)).setText("希望增加夜间模式");
        activity.findViewById(R.id.nav_right_layout).performClick();
        // Sends a code that always differs from the latest stored captcha: "1111" if that code is
        // "0000", otherwise "0000".
        submitCode(lastCaptcha().getString("code").equals("0000") ? "1111" : "0000");
        String firstImage = captchaShown(activity);
        // A wrong code shows the error and fetches a new image, so the test waits for both. No
        // feedback row is stored for this user.
        TestSupport.waitUntil(() -> "验证码错误".equals(hud()) && !firstImage.equals(captchaShown(activity)));
        assertTrue(store.table("feedback").stream().noneMatch(f -> f.getIntValue("userId") == me.getIntValue("id")));

        activity.findViewById(R.id.nav_right_layout).performClick();
        // The newest captcha is the one fetched after the failure, so its code is the right one
        // now.
        submitCode(lastCaptcha().getString("code"));
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(store.table("feedback").stream().anyMatch(f -> f.getIntValue("userId") == me.getIntValue("id")
                && f.getString("content").equals("希望增加夜间模式")));
    }

    @Test
    public void cannedRepliesAreAddedEditedDeletedAndDraggedIntoOrder() {
        UseFulActivity activity = Robolectric.buildActivity(UseFulActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.invite_rc_use_ful);
        // An editor started with no intent extras. Saving empty text is refused, the screen stays
        // open and nothing is stored.
        CreateUseFulActivity empty = Robolectric.buildActivity(CreateUseFulActivity.class).setup().get();
        empty.findViewById(R.id.nav_right_layout).performClick();
        assertEquals("请输入常用语", hud());
        assertTrue(!empty.isFinishing() && storedReplies().isEmpty());
        for (String title : List.of("您好", "方便聊聊吗", "谢谢")) {
            // next_step starts the editor for a new reply; saveReply drives it and returns the
            // result to the list.
            activity.findViewById(R.id.next_step).performClick();
            saveReply(activity, null, title);
        }
        waitForRows(list, R.id.use_ful_title_text, List.of("您好", "方便聊聊吗", "谢谢"));

        rowView(list, 1).findViewById(R.id.use_ful_edit_layout).performClick();
        // An editor opened from a row shows that row's text, which saveReply checks before
        // replacing it.
        saveReply(activity, "方便聊聊吗", "今天方便聊聊吗");
        waitForRows(list, R.id.use_ful_title_text, List.of("您好", "今天方便聊聊吗", "谢谢"));

        // A long press on a row asks to delete it. Once confirmed, both the list and the stored
        // rows lose it.
        rowView(list, 2).performLongClick();
        confirm();
        waitForRows(list, R.id.use_ful_title_text, List.of("您好", "今天方便聊聊吗"));
        assertEquals(List.of("您好", "今天方便聊聊吗"), storedReplies());

        activity.findViewById(R.id.next_step).performClick();
        saveReply(activity, null, "稍后回复");
        waitForRows(list, R.id.use_ful_title_text, List.of("您好", "今天方便聊聊吗", "稍后回复"));
        // Enters sort mode, in which drag() long-presses the row to pick it up.
        activity.findViewById(R.id.nav_right_layout).performClick();
        drag(list, 0, 2);
        // Moving the first row to the end rewrites the stored sort values; storedReplies reads
        // them back in sort order.
        TestSupport.waitUntil(() -> storedReplies().equals(List.of("今天方便聊聊吗", "稍后回复", "您好")));
        waitForRows(list, R.id.use_ful_title_text, List.of("今天方便聊聊吗", "稍后回复", "您好"));
    }

    // ---- helpers

    /** Opens the editor the list started, types the text and saves; the list gets the result. */
    private void saveReply(UseFulActivity list, String shown, String title) {
        // The list started the editor for a result. The same intent builds the editor and later
        // carries RESULT_OK back.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        CreateUseFulActivity editor = Robolectric.buildActivity(CreateUseFulActivity.class, intent).setup().get();
        EditText input = editor.findViewById(R.id.input_text_edit);
        // A new reply opens with an empty field; an edit opens with the current text.
        assertEquals(shown == null ? "" : shown, input.getText().toString());
        input.setText(title);
        editor.findViewById(R.id.nav_right_layout).performClick();
        TestSupport.waitUntil(editor::isFinishing);
        // Robolectric does not deliver results by itself, so the list receives it by hand after
        // the editor closes.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, new Intent());
    }

    /** Long-presses a row in sort mode and drags it down past the rows below, then drops it. */
    private static void drag(RecyclerView list, int from, int to) {
        // Lays the list out first so the row has real bounds for the touch coordinates.
        rows(list, R.id.use_ful_title_text);
        View row = list.getChildAt(from);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        row.performLongClick();
        // Moves in quarter-row steps, four per row crossed plus one. From 0 to 2 that is 9 steps,
        // 2.25 row heights, which ends a quarter row past the centre of the last row.
        for (int step = 1; step <= (to - from) * 4 + 1; step++) {
            y += row.getHeight() / 4f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            // Lays out again after each move so rows that swapped take their new places before the
            // next move.
            rows(list, R.id.use_ful_title_text);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private List<String> storedReplies() {
        List<JSONObject> own = new ArrayList<>();
        for (JSONObject reply : store.table("useful")) {
            // Only this seeker's replies on the "qz" side count; other users' and the other side's
            // rows in the shared table are skipped.
            if (reply.getIntValue("userId") == me.getIntValue("id") && "qz".equals(reply.getString("side"))) {
                own.add(reply);
            }
        }
        // Ordered by the stored sort field, not by table order, so the list reflects the saved
        // drag order.
        own.sort((a, b) -> a.getIntValue("sort") - b.getIntValue("sort"));
        List<String> titles = new ArrayList<>();
        own.forEach(reply -> titles.add(reply.getString("title")));
        return titles;
    }

    private void submitCode(String code) {
        // The captcha dialog is the latest one shown after submitting with content.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.feed_code_edit)).setText(code);
        dialog.findViewById(R.id.feed_submit_layout).performClick();
    }

    /** The captcha image the screen holds (null until it has arrived). */
    private static String captchaShown(FeedBackActivity activity) {
        try {
            // Reads the private base64Image field by reflection. A missing field surfaces as
            // IllegalStateException rather than as null.
            Field image = FeedBackActivity.class.getDeclaredField("base64Image");
            image.setAccessible(true);
            return (String) image.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject lastCaptcha() {
        // The newest captcha is the last row of the table. This throws if none has been issued
        // yet.
        List<JSONObject> all = store.table("captchas");
        return all.get(all.size() - 1);
    }

    /**
     * target and userId decide who sees the notice; userId 0 addresses everyone with that target.
     */
    private JSONObject notice(String target, int userId, String title) {
        JSONObject notice = new JSONObject();
        notice.put("title", title);
        notice.put("content", title + "的内容");
        notice.put("createTime", "2024-06-01 08:00:00");
        notice.put("target", target);
        notice.put("userId", userId);
        return store.insert("notices", notice);
    }

    /**
     * userId is the seeker who receives the invitation; meUserId is the company that sends it.
     */
    private JSONObject interview(JSONObject company, String position, String time, int status) {
        JSONObject interview = new JSONObject();
        interview.put("status", status);
        interview.put("companyName", "星辰科技");
        interview.put("positionName", position);
        interview.put("interviewTime", time);
        interview.put("userId", me.getIntValue("id"));
        interview.put("meUserId", company.getIntValue("id"));
        return store.insert("interviews", interview);
    }

    /**
     * companyId ties the job to the company, which the collection test saves separately.
     */
    private JSONObject job(JSONObject company, String name) {
        JSONObject job = new JSONObject();
        job.put("name", name);
        job.put("companyId", company.getIntValue("companyId"));
        job.put("userId", company.getIntValue("id"));
        job.put("publishStatus", 1);
        job.put("salaryType", 4);
        job.put("startSalary", "8000");
        job.put("endSalary", "12000");
        return store.insert("jobs", job);
    }

    /**
     * Used for both deliveries and interactions. createTime decides which date group the record
     * falls in.
     */
    private void record(String table, JSONObject job, String time) {
        JSONObject record = new JSONObject();
        record.put("userId", me.getIntValue("id"));
        record.put("positionId", job.getIntValue("id"));
        record.put("createTime", time);
        record.put("updateTime", time);
        store.insert(table, record);
    }

    /**
     * Saved items are scoped by side "qz" and this user; entityType picks job or company.
     */
    private void saved(int entityType, int entityId) {
        JSONObject record = new JSONObject();
        record.put("side", "qz");
        record.put("userId", me.getIntValue("id"));
        record.put("entityType", entityType);
        record.put("entityId", entityId);
        store.insert("collections", record);
    }

    /**
     * Presses the positive button of the most recent dialog. This throws if no dialog has been
     * shown.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
    }

    /**
     * Returns null when no dialog has been shown or the latest one has no message view, so waiting
     * on it just keeps polling.
     */
    private static String hud() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.sv_message);
        return message == null ? null : message.getText().toString();
    }

    private static Intent waitForStart(Activity activity) {
        Intent[] next = new Intent[1];
        // Polls because the start can follow an asynchronous reply. getNextStartedActivity
        // consumes the intent, so it is held in the array to be returned.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitForRows(RecyclerView list, int id, List<String> expected) {
        Supplier<List<String>> shown = () -> rows(list, id);
        // Runs pending work first, then polls until the shown texts equal the expected list
        // exactly, in order and count.
        TestSupport.settle();
        TestSupport.waitUntil(() -> shown.get().equals(expected));
    }

    /** The texts of one view of every row shown, after laying the list out. */
    private static List<String> rows(RecyclerView list, int id) {
        // Lays out at a fixed 1080 by 1920 so the RecyclerView creates children for the rows that
        // fit. Rows beyond that height would be left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    private static View rowView(RecyclerView list, int index) {
        // Lookup by adapter position stays right when child order differs from adapter order. The
        // test fails if that row is not laid out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index);
        assertNotEquals(null, holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        // Throws if the row has no view with that id or it is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
