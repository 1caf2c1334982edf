/*
 * Feeds a RecyclerView with one row per input method, showing its icon and label, with a check
 * mark on the one named by the system's default input method setting. The adapter itself is the
 * click listener for every row. A click reads the InputMethodInfo stored in the row's tag, hands
 * it to the OnItemClickListener, then rebinds all rows so the mark follows the setting.
 */
package com.evrebex.settings.input;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrebex.settings.R;

import java.util.ArrayList;
import java.util.List;

public class InputMethodSettingAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;
    private List<InputMethodInfo> mInputMethodInfos = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    /**
     * The given list is kept as is, not copied, so its size and order decide the rows.
     */
    public InputMethodSettingAdapter(Context context, @NonNull List<InputMethodInfo> inputMethodInfoList, OnItemClickListener listener) {
        this.mContext = context;
        this.mInputMethodInfos = inputMethodInfoList;
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mInputMethodInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InputMethodInfo info = mInputMethodInfos.get(position);
        InputMethodSettingHolder inputMethodSettingHolder = (InputMethodSettingHolder) holder;
        inputMethodSettingHolder.imageViewInputIcon.setImageDrawable(info.loadIcon(mContext.getPackageManager()));
        // String concatenation turns the CharSequence label into a String.
        String name = info.loadLabel(mContext.getPackageManager()) + "";
        inputMethodSettingHolder.textViewInputName.setText(name);
        String id = info.getId();
        // The secure setting is read again on each bind; if it is unset, the comparison is false
        // and no row is marked.
        if (id.equals(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
            inputMethodSettingHolder.imageViewSelectedIcon.setImageResource(R.drawable.advance_image_choose_input_method);
            // Focus moves to the row of the current input method each time that row is bound.
            inputMethodSettingHolder.relativeLayoutContainer.requestFocus();
        } else {
            // Holders are reused, so a mark left over from an earlier row must be cleared.
            inputMethodSettingHolder.imageViewSelectedIcon.setImageDrawable(null);
        }
        inputMethodSettingHolder.textViewInputName.setTextColor(mContext.getResources().getColor(R.color.white));
        // onClick reads the clicked row's InputMethodInfo back from this tag.
        inputMethodSettingHolder.itemView.setTag(info);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, (InputMethodInfo) v.getTag());
        }
        // Runs even without a listener, so every row is rebound against the current setting.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_input_method_info, parent, false);
        view.setClickable(true);
        view.setOnClickListener(this);
        return new InputMethodSettingHolder(view);
    }

    /**
     * Looks up the row's views once, when the row is created, so binding only sets their content.
     */
    private class InputMethodSettingHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayoutContainer;
        RelativeLayout itemContainer;
        ImageView imageViewInputIcon;
        TextView textViewInputName;
        ImageView imageViewSelectedIcon;


        InputMethodSettingHolder(View itemView) {
            super(itemView);
            relativeLayoutContainer = (RelativeLayout) itemView.findViewById(R.id.relative_input_method_item_container);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.item_container_input);
            imageViewInputIcon = (ImageView) itemView.findViewById(R.id.imageView_input_method_icon);
            textViewInputName = (TextView) itemView.findViewById(R.id.textView_input_method_name);
            imageViewSelectedIcon = (ImageView) itemView.findViewById(R.id.imageView_input_method_selected_icon);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, InputMethodInfo info);
    }
}
