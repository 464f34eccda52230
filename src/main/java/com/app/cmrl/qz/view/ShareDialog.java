/*
 * Builds one of two bottom-sheet share dialogs, chosen by type. Type 0 shows a horizontal row of
 * share targets from ShareInfo and reports the tapped position. Any other type shows a poster
 * built from a job, a company or a resume; the user can share the poster as a captured bitmap to
 * one of two targets or save it to the gallery. Poster data reaches the constructor through static
 * fields set by shareDialogPic. The resume rows in the poster are filled later by setResumeList,
 * which refreshes the static adapter created by the most recent poster dialog.
 */
package com.app.cmrl.qz.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.CompanyInfo;
import com.app.cmrl.fragment.model.ResumeInfo;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.fragment.util.WorkExperienceUtils;
import com.app.cmrl.qz.adapter.QZResumeAdapter;
import com.app.cmrl.qz.adapter.ShareAdapter;
import com.app.cmrl.qz.interfaces.OnShareClickListener;
import com.app.cmrl.qz.model.QZResumeModel;
import com.app.cmrl.qz.model.ShareInfo;
import com.app.cmrl.tools.Tools;
import com.app.cmrl.utils.common.QRCodeUtil;
import com.app.cmrl.utils.common.ScrollViewCaptureUtil;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.model.JobInfo;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShareDialog extends Dialog {

    /**
     * Used only by the type 0 branch; the poster branch leaves it unassigned.
     */
    private ShareAdapter mAdapter;
    private final List<ShareInfo> dataList = new ArrayList<>();

    /**
     * These are read only in the poster branch. They persist across dialogs until the next
     * shareDialogPic call replaces them.
     */
    private static CompanyInfo companyInfo;
    private static JobInfo jobInfo;
    private static ResumeInfo resumeInfo;
    /**
     * A static list and adapter, so setResumeList can reach the poster after it has been shown.
     */
    private static final List<QZResumeModel> resumeList = new ArrayList<>();
    private static QZResumeAdapter resumeAdapter;

    /**
     * Expects a non-empty list and an already constructed poster dialog. It drops the first entry
     * and refreshes resumeAdapter, which only the poster branch assigns.
     */
    public static void setResumeList(List<QZResumeModel> tempList) {
        resumeList.clear();
        resumeList.addAll(tempList);

        resumeList.remove(0);
        resumeAdapter.notifyDataSetChanged();
    }

    public static void showShareDialog(Context context, OnShareClickListener shareClickListener, int type) {
        ShareDialog mDialog = new ShareDialog(context, R.layout.layout_share, shareClickListener, type);
        mDialog.show();
    }

    /**
     * All three fields are overwritten on each call. When more than one is non-null, the job wins
     * over the company, and the company wins over the resume.
     */
    public static void shareDialogPic(Context context, OnShareClickListener shareClickListener, int type, JobInfo jobInfo, CompanyInfo companyInfo, ResumeInfo resumeInfo) {
        ShareDialog.jobInfo = jobInfo;
        ShareDialog.companyInfo = companyInfo;
        ShareDialog.resumeInfo = resumeInfo;

        ShareDialog mDialog = new ShareDialog(context, R.layout.layout_share_other, shareClickListener, type);
        mDialog.show();
    }

    @SuppressLint("SetTextI18n")
    public ShareDialog(@NonNull Context context, int layoutId, OnShareClickListener shareClickListener, int type) {
        super(context, R.style.BottomDialogStyle);
        setContentView(layoutId);

        // Anchors the sheet to the bottom at full width and content height, with the bottom-dialog
        // animation style.
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
        }

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // Type 0 expects the share-list layout. Every other type expects the poster layout, which
        // contains the capture scroll view and the poster views.
        if (type == 0) {
            findViewById(R.id.share_close_img).setOnClickListener(view -> dismiss());

            RecyclerView recyclerView = findViewById(R.id.share_recycler_view);
            mAdapter = new ShareAdapter(context, dataList);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(mAdapter);
            // Reports the type together with the tapped position, so one listener can serve
            // several share contexts.
            mAdapter.setOnItemClickListener(position -> {
                if (shareClickListener != null) shareClickListener.onShareClick(type, position);
                dismiss();
            });
            // Runs after the adapter is attached. It fills dataList with the targets that
            // ShareInfo builds for this type.
            renderDataSource(type);
        } else {
            ScrollView scrollView = findViewById(R.id.crop_scroll_view);

            findViewById(R.id.share_other_close_img).setOnClickListener(view -> dismiss());

            // 微信好友
            findViewById(R.id.wechat_friend_layout).setOnClickListener(view -> {
                if (shareClickListener != null) {
                    // The capture happens at tap time, after the poster fields below have been
                    // filled. If the capture returns null, nothing is shared but the dialog still
                    // closes.
                    Bitmap bitmap = ScrollViewCaptureUtil.captureScrollViewContent(scrollView);
                    if (bitmap != null) shareClickListener.onShareImage(bitmap, 0);
                }
                dismiss();
            });

            // 微信朋友圈
            findViewById(R.id.wx_friend_q_layout).setOnClickListener(view -> {
                if (shareClickListener != null) {
                    Bitmap bitmap = ScrollViewCaptureUtil.captureScrollViewContent(scrollView);
                    if (bitmap != null) shareClickListener.onShareImage(bitmap, 1);
                }
                dismiss();
            });

            // 保存图片
            findViewById(R.id.save_pic_layout).setOnClickListener(view -> {
                Bitmap bitmap = ScrollViewCaptureUtil.captureScrollViewContent(scrollView);
                // The millisecond timestamp gives repeated saves different file names.
                String fileName = "scrollview_capture_" + System.currentTimeMillis() + ".png";
                // If the capture returns null, no message is shown and the dialog just closes.
                if (bitmap != null) {
                    boolean result = ScrollViewCaptureUtil.saveBitmapToPublicGallery(context, bitmap, fileName);
                    if (result) {
                        // 图片已保存到相册
                        SVProgressHUD.showSuccess(context, "图片成功保存到相册");
                    } else {
                        // 保存失败
                        SVProgressHUD.showError(context, "保存失败");
                    }
                }
                dismiss();
            });

            // One formatter is reused by switching patterns. The US-locale month abbreviation is
            // upper-cased and joined to the four-digit year with a dot, and the two-digit day goes
            // in its own view.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("MMM", Locale.US);
            String mMonth = sDateFormat.format(new Date());
            sDateFormat.applyPattern("yyyy");
            String mYear = sDateFormat.format(new Date());
            sDateFormat.applyPattern("dd");
            String tempDay = sDateFormat.format(new Date());
            TextView timeText = findViewById(R.id.hb_date_text);
            TextView dayText = findViewById(R.id.hb_day_text);
            timeText.setText(String.format("%s.%s", mMonth.toUpperCase(), mYear));
            dayText.setText(tempDay);

            ImageView qrCodeImg = findViewById(R.id.qrcode_img);
            String originalText = "https://itunes.apple.com/cn/app/idYOUR_APP_ID";
            // The QR bitmap size is 75dp converted to pixels for this device, and the app logo
            // resource is passed along with the text.
            Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeWithResource(originalText, ToolUtils.dpToPx(context, 75.0F), R.mipmap.icon_about_logo, context);
            qrCodeImg.setImageBitmap(qrCodeBitmap);

            ImageView bgImg = findViewById(R.id.hb_bg_img);

            TextView companyNameText = findViewById(R.id.hb_company_name_text);
            TextView statusText = findViewById(R.id.hb_state_text);

            TextView numText = findViewById(R.id.hb_num_text);

            TextView nameText = findViewById(R.id.hb_job_name_text);
            TextView workText = findViewById(R.id.hb_data_text);
            ImageView logoImg = findViewById(R.id.data_img);

            TextView workDescText = findViewById(R.id.hb_job_position_text);
            TextView companyDescText = findViewById(R.id.hb_company_introduce_text);

            TextView startTimeText = findViewById(R.id.hb_work_time_text);
            TextView addressText = findViewById(R.id.hb_company_address_text);

            TextView personAdvantageText = findViewById(R.id.person_advantage_text);

            RecyclerView oneRecyclerView = findViewById(R.id.hb_resume_recycler);
            // Stored in the static field so setResumeList can refresh it later. It starts with
            // whatever resumeList already holds from an earlier call.
            resumeAdapter = new QZResumeAdapter(context, resumeList, false, true);
            oneRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            oneRecyclerView.setAdapter(resumeAdapter);

            LinearLayout jobLayout = findViewById(R.id.hb_job_data_layout);
            LinearLayout companyLayout = findViewById(R.id.hb_company_data_layout);
            LinearLayout personLayout = findViewById(R.id.person_advantage_layout);

            // The job poster keeps the layout's default background and visible sections. Only the
            // company and resume branches swap the background and hide the job section.
            if (ShareDialog.jobInfo != null) {
                companyNameText.setText(ShareDialog.jobInfo.getCompany().getCompanyName());

                nameText.setText(ShareDialog.jobInfo.getName());

                // Starts as the raw "start-end" text and is reformatted only when both bounds are
                // numeric. When both are -1, a fixed label replaces the range. Salary type 4 shows
                // thousands with "K" and type 5 shows ten-thousands with "W", using integer
                // division: 8500 and 12000 under type 4 give "8K-12K". Other types keep the raw
                // text.
                String finalSalary = ShareDialog.jobInfo.getStartSalary() + "-" + ShareDialog.jobInfo.getEndSalary();
                if (ToolUtils.isNumericRegex(ShareDialog.jobInfo.getStartSalary()) && ToolUtils.isNumericRegex(ShareDialog.jobInfo.getEndSalary())) {
                    if (Integer.parseInt(ShareDialog.jobInfo.getStartSalary()) == -1 && Integer.parseInt(ShareDialog.jobInfo.getEndSalary()) == -1) {
                        finalSalary = "面议";
                    } else {
                        if (ShareDialog.jobInfo.getSalaryType() == 4) {
                            finalSalary = (Integer.parseInt(ShareDialog.jobInfo.getStartSalary()) / 1000) + "K-" + (Integer.parseInt(ShareDialog.jobInfo.getEndSalary()) / 1000) + "K";
                        } else if (ShareDialog.jobInfo.getSalaryType() == 5) {
                            finalSalary = (Integer.parseInt(ShareDialog.jobInfo.getStartSalary()) / 10000) + "W-" + (Integer.parseInt(ShareDialog.jobInfo.getEndSalary()) / 10000) + "W";
                        }
                    }
                }
                // The subtitle joins city, salary, experience and qualification with slashes.
                workText.setText(ShareDialog.jobInfo.getCityName() + "/" + finalSalary + "/" + ShareDialog.jobInfo.getExperienceName() + "/" + ShareDialog.jobInfo.getQuaName());

                workDescText.setText(ShareDialog.jobInfo.getJobWork());
            } else if (ShareDialog.companyInfo != null) {
                // The company poster swaps in the company background, hides the job section and
                // shows the company section with the recruiting count, work hours and address.
                bgImg.setImageResource(R.mipmap.icon_poster_company_bg);
                jobLayout.setVisibility(View.GONE);
                companyLayout.setVisibility(View.VISIBLE);

                nameText.setText(ShareDialog.companyInfo.getCompanyName());
                String finance = ShareDialog.companyInfo.getFinanceTypeName() + " | " + ShareDialog.companyInfo.getScaleName() + " | " + ShareDialog.companyInfo.getIndustryName();

                workText.setText(finance);
                statusText.setText("正在招聘职位");
                numText.setVisibility(View.VISIBLE);
                numText.setText(ShareDialog.companyInfo.getTotalCount());

                companyDescText.setText(ShareDialog.companyInfo.getIntroduce());
                startTimeText.setText(ShareDialog.companyInfo.getWorkTimeStart() + "-" + ShareDialog.companyInfo.getWorkTimeEnd());
                addressText.setText(ShareDialog.companyInfo.getAddress());
                // Logos that already start with "http" load as they are. Any other value is
                // treated as a path and prefixed with the media host.
                Glide.with(context).load(String.valueOf(ShareDialog.companyInfo.getLogo()).startsWith("http") ? ShareDialog.companyInfo.getLogo() : "https://media.example/" + ShareDialog.companyInfo.getLogo()).into(logoImg);
            } else if (ShareDialog.resumeInfo != null) {
                // The resume poster swaps the background, clears the status line and shows the
                // personal-advantage section instead of the job details.
                bgImg.setImageResource(R.mipmap.icon_poster_resume_bg);
                jobLayout.setVisibility(View.GONE);
                statusText.setText("");
                personLayout.setVisibility(View.VISIBLE);

                nameText.setText(ShareDialog.resumeInfo.getName());
                // No avatar is loaded when the head URL is empty. Relative paths get the same
                // media-host prefix as company logos.
                if (!TextUtils.isEmpty(ShareDialog.resumeInfo.getHeadUrl())) {
                    if (ShareDialog.resumeInfo.getHeadUrl().startsWith("http")) {
                        Glide.with(context).load(ShareDialog.resumeInfo.getHeadUrl()).into(logoImg);
                    } else {
                        Glide.with(context).load("https://media.example/" + ShareDialog.resumeInfo.getHeadUrl()).into(logoImg);
                    }
                }
                String age = ToolUtils.calculateAgeFromString(ShareDialog.resumeInfo.getBirthday()) + "岁";
                // Work years come from the exp string when it is present; otherwise fallback text
                // is shown. Education uses the first entry of the education list. The
                // job-intention status is 1-based into Tools.jobIntentionArray, so status 2 picks
                // index 1; a missing intention, or a status of 0 or less, shows the fallback text.
                String years = !TextUtils.isEmpty(ShareDialog.resumeInfo.getExp()) ? WorkExperienceUtils.calculateWorkYearsFromString(ShareDialog.resumeInfo.getExp()) + "年" : "暂无";
                String background = ShareDialog.resumeInfo.getJyjl().isEmpty() ? "暂无" :
                        ShareDialog.resumeInfo.getJyjl().get(0).getEducationBackgroundName();
                String status = (ShareDialog.resumeInfo.getQzyx() == null || ShareDialog.resumeInfo.getQzyx().getStatus() <= 0) ? "暂无" :
                        Tools.jobIntentionArray[ShareDialog.resumeInfo.getQzyx().getStatus() - 1];
                // Age, years, education and intention are joined with middle dots to form the
                // subtitle.
                workText.setText(age + "·" + years + "·" + background + "·" + status);

                personAdvantageText.setText(ShareDialog.resumeInfo.getPersonAdvantage());
            }
        }
    }

    /**
     * Replaces the share targets with the list ShareInfo builds for this type and refreshes the
     * adapter. It needs mAdapter, which only the type 0 branch creates.
     */
    public void renderDataSource(int type) {
        dataList.clear();
        List<ShareInfo> tempList = ShareInfo.initWithList(type);
        dataList.addAll(tempList);
        mAdapter.notifyDataSetChanged();
    }
}
