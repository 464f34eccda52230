/*
 * Shows a list of image references as album thumbnails loaded with Glide, and passes the tapped
 * thumbnail's adapter position to the OnItemClickListener. Each reference is either a full URL or
 * a path on the media host. The caller keeps the list and must notify the adapter after changing
 * it.
 */
package com.app.cmrl.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.bumptech.glide.Glide;

import java.util.List;

public class CompanyAlbumAdapter extends RecyclerView.Adapter<CompanyAlbumAdapter.CompanyAlbumViewHolder> {

    private final Context context;
    private final List<String> dataList;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public CompanyAlbumAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public CompanyAlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_company_album_item, parent, false);
        return new CompanyAlbumViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyAlbumViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The listener is read at tap time, and a null listener leaves taps without effect.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        // A value that starts with "http" loads unchanged, and anything else, such as
        // "album/3.jpg", is appended to the media host prefix. No placeholder or error image is
        // set here.
        Glide.with(context).load(dataList.get(position).startsWith("http") ? dataList.get(position) : "https://media.example/" + dataList.get(position)).into(holder.albumImg);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public static class CompanyAlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView albumImg;


        public CompanyAlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            albumImg = itemView.findViewById(R.id.company_album_item_img);
        }
    }
}
