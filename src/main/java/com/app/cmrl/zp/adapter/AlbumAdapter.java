/*
 * Shows a list of ImageInfo as album tiles with three cases. An item with a url loads through
 * Glide, prefixing a base address when the url doesn't start with "http". An item with only a
 * local Uri is decoded through the ContentResolver. An item with neither becomes the add tile,
 * which has no delete icon. Tapping a tile calls onItemClick and tapping its delete icon calls
 * onDeleteImage, both with the position. setHiddenDelete hides every delete icon.
 */
package com.app.cmrl.zp.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnDeleteImageListener;
import com.app.cmrl.qz.model.ImageInfo;
import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    private final Context context;
    private final List<ImageInfo> dataList;
    private OnDeleteImageListener listener;
    /**
     * When true, the delete icon is hidden on every row, overriding the per-item choice made in
     * onBindViewHolder.
     */
    private boolean isHidden;

    public AlbumAdapter(Context context, List<ImageInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnDeleteImageListener(OnDeleteImageListener listener) {
        this.listener = listener;
    }

    /**
     * Only rows bound afterwards are affected, so the caller must notify the adapter to refresh
     * visible tiles.
     */
    public void setHiddenDelete(boolean hidden) {
        isHidden = hidden;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_album, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        ImageInfo info = dataList.get(position);
        // Reset to visible on each bind because a recycled holder may still hold GONE from an
        // earlier add tile.
        holder.deleteImg.setVisibility(View.VISIBLE);

        // The add tile also triggers onItemClick, so the listener tells the cases apart by
        // position.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        // A remote url wins over a local Uri when both are set. A relative url is appended to the
        // CDN base.
        if(!TextUtils.isEmpty(info.getUrl())) {
            Glide.with(context)
                    .load(info.getUrl().startsWith("http") ? info.getUrl() : "https://cdn.example/" + info.getUrl())
                    .into(holder.albumImg);
        }else if(info.getImgUri() != null){
            try {
                //使用ContentResolver打开输入流，获取原始Bitmap
                ContentResolver cr = context.getContentResolver();
                // try-with-resources closes the stream after decoding, and the bitmap is decoded
                // at full size during the bind.
                try (InputStream is = cr.openInputStream(info.getImgUri())) {
                    Bitmap bitmap = BitmapFactory.decodeStream(is);

                    //设置Bitmap到ImageView
                    holder.albumImg.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                // Any failure, such as an unreadable Uri, leaves the tile blank instead of showing
                // a stale image.
                holder.albumImg.setImageDrawable(null);
            }
        }else{
            // With no url and no Uri, the tile shows the add icon and hides delete.
            holder.deleteImg.setVisibility(View.GONE);
            holder.albumImg.setImageResource(R.mipmap.icon_select_add);
        }

        // Checked last so it overrides the VISIBLE set above, including on tiles that have an
        // image.
        if(isHidden)
            holder.deleteImg.setVisibility(View.GONE);

        holder.deleteImg.setOnClickListener(view -> {
            if (listener != null)
                listener.onDeleteImage(position);
        });
    }

    @Override
    public int getItemCount() { return dataList.size(); }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView albumImg;
        ImageView deleteImg;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            albumImg = itemView.findViewById(R.id.item_album_img);
            deleteImg = itemView.findViewById(R.id.album_delete_img);
        }
    }
}
