/*
 * Caches the three views of one time-zone list row so an adapter can bind text without repeated
 * lookups; the constructor finds each once by id, and a view of another type makes its cast throw.
 */
package com.evrebex.settings.time.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrebex.settings.R;

/**
 * 管理 TimeZone 显示的时区信息的 ViewHolder
 */
public final class TimeZoneHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemContainer;
    public TextView itemLeftText;
    public TextView itemRightText;

    public TimeZoneHolder(View itemView) {
        super(itemView);
        itemContainer = (RelativeLayout) itemView.findViewById(R.id.timezone_item_container);
        itemLeftText = (TextView) itemView.findViewById(R.id.timezone_left_text);
        itemRightText = (TextView) itemView.findViewById(R.id.timezone_right_text);
    }
}
