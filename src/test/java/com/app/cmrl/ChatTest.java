/*
 * Runs the chat between a seeker and a recruiter through both sides' screens under Robolectric
 * against the local test server. Before each test, both users and one published job are seeded in
 * the Store. The tests switch sides with signIn, which also connects the chat as the home tab
 * does, then open ChatMessageActivity with the intent extras each side's entry screen uses. Rows
 * are read by laying out the RecyclerView, and TestSupport.waitUntil polls until network replies
 * reach the Store or the list. Row 0 of each history is a header, so messages and cards start at
 * position 1. The home screen's 微聊 tab and its filter tabs are checked by index.
 */
package com.app.cmrl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.fragment.ApplyChatFragment;
import com.app.cmrl.fragment.activity.ChatMessageActivity;
import com.app.cmrl.fragment.activity.ResumeDetailActivity;
import com.app.cmrl.fragment.manager.RYChatManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.my.CreateUseFulActivity;
import com.app.cmrl.web.WebViewActivity;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import server.HomeRoutes;
import server.Side;
import server.Store;

/** Chat between a job seeker and a company user: the chat list, messages, canned replies, images, exchanges, résumé and interview cards. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Store of the test server; the seeded records below are read and changed through it.
     */
    private Store store;
    private JSONObject seeker;
    private JSONObject recruiter;
    /**
     * Id of the seeded job; both chat openers pass it as RY_CHAT_JOB_ID.
     */
    private int jobId;

    @Before
    public void createBothSides() {
        store = TestSupport.server().store();
        seeker = store.createUser(Side.QZ, TestSupport.newPhone(), "pw123456");
        seeker.put("name", "王小明");
        // exchangePhone is set to the seeker's own phone, which is the number the recruiter sees
        // after a phone exchange.
        seeker.put("exchangePhone", seeker.getString("phone"));
        // registerProgress 100 marks the seeker as fully registered.
        seeker.put("registerProgress", 100);
        recruiter = store.createUser(Side.ZP, TestSupport.newPhone(), "pw123456");
        // userName and companyName feed the chat list rows, for example "李经理" and "星辰科技 |
        // Java工程师".
        recruiter.put("userName", "李经理");
        recruiter.put("companyName", "星辰科技");
        recruiter.put("authStatus", 1);
        JSONObject job = new JSONObject();
        job.put("name", "Java工程师");
        // The job belongs to the recruiter's company and user, so chats about it join these two
        // users.
        job.put("companyId", recruiter.getIntValue("companyId"));
        job.put("userId", recruiter.getIntValue("id"));
        job.put("publishStatus", 1);
        // The salary of 8000 to 12000 is shown as "Java工程师 8K-12K" in the résumé test.
        job.put("startSalary", "8000");
        job.put("endSalary", "12000");
        job.put("salaryType", 4);
        job.put("hireType", 1);
        jobId = store.insert(HomeRoutes.JOBS, job).getIntValue("id");
    }

    @Test
    public void textReachesTheOtherSidesChatListAndHistoryAndTheReplyComesBack() {
        ChatMessageActivity seekerChat = openSeekerChat();
        EditText input = seekerChat.findViewById(R.id.chat_input_edit);
        input.setText("您好，我对这个职位很感兴趣");
        seekerChat.findViewById(R.id.send_chat_message_layout).performClick();
        // Waits until the server has stored the message under the seeker's chat id.
        TestSupport.waitUntil(() -> messages("qz_" + seeker.getIntValue("id")).contains("您好，我对这个职位很感兴趣"));
        // Sending clears the input box.
        assertEquals("", input.getText().toString());

        signIn(Side.ZP, recruiter);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my_layout).performClick();
        // Runs the work posted by the tab click before the next view is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.invite_my_gtg_layout).performClick();
        TestSupport.settle();
        RecyclerView list = main.findViewById(R.id.rc_chat);
        assertEquals("the my page's 沟通过 opens that tab at once; only the seeker wrote, so it is empty", 0, list.getAdapter().getItemCount());
        selectTab(main, 0);
        // Tab 0 lists every chat. The row shows company and job, the seeker's name, and the last
        // message.
        TestSupport.waitUntil(() -> rowText(list, 0, R.id.chat_job_text).equals("星辰科技 | Java工程师"));
        assertEquals("王小明", rowText(list, 0, R.id.chat_name_text));
        assertEquals("您好，我对这个职位很感兴趣", rowText(list, 0, R.id.chat_last_text));
        main.findViewById(R.id.tab_job_layout).performClick();
        // Returning to the chat tab keeps tab 0 picked, so the one chat is still listed.
        assertEquals("a later return keeps the tab picked", 1, chatTab(main).getAdapter().getItemCount());

        row(list, 0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The row passes the seeker id and job id on to the chat screen.
        assertEquals(String.valueOf(seeker.getIntValue("id")), opened.getStringExtra("RY_CHAT_USER_ID"));
        assertEquals(String.valueOf(jobId), opened.getStringExtra("RY_CHAT_JOB_ID"));
        ChatMessageActivity recruiterChat = openChat(opened);
        // Position 1 holds the first message, because row 0 is the header.
        assertEquals("您好，我对这个职位很感兴趣", rowText(chatList(recruiterChat), 1, R.id.received_message_text));
        ((EditText) recruiterChat.findViewById(R.id.chat_input_edit)).setText("欢迎，明天来面谈吧");
        recruiterChat.findViewById(R.id.send_chat_message_layout).performClick();
        TestSupport.waitUntil(() -> messages("zp_" + recruiter.getIntValue("id")).contains("欢迎，明天来面谈吧"));
        main.findViewById(R.id.tab_job_layout).performClick();
        chatTab(main);
        // After the recruiter replies, the chat also appears in the tab at index 1.
        selectTab(main, 1);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);

        // The seeker's history is header, own message, then the reply at position 2.
        assertEquals("欢迎，明天来面谈吧", rowText(chatList(openSeekerChat()), 2, R.id.received_message_text));
    }

    @Test
    public void phoneExchangeAcceptedShowsEachSideTheOthersNumberAndARefusedWechatStaysRefused() {
        ChatMessageActivity seekerChat = openSeekerChat();
        seekerChat.findViewById(R.id.exchange_phone_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exchange_confim_layout).performClick();
        TestSupport.waitUntil(() -> chatList(seekerChat).getAdapter().getItemCount() == 2);
        // The request card waits on the other side's answer.
        assertEquals("等待对方同意交换联系方式", rowText(chatList(seekerChat), 1, R.id.title_name_text));

        // A WeChat id is given to the recruiter so the recruiter has one to offer.
        recruiter.put("wechat", "lijingli_hr");
        signIn(Side.ZP, recruiter);
        ChatMessageActivity recruiterChat = openRecruiterChat();
        RecyclerView cards = chatList(recruiterChat);
        assertEquals("对方想发送电话号码给您，您是否同意？", rowText(cards, 1, R.id.title_name_text));
        row(cards, 1).findViewById(R.id.agree_layout).performClick();
        // After the recruiter agrees, the same card shows the seeker's number.
        TestSupport.waitUntil(() -> rowText(cards, 1, R.id.title_name_text).equals("电话号码：" + seeker.getString("phone")));

        recruiterChat.findViewById(R.id.exchange_wechat_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exchange_confim_layout).performClick();
        // Three rows: header, the phone card, and the new WeChat request.
        TestSupport.waitUntil(() -> cards.getAdapter().getItemCount() == 3);

        RecyclerView seekerCards = chatList(openSeekerChat());
        // The accepted exchange also shows the recruiter's number on the seeker's side.
        assertEquals("电话号码：" + recruiter.getString("phone"), rowText(seekerCards, 1, R.id.title_name_text));
        assertEquals("对方想发送微信号给您，您是否同意？", rowText(seekerCards, 2, R.id.title_name_text));
        row(seekerCards, 2).findViewById(R.id.refuse_layout).performClick();
        TestSupport.waitUntil(() -> rowText(seekerCards, 2, R.id.refuse_text).equals("已拒绝"));
        // A refused card hides its agree button, so it cannot be accepted later.
        assertEquals(View.GONE, row(seekerCards, 2).findViewById(R.id.agree_layout).getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = chatTab(main);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Tab 3 lists chats with an accepted exchange.
        selectTab(main, 3);
        assertEquals("有交换 holds the accepted phone exchange", 1, list.getAdapter().getItemCount());
        selectTab(main, 2);
        assertEquals("no résumé was sent, so 已投递 is empty", 0, list.getAdapter().getItemCount());
    }

    @Test
    public void interviewInvitationNeedsAddressAndTimeAndIsAcceptedByTheSeeker() {
        signIn(Side.ZP, recruiter);
        ChatMessageActivity recruiterChat = openRecruiterChat();
        recruiterChat.findViewById(R.id.chat_interview_layout).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        invite.findViewById(R.id.send_interview_layout).performClick();
        // The dialog checks the address first; the time is checked only once an address is filled
        // in.
        assertEquals("请填写面试地址", hudMessage());
        ((EditText) invite.findViewById(R.id.interview_address_edit)).setText("北京市海淀区中关村大街1号");
        invite.findViewById(R.id.send_interview_layout).performClick();
        assertEquals("请选择面试时间", hudMessage());
        String time = pickTimeAndSend(invite);
        TestSupport.waitUntil(() -> chatList(recruiterChat).getAdapter().getItemCount() == 2);
        JSONObject interview = interview();
        // A new invitation has status 0, and it carries the time shown in the dialog and the job
        // name.
        assertEquals(0, interview.getIntValue("status"));
        assertEquals(time, interview.getString("interviewTime"));
        assertEquals("Java工程师", interview.getString("positionName"));

        ChatMessageActivity seekerChat = openSeekerChat();
        RecyclerView cards = chatList(seekerChat);
        assertEquals("对方向您发起了面试邀请:", rowText(cards, 1, R.id.inter_view_title_text));
        assertEquals("北京市海淀区中关村大街1号", rowText(cards, 1, R.id.inter_view_dz_text));
        row(cards, 1).findViewById(R.id.inter_agree_layout).performClick();
        // Accepting sets status 1 on the server before the card title changes.
        TestSupport.waitUntil(() -> interview.getIntValue("status") == 1);
        TestSupport.waitUntil(() -> rowText(cards, 1, R.id.inter_view_title_text).equals("已同意面试邀请"));
    }

    @Test
    public void interviewInvitationRefusedByTheSeekerIsStoredAndLeavesTheInterviewTab() {
        signIn(Side.ZP, recruiter);
        ChatMessageActivity recruiterChat = openRecruiterChat();
        recruiterChat.findViewById(R.id.chat_interview_layout).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        ((EditText) invite.findViewById(R.id.interview_address_edit)).setText("上海市浦东新区世纪大道100号");
        pickTimeAndSend(invite);
        TestSupport.waitUntil(() -> chatList(recruiterChat).getAdapter().getItemCount() == 2);
        JSONObject interview = interview();

        RecyclerView cards = chatList(openSeekerChat());
        row(cards, 1).findViewById(R.id.inter_refuse_layout).performClick();
        // Refusing stores status -1.
        TestSupport.waitUntil(() -> interview.getIntValue("status") == -1);
        TestSupport.waitUntil(() -> rowText(cards, 1, R.id.inter_refuse_text).equals("已拒绝"));
        assertEquals(View.GONE, row(cards, 1).findViewById(R.id.inter_agree_layout).getVisibility());

        // openSeekerChat signed in the seeker, so the recruiter is signed in again before the home
        // screen is opened.
        signIn(Side.ZP, recruiter);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = chatTab(main);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Tab 5 lists arranged interviews, and the refused one is not among them.
        selectTab(main, 5);
        assertEquals("a refused invitation is not in 已约面试", 0, list.getAdapter().getItemCount());
    }

    @Test
    public void aCannedReplyAddedFromTheChatIsListedThereAndSentWithOneTap() {
        ChatMessageActivity seekerChat = openSeekerChat();
        seekerChat.findViewById(R.id.chat_input_useful_img).performClick();
        // Lets posted work due within 200 ms run, so the panel is shown before its visibility is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        View panel = seekerChat.findViewById(R.id.useful_view_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        seekerChat.findViewById(R.id.add_useful_layout).performClick();
        CreateUseFulActivity create = Robolectric.buildActivity(CreateUseFulActivity.class,
                shadowOf(seekerChat).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.input_text_edit)).setText("请问这个职位还招人吗？");
        // Saving the new phrase updates the list in the still-open chat.
        create.findViewById(R.id.nav_right_layout).performClick();
        RecyclerView phrases = seekerChat.findViewById(R.id.use_ful_recycler_view);
        TestSupport.waitUntil(() -> phrases.getAdapter().getItemCount() == 1);

        row(phrases, 0).findViewById(R.id.chat_send_use_layout).performClick();
        TestSupport.waitUntil(() -> messages("qz_" + seeker.getIntValue("id")).contains("请问这个职位还招人吗？"));
        assertEquals("请问这个职位还招人吗？", rowText(chatList(seekerChat), 1, R.id.sender_message_text));
        // Sending a phrase also closes the phrase panel.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aPickedImageIsUploadedAndTheOtherSideSeesIt() throws Exception {
        // Granted up front so the album can be picked without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        ChatMessageActivity seekerChat = openSeekerChat();
        seekerChat.findViewById(R.id.chat_input_image_img).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        seekerChat.findViewById(R.id.photo_chat_layout).performClick();
        Intent album = shadowOf(seekerChat).getNextStartedActivity();
        File image = File.createTempFile("chat", ".png");
        // The bytes matter only for the byte-for-byte comparison with the stored upload.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Returns the temp file as if the album had picked it.
        shadowOf(seekerChat).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // dataType 2 marks an image message.
        TestSupport.waitUntil(() -> store.table("chat").stream().anyMatch(m -> m.getIntValue("dataType") == 2));
        JSONObject record = store.table("chat").stream().filter(m -> m.getIntValue("dataType") == 2).findFirst().get();
        String url = record.getString("img");
        String prefix = TestSupport.server().url() + "obs/";
        // The part of the image URL after "obs/" is the storage key, and the stored bytes must
        // equal the file's.
        assertArrayEquals(Files.readAllBytes(image.toPath()), store.file(url.substring(prefix.length())));

        signIn(Side.ZP, recruiter);
        RecyclerView cards = chatList(openRecruiterChat());
        assertEquals(View.VISIBLE, row(cards, 1).findViewById(R.id.chat_image).getVisibility());
        // An image row shows the image and hides the text bubble.
        assertEquals(View.GONE, row(cards, 1).findViewById(R.id.received_chat_layout).getVisibility());
        row(cards, 1).findViewById(R.id.chat_image).performClick();
        ViewPager2 browser = ShadowDialog.getLatestDialog().findViewById(R.id.image_view_pager);
        // Tapping the image opens a browser dialog holding that single image.
        assertEquals(1, browser.getAdapter().getItemCount());
    }

    @Test
    public void aResumeAskedForIsSentAsTheAttachedFileAndRecordedAsADelivery() {
        JSONObject file = new JSONObject();
        file.put("userId", seeker.getIntValue("id"));
        file.put("name", "王小明-简历.pdf");
        // A minimal PDF with one page object; the preview below waits for a page count of 1.
        store.putFile("resume/wxm.pdf", "%PDF-1.4\n3 0 obj << /Type /Page >> endobj\n".getBytes(), "application/pdf");
        file.put("link", TestSupport.server().url() + "obs/resume/wxm.pdf");
        // Stored as the seeker's attached résumé file; its id is expected on the delivery record.
        int fileId = store.insert("qz.attached", file).getIntValue("id");
        signIn(Side.ZP, recruiter);
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), ResumeDetailActivity.class);
        detailIntent.putExtra("RESUME_DETAIL_ID", String.valueOf(seeker.getIntValue("id")));
        ResumeDetailActivity detail = Robolectric.buildActivity(ResumeDetailActivity.class, detailIntent).setup().get();
        RecyclerView sections = detail.findViewById(R.id.resume_detail_recycler);
        TestSupport.waitUntil(() -> sections.getAdapter().getItemCount() > 0);
        detail.findViewById(R.id.resume_detail_chat_img).performClick();
        // The chat button asks which job to talk about; picking row 0 opens the chat for the
        // seeded job.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_job_rc) != null);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_job_rc), 0).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals("qz_" + seeker.getIntValue("id"), opened.getStringExtra("RY_CHAT_TARGET_ID"));
        // The position text combines the job name with the salary scaled to thousands: 8000 and
        // 12000 become 8K-12K.
        assertEquals("Java工程师 8K-12K", opened.getStringExtra("RY_CHAT_POSITION"));
        ChatMessageActivity recruiterChat = openChat(opened);
        // On the recruiter side the résumé button asks for a résumé.
        assertEquals("求简历", ((TextView) recruiterChat.findViewById(R.id.send_resume_text)).getText().toString());
        recruiterChat.findViewById(R.id.send_resume_layout).performClick();
        TestSupport.waitUntil(() -> rowText(chatList(recruiterChat), 1, R.id.title_name_text).equals("等待对方同意发送简历"));
        MainActivity recruiterMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recruiterRows = chatTab(recruiterMain);
        TestSupport.waitUntil(() -> rowText(recruiterRows, 0, R.id.chat_name_text).equals("王小明"));
        row(recruiterRows, 0).performClick();
        // The recruiter opens the chat again from the home list before the seeker answers.
        openChat(shadowOf(recruiterMain).getNextStartedActivity());

        ChatMessageActivity seekerChat = openSeekerChat();
        RecyclerView cards = chatList(seekerChat);
        assertEquals("对方想要一份您的简历，您是否同意？", rowText(cards, 1, R.id.title_name_text));
        row(cards, 1).findViewById(R.id.agree_layout).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // Picks the attached file instead of the online résumé, then the first file in the list.
        choose.findViewById(R.id.offline_resume_layout).performClick();
        row(choose.findViewById(R.id.send_resume_recycler_view), 0).performClick();
        TestSupport.waitUntil(() -> rowText(cards, 1, R.id.title_name_text).equals("王小明-简历.pdf"));
        // Once sent, the card names the file and its button turns into a preview.
        assertEquals("预览简历", rowText(cards, 1, R.id.agree_text));
        RecyclerView seekerRows = chatTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        TestSupport.waitUntil(() -> rowText(seekerRows, 0, R.id.chat_name_text).equals("李经理"));
        TestSupport.waitUntil(() -> !store.table(HomeRoutes.DELIVERIES).isEmpty());
        JSONObject delivery = store.table(HomeRoutes.DELIVERIES).get(store.table(HomeRoutes.DELIVERIES).size() - 1);
        assertEquals(seeker.getIntValue("id"), delivery.getIntValue("userId"));
        assertEquals(jobId, delivery.getIntValue("positionId"));
        // The delivery ties the seeker to the job and to the attached file that was sent.
        assertEquals(fileId, delivery.getIntValue("userResumeAnnexId"));

        signIn(Side.ZP, recruiter);
        RecyclerView recruiterCards = chatList(openRecruiterChat());
        assertEquals("王小明-简历.pdf", rowText(recruiterCards, 1, R.id.title_name_text));
        row(recruiterCards, 1).findViewById(R.id.agree_layout).performClick();
        // The preview is started on the application context, so it is read from the application's
        // shadow.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(file.getString("link"), preview.getStringExtra("WEBVIEW_LOAD_URL"));
        PDFView pdfView = Robolectric.buildActivity(WebViewActivity.class, preview).setup().get().findViewById(R.id.pdfView);
        // The PDF viewer loading one page shows that the link served the stored file.
        TestSupport.waitUntil(() -> pdfView.getPageCount() == 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = chatTab(main);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // On the recruiter side, tab 2 lists chats where a résumé was obtained; on the seeker
        // side, the same index lists deliveries.
        selectTab(main, 2);
        assertEquals("已获取简历 holds the chat", 1, list.getAdapter().getItemCount());
    }

    @Test
    public void anOnlineResumeOfferedByTheSeekerIsAcceptedAndOpensTheResume() {
        ChatMessageActivity seekerChat = openSeekerChat();
        seekerChat.findViewById(R.id.send_resume_layout).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        RecyclerView entries = choose.findViewById(R.id.send_resume_recycler_view);
        assertEquals("王小明  个人在线简历", rowText(entries, 0, R.id.resume_name_text));
        row(entries, 0).findViewById(R.id.resume_operate_layout).performClick();
        // Offering the online résumé records a delivery at once, before the recruiter answers.
        TestSupport.waitUntil(() -> rowText(chatList(seekerChat), 1, R.id.title_name_text).equals("等待对方同意接收简历"));
        TestSupport.waitUntil(() -> !store.table(HomeRoutes.DELIVERIES).isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = chatTab(main);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        selectTab(main, 2);
        assertEquals("已投递 holds the chat", 1, list.getAdapter().getItemCount());

        signIn(Side.ZP, recruiter);
        RecyclerView cards = chatList(openRecruiterChat());
        assertEquals("对方想发送简历给您，您是否同意？", rowText(cards, 1, R.id.title_name_text));
        row(cards, 1).findViewById(R.id.agree_layout).performClick();
        // Agreeing turns the card into the résumé entry, and tapping it again opens
        // ResumeDetailActivity for the seeker.
        TestSupport.waitUntil(() -> rowText(cards, 1, R.id.title_name_text).equals("王小明 - 简历"));
        row(cards, 1).findViewById(R.id.agree_layout).performClick();
        Intent resume = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResumeDetailActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(String.valueOf(seeker.getIntValue("id")), resume.getStringExtra("RESUME_DETAIL_ID"));
    }

    @Test
    public void aMessageToSomeoneUnknownIsRefusedByTheServer() {
        signIn(Side.QZ, seeker);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class);
        // The test expects the server to have no recruiter with this id.
        intent.putExtra("RY_CHAT_TARGET_ID", "zp_999999");
        intent.putExtra("RY_CHAT_JOB_ID", String.valueOf(jobId));
        intent.putExtra("RY_CHAT_TITLE", "李经理");
        ChatMessageActivity chat = openChat(intent);
        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText("在吗");
        chat.findViewById(R.id.send_chat_message_layout).performClick();
        // The server refuses the message and the app shows its message in a HUD.
        TestSupport.waitUntil(() -> "用户不存在".equals(hudMessage()));
    }

    // ---- helpers

    /** Picks the offered date and time in the interview dialog and sends it; returns the time shown. */
    private static String pickTimeAndSend(Dialog invite) {
        invite.findViewById(R.id.chat_interview_time_layout).performClick();
        // The time row opens a date picker and then a time picker; each is accepted with its
        // offered value.
        for (int picker = 0; picker < 2; picker++) {
            // the date, then the time
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The time text is read before sending so it can be compared with the stored
        // interviewTime.
        String time = ((TextView) invite.findViewById(R.id.chat_interview_time_text)).getText().toString();
        invite.findViewById(R.id.send_interview_layout).performClick();
        return time;
    }

    /** The server's record of the seeker's interview invitation. */
    private JSONObject interview() {
        // Takes the first interview stored for the seeker; get throws if there is none.
        return store.table(HomeRoutes.INTERVIEWS).stream()
                .filter(i -> i.getIntValue("userId") == seeker.getIntValue("id")).findFirst().get();
    }

    /** Signs the user in as LoginActivity stores it, and connects the chat as the home tab does. */
    private void signIn(Side side, JSONObject user) {
        String token = store.signIn(side, user.getIntValue("id"));
        AppConfig.setIdentity(side == Side.QZ ? 2 : 1);
        AppConfig.setUser(JSON.parseObject(store.userView(side, user, token).toJSONString(), UserInfo.class));
        // Connects the chat SDK for the user just stored, then runs the work posted by that.
        RYChatManager.connectRySDKWithToken(RuntimeEnvironment.getApplication());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The seeker's chat as JobDetailActivity opens it. */
    private ChatMessageActivity openSeekerChat() {
        // Signs the seeker in first, so every call starts on the seeker side.
        signIn(Side.QZ, seeker);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class);
        intent.putExtra("RY_CHAT_TARGET_ID", "zp_" + recruiter.getIntValue("id"));
        intent.putExtra("RY_CHAT_JOB_ID", String.valueOf(jobId));
        intent.putExtra("RY_CHAT_TITLE", "李经理");
        return openChat(intent);
    }

    /** The company user's chat as ResumeDetailActivity opens it. */
    private ChatMessageActivity openRecruiterChat() {
        // Uses whoever is signed in, so callers sign the recruiter in first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class);
        intent.putExtra("RY_CHAT_TARGET_ID", "qz_" + seeker.getIntValue("id"));
        intent.putExtra("RY_CHAT_JOB_ID", String.valueOf(jobId));
        intent.putExtra("RY_CHAT_TITLE", "王小明");
        // Only the recruiter's chat gets the seeker's user id and a position text.
        intent.putExtra("RY_CHAT_USER_ID", String.valueOf(seeker.getIntValue("id")));
        intent.putExtra("RY_CHAT_POSITION", "Java工程师");
        return openChat(intent);
    }

    /** Opens the chat and waits for its history (the header row comes with it). */
    private ChatMessageActivity openChat(Intent intent) {
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
        // The header row arrives with the history, so a count above zero means it has loaded.
        TestSupport.waitUntil(() -> chatList(chat).getAdapter().getItemCount() > 0);
        return chat;
    }

    private static RecyclerView chatList(ChatMessageActivity chat) {
        return chat.findViewById(R.id.chat_message_recycler);
    }

    /** The texts of the messages the chat id sent, as the server recorded them. */
    private List<String> messages(String sendUserId) {
        // Chat ids carry the side as a prefix, such as "qz_" plus the seeker id.
        return store.table("chat").stream().filter(m -> sendUserId.equals(m.getString("sendUserId")))
                .map(m -> m.getString("content")).collect(Collectors.toList());
    }

    /** Opens the 微聊 tab of the home screen and returns its conversation list. */
    private static RecyclerView chatTab(MainActivity main) {
        // The tab click posts work that must run before rc_chat holds the conversation list.
        main.findViewById(R.id.tab_chat_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.findViewById(R.id.rc_chat);
    }

    private static void selectTab(MainActivity main, int index) {
        RecyclerView tabs = main.findViewById(R.id.rc_chat_title);
        // The filter tabs are themselves list rows, picked by position.
        row(tabs, index).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out at 1080×20000 so view holders are bound for the rows; a row that is
        // still not bound makes findViewHolderForAdapterPosition return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // A missing row reads as "", so waitUntil predicates can poll before the row exists
        // without throwing.
        if (list.getAdapter().getItemCount() <= position) {
            return "";
        }
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static String hudMessage() {
        Dialog hud = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest dialog has no sv_message view.
        TextView message = hud == null ? null : hud.findViewById(R.id.sv_message);
        return message == null ? null : message.getText().toString();
    }
}
