/*
 * Renders a job-seeker resume as a vertical list of section cards, one per QZResumeModel, where
 * each model's state value picks the card layout and its title and data list fill the card.
 * onCreateViewHolder maps the state to a layout and holder class. toConfiguration then dispatches
 * on the holder's class to bind it: header cards read either the signed-in user from AppConfig or
 * a ResumeInfo, and list sections build a nested adapter over the model's data list. Two flags
 * fixed at construction shape binding: isResume chooses the resume header over the user-info
 * header, and isPreview or isResume hides the edit icons. Three optional listeners receive
 * whole-row clicks, clicks inside nested lists, and the download and local-save buttons of the
 * resume header.
 */
package com.app.cmrl.qz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.fragment.model.ResumeInfo;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.fragment.util.WorkExperienceUtils;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.interfaces.OnItemCellClickListener;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.interfaces.OnResumeDownloadListener;
import com.app.cmrl.qz.model.EducationExpInfo;
import com.app.cmrl.qz.model.JobIntentionInfo;
import com.app.cmrl.qz.model.QZResumeModel;
import com.app.cmrl.tools.Tools;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.List;

/**
 * Each row's view type is the model's state, so the same list drives both holder creation and
 * binding; a state with no matching branch still gets the professional-advantages card.
 */
public class QZResumeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate every row layout, to load images through Glide, and passed on to each nested
     * adapter and layout manager.
     */
    private final Context context;
    /**
     * Kept as the caller's list reference with no copy, so item count and view types follow the
     * caller's changes once the adapter is notified of them.
     */
    private final List<QZResumeModel> dataList;
    /**
     * Preview mode hides the contact row in the user-info header, shows the sex icon in place of
     * the edit icon, and hides section edit icons.
     */
    private final boolean isPreview;
    /**
     * Chooses the resume header layout for view type 0 and, like preview mode, hides section edit
     * icons.
     */
    private final boolean isResume;
    /**
     * Receives the adapter position of any row whose item view is tapped; may stay null, since
     * every call site checks it at click time.
     */
    private OnItemClickListener listener;
    /**
     * Receives clicks from inside nested section lists as the outer row position plus the inner
     * item position; null means such clicks are ignored.
     */
    private OnItemCellClickListener cellListener;
    /**
     * Receives the resume header's download and local-save button taps; checked for null when the
     * tap happens, so it can be set after binding.
     */
    private OnResumeDownloadListener downloadListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemCellClickListener(OnItemCellClickListener listener) {
        this.cellListener = listener;
    }

    public void setOnResumeDownloadListener(OnResumeDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Stores the flags once; they cannot change later, so switching between preview, resume and
     * edit modes needs a new adapter.
     */
    public QZResumeAdapter(Context context, List<QZResumeModel> dataList, boolean isPreview, boolean isResume) {
        this.context = context;
        this.dataList = dataList;
        this.isPreview = isPreview;
        this.isResume = isResume;

    }

    /**
     * Types 5 to 8 all inflate layout_work_experience and differ only by holder class, which
     * toConfiguration uses to pick the nested adapter. Type 0 depends on isResume, type 10 is the
     * delivery record, and any other value, such as 4 or 9, falls through to the
     * professional-advantages card.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            if (isResume) {
                itemView = inflater.inflate(R.layout.layout_resume_header, parent, false);
                return new ResumeHeaderViewHolder(itemView);
            } else {
                itemView = inflater.inflate(R.layout.layout_qzresume_header, parent, false);
                return new QZUserDataViewHolder(itemView);
            }
        } else if (viewType == 1) {
            itemView = inflater.inflate(R.layout.layout_qzintention_item, parent, false);
            return new QZIntentionViewHolder(itemView);
        } else if (viewType == 2) {
            itemView = inflater.inflate(R.layout.layout_personal_advantages, parent, false);
            return new QZPersonalAdvantagesViewHolder(itemView);
        } else if (viewType == 3) {
            itemView = inflater.inflate(R.layout.layout_education_experience, parent, false);
            return new QZEducationExperienceViewHolder(itemView);
        } else if (viewType == 5) {
            itemView = inflater.inflate(R.layout.layout_work_experience, parent, false);
            return new QZWorkExperienceViewHolder(itemView);
        } else if (viewType == 6) {
            itemView = inflater.inflate(R.layout.layout_work_experience, parent, false);
            return new QZProjectExperienceViewHolder(itemView);
        } else if (viewType == 7) {
            itemView = inflater.inflate(R.layout.layout_work_experience, parent, false);
            return new QZVocationalSkillsViewHolder(itemView);
        } else if (viewType == 8) {
            itemView = inflater.inflate(R.layout.layout_work_experience, parent, false);
            return new QZIndividualWorksViewHolder(itemView);
        } else if (viewType == 10) {
            itemView = inflater.inflate(R.layout.layout_delivery_record_item, parent, false);
            return new DeliveryRecordViewHolder(itemView);
        } else {
            itemView = inflater.inflate(R.layout.layout_professional_advantages, parent, false);
            return new QZProfessionalAdvantagesViewHolder(itemView);
        }
    }

    /**
     * The click lambda captures the position passed to this bind call, so a listener receives the
     * position the row had when it was last bound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QZResumeModel data = dataList.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        toConfiguration(holder, position, data);
    }

    /**
     * Binds one row by checking the holder's class in a fixed order; each holder class matches
     * exactly one branch, and the model's data list is cast to the element type that branch
     * expects.
     */
    private void toConfiguration(RecyclerView.ViewHolder holder, int position, QZResumeModel data) {
        if (holder instanceof QZUserDataViewHolder) {//个人信息数据
            // The user-info header ignores the row's data list and reads the signed-in user from
            // AppConfig on each bind.
            UserInfo info = AppConfig.getUserInfo();
            if (isPreview) {
                QZUserDataViewHolder userHolder = (QZUserDataViewHolder) holder;
                userHolder.dataLayout.setVisibility(View.GONE);
                // In preview mode the edit icon slot shows the sex icon instead: sex 1 and 2 set
                // the two sex images, and any other value leaves the image as it was.
                if (info.getSex() == 1) {
                    userHolder.editImg.setImageResource(R.mipmap.icon_sex_boy);
                } else if (info.getSex() == 2) {
                    userHolder.editImg.setImageResource(R.mipmap.icon_sex_girl);
                }
            } else {
                QZUserDataViewHolder userHolder = (QZUserDataViewHolder) holder;
                userHolder.dataLayout.setVisibility(View.VISIBLE);
                // The contact row is hidden only when both phone and email are null; if either is
                // present both are set, with the phone passed through ToolUtils.maskPhoneNumber
                // first.
                if (info.getExchangePhone() == null && info.getEmail() == null) {
                    userHolder.dataLayout.setVisibility(View.GONE);
                } else {
                    userHolder.phoneTextView.setText(ToolUtils.maskPhoneNumber(info.getExchangePhone()));
                    userHolder.emailTextView.setText(info.getEmail());
                }
            }
            QZUserDataViewHolder userHolder = (QZUserDataViewHolder) holder;
            userHolder.nameTextView.setText(info.getName());

            // The placeholder text ("not added yet") appears only when all three fields are null;
            // empty but non-null strings skip it and end in an empty data line.
            if (info.getExp() == null && info.getBirthday() == null && info.getEducationBackgroundName() == null) {
                userHolder.dataTextView.setText("暂未添加");
            } else {
                // Builds the summary from up to three parts. With 3 work years, age 28 and
                // education "Master" the text becomes "3年以上经验·28岁·Master"; with only years and
                // education it is "3年以上经验·Master", because the trailing separator after the years
                // part is reused.
                String strText = "";
                if (!TextUtils.isEmpty(info.getExp())) {
                    int workYears = WorkExperienceUtils.calculateWorkYearsFromString(info.getExp());
                    // A year count of zero or less adds nothing, so the age or education part then
                    // starts the text.
                    if (workYears > 0) {
                        strText = workYears + "年以上经验·";
                    }
                }
                if (!TextUtils.isEmpty(info.getBirthday())) {
                    strText += ToolUtils.calculateAgeFromString(info.getBirthday()) + "岁";
                }
                if (!TextUtils.isEmpty(info.getEducationBackgroundName())) {
                    // Adds a separator only when the text so far is non-empty and does not already
                    // end with one, so education never starts with or doubles a separator.
                    strText = (strText.isEmpty() || strText.endsWith("·") ? strText : strText + "·")
                            + info.getEducationBackgroundName();
                }
                userHolder.dataTextView.setText(strText);
            }

            // A non-empty head URL that starts with "http" is loaded as given, and any other value
            // is appended to the image host prefix. With no URL, sex 1 shows icon_default_nan and
            // every other sex value shows icon_default_nv.
            if (!TextUtils.isEmpty(info.getHeadUrl())) {
                if (info.getHeadUrl().startsWith("http") || info.getHeadUrl().startsWith("https:")) {
                    Glide.with(context).load(info.getHeadUrl()).into(userHolder.userImg);
                } else {
                    Glide.with(context)
                            .load("https://images.example/" + info.getHeadUrl())
                            .into(userHolder.userImg);
                }
            } else {
                if (info.getSex() == 1) {
                    userHolder.userImg.setImageResource(R.mipmap.icon_default_nan);
                } else {
                    userHolder.userImg.setImageResource(R.mipmap.icon_default_nv);
                }
            }

        } else if (holder instanceof ResumeHeaderViewHolder) {
            // The resume header expects its first list element to be a ResumeInfo; an empty list
            // leaves the whole card unbound.
            if (!data.getDataList().isEmpty()) {
                ResumeInfo info = (ResumeInfo) data.getDataList().get(0);
                ResumeHeaderViewHolder headerViewHolder = (ResumeHeaderViewHolder) holder;
                headerViewHolder.nameTextView.setText(info.getName());

                if (info.getSex() == 1) {
                    headerViewHolder.sexImg.setImageResource(R.mipmap.icon_sex_boy);
                } else if (info.getSex() == 2) {
                    headerViewHolder.sexImg.setImageResource(R.mipmap.icon_sex_girl);
                }
                // Download status 1 shows the contact block with phone and email and hides the
                // download button; any other status hides the contact block and shows the download
                // button.
                if (info.getDownloadStatus() == 1) {
                    headerViewHolder.mesLayout.setVisibility(View.VISIBLE);
                    headerViewHolder.downloadLayout.setVisibility(View.GONE);
                    headerViewHolder.phoneTextView.setText(info.getPhone());
                    headerViewHolder.emailTextView.setText(info.getEmail());
                } else {
                    headerViewHolder.downloadLayout.setVisibility(View.VISIBLE);
                    headerViewHolder.mesLayout.setVisibility(View.GONE);
                }

                // Absolute URLs load as given. Anything else is treated as a path under the image
                // host and shows icon_user_default until it loads. A missing URL shows
                // icon_user_default.
                if (info.getHeadUrl() != null && info.getHeadUrl().startsWith("http")) {
                    Glide.with(context).load(info.getHeadUrl()).into(headerViewHolder.userImg);
                } else {
                    Glide.with(context)
                            .load(info.getHeadUrl() == null ? null : "https://images.example/" + info.getHeadUrl())
                            .placeholder(R.mipmap.icon_user_default)
                            .into(headerViewHolder.userImg);
                }

                // The summary joins four parts with "·": age, work years, first education entry
                // and job-seeking status. Age 30, 5 years, education "Master" and status 1 give
                // "30岁·5年·Master·" followed by jobIntentionArray[0]; missing parts become "暂无"
                // (none yet).
                String one = ToolUtils.calculateAgeFromString(info.getBirthday()) + "岁";
                String two = !TextUtils.isEmpty(info.getExp())
                        ? WorkExperienceUtils.calculateWorkYearsFromString(info.getExp()) + "年" : "暂无";
                // Only the first education entry is shown, and getJyjl() must return a list for
                // the isEmpty check.
                String three = info.getJyjl().isEmpty() ? "暂无" :
                        ((EducationExpInfo) info.getJyjl().get(0)).getEducationBackgroundName();
                // The status is 1-based: a status from 1 to the array length indexes
                // jobIntentionArray at status minus 1, and a null intention or an out-of-range
                // status gives "暂无".
                String four = info.getQzyx() != null && info.getQzyx().getStatus() > 0
                        && info.getQzyx().getStatus() <= Tools.jobIntentionArray.length
                        ? Tools.jobIntentionArray[info.getQzyx().getStatus() - 1] : "暂无";
                String data_ = one + "·" + two + "·" + three + "·" + four;
                headerViewHolder.dataTextView.setText(data_);
                headerViewHolder.descTextView.setText(info.getPersonAdvantage());

                // Both button listeners are set on each bind and look up downloadListener only
                // when tapped.
                headerViewHolder.downloadLayout.setOnClickListener(v -> {
                    if (downloadListener != null) {
                        downloadListener.onClickDownload();
                    }
                });

                // The save button row is hidden for the duration of the onClickLocal call and
                // shown again once it returns, so anything the listener does synchronously with
                // this view sees it without that row.
                headerViewHolder.localLayout.setOnClickListener(v -> {
                    if (downloadListener != null) {
                        ResumeHeaderViewHolder viewHolder = (ResumeHeaderViewHolder) holder;
                        viewHolder.savelayout.setVisibility(View.GONE);
                        downloadListener.onClickLocal();
                        viewHolder.savelayout.setVisibility(View.VISIBLE);
                    }
                });

            }

        } else if (holder instanceof QZIntentionViewHolder) {//求职意向
            // An empty list shows only the no-data text. Otherwise the first element is read as a
            // JobIntentionInfo, and a null element or null post ids also fall back to the no-data
            // text.
            if (data.getDataList().isEmpty()) {
                QZIntentionViewHolder intentionHolder = (QZIntentionViewHolder) holder;
                intentionHolder.dataLayout.setVisibility(View.GONE);
                intentionHolder.noDataTextView.setVisibility(View.VISIBLE);
            } else {
                QZIntentionViewHolder intentionHolder = (QZIntentionViewHolder) holder;
                intentionHolder.dataLayout.setVisibility(View.VISIBLE);
                intentionHolder.noDataTextView.setVisibility(View.GONE);

                JobIntentionInfo info = (JobIntentionInfo) data.getDataList().get(0);
                // Read-only modes hide both the title edit icon and the row arrow, so the
                // intention card shows no edit cues.
                if (isPreview || isResume) {
                    intentionHolder.titleImg.setVisibility(View.GONE);
                    intentionHolder.arrowImg.setVisibility(View.GONE);
                }

                // The title is set before the post-id check, so even the fallback case shows the
                // section title.
                intentionHolder.titleTextView.setText(data.getTitle());

                if (info == null || info.getPostIds() == null) {
                    intentionHolder.dataLayout.setVisibility(View.GONE);
                    intentionHolder.noDataTextView.setVisibility(View.VISIBLE);
                    return;
                }

                intentionHolder.jobTextView.setText(info.getPostName());
                intentionHolder.cityTextView.setText(info.getCityName());

                // Start and end both at -1 mean "面议" (negotiable). Otherwise only the start value
                // decides the scaling: start 8000 with end 12000 divides both by 1000 in integer
                // math to "8K-12K", while start 8 with end 12 prints "8K-12K" unscaled.
                if (info.getStartSalary() == -1 && info.getEndSalary() == -1) {
                    intentionHolder.salaryTextView.setText("面议");
                } else {
                    if (ToolUtils.isNumericRegex(String.valueOf(info.getStartSalary()))) {//是否为数字
                        int start = info.getStartSalary();
                        if (start >= 1000) {
                            int max = info.getStartSalary() / 1000;
                            int min = info.getEndSalary() / 1000;
                            String str = max + "K-" + min + "K";
                            intentionHolder.salaryTextView.setText(str);
                        } else {
                            String str = info.getStartSalary() + "K-" + info.getEndSalary() + "K";
                            intentionHolder.salaryTextView.setText(str);
                        }
                    } else {
                        String str = info.getStartSalary() + "K-" + info.getEndSalary() + "K";
                        intentionHolder.salaryTextView.setText(str);
                    }
                }

                // Same 1-based lookup as the resume header: status 2 shows jobIntentionArray[1];
                // outside 1 to the array length the status text is not set.
                if (info.getStatus() > 0 && info.getStatus() <= Tools.jobIntentionArray.length) {
                    intentionHolder.statusTextView.setText(Tools.jobIntentionArray[info.getStatus() - 1]);
                }
            }
        } else if (holder instanceof QZPersonalAdvantagesViewHolder) {//个人优势
            // Like the user-info header, the advantage text comes from the signed-in user in
            // AppConfig, while only the title comes from the row's model.
            UserInfo info = AppConfig.getUserInfo();
            if (isPreview || isResume) {
                QZPersonalAdvantagesViewHolder advantagesHolder = (QZPersonalAdvantagesViewHolder) holder;
                advantagesHolder.titleImg.setVisibility(View.GONE);
            }

            QZPersonalAdvantagesViewHolder advantagesHolder = (QZPersonalAdvantagesViewHolder) holder;
            advantagesHolder.titleTextView.setText(data.getTitle());

            // An empty advantage shows the no-data text and clears the advantage text.
            if (!TextUtils.isEmpty(info.getPersonAdvantage())) {
                advantagesHolder.personalAdvantagesTextView.setText(info.getPersonAdvantage());
                advantagesHolder.noDataTextView.setVisibility(View.GONE);
            } else {
                advantagesHolder.personalAdvantagesTextView.setText("");
                advantagesHolder.noDataTextView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof QZEducationExperienceViewHolder) {
            // Education, work, project, skill and works sections follow the same pattern: set the
            // title, hide the edit icon in read-only modes, and on a non-empty list hide the
            // no-data text and attach a freshly built nested adapter.
            QZEducationExperienceViewHolder expViewHolder = (QZEducationExperienceViewHolder) holder;
            expViewHolder.titleTextView.setText(data.getTitle());
            if (isPreview || isResume) {
                expViewHolder.titleImg.setVisibility(View.GONE);
            }

            if (!data.getDataList().isEmpty()) {
                expViewHolder.noDataTextView.setVisibility(View.GONE);
                expViewHolder.recyclerView.setVisibility(View.VISIBLE);

                // A new adapter and layout manager are created on each bind, so a recycled holder
                // always shows the current model's list; the preview and resume flags are passed
                // down so the nested items can match this mode.
                EducationExpAdapter adapter = new EducationExpAdapter(context, data.getDataList(), isPreview, isResume);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                expViewHolder.recyclerView.setLayoutManager(layoutManager);
                // Nested scrolling is off so the inner list does not scroll by itself and the
                // outer list scrolls as a whole.
                expViewHolder.recyclerView.setNestedScrollingEnabled(false);
                expViewHolder.recyclerView.setAdapter(adapter);
                expViewHolder.lineView.setVisibility(View.GONE);

                // The nested click is forwarded with this row's bind-time position first and the
                // inner item position second, letting one cell listener tell the sections apart.
                adapter.setOnItemClickListener(positions -> {
                    if (cellListener != null) {
                        cellListener.onItemCellClick(position, positions);
                    }
                });
            } else {
                // On an empty list only the no-data text is made visible; the nested list's own
                // visibility is not changed here.
                expViewHolder.noDataTextView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof QZWorkExperienceViewHolder) {
            QZWorkExperienceViewHolder expViewHolder = (QZWorkExperienceViewHolder) holder;
            expViewHolder.titleTextView.setText(data.getTitle());
            if (isPreview || isResume) {
                expViewHolder.titleImg.setVisibility(View.GONE);
            }

            if (!data.getDataList().isEmpty()) {
                expViewHolder.noDataTextView.setVisibility(View.GONE);
                expViewHolder.recyclerView.setVisibility(View.VISIBLE);

                // Work items get the mode flags passed through, the same as education and project
                // items.
                WorkExpAdapter adapter = new WorkExpAdapter(context, data.getDataList(), isPreview, isResume);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                expViewHolder.recyclerView.setLayoutManager(layoutManager);
                expViewHolder.recyclerView.setNestedScrollingEnabled(false);
                expViewHolder.recyclerView.setAdapter(adapter);
                expViewHolder.lineView.setVisibility(View.GONE);

                adapter.setOnItemClickListener(positons -> {
                    if (cellListener != null) {
                        cellListener.onItemCellClick(position, positons);
                    }
                });
            } else {
                expViewHolder.noDataTextView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof QZProjectExperienceViewHolder) {
            QZProjectExperienceViewHolder expViewHolder = (QZProjectExperienceViewHolder) holder;
            expViewHolder.titleTextView.setText(data.getTitle());
            if (isPreview || isResume) {
                expViewHolder.titleImg.setVisibility(View.GONE);
            }

            if (!data.getDataList().isEmpty()) {
                expViewHolder.noDataTextView.setVisibility(View.GONE);
                expViewHolder.recyclerView.setVisibility(View.VISIBLE);

                // Project experience shares the work-experience layout and the work_rc_exp list
                // id, but is filled by ProjectExpAdapter.
                ProjectExpAdapter adapter = new ProjectExpAdapter(context, data.getDataList(), isPreview, isResume);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                expViewHolder.recyclerView.setLayoutManager(layoutManager);
                expViewHolder.recyclerView.setNestedScrollingEnabled(false);
                expViewHolder.recyclerView.setAdapter(adapter);
                expViewHolder.lineView.setVisibility(View.GONE);

                adapter.setOnItemClickListener(positons -> {
                    if (cellListener != null) {
                        cellListener.onItemCellClick(position, positons);
                    }
                });
            } else {
                expViewHolder.noDataTextView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof QZVocationalSkillsViewHolder) {
            QZVocationalSkillsViewHolder expViewHolder = (QZVocationalSkillsViewHolder) holder;
            expViewHolder.titleTextView.setText(data.getTitle());
            if (isPreview || isResume) {
                expViewHolder.titleImg.setVisibility(View.GONE);
            }

            if (!data.getDataList().isEmpty()) {
                expViewHolder.noDataTextView.setVisibility(View.GONE);
                expViewHolder.recyclerView.setVisibility(View.VISIBLE);

                // Skills use a SkillAdapter that takes no mode flags, and unlike the other list
                // sections this branch leaves the divider line as it is.
                SkillAdapter adapter = new SkillAdapter(context, data.getDataList());
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                expViewHolder.recyclerView.setLayoutManager(layoutManager);
                expViewHolder.recyclerView.setNestedScrollingEnabled(false);
                expViewHolder.recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(positons -> {
                    if (cellListener != null) {
                        cellListener.onItemCellClick(position, positons);
                    }
                });
            } else {
                expViewHolder.noDataTextView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof QZIndividualWorksViewHolder) {
            QZIndividualWorksViewHolder expViewHolder = (QZIndividualWorksViewHolder) holder;
            expViewHolder.titleTextView.setText(data.getTitle());
            if (isPreview || isResume) {
                expViewHolder.titleImg.setVisibility(View.GONE);
            }

            if (!data.getDataList().isEmpty()) {
                expViewHolder.noDataTextView.setVisibility(View.GONE);
                expViewHolder.recyclerView.setVisibility(View.VISIBLE);

                // Individual works use an adapter without mode flags, but still hide the divider
                // and forward inner clicks like the other sections.
                IndividualWorksAdapter adapter = new IndividualWorksAdapter(context, data.getDataList());
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                expViewHolder.recyclerView.setLayoutManager(layoutManager);
                expViewHolder.recyclerView.setNestedScrollingEnabled(false);
                expViewHolder.recyclerView.setAdapter(adapter);
                expViewHolder.lineView.setVisibility(View.GONE);

                adapter.setOnItemClickListener(positions -> {
                    if (cellListener != null) {
                        cellListener.onItemCellClick(position, positions);
                    }
                });
            } else {
                expViewHolder.noDataTextView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof QZProfessionalAdvantagesViewHolder) {
            QZProfessionalAdvantagesViewHolder professionalHolder = (QZProfessionalAdvantagesViewHolder) holder;
            professionalHolder.titleTextView.setText(data.getTitle());
            if (isPreview || isResume) {
                professionalHolder.titleImg.setVisibility(View.GONE);
            }

            if (!data.getDataList().isEmpty()) {
                professionalHolder.noDataTextView.setVisibility(View.GONE);
                // Tags lay out in rows from the left and wrap onto new lines when a row is full,
                // instead of one tag per line.
                FlexboxLayoutManager flexLayoutManager = new FlexboxLayoutManager(context);
                flexLayoutManager.setFlexDirection(FlexDirection.ROW);
                // 设置换行模式
                flexLayoutManager.setFlexWrap(FlexWrap.WRAP);
                // 设置主轴上的对齐方式
                flexLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                professionalHolder.recyclerView.setLayoutManager(flexLayoutManager);
                professionalHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
                LabelTagAdapter adapter = new LabelTagAdapter(context, data.getDataList());
                professionalHolder.recyclerView.setNestedScrollingEnabled(false);
                professionalHolder.recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(positions -> {
                    if (cellListener != null) {
                        cellListener.onItemCellClick(position, positions);
                    }
                });
            } else {
                professionalHolder.noDataTextView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof DeliveryRecordViewHolder) {
            // The delivery record card has no no-data text and no edit icon: an empty list just
            // hides the nested list, and inner clicks are not forwarded.
            DeliveryRecordViewHolder professionalHolder = (DeliveryRecordViewHolder) holder;
            professionalHolder.titleTextView.setText(data.getTitle());
            if (!data.getDataList().isEmpty()) {
                professionalHolder.recyclerView.setVisibility(View.VISIBLE);

                DeliveryRecordAdapter adapter = new DeliveryRecordAdapter(context, data.getDataList());
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                professionalHolder.recyclerView.setLayoutManager(layoutManager);
                professionalHolder.recyclerView.setNestedScrollingEnabled(false);
                professionalHolder.recyclerView.setAdapter(adapter);
            } else {
                professionalHolder.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One row per model in the list, each model being a whole section card rather than a single
     * entry.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The model's state is returned as the view type unchanged, so the values handled in
     * onCreateViewHolder (0, 1, 2, 3, 5, 6, 7, 8, 10) are the states models are expected to carry.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getState();
    }

    //求职意向
    public static class QZIntentionViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView titleImg;
        LinearLayout dataLayout;
        TextView jobTextView;
        ImageView arrowImg;
        TextView salaryTextView;
        TextView cityTextView;
        TextView statusTextView;
        TextView noDataTextView;

        /**
         * Looks up the intention card's views once; the title, title icon and no-data ids are
         * shared with the other section layouts.
         */
        public QZIntentionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.intention_title_text);
            titleImg = itemView.findViewById(R.id.intention_title_img);
            dataLayout = itemView.findViewById(R.id.intention_data_layout);
            jobTextView = itemView.findViewById(R.id.intention_job_text);
            arrowImg = itemView.findViewById(R.id.intention_arrow_img);
            salaryTextView = itemView.findViewById(R.id.intention_salary_text);
            cityTextView = itemView.findViewById(R.id.intention_city_text);
            statusTextView = itemView.findViewById(R.id.intention_status_text);
            noDataTextView = itemView.findViewById(R.id.no_add_text);
        }
    }

    //个人优势
    public static class QZPersonalAdvantagesViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView titleImg;
        TextView personalAdvantagesTextView;
        TextView noDataTextView;

        /**
         * Uses the same title, title icon and no-data ids as the intention card, plus the
         * advantage text view.
         */
        public QZPersonalAdvantagesViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.intention_title_text);
            titleImg = itemView.findViewById(R.id.intention_title_img);
            personalAdvantagesTextView = itemView.findViewById(R.id.personal_advantages_text);
            noDataTextView = itemView.findViewById(R.id.no_add_text);
        }
    }

    //教育经历
    public static class QZEducationExperienceViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView titleImg;
        RecyclerView recyclerView;
        TextView noDataTextView;
        View lineView;

        /**
         * The education list is looked up as edu_rc_exp, unlike the sections that share
         * layout_work_experience.
         */
        public QZEducationExperienceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.intention_title_text);
            titleImg = itemView.findViewById(R.id.intention_title_img);
            recyclerView = itemView.findViewById(R.id.edu_rc_exp);
            noDataTextView = itemView.findViewById(R.id.no_add_text);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    //工作经验
    public static class QZWorkExperienceViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView titleImg;
        RecyclerView recyclerView;
        TextView noDataTextView;
        View lineView;

        /**
         * Work, project, skill and works holders all look up work_rc_exp and line_view, since all
         * four inflate the same layout.
         */
        public QZWorkExperienceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.intention_title_text);
            titleImg = itemView.findViewById(R.id.intention_title_img);
            recyclerView = itemView.findViewById(R.id.work_rc_exp);
            noDataTextView = itemView.findViewById(R.id.no_add_text);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    //项目经验
    public static class QZProjectExperienceViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView titleImg;
        RecyclerView recyclerView;
        TextView noDataTextView;
        View lineView;

        /**
         * Same lookups as the work-experience holder; only its class differs, and that class sends
         * it to the project branch during binding.
         */
        public QZProjectExperienceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.intention_title_text);
            titleImg = itemView.findViewById(R.id.intention_title_img);
            recyclerView = itemView.findViewById(R.id.work_rc_exp);
            noDataTextView = itemView.findViewById(R.id.no_add_text);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    //职业技能
    public static class QZVocationalSkillsViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView titleImg;
        RecyclerView recyclerView;
        TextView noDataTextView;
        View lineView;

        /**
         * Same lookups as the work-experience holder; the line_view is found but not touched by
         * the skills branch.
         */
        public QZVocationalSkillsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.intention_title_text);
            titleImg = itemView.findViewById(R.id.intention_title_img);
            recyclerView = itemView.findViewById(R.id.work_rc_exp);
            noDataTextView = itemView.findViewById(R.id.no_add_text);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    //个人作品
    public static class QZIndividualWorksViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView titleImg;
        RecyclerView recyclerView;
        TextView noDataTextView;
        View lineView;

        /**
         * Same lookups as the work-experience holder, bound through IndividualWorksAdapter.
         */
        public QZIndividualWorksViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.intention_title_text);
            titleImg = itemView.findViewById(R.id.intention_title_img);
            recyclerView = itemView.findViewById(R.id.work_rc_exp);
            noDataTextView = itemView.findViewById(R.id.no_add_text);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    //专业优势
    public static class QZProfessionalAdvantagesViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView titleImg;
        RecyclerView recyclerView;
        TextView noDataTextView;

        /**
         * The tag list is looked up as label_recycler_view and later given a flexbox layout
         * manager at bind time.
         */
        public QZProfessionalAdvantagesViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.intention_title_text);
            titleImg = itemView.findViewById(R.id.intention_title_img);
            recyclerView = itemView.findViewById(R.id.label_recycler_view);
            noDataTextView = itemView.findViewById(R.id.no_add_text);
        }
    }

    //个人信息
    public static class QZUserDataViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        ImageView editImg;
        ImageView userImg;
        TextView dataTextView;
        LinearLayout dataLayout;
        TextView phoneTextView;
        TextView emailTextView;

        /**
         * editImg doubles as the sex icon in preview mode, and dataLayout is the contact row
         * holding the phone and email texts.
         */
        public QZUserDataViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.qz_user_name_text);
            editImg = itemView.findViewById(R.id.qz_user_edit_img);
            userImg = itemView.findViewById(R.id.qz_resume_user_img);
            dataTextView = itemView.findViewById(R.id.qz_user_data_text);
            dataLayout = itemView.findViewById(R.id.user_contact_layout);
            phoneTextView = itemView.findViewById(R.id.qz_user_phone_text);
            emailTextView = itemView.findViewById(R.id.qz_user_email_text);
        }
    }

    //简历预览
    public static class ResumeHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView userImg;
        TextView nameTextView;
        ImageView sexImg;
        TextView dataTextView;
        LinearLayout mesLayout;
        TextView phoneTextView;
        TextView emailTextView;
        TextView descTextView;
        LinearLayout downloadLayout;
        LinearLayout localLayout;
        LinearLayout savelayout;

        /**
         * mesLayout holds the contact details shown after download, downloadLayout is the download
         * button, localLayout the local-save button, and savelayout the button row hidden while
         * onClickLocal runs.
         */
        public ResumeHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            userImg = itemView.findViewById(R.id.resume_header_user_img);
            nameTextView = itemView.findViewById(R.id.resume_header_name_text);
            sexImg = itemView.findViewById(R.id.resume_header_sex_img);
            dataTextView = itemView.findViewById(R.id.resume_header_data_text);
            mesLayout = itemView.findViewById(R.id.data_resume_layout);
            phoneTextView = itemView.findViewById(R.id.resume_header_phone_text);
            emailTextView = itemView.findViewById(R.id.resume_header_email_text);
            descTextView = itemView.findViewById(R.id.resume_header_desc_text);
            downloadLayout = itemView.findViewById(R.id.resume_header_download_layout);
            localLayout = itemView.findViewById(R.id.resume_header_local_layout);
            savelayout = itemView.findViewById(R.id.resume_btn_layout);

        }
    }

    //投递记录
    public static class DeliveryRecordViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        RecyclerView recyclerView;

        /**
         * Holds only a title and the nested record list; binding toggles the list's visibility on
         * empty data.
         */
        public DeliveryRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.delivery_record_title_text);
            recyclerView = itemView.findViewById(R.id.rc_deliver_record);
        }
    }

}
