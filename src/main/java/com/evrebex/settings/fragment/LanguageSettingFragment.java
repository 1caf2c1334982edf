/*
 * Lists the system languages in a focusable RecyclerView backed by an IOptionsModel. Unless
 * setModel was called earlier, the first onViewCreated creates a SystemLanguage model and loads
 * it. Each row shows the model's display text for its position. The row at the model's current
 * position takes focus the first time it is bound. Clicking a row passes its position to the
 * model, and a successful change can also reset the device name. The configuration change that
 * follows leaves the screen: it finishes LocaleSettings, and otherwise goes back to the previous
 * fragment.
 */
package com.evrebex.settings.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrebex.base.BaseFragment;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.base.TvFragmentUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.Settings;
import com.evrebex.settings.util.DeviceUtil;
import com.evrebex.tv.function.model.SystemLanguage;
import com.evrebex.tv.function.model.base.IOptionsModel;

public class LanguageSettingFragment extends BaseFragment {

    private View mView;

    private RecyclerView mLanguageRecycler;

    private IOptionsModel mModel;
    /**
     * Focus is requested only once, so later rebinds while scrolling don't pull focus back to the
     * current row.
     */
    private boolean isRequestFocus = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_language_setting;
    }

    /**
     * 当配置发生变化时，处理当前状态
     *
     * @param newConfig 新配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() instanceof Settings.LocaleSettings) {
            //如果是从LocaleSettings跳转过来，则直接finish
            getActivity().finish();
        } else {
            //否则返回上一个Fragment
            TvFragmentUtil.backToPrevFragment();
        }
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // A model injected through setModel is used as given, without loadData.
        if (mModel == null) {
            mModel = new SystemLanguage();
            mModel.loadData();
        }

        mView = rootView;

        mLanguageRecycler = (RecyclerView) mView.findViewById(R.id.recyclerView_about_language_setting);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mLanguageRecycler.setLayoutManager(manager);
        mLanguageRecycler.setAdapter(new RecyclerView.Adapter<LanguageSettingHolder>() {
            @Override
            public int getItemCount() {
                return mModel.getCount();
            }

            @Override
            public void onBindViewHolder(LanguageSettingHolder holder, int position) {
                if (isRequestFocus && mModel.getPosition() == position) {
                    isRequestFocus = false;
                    holder.itemView.requestFocus();
                }
                holder.itemText.setText(mModel.getDisplay(position));
            }

            @Override
            public LanguageSettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_language_setting, parent, false);
                return new LanguageSettingHolder(view);
            }
        });

        // Only visible rows are bound, so scrolling to the current position lets its holder be
        // bound and take the one-time focus.
        mLanguageRecycler.scrollToPosition(mModel.getPosition());
    }

    /**
     * Must be called before onViewCreated to replace the default model. It returns this so it can
     * be chained after construction.
     */
    public LanguageSettingFragment setModel(IOptionsModel model) {
        mModel = model;
        return this;
    }

    private class LanguageSettingHolder extends RecyclerView.ViewHolder {

        TextView itemText;

        private final View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device name is reset only when setPosition returns true and the property
                // switch is enabled.
                if (mModel.setPosition(getAdapterPosition())) {
                    if (PropertiesUtil.en_reset_device_name_when_language_changed()) {
                        //重设设备名称
                        DeviceUtil.resetDeviceName();
                    }
                }

            }
        };

        LanguageSettingHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(R.id.language_setting_item_text);
            itemView.setOnClickListener(mClickListener);
        }
    }
}
