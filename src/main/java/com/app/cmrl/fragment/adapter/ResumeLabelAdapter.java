/*
 * Shows a list of label strings, one text item per entry. ResumeAdapter uses it as the horizontal
 * label row inside each resume card and builds a new list and adapter on every bind. The list is
 * held by reference, so the count and text always follow the caller's list.
 */
package com.app.cmrl.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;

import java.util.List;

public class ResumeLabelAdapter extends RecyclerView.Adapter<ResumeLabelAdapter.ResumeLabelHolder> {

    private final Context context;
    private final List<String> dataList;

    public ResumeLabelAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ResumeLabelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_resume_label_item, parent, false);
        return new ResumeLabelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResumeLabelHolder holder, int position) {
        // Each string is shown exactly as stored, including any surrounding spaces or empty
        // entries left by the comma split in ResumeAdapter.
        holder.nameText.setText(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ResumeLabelHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        public ResumeLabelHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.resume_label_text);
        }
    }
}
