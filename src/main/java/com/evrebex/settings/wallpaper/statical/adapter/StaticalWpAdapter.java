/*
 * RecyclerView adapter that shows wallpaper thumbnails from one of two sources: a list of drawable
 * resource ids or a list of files. Whichever setter ran last picks the source through
 * mIsSystemSupport, and item count, binding and click dispatch all read that same flag. Glide
 * loads each entry into the WallPaperItem image. A click passes the entry at the holder's current
 * position to the optional callback.
 */
package com.evrebex.settings.wallpaper.statical.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evrebex.settings.wallpaper.dynamical.holder.WallPaperHolder;
import com.evrebex.settings.wallpaper.dynamical.widget.WallPaperItem;
import com.evrebex.settings.wallpaper.statical.callback.OnStaticalWpItemCallback;

import java.io.File;
import java.util.List;

public class StaticalWpAdapter extends RecyclerView.Adapter<WallPaperHolder> {

    private Context mContext;
    /**
     * False until setSystemFiles runs, so the resource-id list is the default source.
     */
    private boolean mIsSystemSupport = false;
    private List<Integer> mLocalImgRes;
    private List<File> mSystemFiles;
    private OnStaticalWpItemCallback mItemCallback;

    public StaticalWpAdapter(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // Only the list the flag selects is counted; the other is ignored even if filled, and a
        // null selected list gives zero items.
        int itemCount = 0;
        if (mIsSystemSupport) {
            if (mSystemFiles != null) {
                itemCount = mSystemFiles.size();
            }
        } else {
            if (mLocalImgRes != null) {
                itemCount = mLocalImgRes.size();
            }
        }
        return itemCount;
    }

    @Override
    public void onBindViewHolder(WallPaperHolder holder, int position) {
        if (mIsSystemSupport) {
            Glide.with(mContext)
                    .load(mSystemFiles.get(position))
                    .into(holder.mItem.getItemImage());
        } else {
            Glide.with(mContext)
                    .load(mLocalImgRes.get(position))
                    .into(holder.mItem.getItemImage());
        }
        // The listener is replaced on every bind and reads getAdapterPosition when clicked, so it
        // follows the item's current position rather than the position it was bound at.
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemCallback != null) {
                    if (mIsSystemSupport) {
                        mItemCallback.onItemClicked(mSystemFiles.get(holder.getAdapterPosition()));
                    } else {
                        mItemCallback.onItemClicked(mLocalImgRes.get(holder.getAdapterPosition()));
                    }
                }
            }
        });
    }

    @Override
    public WallPaperHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        WallPaperItem item = new WallPaperItem(mContext);
        return new WallPaperHolder(item);
    }

    /**
     * Stores the list reference, switches to resource ids and redraws every row; a later
     * setSystemFiles switches back.
     */
    public void setLocalImgRes(List<Integer> list) {
        mLocalImgRes = list;
        mIsSystemSupport = false;
        notifyDataSetChanged();
    }

    public void setOnStaticalItemClickListener(OnStaticalWpItemCallback callback) {
        this.mItemCallback = callback;
    }

    public void setSystemFiles(List<File> list) {
        mSystemFiles = list;
        mIsSystemSupport = true;
        notifyDataSetChanged();
    }
}
