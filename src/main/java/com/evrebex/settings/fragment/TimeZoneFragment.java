/*
 * Lists the time zones held by a TimeZoneModel in a RecyclerView and starts scrolled to the
 * model's current position. The row at that position takes focus the first time it is bound.
 * Clicking a row stores its adapter position in the model and goes back to the previous fragment.
 */
package com.evrebex.settings.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrebex.base.BaseFragment;
import com.evrebex.base.TvFragmentUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.time.TimeZoneBean;
import com.evrebex.settings.time.TimeZoneModel;
import com.evrebex.tv.common.utils.CLog;

public class TimeZoneFragment extends BaseFragment {
    private RecyclerView mTimezoneRecycler;
    private TimeZoneModel mModel = new TimeZoneModel();

    /**
     * Allows focus to be taken only on the first bind of the stored row. Later rebinds while
     * scrolling do not steal focus.
     */
    private boolean isRestoreFocus = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_timezone;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        long now = System.currentTimeMillis();
        // Data must be loaded before the adapter is set and the list scrolled, because the item
        // count and the start position both come from the model.
        mModel.loadData();
        CLog.d("size: " + mModel.getCount() + ", cost: " + (System.currentTimeMillis() - now) + "ms");
        mTimezoneRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_about_time_zone);
        mTimezoneRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mTimezoneRecycler.setAdapter(new TimeZoneAdapter());

        // set last position
        mTimezoneRecycler.scrollToPosition(mModel.getPosition());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class TimeZoneHolder extends RecyclerView.ViewHolder {
        TextView itemLeftText;
        TextView itemRightText;
        RelativeLayout itemContainer;

        TimeZoneHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.timezone_item_container);
            itemLeftText = (TextView) itemView.findViewById(R.id.timezone_left_text);
            itemRightText = (TextView) itemView.findViewById(R.id.timezone_right_text);
            itemView.setOnClickListener(mClickListener);
        }

        private final View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row's adapter position becomes the model's selected time zone before
                // the fragment closes.
                mModel.setPosition(getAdapterPosition());
                TvFragmentUtil.backToPrevFragment();
            }
        };
    }

    private class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneHolder> {

        @Override
        public TimeZoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TimeZoneHolder(LayoutInflater.from(getContext()).inflate(R.layout.time_zone_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TimeZoneHolder holder, int position) {
            TimeZoneBean bean = mModel.getValue(position);
            // The scroll to this position makes the row bind early, so focus lands on it once.
            if (isRestoreFocus && position == mModel.getPosition()) {
                isRestoreFocus = false;
                holder.itemView.requestFocus();
            }
            holder.itemLeftText.setText(bean.getLocationName());
            holder.itemRightText.setText(bean.getGmt());
        }

        @Override
        public int getItemCount() {
            return mModel.getCount();
        }
    }
}
