/*
 * Binds a conversation's Message list into a RecyclerView in which adapter position 0 is always a
 * header card and every later position is a chat row. The header shows the JobInfo from
 * setHeaderJob when AppConfig.getIdentity() returns 2, and otherwise the ResumeInfo from
 * setHeaderResume, so the matching setter must run before position 0 is first bound. Each chat row
 * reads the numeric "sendType" entry from the message's expansion map to choose a text bubble, an
 * image, a contact or resume request card, or an interview card. Item views are recycled, so every
 * branch resets the visibility, text and enabled state of the views it uses, and the two default
 * helpers restore a card's baseline before per-type changes. Taps go to three optional listeners
 * along with the position that was bound.
 */
package com.app.cmrl.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.fragment.model.ResumeInfo;
import com.app.cmrl.fragment.util.DateUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.fragment.util.WorkExperienceUtils;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.interfaces.OnChatImageClickListener;
import com.app.cmrl.qz.interfaces.OnChatOperationListener;
import com.app.cmrl.qz.interfaces.OnInterViewAcceptListener;
import com.app.cmrl.qz.model.EducationExpInfo;
import com.app.cmrl.qz.model.WorkExpInfo;
import com.app.cmrl.zp.model.JobInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Every row inflates the same layout and getItemViewType is not overridden, so any holder can be
 * reused at any position. That is why each bind explicitly switches chatCellLayout, jobCellLayout
 * and resumeCellLayout rather than relying on the view type.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatMessageViewHolder> {

    /**
     * Used to inflate rows, to start Glide loads, for dp-to-pixel conversion, and to read the
     * screen width when sizing chat images.
     */
    private final Context context;
    /**
     * The caller's list is stored by reference, not copied, and getItemCount reports its full
     * size. Index 0 is never read, because position 0 always renders the header card instead of a
     * message.
     */
    private final List<Message> dataList;

    /**
     * Starts empty, so until setReceiveHeadUrl is called the other party's avatar falls back to
     * the default user icon. A value that does not start with "http" is appended to the file host
     * prefix.
     */
    private String receiveHeadUrl = "";

    /**
     * Gets onAgree and onRefuse, with the sendType and bound position, from contact and resume
     * cards. While it is null, those taps do nothing.
     */
    private OnChatOperationListener listener;

    /**
     * Gets the bound position from the accept and refuse buttons on interview cards (sendType 6 or
     * 10). While it is null, those taps do nothing.
     */
    private OnInterViewAcceptListener interListener;

    /**
     * Gets the raw message content string of a tapped chat image, before any host prefix is added.
     */
    private OnChatImageClickListener imageClickListener;

    /**
     * Read only when position 0 is bound and the identity is 2. It is dereferenced directly there,
     * so it must be set first in that case.
     */
    private JobInfo jobInfo;
    /**
     * Read only when position 0 is bound and the identity is not 2. It must be set before that
     * bind, and its work and education lists must be non-null.
     */
    private ResumeInfo resumeInfo;


    /**
     * Only stores its arguments. Listeners, the header data and the other party's avatar are
     * supplied later through the setters.
     */
    public ChatMessageAdapter(Context context, List<Message> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnChatOperationListener(OnChatOperationListener listener) {
        this.listener = listener;
    }

    public void setOnInterViewAcceptListener(OnInterViewAcceptListener listener) {
        this.interListener = listener;
    }

    public void setOnChatImageClickListener(OnChatImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * Takes effect only for rows bound after the call. Rows already on screen keep their current
     * avatar until they are rebound.
     */
    public void setReceiveHeadUrl(String headUrl) {
        receiveHeadUrl = headUrl;
    }

    /**
     * Only stores the reference. The header picks up changes on its next bind, for example after
     * notifyItemChanged(0).
     */
    public void setHeaderJob(JobInfo jobInfo) {
        this.jobInfo = jobInfo;
    }

    /**
     * Only stores the reference. Like setHeaderJob, this needs a rebind of position 0 before the
     * change is visible.
     */
    public void setHeaderResume(ResumeInfo resumeInfo) {
        this.resumeInfo = resumeInfo;
    }


    @NonNull
    @Override
    public ChatMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the view the RecyclerView's layout params
        // while leaving the RecyclerView to attach it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_chat_message_item, parent, false);
        return new ChatMessageViewHolder(itemView);
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void onBindViewHolder(@NonNull ChatMessageViewHolder holder, int position) {
        // Position 0 is the header. chatCellLayout is hidden so a recycled holder that last showed
        // a message does not show its bubble here.
        if (position == 0) {
            holder.jobCellLayout.setVisibility(View.VISIBLE);
            holder.chatCellLayout.setVisibility(View.GONE);
            // Identity 2 shows the job card and hides the resume card. Any other identity value
            // does the reverse.
            if (AppConfig.getIdentity() == 2) {
                holder.jobCellLayout.setVisibility(View.VISIBLE);
                holder.resumeCellLayout.setVisibility(View.GONE);
                // A logo starting with "http" (which includes "https") is loaded as is; any other
                // non-empty value is appended to the file host prefix. An empty logo sets the
                // default company icon, so a recycled image is not left behind.
                if (!TextUtils.isEmpty(jobInfo.getLogo())) {
                    Glide.with(context).load(jobInfo.getLogo().startsWith("http") ? jobInfo.getLogo() : "https://files.example/" + jobInfo.getLogo()).into(holder.companyImg);
                } else {
                    holder.companyImg.setImageResource(R.mipmap.icon_company_default);
                }
                holder.jobNameTextView.setText(jobInfo.getName());

                // Salary text formatting is left entirely to ToolUtils.loadSalary, which takes the
                // whole JobInfo.
                holder.salaryTextView.setText(ToolUtils.loadSalary(jobInfo));

                // Only the exact value 1 shows the marker; 0 or any other value hides it.
                if (jobInfo.getIsNew() == 1) {
                    holder.isNewImg.setVisibility(View.VISIBLE);
                } else {
                    holder.isNewImg.setVisibility(View.GONE);
                }
                // Each of the three tags is hidden when its text is empty. Because visibility is
                // set on both paths, a reused row never keeps a tag from the previous bind.
                if (!TextUtils.isEmpty(jobInfo.getQuaName())) {
                    holder.eduTextView.setText(jobInfo.getQuaName());
                    holder.eduTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.eduTextView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(jobInfo.getExperienceName())) {
                    holder.expTextView.setText(jobInfo.getExperienceName());
                    holder.expTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.expTextView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(jobInfo.getIndustryName())) {
                    holder.industryTextView.setText(jobInfo.getIndustryName());
                    holder.industryTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.industryTextView.setVisibility(View.GONE);
                }

                holder.companyNameTextView.setText(jobInfo.getCompanyName());
                // Joins the industry name and the city name with a spaced bar. If either is empty,
                // the separator still appears.
                holder.cityTextView.setText(jobInfo.getIndustryName() + "  |  " + jobInfo.getCityName());
            } else {
                // The resume header for any identity other than 2. It fills the name, sex icon,
                // avatar, summary line, latest job, latest education and advantage labels.
                holder.jobCellLayout.setVisibility(View.GONE);
                holder.resumeCellLayout.setVisibility(View.VISIBLE);
                holder.nameTextView.setText(resumeInfo.getName());
                // 1 sets the boy icon and 2 the girl icon. Any other value leaves sexImg showing
                // whatever drawable it already had.
                if (resumeInfo.getSex() == 1) {
                    holder.sexImg.setImageResource(R.mipmap.icon_sex_boy);
                } else if (resumeInfo.getSex() == 2) {
                    holder.sexImg.setImageResource(R.mipmap.icon_sex_girl);
                }
                // When the head URL is empty, userImg is not touched, so it keeps its current
                // drawable. Relative paths get the host prefix plus a placeholder during the load.
                if (!TextUtils.isEmpty(resumeInfo.getHeadUrl())) {
                    if (resumeInfo.getHeadUrl().startsWith("http")) {
                        Glide.with(context).load(resumeInfo.getHeadUrl()).into(holder.userImg);
                    } else {
                        Glide.with(context).load("https://files.example/" + resumeInfo.getHeadUrl())
                                .placeholder(R.mipmap.icon_user_default)
                                .into(holder.userImg);
                    }
                }

                // The age comes from ToolUtils.calculateAgeFromString on the birthday string, with
                // the years-old suffix appended. The education text falls back to a "none yet"
                // label when the name is empty.
                String age = ToolUtils.calculateAgeFromString(resumeInfo.getBirthday()) + "岁";
                String edu = "暂无";
                if (!TextUtils.isEmpty(resumeInfo.getEducationBackgroundName())) {
                    edu = resumeInfo.getEducationBackgroundName();
                }
                // The work years come from WorkExperienceUtils on the raw experience value, with a
                // year suffix appended. The salary defaults to a "negotiable" label.
                String work = WorkExperienceUtils.calculateWorkYearsFromString(resumeInfo.getExp()) + "年";
                String salary = "面议";
                // A real range is shown only when the job intention exists and its start salary is
                // positive. A start of 0 or less keeps the negotiable label.
                if (resumeInfo.getQzyx() != null && resumeInfo.getQzyx().getStartSalary() > 0) {
                    if (resumeInfo.getQzyx().getStartSalary() >= 1000) {
                        // Integer division into thousands. For example, a start of 3000 and an end
                        // of 5500 gives "3K-5K", because 5500 / 1000 is truncated to 5. A start
                        // below 1000 skips the division and prints both numbers raw, followed by a
                        // single "K".
                        salary = ((resumeInfo.getQzyx().getStartSalary() / 1000) + "K-" + (resumeInfo.getQzyx().getEndSalary() / 1000) + "K");
                    } else {
                        salary = (resumeInfo.getQzyx().getStartSalary() + "-" + resumeInfo.getQzyx().getEndSalary() + "K");
                    }
                }
                // The summary line is age, education, work years and salary, joined by " | " in
                // that order.
                holder.dataTextView.setText(age + " | " +
                        edu + " | " +
                        work + " | " +
                        salary);

                // Only the first entry of the work list is shown, cast to WorkExpInfo. An empty
                // list clears both text views so a recycled row shows nothing stale.
                if (!resumeInfo.getGzjl().isEmpty()) {
                    WorkExpInfo workExpInfo = (WorkExpInfo) resumeInfo.getGzjl().get(0);
                    holder.workTextView.setText(workExpInfo.getName() + " · " + workExpInfo.getPost());
                    if (!TextUtils.isEmpty(workExpInfo.getStartTime()) && !TextUtils.isEmpty(workExpInfo.getEndTime())) {
                        // Shows only the two years. For example, if extractYear returns "2018" and
                        // "2021", the text is "2018-2021". If either date string is empty, the
                        // date text is cleared.
                        String workDate = DateUtils.extractYear(workExpInfo.getStartTime()) + "-" + DateUtils.extractYear(workExpInfo.getEndTime());
                        holder.workDateTextView.setText(workDate);
                    } else {
                        holder.workDateTextView.setText("");
                    }
                } else {
                    holder.workTextView.setText("");
                    holder.workDateTextView.setText("");
                }

                // Same pattern for education: the first entry is cast to EducationExpInfo and
                // shown as school · major · degree name, with a year range when both dates are
                // present.
                if (!resumeInfo.getJyjl().isEmpty()) {
                    EducationExpInfo educationExpInfo = (EducationExpInfo) resumeInfo.getJyjl().get(0);
                    holder.eduText.setText(educationExpInfo.getSchoolName() + " · " + educationExpInfo.getMajor() + " · " + educationExpInfo.getEducationBackgroundName());
                    if (!TextUtils.isEmpty(educationExpInfo.getStartTime()) && !TextUtils.isEmpty(educationExpInfo.getEndTime())) {
                        String eduDate = DateUtils.extractYear(educationExpInfo.getStartTime()) + "-" + DateUtils.extractYear(educationExpInfo.getEndTime());
                        holder.eduDateTextView.setText(eduDate);
                    } else {
                        holder.eduDateTextView.setText("");
                    }
                } else {
                    holder.eduText.setText("");
                    holder.eduDateTextView.setText("");
                }

                // Splits the comma-separated advantage names into labels, so "A,B,C" becomes three
                // labels. An empty value yields an empty list, and setting the new adapter still
                // clears any earlier labels.
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(resumeInfo.getCareerAdvantageName())) {
                    String[] sArray = resumeInfo.getCareerAdvantageName().split(",");
                    list.addAll(Arrays.asList(sArray));
                }
                // A new adapter and horizontal LinearLayoutManager are created on every bind of
                // the header rather than reused from the holder.
                ResumeLabelAdapter adapter = new ResumeLabelAdapter(context, list);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.recyclerView.setLayoutManager(linearLayoutManager);
                holder.recyclerView.setAdapter(adapter);

                // Only the resume header hides chatLayout. The job header branch leaves it as it
                // was.
                holder.chatLayout.setVisibility(View.GONE);
            }
        } else {
            // All positions after 0 are chat rows. Both header cards are hidden before the message
            // is read.
            holder.jobCellLayout.setVisibility(View.GONE);
            holder.resumeCellLayout.setVisibility(View.GONE);
            holder.chatCellLayout.setVisibility(View.VISIBLE);
            // Uses the adapter position directly as the list index, so item 1 reads
            // dataList.get(1).
            Message message = dataList.get(position);
            // A message is treated as "own" when its sender id equals the current user's
            // getRyUserId(). This decides the avatar side and the wording of every card below.
            UserInfo userInfo = AppConfig.getUserInfo();

            // The expansion map carries the row's card data: "sendType" on every chat row,
            // "isAgree" for request and interview cards, plus the contact, resume and interview
            // fields read further down.
            Map<String, String> map = message.getExpansion();

            // 头像显示区域
            if (message.getSenderUserId().equals(userInfo.getRyUserId())) {
                // The user's own avatar is loaded from AppConfig's head URL. Unlike the other
                // party's avatar, an empty value gets no default-icon fallback here; it is simply
                // appended to the host prefix.
                if (userInfo.getHeadUrl().startsWith("http")) {
                    Glide.with(context).load(userInfo.getHeadUrl()).into(holder.senderImg);
                } else {
                    Glide.with(context).load("https://files.example/" + userInfo.getHeadUrl())
                            .placeholder(R.mipmap.icon_user_default)
                            .into(holder.senderImg);

                }
                holder.senderImg.setVisibility(View.VISIBLE);
                holder.receivedImg.setVisibility(View.GONE);
            } else {
                // The other party's avatar comes from receiveHeadUrl, with the same rule: absolute
                // "http" URLs as is, otherwise the host prefix is added. An empty value shows the
                // default icon.
                if (!TextUtils.isEmpty(receiveHeadUrl)) {
                    if (receiveHeadUrl.startsWith("http")) {
                        Glide.with(context).load(receiveHeadUrl).into(holder.receivedImg);
                    } else {
                        Glide.with(context).load("https://files.example/" + receiveHeadUrl)
                                .placeholder(R.mipmap.icon_user_default)
                                .into(holder.receivedImg);
                    }
                } else {
                    holder.receivedImg.setImageResource(R.mipmap.icon_user_default);
                }
                holder.senderImg.setVisibility(View.GONE);
                holder.receivedImg.setVisibility(View.VISIBLE);
            }

            // Both avatar views get a rounded background and outline clipping on every bind,
            // whichever one is visible, so a recycled holder always has the same shape.
            holder.senderImg.setClipToOutline(true);
            holder.senderImg.setBackground(ToolUtils.createRoundedBackground(context, 15));
            holder.receivedImg.setClipToOutline(true);
            holder.receivedImg.setBackground(ToolUtils.createRoundedBackground(context, 15));

            // 聊天内容显示区域
            int sendType = Integer.parseInt(Objects.requireNonNull(map.get("sendType")));

            // sendType is parsed from the expansion map on the line above. A missing key throws
            // NullPointerException from requireNonNull, and a non-numeric value throws
            // NumberFormatException. Value 1 is plain text, shown on the own or the other side
            // depending on the sender.
            if (sendType == 1) {
                // For sendType 1, the message content must be a TextMessage, or this cast throws
                // ClassCastException.
                TextMessage messageContent = (TextMessage) message.getContent();
                if (message.getSenderUserId().equals(userInfo.getRyUserId())) {
                    holder.senderChatLayout.setVisibility(View.VISIBLE);
                    holder.receivedChatLayout.setVisibility(View.GONE);
                    holder.senderChatText.setText(messageContent.getContent());
                } else {
                    holder.senderChatLayout.setVisibility(View.GONE);
                    holder.receivedChatLayout.setVisibility(View.VISIBLE);
                    holder.receivedChatText.setText(messageContent.getContent());
                }
                // The card, interview and image views are hidden so that a reused holder shows
                // only the text bubble.
                holder.bgImgLayout.setVisibility(View.GONE);
                holder.interViewLayout.setVisibility(View.GONE);
                holder.chatImg.setVisibility(View.GONE);
            } else if (sendType == 2) {
                // Value 2 is an image. Both text bubbles and both card layouts are hidden, and
                // only chatImg is shown.
                holder.receivedChatLayout.setVisibility(View.GONE);
                holder.senderChatLayout.setVisibility(View.GONE);
                holder.bgImgLayout.setVisibility(View.GONE);
                holder.interViewLayout.setVisibility(View.GONE);
                holder.chatImg.setVisibility(View.VISIBLE);

                // In this branch the TextMessage content is the uploaded image's URL; a bare path is
                // appended to the file host.
                TextMessage messageContent = (TextMessage) message.getContent();
                // Clears the holder's previous Glide target before starting a new load. Otherwise
                // a slow load from an earlier bind could finish later and put the wrong bitmap
                // into this reused row.
                if (holder.chatImgTarget != null) {
                    Glide.clear(holder.chatImgTarget);
                }
                // Loads the image as a Bitmap into a SimpleTarget, so the view's size can be
                // computed from the real pixel dimensions when the load finishes. The target is
                // kept in the holder so the next bind can clear it.
                holder.chatImgTarget = Glide.with(context)
                        .load(messageContent.getContent().startsWith("http") ? messageContent.getContent() : "https://files.example/" + messageContent.getContent())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The width is capped at the smaller of the bitmap width and the
                                // screen width minus 108dp, then halved. For example, on a 1080px
                                // screen where dpToPx returns 324, a 2000x1000 bitmap gets
                                // min(2000, 756) = 756, so the width is 378 and the height is 378
                                // / 2000 * 1000 = 189.
                                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                                int maxImageWidth = Math.min(resource.getWidth(), screenWidth - ToolUtils.dpToPx(context, 108));
                                int targetWidth = maxImageWidth / 2;
                                // The float division keeps the original aspect ratio. Casting back
                                // to int truncates the height to whole pixels.
                                int targetHeight = (int) ((float) targetWidth / resource.getWidth() * resource.getHeight());
                                holder.chatImg.setImageBitmap(resource);

                                // The existing layout params are changed in place and then set
                                // again, so chatImg takes the new size on the next layout pass.
                                ViewGroup.LayoutParams params = holder.chatImg.getLayoutParams();
                                params.width = targetWidth;
                                params.height = targetHeight;
                                holder.chatImg.setLayoutParams(params);
                            }
                        });

                // The click passes the unprefixed content string, so a relative path reaches the
                // listener without the host prefix that was added for loading.
                holder.chatImg.setOnClickListener(v -> {
                    if (imageClickListener != null) {
                        imageClickListener.onImageLook(messageContent.getContent());
                    }
                });
            } else {
                // Any other sendType first hides every chat view. Only the card for a recognized
                // value is shown again; an unrecognized value leaves the row with just an avatar.
                holder.receivedChatLayout.setVisibility(View.GONE);
                holder.senderChatLayout.setVisibility(View.GONE);
                holder.bgImgLayout.setVisibility(View.GONE);
                holder.interViewLayout.setVisibility(View.GONE);
                holder.chatImg.setVisibility(View.GONE);

                // Contact-exchange cards: 4 and 7 use the phone visuals, and 5 and 8 use the
                // WeChat visuals. 4 and 5 are the requests; 7 and 8 show the exchanged contact.
                if (sendType == 4 || sendType == 5 || sendType == 7 || sendType == 8) {

                    // The cast requires bgImgLayout's parent to be a LinearLayout. The height
                    // chosen below is written back with setLayoutParams.
                    LinearLayout.LayoutParams bgLayoutParams = (LinearLayout.LayoutParams) holder.bgImgLayout.getLayoutParams();
                    // isAgree is parsed the same way as sendType and must be present. Only -1
                    // changes the request cards; other values keep the default buttons.
                    int isAgree = Integer.parseInt(Objects.requireNonNull(map.get("isAgree")));
                    // The defaults must be restored before the per-type changes below, because
                    // those only override parts of what a reused holder may still carry.
                    setDefaultHolderView(holder);

                    // Request card. The sender sees a waiting message with no buttons and a 72dp
                    // card; the receiver sees the question with both buttons and a 122dp card.
                    if (sendType == 4) {
                        holder.bgImgLayout.setBackgroundResource(R.mipmap.icon_chat_phone_bg);
                        holder.agreeLayout.setBackgroundResource(R.drawable.shape_phone_3);
                        holder.logoImg.setImageResource(R.mipmap.icon_chat_phone);
                        if (message.getSenderUserId().equals(userInfo.getRyUserId())) {
                            holder.titleNameText.setText("等待对方同意交换联系方式");
                            holder.bottomLayout.setVisibility(View.GONE);
                            bgLayoutParams.height = ToolUtils.dpToPx(context, 72);
                        } else {
                            holder.titleNameText.setText("对方想发送电话号码给您，您是否同意？");
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            bgLayoutParams.height = ToolUtils.dpToPx(context, 122);
                        }

                        // A refused request looks the same to both sides: the agree button is
                        // hidden, and a disabled refuse button reads "已拒绝" (refused) on a 122dp
                        // card.
                        if (isAgree == -1) {
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.agreeLayout.setVisibility(View.GONE);
                            holder.refuseLayout.setEnabled(false);
                            holder.refuseText.setText("已拒绝");
                            bgLayoutParams.height = ToolUtils.dpToPx(context, 122);
                        }
                    } else if (sendType == 5) {
                        // Same structure as the phone request, but with the WeChat background,
                        // button shape, icon and question text.
                        holder.bgImgLayout.setBackgroundResource(R.mipmap.icon_chat_wechat_bg);
                        holder.agreeLayout.setBackgroundResource(R.drawable.shape_wechat_3);
                        holder.logoImg.setImageResource(R.mipmap.icon_chat_wechat);
                        if (message.getSenderUserId().equals(userInfo.getRyUserId())) {
                            holder.titleNameText.setText("等待对方同意交换联系方式");
                            holder.bottomLayout.setVisibility(View.GONE);
                            bgLayoutParams.height = ToolUtils.dpToPx(context, 72);
                        } else {
                            holder.titleNameText.setText("对方想发送微信号给您，您是否同意？");
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            bgLayoutParams.height = ToolUtils.dpToPx(context, 122);
                        }

                        // Same refused state as the phone request: only a disabled refuse button
                        // is shown.
                        if (isAgree == -1) {
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.agreeLayout.setVisibility(View.GONE);
                            holder.refuseLayout.setEnabled(false);
                            holder.refuseText.setText("已拒绝");
                            bgLayoutParams.height = ToolUtils.dpToPx(context, 122);
                        }
                    } else if (sendType == 7) {
                        // Shows the exchanged phone number. Identity 2 reads the "targeContact"
                        // key and any other identity reads "sendContact". A missing key appears as
                        // the text "null".
                        holder.bgImgLayout.setBackgroundResource(R.mipmap.icon_chat_phone_bg);
                        holder.agreeLayout.setBackgroundResource(R.drawable.shape_phone_3);
                        holder.logoImg.setImageResource(R.mipmap.icon_chat_phone);
                        if (AppConfig.getIdentity() == 2) {
                            holder.titleNameText.setText("电话号码：" + map.get("targeContact"));
                        } else {
                            holder.titleNameText.setText("电话号码：" + map.get("sendContact"));
                        }
                        // Only one button remains, relabeled as "copy phone number". It still
                        // reports through onAgree with sendType 7, so the listener has to tell
                        // copy apart from accept by sendType.
                        holder.refuseLayout.setVisibility((View.GONE));
                        holder.agreeText.setText("复制电话号码");
                        bgLayoutParams.height = ToolUtils.dpToPx(context, 122);
                    } else {
                        // Reached only for sendType 8, the WeChat counterpart of 7, with the same
                        // key choice by identity and a single copy button.
                        holder.bgImgLayout.setBackgroundResource(R.mipmap.icon_chat_wechat_bg);
                        holder.agreeLayout.setBackgroundResource(R.drawable.shape_wechat_3);
                        holder.logoImg.setImageResource(R.mipmap.icon_chat_wechat);
                        if (AppConfig.getIdentity() == 2) {
                            holder.titleNameText.setText("微信号：" + map.get("targeContact"));
                        } else {
                            holder.titleNameText.setText("微信号：" +  map.get("sendContact"));
                        }
                        holder.refuseLayout.setVisibility((View.GONE));
                        holder.agreeText.setText("复制微信号");
                        bgLayoutParams.height = ToolUtils.dpToPx(context, 122);
                    }
                    holder.bgImgLayout.setLayoutParams(bgLayoutParams);
                    // One onAgree and one onRefuse callback serve all four types. The lambdas
                    // capture sendType and the position from this bind.
                    holder.agreeLayout.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onAgree(sendType, position);
                        }
                    });

                    holder.refuseLayout.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onRefuse(sendType, position);
                        }
                    });
                } else if (sendType == 3 || sendType == 11 || sendType == 9 || sendType == 12) {
                    LinearLayout.LayoutParams bgLayoutParams = (LinearLayout.LayoutParams) holder.bgImgLayout.getLayoutParams();
                    int isAgree = Integer.parseInt(Objects.requireNonNull(map.get("isAgree")));
                    setDefaultHolderView(holder);

                    // Sendtype 3: the sender waits for the other side to accept their resume, and
                    // the receiver is asked whether to accept it.
                    if (sendType == 3) {
                        if (message.getSenderUserId().equals(userInfo.getRyUserId())) {
                            holder.titleNameText.setText("等待对方同意接收简历");
                            holder.bottomLayout.setVisibility(View.GONE);
                            bgLayoutParams.height = ToolUtils.dpToPx(context, 72);
                        } else {
                            holder.titleNameText.setText("对方想发送简历给您，您是否同意？");
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            bgLayoutParams.height = ToolUtils.dpToPx(context, 122);
                        }

                        if (isAgree == -1) {
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.agreeLayout.setVisibility(View.GONE);
                            holder.refuseLayout.setEnabled(false);
                            holder.refuseText.setText("已拒绝");
                            bgLayoutParams.height = ToolUtils.dpToPx(context, 122);
                        }
                    } else if (sendType == 11) {
                        if (message.getSenderUserId().equals(userInfo.getRyUserId())) {
                            holder.titleNameText.setText("等待对方同意发送简历");
                            holder.bottomLayout.setVisibility(View.GONE);
                            bgLayoutParams.height = ToolUtils.dpToPx(context, 72);
                        } else {
                            holder.titleNameText.setText("对方想要一份您的简历，您是否同意？");
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            bgLayoutParams.height = ToolUtils.dpToPx(context, 122);
                        }
                        if (isAgree == -1) {
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.agreeLayout.setVisibility(View.GONE);
                            holder.refuseLayout.setEnabled(false);
                            holder.refuseText.setText("已拒绝");
                            bgLayoutParams.height = ToolUtils.dpToPx(context, 122);
                        }
                    } else {
                        // Only reached for 9 and 12. A resumeType of 1 shows the "userName" value
                        // followed by " - 简历" (resume); any other value shows the "name" key. The
                        // only button is relabeled "preview resume".
                        int resumeType = Integer.parseInt(Objects.requireNonNull(map.get("resumeType")));
                        if (resumeType == 1) {
                            holder.titleNameText.setText(map.get("userName") + " - " + "简历");
                        } else {
                            holder.titleNameText.setText(map.get("name"));
                        }
                        holder.refuseLayout.setVisibility((View.GONE));
                        holder.agreeText.setText("预览简历");
                        bgLayoutParams.height = ToolUtils.dpToPx(context, 122);
                    }
                    holder.bgImgLayout.setLayoutParams(bgLayoutParams);
                    // As with the contact cards, the preview button reports through onAgree with
                    // its own sendType.
                    holder.agreeLayout.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onAgree(sendType, position);
                        }
                    });

                    holder.refuseLayout.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onRefuse(sendType, position);
                        }
                    });
                } else if (sendType == 6 || sendType == 10) {
                    // Interview cards. 6 is the invitation, and 10 confirms that it was accepted.
                    holder.interViewLayout.setVisibility(View.VISIBLE);
                    // Every path below sets the height to WRAP_CONTENT, so the card grows to fit
                    // the time, position and address lines.
                    LinearLayout.LayoutParams interLayoutParams = (LinearLayout.LayoutParams) holder.interViewLayout.getLayoutParams();
                    int isAgree = Integer.parseInt(Objects.requireNonNull(map.get("isAgree")));
                    // Resets the texts, buttons and enabled states first, so the isAgree branches
                    // only need to change what differs.
                    setInterViewDefaultHolderView(holder);
                    if (sendType == 6) {
                        if (message.getSenderUserId().equals(userInfo.getRyUserId())) {
                            holder.interTitleText.setText("您向对方发起了面试邀请:");
                        } else {
                            holder.interTitleText.setText("对方向您发起了面试邀请:");
                        }
                        // A pending invitation (isAgree 0) hides the buttons for the sender. The
                        // invitee keeps both default buttons.
                        if (isAgree == 0) {
                            if (message.getSenderUserId().equals(userInfo.getRyUserId())) {
                                holder.interBottomLayout.setVisibility(View.GONE);
                                interLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            } else {
                                interLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            }
                        } else if (isAgree == 1) {
                            holder.interRefuseLayout.setVisibility(View.GONE);
                            holder.interAgreeText.setText("已接受");
                            holder.interAgreeLayout.setEnabled(false);
                            interLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        } else if (isAgree == -1) {
                            holder.interAgreeLayout.setVisibility(View.GONE);
                            holder.interRefuseText.setText("已拒绝");
                            holder.interRefuseLayout.setEnabled(false);
                            interLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        // For sendType 10, the sender sees that the other side agreed, and the
                        // other side sees that they agreed. Both get the disabled "accepted"
                        // button.
                        if (message.getSenderUserId().equals(userInfo.getRyUserId())) {
                            holder.interTitleText.setText("对方已同意面试邀请");
                        } else {
                            holder.interTitleText.setText("已同意面试邀请");
                        }
                        holder.interRefuseLayout.setVisibility(View.GONE);
                        holder.interAgreeText.setText("已接受");
                        holder.interAgreeLayout.setEnabled(false);
                        interLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }
                    // The time, position and address come straight from the expansion map. A
                    // missing key shows the text "null".
                    holder.interTimeText.setText(map.get("interviewTime"));
                    holder.interJobText.setText(map.get("position"));
                    holder.interAddreessText.setText(map.get("address"));
                    holder.interViewLayout.setLayoutParams(interLayoutParams);

                    // Interview taps report only the bound position. The sendType and the map are
                    // not passed on.
                    holder.interAgreeLayout.setOnClickListener(v -> {
                        if (interListener != null) {
                            interListener.onInterAgree(position);
                        }
                    });

                    holder.interRefuseLayout.setOnClickListener(v -> {
                        if (interListener != null) {
                            interListener.onInterRefuse(position);
                        }
                    });
                }
            }
        }
    }

    /**
     * Restores the contact and resume card baseline: the resume background and file icon, both
     * buttons visible and enabled, the default agree and refuse labels, and the resume button
     * shape. Callers then change only what their type needs.
     */
    private void setDefaultHolderView(ChatMessageViewHolder holder) {
        holder.bgImgLayout.setVisibility(View.VISIBLE);
        holder.bgImgLayout.setBackgroundResource(R.mipmap.icon_chat_resume_bg);
        holder.bottomLayout.setVisibility(View.VISIBLE);
        holder.agreeText.setText(R.string.ty_text);
        holder.refuseText.setText(R.string.jj_text);
        holder.agreeLayout.setVisibility(View.VISIBLE);
        holder.agreeLayout.setBackgroundResource(R.drawable.shape_resume_3);
        holder.refuseLayout.setVisibility(View.VISIBLE);
        holder.agreeLayout.setEnabled(true);
        holder.refuseLayout.setEnabled(true);
        holder.logoImg.setImageResource(R.mipmap.icon_chat_file);
    }

    /**
     * Restores the interview card baseline: empty texts, the bottom bar and both buttons visible
     * and enabled, and the default refuse and accept labels. This undoes the hidden or disabled
     * states left by a previous bind.
     */
    private void setInterViewDefaultHolderView(ChatMessageViewHolder holder) {
        holder.interTitleText.setText("");
        holder.interTimeText.setText("");
        holder.interJobText.setText("");
        holder.interAddreessText.setText("");
        holder.interBottomLayout.setVisibility(View.VISIBLE);
        holder.interAgreeLayout.setVisibility(View.VISIBLE);
        holder.interRefuseLayout.setVisibility(View.VISIBLE);
        holder.interAgreeLayout.setEnabled(true);
        holder.interRefuseLayout.setEnabled(true);
        holder.interRefuseText.setText(R.string.jj_text);
        holder.interAgreeText.setText(R.string.js_text);
    }


    /**
     * Counts every message, including index 0. That position is drawn as the header, so the total
     * number of rows equals the list size.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches view lookups for the shared item layout. It holds views for all of the header cards
     * and chat cards, because any holder may show any of them.
     */
    public static class ChatMessageViewHolder extends RecyclerView.ViewHolder {

        ImageView senderImg, receivedImg, logoImg, chatImg;

        RelativeLayout receivedChatLayout, senderChatLayout, refuseLayout, agreeLayout, interRefuseLayout, interAgreeLayout,
                chatCellLayout, chatLayout, statusLayout;

        LinearLayout bgImgLayout,interViewLayout,jobCellLayout, resumeCellLayout, interBottomLayout;

        TextView receivedChatText, senderChatText, titleNameText, refuseText, agreeText, interTitleText,
                interTimeText, interJobText, interAddreessText, interRefuseText,
                interAgreeText, jobNameTextView, salaryTextView, eduTextView,
                expTextView, industryTextView, companyNameTextView, cityTextView, nameTextView,
                dataTextView, workTextView, workDateTextView, eduText, eduDateTextView,
                chatTextView, statusTextView;

        ImageView isNewImg, companyImg, userImg, sexImg;

        /**
         * The Glide target of the last image load started for this holder. onBindViewHolder clears
         * it before loading again.
         */
        SimpleTarget<Bitmap> chatImgTarget;

        RecyclerView recyclerView;
        LinearLayout bottomLayout;

        /**
         * Looks up every view once, when the holder is created. The layout must contain all of
         * these ids, because the bind code uses the fields without null checks.
         */
        public ChatMessageViewHolder(@NonNull View itemView) {
            super(itemView);

            senderImg = itemView.findViewById(R.id.sender_header_img);
            receivedImg = itemView.findViewById(R.id.received_header_img);
            receivedChatText = itemView.findViewById(R.id.received_message_text);
            receivedChatLayout = itemView.findViewById(R.id.received_chat_layout);
            senderChatLayout = itemView.findViewById(R.id.sender_message_layout);
            senderChatText = itemView.findViewById(R.id.sender_message_text);

            bgImgLayout = itemView.findViewById(R.id.bg_img_layout);
            logoImg = itemView.findViewById(R.id.logo_img);
            titleNameText = itemView.findViewById(R.id.title_name_text);
            bottomLayout = itemView.findViewById(R.id.bottom_layout);
            refuseLayout = itemView.findViewById(R.id.refuse_layout);
            refuseText = itemView.findViewById(R.id.refuse_text);
            agreeLayout = itemView.findViewById(R.id.agree_layout);
            agreeText = itemView.findViewById(R.id.agree_text);

            interViewLayout = itemView.findViewById(R.id.inter_view_chat_layout);
            interTitleText = itemView.findViewById(R.id.inter_view_title_text);
            interTimeText = itemView.findViewById(R.id.inter_view_time_text);
            interJobText = itemView.findViewById(R.id.inter_view_zw_text);
            interAddreessText = itemView.findViewById(R.id.inter_view_dz_text);
            interBottomLayout = itemView.findViewById(R.id.inter_view_bottom_layout);
            interRefuseLayout = itemView.findViewById(R.id.inter_refuse_layout);
            interRefuseText = itemView.findViewById(R.id.inter_refuse_text);
            interAgreeLayout = itemView.findViewById(R.id.inter_agree_layout);
            interAgreeText = itemView.findViewById(R.id.inter_agree_text);
            chatImg = itemView.findViewById(R.id.chat_image);

            chatCellLayout = itemView.findViewById(R.id.chat_cell_layout);
            jobCellLayout = itemView.findViewById(R.id.job_cell_layout);
            resumeCellLayout = itemView.findViewById(R.id.resume_cell_layout);
            jobNameTextView = itemView.findViewById(R.id.home_job_name_text);
            isNewImg = itemView.findViewById(R.id.job_is_new_img);
            salaryTextView = itemView.findViewById(R.id.home_job_salary);
            eduTextView = itemView.findViewById(R.id.job_edu_text);
            expTextView = itemView.findViewById(R.id.job_experience_text);
            industryTextView = itemView.findViewById(R.id.job_industry_text);
            companyImg = itemView.findViewById(R.id.job_company_img);
            companyNameTextView = itemView.findViewById(R.id.job_company_name_text);
            cityTextView = itemView.findViewById(R.id.job_city_text);

            userImg = itemView.findViewById(R.id.resume_user_img);
            nameTextView = itemView.findViewById(R.id.resume_user_name_text);
            sexImg = itemView.findViewById(R.id.resume_user_sex_img);
            dataTextView = itemView.findViewById(R.id.resume_user_data_text);
            workTextView = itemView.findViewById(R.id.resume_work_data_text);
            workDateTextView = itemView.findViewById(R.id.resume_work_date_text);
            eduText = itemView.findViewById(R.id.resume_edu_data_text);
            eduDateTextView = itemView.findViewById(R.id.resume_edu_date_text);
            chatLayout = itemView.findViewById(R.id.resume_chat_layout);
            chatTextView = itemView.findViewById(R.id.resume_chat_text);
            statusLayout = itemView.findViewById(R.id.resume_status_layout);
            statusTextView = itemView.findViewById(R.id.resume_status_text);
            recyclerView = itemView.findViewById(R.id.resume_label_rc);
        }
    }
}
