/*
 * A focusable, clickable settings row that shows a title and a check icon from the
 * view_input_method layout. A click hands the row itself to an optional
 * OnPreferenceTreeClickListener, so one listener can serve many rows and tell them apart by
 * getKey. The constructor compares the row's locale with the system locale once and keeps two
 * flags. compareTo uses those flags and the shared Collator to sort rows, so titles must be set
 * before sorting. PreferenceScreen declares lookup of rows by key.
 */
package com.evrebex.settings.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrebex.settings.R;

import java.text.Collator;

public class PreferenceView extends LinearLayout implements Comparable<PreferenceView> {

    public interface OnPreferenceTreeClickListener {
        boolean onPreferenceTreeClick(PreferenceView preference);
    }

    public interface PreferenceScreen {

        PreferenceView findPreference(CharSequence key);

        PreferenceView findPreference(CharSequence key, boolean show);
    }

    private ImageView mCheckbox;
    private String mInputMethodId;
    private boolean mIsChecked;
    private boolean mIsSys;
    private CharSequence mTitle;
    private TextView mTvTitle;
    private OnPreferenceTreeClickListener mOnPreferenceTreeClickListener;
    private Collator mCollator;
    private boolean mIsSystemLocale;
    private boolean mIsSystemLanguage;

    private String mKey;

    public PreferenceView(Context context) {
        // An empty locale leaves both system flags false, so such rows sort by title alone.
        this(context, "", "", Collator.getInstance());
    }

    public PreferenceView(Context context, String locale, String systemLocale, Collator collator) {
        super(context);
        // The layout is inflated with attachToRoot false and then added explicitly, so the row
        // holds one child that carries the icon and title.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_input_method, this, false);
        addView(view);

        mCheckbox = view.findViewById(R.id.iv_check);
        mTvTitle = view.findViewById(R.id.tv_title);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundResource(R.drawable.selector_input_subtype);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing.
                if (mOnPreferenceTreeClickListener != null) {
                    mOnPreferenceTreeClickListener.onPreferenceTreeClick(PreferenceView.this);
                }
            }
        });
        if (TextUtils.isEmpty(locale)) {
            mIsSystemLanguage = mIsSystemLocale = false;
        } else {
            // Example: locale "en_GB" with system locale "en_US" is not an exact match, but both
            // start with "en", so the same-language flag is true. An exact match always sets the
            // same-language flag as well.
            mIsSystemLocale = locale.equals(systemLocale);
            mIsSystemLanguage = mIsSystemLocale
                    || locale.startsWith(systemLocale.substring(0, 2));
        }
        // The collator is used only in compareTo, and there the receiver's collator decides, not
        // the argument's.
        mCollator = collator;
    }

    /**
     * Order: equal titles tie, then exact system locale, then same system language, then non-empty
     * titles by collator, with empty titles last. Rows in the same group go by title.
     */
    @Override
    public int compareTo(@NonNull PreferenceView preferenceView) {
        // Put current language preference on top
        int result = 0;
        if (preferenceView != null) {
            final CharSequence title1 = getTitle();
            final CharSequence title2 = preferenceView.getTitle();
            if (TextUtils.equals(title1, title2)) {
                result = 0;
            } else if (mIsSystemLocale && !preferenceView.mIsSystemLocale) {
                result = -1;
            } else if (preferenceView.mIsSystemLocale && !mIsSystemLocale) {
                result = 1;
            } else if (mIsSystemLanguage && !preferenceView.mIsSystemLanguage) {
                result = -1;
            } else if (preferenceView.mIsSystemLanguage && !mIsSystemLanguage) {
                result = 1;
            } else if (TextUtils.isEmpty(title1)) {
                // A null title also counts as empty here and sorts after any non-empty one.
                result = 1;
            } else if (TextUtils.isEmpty(title2)) {
                result = -1;
            } else {
                // Example: two rows "Deutsch" and "English" that are both outside the system
                // language reach this line, and the collator orders them by its locale rules
                // rather than by raw char codes.
                result = mCollator.compare(title1.toString(), title2.toString());
            }
        }
        return result;
    }

    public String getKey() {
        return mKey;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public boolean isSys() {
        return mIsSys;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
        // INVISIBLE keeps the icon's space, so checking a row does not shift its title.
        mCheckbox.setVisibility(mIsChecked ? VISIBLE : INVISIBLE);
        if (mIsChecked && mIsSys) {
            Log.e("PreferenceView:","first: "  );
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTvTitle.setEnabled(enabled);
        // Focus follows enabled, so a disabled row cannot take key or touch focus.
        setFocusable(enabled);
        setFocusableInTouchMode(enabled);
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setOnPreferenceTreeClickListener(OnPreferenceTreeClickListener onPreferenceTreeClickListener) {
        mOnPreferenceTreeClickListener = onPreferenceTreeClickListener;
    }

    public void setSys(boolean enable) {
        mIsSys = enable;
    }

    public void setTitle(CharSequence title) {
        // compareTo reads the stored title, so rows must be retitled before they are sorted again.
        mTitle = title;
        mTvTitle.setText(mTitle);
    }
}
