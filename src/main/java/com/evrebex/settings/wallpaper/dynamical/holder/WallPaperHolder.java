/*
 * Holds a wallpaper list cell and keeps it typed as WallPaperItem, so binding code reaches its
 * image without casting itemView.
 */
package com.evrebex.settings.wallpaper.dynamical.holder;

import android.support.v7.widget.RecyclerView;

import com.evrebex.settings.wallpaper.dynamical.widget.WallPaperItem;

public class WallPaperHolder extends RecyclerView.ViewHolder {

    public WallPaperItem mItem;

    public WallPaperHolder(WallPaperItem item) {
        // mItem and itemView are the same view.
        super(item);
        mItem = item;
    }
}
