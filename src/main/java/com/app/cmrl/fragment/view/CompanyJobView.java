/*
 * Inflates the company job panel into itself and binds a RecyclerView of jobs to a JobAdapter
 * built over this view's own jobList. setJobData refills that list in place and refreshes the
 * adapter. A tapped row opens JobDetailActivity for the job at that index. The line image and the
 * search area only forward clicks to the toggle and search listeners that the host registers.
 */
package com.app.cmrl.fragment.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.activity.JobDetailActivity;
import com.app.cmrl.fragment.adapter.JobAdapter;
import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.List;

public class CompanyJobView extends LinearLayout {
    /**
     * Final and refilled in place, so the instance handed to JobAdapter in init() stays the one
     * the row-click handler indexes into.
     */
    private final List<JobInfo> jobList = new ArrayList<>();
    private OnToggleListener onToggleListener;
    private TextView jobNumTextView;
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private RelativeLayout searchLayout;
    private JobAdapter mAdapter;
    private OnSearchListener searchListener;

    public CompanyJobView(Context context) {
        super(context);
        init(context);
    }

    public CompanyJobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view makes the inflated children its own, which the findViewById calls
        // below rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_company_job, this, true);

        View mLineImg = findViewById(R.id.company_job_line_img);
        mLineImg.setOnClickListener(view -> {
            if (onToggleListener != null) {
                onToggleListener.onToggleClick();
            }
        });
        jobNumTextView = findViewById(R.id.company_job_num_text);
        searchEdit = findViewById(R.id.company_job_search_edit);
        recyclerView = findViewById(R.id.rc_company_job);
        searchLayout = findViewById(R.id.company_search_job_layout);

        mAdapter = new JobAdapter(context, jobList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(position -> {
            // The adapter position is used directly as an index into jobList, so jobList must
            // match what the adapter shows.
            JobInfo jobInfo = jobList.get(position);
            Intent jobIntent = new Intent(context, JobDetailActivity.class);
            // The numeric id is passed as a string under the JOB_DETAIL_ID extra.
            jobIntent.putExtra("JOB_DETAIL_ID", String.valueOf(jobInfo.getId()));
            context.startActivity(jobIntent);
        });

        searchLayout.setOnClickListener(v -> {
            if (searchListener != null) {
                // The text is read at tap time and may be empty.
                searchListener.onSearch(searchEdit.getText().toString());
            }
        });
    }

    // 设置数据并通知适配器
    public void setJobData(List<JobInfo> jobs, String count) {
        jobList.clear();
        jobList.addAll(jobs);
        // The count label shows the given string as is; it is not derived from jobs.size().
        jobNumTextView.setText(count);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.onToggleListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public interface OnToggleListener {
        void onToggleClick();
    }

    public interface OnSearchListener {
        void onSearch(String query);
    }
}
