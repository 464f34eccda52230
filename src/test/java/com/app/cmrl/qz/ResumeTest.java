/*
 * Exercises the seeker's online résumé, its section editors, portfolio uploads and attached PDF
 * résumés under Robolectric against the test server's Store. Tests seed rows into qz.* tables for
 * the signed-in seeker, open screens, drive their fields, month pickers and dialogs, then check
 * both what is shown and the rows saved. signIn() creates a new seeker with a name and contact
 * phone, signs in once for a token, sets identity 2 and caches the user view. cacheUser() rebuilds
 * that cache with the same token whenever a test changes the seeker row. Child screens are built
 * from the intents their parent started, and their results are handed back by hand through the
 * activity shadow.
 */
package com.app.cmrl.qz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.TestSupport;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.OkHttpManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.my.AttachedResumeActivity;
import com.app.cmrl.qz.my.QZResumeActivity;
import com.app.cmrl.qz.resume.EditUserActivity;
import com.app.cmrl.qz.resume.IndividualWorksActivity;
import com.app.cmrl.qz.resume.InputActivity;
import com.app.cmrl.qz.resume.ProfessionalAdvantagesActivity;
import com.app.cmrl.qz.resume.VocationalSkillsActivity;
import com.app.cmrl.qz.resume.WorkExpActivity;
import com.app.cmrl.web.WebViewActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import server.ReplacementServer;
import server.Side;
import server.Store;

/** The online résumé, its section editors, the portfolio images and the attached PDF résumés. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {
    /**
     * The running server. Its url() is the prefix of uploaded file links checked in the portfolio
     * test.
     */
    private ReplacementServer server;
    private Store store;
    private JSONObject me;
    /**
     * Token from the single sign-in. It is reused on every cache rebuild so the app's token stays
     * stable, which the personal-fields test asserts.
     */
    private String token;

    @Before
    public void signIn() {
        server = TestSupport.server();
        store = server.store();
        me = store.createUser(Side.QZ, TestSupport.newPhone(), "pw123456");
        me.put("name", "李雷");
        // The contact phone that a rejected phone edit must leave unchanged.
        me.put("exchangePhone", "13912345678");
        token = store.signIn(Side.QZ, me.getIntValue("id"));
        AppConfig.setIdentity(2);
        cacheUser();
    }

    @Test
    public void resumeShowsWhatIsStoredAndThePreviewOpensNoEditor() {
        me.put("personAdvantage", "吃苦耐劳，善于沟通");
        me.put("qualificationCert", "教师资格证,会计从业资格");
        // careerAdvantage holds comma-separated tag ids; the two ids here are expected to show as
        // the two tag labels that end the expected list.
        me.put("careerAdvantage", "123,121");
        cacheUser();
        // record() adds this seeker's userId before the key-value pairs, so every seeded row
        // belongs to them.
        record("qz.intention", "postIds", "12", "postName", "Java", "cityName", "杭州市", "startSalary", 8000, "endSalary", 12000, "status", 1);
        record("qz.education", "schoolName", "北京大学", "major", "计算机", "educationBackgroundId", 55, "startTime", "2013-09", "endTime", "2017-06", "experience", "");
        record("qz.work", "name", "星辰科技", "post", "Java开发", "startTime", "2019-03", "endTime", "2021-06", "content", "负责后端");
        record("qz.project", "name", "招聘App", "role", "负责人", "startTime", "2020-01", "endTime", "2020-12", "content", "从零搭建");
        record("qz.skill", "name", "Kotlin", "type", 3);
        record("qz.works", "name", "摄影作品集", "link", "https://example.org", "content", "风光摄影", "img", "");
        // A project owned by another seeker, which must not appear in this résumé.
        JSONObject other = new JSONObject();
        other.put("userId", store.createUser(Side.QZ, TestSupport.newPhone(), "pw").getIntValue("id"));
        other.put("name", "别人的项目");
        store.insert("qz.project", other);

        QZResumeActivity resume = Robolectric.buildActivity(QZResumeActivity.class).setup().get();
        View root = resume.findViewById(R.id.invite_rc_resume);
        // Each section has its own request, so the screen is read once all of them have answered.
        List<String> expected = List.of("李雷", "Java", "杭州市", "吃苦耐劳，善于沟通", "北京大学", "教师资格证", "会计从业资格",
                "星辰科技", "2019.03-2021.06", "负责后端", "招聘App", "负责人", "Kotlin", "熟练", "风光摄影",
                "摄影作品集", "抗压能力强", "执行力强");
        TestSupport.waitUntil(() -> expected.stream().allMatch(shown -> TestSupport.hasText(root, shown)));
        assertNull(TestSupport.find(root, "别人的项目"));

        // The right nav button starts a preview of the same résumé screen. In the preview,
        // clicking an entry or a section title starts nothing.
        resume.findViewById(R.id.nav_right_layout).performClick();
        // nextStarted returns the intent the résumé started, so the preview runs with the extras
        // the screen chose.
        QZResumeActivity preview = Robolectric.buildActivity(QZResumeActivity.class, TestSupport.nextStarted(resume)).setup().get();
        View previewList = preview.findViewById(R.id.invite_rc_resume);
        TestSupport.waitUntil(() -> TestSupport.hasText(previewList, "星辰科技"));
        TestSupport.clickText(previewList, "星辰科技");
        TestSupport.clickText(previewList, "工作经历");
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void workExperienceIsAddedEditedAndDeletedThroughItsEditor() {
        // The controller is kept because pausing and resuming the résumé is what makes it show the
        // saved changes below.
        ActivityController<QZResumeActivity> controller = Robolectric.buildActivity(QZResumeActivity.class).setup();
        QZResumeActivity resume = controller.get();
        View list = resume.findViewById(R.id.invite_rc_resume);
        // Waits for the section titles to be on screen before one is clicked.
        TestSupport.settle();
        TestSupport.clickText(list, "工作经历");
        WorkExpActivity add = Robolectric.buildActivity(WorkExpActivity.class, TestSupport.nextStarted(resume)).setup().get();
        setText(add, R.id.work_exp_name_edit, "星辰科技");
        setText(add, R.id.work_exp_job_edit, "Java开发");
        // Dates are picked month by month. They are stored as "2019-03" and shown as
        // "2019.03-2021.06".
        pickMonth(add, R.id.work_exp_start_layout, 2019, 3);
        pickMonth(add, R.id.work_exp_end_layout, 2021, 6);
        add.findViewById(R.id.work_exp_desc_layout).performClick();
        Intent describe = shadowOf(add).getNextStartedActivity();
        // INPUT_TYPE 0 opens the free-text editor for the work description.
        assertEquals(0, describe.getIntExtra("INPUT_TYPE", -1));
        InputActivity input = Robolectric.buildActivity(InputActivity.class, describe).setup().get();
        setText(input, R.id.desc_edit_text, "负责后端");
        input.findViewById(R.id.nav_right_layout).performClick();
        // Hands the input screen's result code and intent to the editor, carrying the typed text.
        shadowOf(add).receiveResult(describe, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        add.findViewById(R.id.bottom_save_layout).performClick();
        TestSupport.waitUntil(add::isFinishing);
        List<JSONObject> works = mine("qz.work");
        assertEquals(1, works.size());
        // fields() joins the chosen values with '|', so one assertion checks all five stored
        // fields.
        assertEquals("星辰科技|Java开发|2019-03|2021-06|负责后端", fields(works.get(0), "name", "post", "startTime", "endTime", "content"));

        controller.pause().resume();
        TestSupport.waitUntil(() -> TestSupport.hasText(list, "2019.03-2021.06") && TestSupport.hasText(list, "负责后端"));
        // Clicking an existing entry opens the same editor filled in from it. Saving then changes
        // that row rather than adding a second one.
        TestSupport.clickText(list, "星辰科技");
        WorkExpActivity edit = Robolectric.buildActivity(WorkExpActivity.class, TestSupport.nextStarted(resume)).setup().get();
        assertEquals("Java开发", ((EditText) edit.findViewById(R.id.work_exp_job_edit)).getText().toString());
        setText(edit, R.id.work_exp_job_edit, "架构师");
        edit.findViewById(R.id.bottom_save_layout).performClick();
        TestSupport.waitUntil(edit::isFinishing);
        assertEquals("星辰科技|架构师|2019-03|2021-06|负责后端", fields(mine("qz.work").get(0), "name", "post", "startTime", "endTime", "content"));

        controller.pause().resume();
        TestSupport.waitUntil(() -> TestSupport.hasText(list, "架构师"));
        TestSupport.clickText(list, "星辰科技");
        WorkExpActivity delete = Robolectric.buildActivity(WorkExpActivity.class, TestSupport.nextStarted(resume)).setup().get();
        // Delete needs confirmation. Afterwards the row is gone and, after a reload, the list no
        // longer shows the company.
        delete.findViewById(R.id.bottom_delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        TestSupport.waitUntil(delete::isFinishing);
        assertTrue(mine("qz.work").isEmpty());
        controller.pause().resume();
        TestSupport.settle();
        assertNull(TestSupport.find(list, "星辰科技"));
    }

    @Test
    public void theEditorsRefuseIncompleteEntriesBeforeSending() {
        // Each editor checks its fields in a fixed order and shows the first problem in the hud
        // without sending anything.
        WorkExpActivity work = Robolectric.buildActivity(WorkExpActivity.class).setup().get();
        work.findViewById(R.id.bottom_save_layout).performClick();
        assertEquals("请输入单位名称", hudMessage());
        setText(work, R.id.work_exp_name_edit, "星辰科技");
        pickMonth(work, R.id.work_exp_start_layout, 2021, 6);
        work.findViewById(R.id.bottom_save_layout).performClick();
        assertEquals("请选择结束时间", hudMessage());
        // An end month earlier than the start month is refused.
        pickMonth(work, R.id.work_exp_end_layout, 2019, 3);
        work.findViewById(R.id.bottom_save_layout).performClick();
        assertEquals("工作时间选择有误", hudMessage());

        VocationalSkillsActivity skill = Robolectric.buildActivity(VocationalSkillsActivity.class).setup().get();
        skill.findViewById(R.id.bottom_save_layout).performClick();
        assertEquals("请输入技能名称", hudMessage());
        setText(skill, R.id.skills_name_edit, "Kotlin");
        skill.findViewById(R.id.bottom_save_layout).performClick();
        assertEquals("请选择熟练程度", hudMessage());

        IndividualWorksActivity portfolio = Robolectric.buildActivity(IndividualWorksActivity.class).setup().get();
        portfolio.findViewById(R.id.bottom_save_layout).performClick();
        assertEquals("请输入作品名称", hudMessage());

        EditUserActivity user = Robolectric.buildActivity(EditUserActivity.class).setup().get();
        // A seven-digit phone fails the format check.
        setText(user, R.id.personal_user_phone_edit, "1391234");
        user.findViewById(R.id.next_step).performClick();
        assertEquals("请输入正确的手机号", hudMessage());
        // Lets pending work finish before confirming that nothing was written and the contact
        // phone is unchanged.
        TestSupport.settle();
        assertTrue(mine("qz.work").isEmpty() && mine("qz.skill").isEmpty() && mine("qz.works").isEmpty());
        assertEquals("13912345678", me.getString("exchangePhone"));
    }

    @Test
    public void personalFieldsAndAdvantagesUpdateTheUser() {
        // Starts with one tag id so the picker has a prior selection; adding one more gives two
        // ids.
        me.put("careerAdvantage", "121");
        cacheUser();
        EditUserActivity user = Robolectric.buildActivity(EditUserActivity.class).setup().get();
        setText(user, R.id.personal_user_name_edit, "韩梅梅");
        setText(user, R.id.personal_user_email_edit, "meimei@example.com");
        user.findViewById(R.id.next_step).performClick();
        // Saving updates the stored row and AppConfig's user while keeping the same token.
        TestSupport.waitUntil(user::isFinishing);
        assertEquals("韩梅梅|meimei@example.com", fields(me, "name", "email"));
        assertEquals("韩梅梅", AppConfig.getUserInfo().getName());
        assertEquals(token, AppConfig.getUserInfo().getTokenValue());

        // INPUT_TYPE 8 makes the same input screen edit the personal advantage text.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), InputActivity.class).putExtra("INPUT_TYPE", 8);
        InputActivity advantage = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
        setText(advantage, R.id.desc_edit_text, "五年后端经验");
        advantage.findViewById(R.id.nav_right_layout).performClick();
        TestSupport.waitUntil(advantage::isFinishing);
        assertEquals("五年后端经验", me.getString("personAdvantage"));
        assertEquals("五年后端经验", AppConfig.getUserInfo().getPersonAdvantage());

        // ADVANTAGES_TYPE 2 with a limit of 6 opens the career tag picker.
        intent = new Intent(ApplicationProvider.getApplicationContext(), ProfessionalAdvantagesActivity.class)
                .putExtra("ADVANTAGES_TYPE", 2).putExtra("ADVANTAGES_MAX_NUM", 6);
        ProfessionalAdvantagesActivity tags = Robolectric.buildActivity(ProfessionalAdvantagesActivity.class, intent).setup().get();
        RecyclerView all = tags.findViewById(R.id.advantages_all_recycler);
        TestSupport.waitUntil(() -> TestSupport.hasText(all, "沟通能力强"));
        TestSupport.clickText(all, "沟通能力强");
        tags.findViewById(R.id.nav_right_layout).performClick();
        TestSupport.waitUntil(tags::isFinishing);
        // The stored value holds both ids, comma separated.
        assertEquals("120,121", me.getString("careerAdvantage"));
    }

    @Test
    public void portfolioImagesAreUploadedAndSavedWithTheWork() throws Exception {
        // Both storage and media-image permissions are granted, so the album opens whichever one
        // the SDK level checks.
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        IndividualWorksActivity portfolio = Robolectric.buildActivity(IndividualWorksActivity.class).setup().get();
        RecyclerView grid = portfolio.findViewById(R.id.img_recycler_view);
        // Lays the grid out so its first cell exists to be clicked.
        TestSupport.layOut(grid);
        grid.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_photo_layout).performClick();
        Intent album = shadowOf(portfolio).getNextStartedActivity();
        File image = TestSupport.image("work");
        // The picked image comes back as a file URI. The screen uploads it and the counter reads
        // one of twenty.
        shadowOf(portfolio).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        TextView count = portfolio.findViewById(R.id.image_num_text);
        TestSupport.waitUntil(() -> count.getText().toString().equals("作品图片（1/20）"));
        setText(portfolio, R.id.individual_work_name_edit, "摄影作品集");
        portfolio.findViewById(R.id.bottom_save_layout).performClick();
        TestSupport.waitUntil(portfolio::isFinishing);

        JSONObject saved = mine("qz.works").get(0);
        assertEquals("摄影作品集", saved.getString("name"));
        String url = saved.getString("img");
        // The saved img is a link under the server's obs/images/ path. Removing the server url
        // plus "obs/" gives the Store key, whose bytes must equal the picked file.
        assertTrue(url.startsWith(server.url() + "obs/images/"));
        assertArrayEquals(Files.readAllBytes(image.toPath()), store.file(url.substring((server.url() + "obs/").length())));
    }

    @Test
    public void attachedPdfIsAddedShownAndDeleted() throws Exception {
        // A minimal one-page PDF, written in ISO-8859-1 so each character is one byte. The viewer
        // must later report one page.
        File pdf = File.createTempFile("resume", ".pdf");
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
                + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        // A static field read by the provider's query, set before the provider is registered.
        Documents.file = pdf;
        Robolectric.setupContentProvider(Documents.class, "com.app.cmrl.test.documents");
        Uri picked = Uri.parse("content://com.app.cmrl.test.documents/1");
        // The provider answers name and size queries for the picked URI, and this registered
        // stream supplies its content.
        shadowOf(ApplicationProvider.getApplicationContext().getContentResolver()).registerInputStream(picked, new FileInputStream(pdf));

        AttachedResumeActivity attached = Robolectric.buildActivity(AttachedResumeActivity.class).setup().get();
        RecyclerView list = attached.findViewById(R.id.invite_rc_attached);
        TestSupport.settle();
        // The empty state shows before any file is added.
        assertEquals(View.VISIBLE, attached.findViewById(R.id.empty_layout).getVisibility());
        attached.findViewById(R.id.next_step).performClick();
        Intent picker = shadowOf(attached).getNextStartedActivity();
        // Adding opens the system document picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(attached).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(picked));
        TestSupport.waitUntil(() -> TestSupport.hasText(list, "李雷简历.pdf"));
        JSONObject saved = mine("qz.attached").get(0);
        // fileSize is stored as the file's byte length in decimal.
        assertEquals(String.valueOf(pdf.length()), saved.getString("fileSize"));

        TestSupport.clickText(list, "李雷简历.pdf");
        Intent view = TestSupport.nextStarted(attached);
        // Opening the file passes its stored link to the web page, which shows it in a PDFView.
        assertEquals(saved.getString("link"), view.getStringExtra("WEBVIEW_LOAD_URL"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, view).setup().get();
        PDFView pdfView = web.findViewById(R.id.pdfView);
        TestSupport.waitUntil(() -> pdfView.getPageCount() == 1 && pdfView.getVisibility() == View.VISIBLE);

        // The row's more button opens a menu whose 删除 entry then asks for confirmation.
        list.getChildAt(0).findViewById(R.id.attached_more_img).performClick();
        TestSupport.clickText(attached.findViewById(android.R.id.content), "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        TestSupport.waitUntil(() -> attached.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertTrue(mine("qz.attached").isEmpty());

        // With five résumés stored, adding is refused with the limit message before any picker is
        // started.
        for (int i = 0; i < 5; i++) {
            record("qz.attached", "name", "简历" + i + ".pdf", "link", "x.pdf", "fileSize", "1", "updateTime", "2024-01-01 10:00");
        }
        AttachedResumeActivity full = Robolectric.buildActivity(AttachedResumeActivity.class).setup().get();
        TestSupport.settle();
        full.findViewById(R.id.next_step).performClick();
        assertEquals("最多可以上传5份简历", hudMessage());
        assertNull(shadowOf(full).getNextStartedActivity());
    }

    /** Describes the picked document: the test's PDF, named 李雷简历.pdf. */
    public static class Documents extends ContentProvider {
        /**
         * Set by the test before any query. query() throws if it is still null.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns the same single row with the display name and the file's size,
            // whatever the URI or projection.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{"李雷简历.pdf", file.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider supports no writes: insert returns null, and delete and update report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- helpers

    private void cacheUser() {
        // Rebuilds the cached user from the current row with the same token, so edits made to me
        // reach AppConfig.
        AppConfig.setUser(JSON.parseObject(store.userView(Side.QZ, me, token).toJSONString(), UserInfo.class));
    }

    /** A record of mine in a table: key, value, key, value... */
    private void record(String table, Object... pairs) {
        // JSONObject(true) keeps insertion order, with userId first and then the pairs as given.
        // An odd pair count fails on the last key.
        JSONObject record = new JSONObject(true);
        record.put("userId", me.getIntValue("id"));
        for (int i = 0; i < pairs.length; i += 2) {
            record.put((String) pairs[i], pairs[i + 1]);
        }
        store.insert(table, record);
    }

    private List<JSONObject> mine(String table) {
        // Filters by userId only, so other seekers' rows in the same table are left out.
        return store.table(table).stream().filter(r -> r.getIntValue("userId") == me.getIntValue("id")).collect(Collectors.toList());
    }

    private static String fields(JSONObject record, String... keys) {
        return java.util.Arrays.stream(keys).map(record::getString).collect(Collectors.joining("|"));
    }

    /** Opens the month picker of a field and confirms the year and month. */
    private static void pickMonth(Activity activity, int layoutId, int year, int month) {
        activity.findViewById(layoutId).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.timer_wheel_first)).smoothScrollTo(Calendar.getInstance().get(Calendar.YEAR) - year);
        ((WheelView) dialog.findViewById(R.id.timer_wheel_second)).smoothScrollTo(month - 1);
        // Confirms the picker so the chosen month is written into the field.
        dialog.findViewById(R.id.timer_qd_layout).performClick();
    }

    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String hudMessage() {
        // Throws if no dialog or message view exists. It is used right after a save click whose
        // check and message happen at once.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sv_message)).getText().toString();
    }
}
