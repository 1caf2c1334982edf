/*
 * Fills a RecyclerView with one WifiItemTextView per access point, after an extra leading item at
 * position 0 that has no access point. Adapter positions are list indices shifted by one:
 * getItemCount adds one, getPosition returns index plus one, and onBindViewHolder reads index
 * position minus one. Clicks and gained focus pass the holder's current position and the
 * AccessPoint held in the view's tag to the callback.
 */
package com.evrebex.settings.net.wifi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evrebex.settings.net.wifi.bean.AccessPoint;
import com.evrebex.settings.net.wifi.callback.OnWiFiItemCallback;
import com.evrebex.settings.net.wifi.data.WifiTracker;
import com.evrebex.settings.net.wifi.holder.WiFiHolder;
import com.evrebex.settings.net.wifi.widget.WifiItemTextView;

import java.util.List;

public class WiFiAdapter extends RecyclerView.Adapter<WiFiHolder> {

    private static final String TAG = "WiFiAdapter";

    private Context mContext;

    private List<AccessPoint> mAccessPoints;

    private OnWiFiItemCallback mItemCallback;


    public WiFiAdapter(Context context, OnWiFiItemCallback itemCallback) {
        mContext = context;
        mItemCallback = itemCallback;
    }

    @Override
    public int getItemCount() {
        // Three access points give four items; a null or empty list still gives the single leading
        // item.
        return (mAccessPoints == null || mAccessPoints.isEmpty()) ? 1 : (mAccessPoints.size() + 1);
    }

    /**
     * Finds the first access point with an equal SSID and returns its adapter position, so a match
     * at index 2 returns 3.
     */
    public int getPosition(String ssid) {
        if (ssid != null && mAccessPoints != null) {
            for (int i = 0; i < mAccessPoints.size(); i++) {
                if (ssid.equals(mAccessPoints.get(i).ssid)) {
                    return (i + 1);
                }
            }
        }
        // A null SSID, a null list or no match all return 0, which is also the leading item's
        // position.
        return 0;
    }

    @Override
    public void onBindViewHolder(final WiFiHolder holder, final int position) {
        View itemView = holder.getItemView();
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        itemView.setClickable(true);
        final WifiItemTextView itemTextView = (WifiItemTextView) itemView;
        itemTextView.setPosition(position);
        // set wifi item data
        if (position > 0 && mAccessPoints != null) {
            AccessPoint accessPoint = mAccessPoints.get(position - 1);
            itemTextView.setAccessPoint(accessPoint);
            // The tag is what both listeners read back, so a rebound view always reports its
            // current access point, or null on the leading item.
            itemTextView.setTag(accessPoint);
            Log.d(TAG, "onBindViewHolder: accessPoint=" + accessPoint + ",position=" + position);
        } else {
            itemTextView.setAccessPoint(null);
            itemTextView.setTag(null);
        }
        // set item callbacks
        itemTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemCallback != null) {
                    // Runs the click callback while holding the WifiTracker class lock, so it
                    // cannot overlap other code synchronized on that class.
                    synchronized (WifiTracker.class) {
                        mItemCallback.onItemClicked(holder.getAdapterPosition(), (AccessPoint) v.getTag());
                    }
                }
            }
        });
        itemTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mItemCallback != null && hasFocus) {
                    mItemCallback.onItemFocusChanged(holder.getAdapterPosition(), (AccessPoint) v.getTag());
                }
                // Runs on both gaining and losing focus, even when no callback is set.
                itemTextView.refreshView(hasFocus);
            }
        });
    }

    @Override
    public WiFiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //create wifi item textview
        WifiItemTextView textView = new WifiItemTextView(mContext);
        return new WiFiHolder(textView);
    }


    public void setAccessPoints(List<AccessPoint> accessPoints) {
        this.mAccessPoints = accessPoints;

        notifyDataSetChanged();
    }
}
