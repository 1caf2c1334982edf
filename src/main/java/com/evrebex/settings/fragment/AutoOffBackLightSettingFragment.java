/*
 * Shows and edits the automatic screen-off schedule, driven entirely by D-pad keys. onViewCreated
 * reads the enable flag, start hour and end hour from persisted system properties, shows them, and
 * attaches one shared key listener to the switch row and the two hour rows. On the switch row,
 * keys set mEnableScreenOff and then call toggle(), which writes the flag and sends a broadcast.
 * On an hour row, left or right steps the hour and writes it at once, with no broadcast. Each of
 * these changes also writes "0" to the wake property.
 */
package com.evrebex.settings.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrebex.adapter.android.os.SystemPropertiesAdapter;
import com.evrebex.base.BaseFragment;
import com.evrebex.settings.R;

public class AutoOffBackLightSettingFragment extends BaseFragment {


    /**
     * Persisted system property keys. The hour and flag values are stored as decimal strings, and
     * the flag is stored as "1" or "0".
     */
    private static final String PERSIST_SCREEN_OFF_START_TIME = "persist.sys.screenoff.start";
    private static final String PERSIST_SCREEN_OFF_END_TIME = "persist.sys.screenoff.end";
    private static final String PERSIST_SCREEN_OFF_ENABLE = "persist.sys.screenoff.enable";
    private static final String PERSIST_SCREEN_OFF_ENABLE_ARTIFICIAL = "persist.sys.screenoff.wake";
    /**
     * Both hours stay within MIN_TIME..MAX_TIME. A step past either end resets the hour to
     * MIN_TIME rather than wrapping to the other end.
     */
    private static final int MIN_TIME = 1;
    private static final int MAX_TIME = 24;
    private static final String TAG = "AutoScreenOff";
    private static final String ACTION_AUTO_SCREEN_OFF = "android.intent.action.AUTO_SCREEN_OFF_CHANGE";

    protected View mItemSwitch;
    protected View mItemStartTime;
    protected View mItemEndTime;

    //默认不使能
    private boolean mEnableScreenOff =false;
    private int mStartTime;
    private int mEndTime;

    private TextView mTextStartTime;
    private TextView mTextEndTime;
    private CheckBox mCheckBoxScreenOff;
    private String mTimeUnit;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_screenoff_setting;
    }

    /**
     * Only ACTION_DOWN is handled. Returning true consumes the key. Returning false, as for
     * up/down or any unlisted key, leaves the key to normal focus navigation.
     */
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (v.getId()) {
                    case R.id.item_switch:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Left forces the flag off, right forces it on, and center flips it.
                            // toggle() runs even when the value is unchanged, so the property is
                            // rewritten and the broadcast is sent again.
                            mEnableScreenOff = false;
                            return toggle();
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            mEnableScreenOff = true;
                            return toggle();
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                            mEnableScreenOff = !mEnableScreenOff;
                            return toggle();
                        }
                        break;
                    case R.id.item_start_time:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode ==
                                KeyEvent.KEYCODE_DPAD_RIGHT) {
                            mStartTime += keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1;
                            // For example, 24 plus right gives 25, which is out of range and
                            // becomes 1. 1 plus left gives 0, which also becomes 1, so left at the
                            // lowest hour stays at 1.
                            mStartTime = mStartTime < MIN_TIME || mStartTime > MAX_TIME ?
                                    MIN_TIME : mStartTime;
                            mTextStartTime.setText(mStartTime + " " + mTimeUnit);
                            SystemPropertiesAdapter.set(PERSIST_SCREEN_OFF_START_TIME, String.valueOf(mStartTime));
                            // The new hour is persisted without a broadcast. Only toggle()
                            // notifies the receiver.
                            SystemPropertiesAdapter.set(PERSIST_SCREEN_OFF_ENABLE_ARTIFICIAL, "0");
                            return true;
                        }
                        break;
                    case R.id.item_end_time:

                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode ==
                                KeyEvent.KEYCODE_DPAD_RIGHT) {
                            mEndTime += keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1;
                            mEndTime = mEndTime < MIN_TIME || mEndTime > MAX_TIME ?
                                    MIN_TIME : mEndTime;
                            mTextEndTime.setText(mEndTime + " " + mTimeUnit);
                            SystemPropertiesAdapter.set(PERSIST_SCREEN_OFF_END_TIME, String.valueOf(mEndTime));
                            SystemPropertiesAdapter.set(PERSIST_SCREEN_OFF_ENABLE_ARTIFICIAL, "0");
                            return true;
                        }
                        break;
                }
            }
            return false;
        }
    };

    /**
     * The caller must set mEnableScreenOff first. This method mirrors it on the checkbox, persists
     * it as "1" or "0", clears the wake property and broadcasts the change. It always returns
     * true, so the key that triggered it is consumed.
     */
    private boolean toggle() {
        mCheckBoxScreenOff.setChecked(mEnableScreenOff);
        String enable = "";
        if (mEnableScreenOff) {
            enable = "1";
        } else {
            enable = "0";
        }

        //设置系统属性
        SystemPropertiesAdapter.set(PERSIST_SCREEN_OFF_ENABLE, enable);
        SystemPropertiesAdapter.set(PERSIST_SCREEN_OFF_ENABLE_ARTIFICIAL, "0");
        //通知globalUI
        Intent intent = new Intent(ACTION_AUTO_SCREEN_OFF);
        // getContext() is non-null only while the fragment is attached. Key events arrive from its
        // own views, so the fragment is attached at that point.
        getContext().sendBroadcast(intent);
        Log.d(TAG, "send broadcast to GlobalUI with action:" + ACTION_AUTO_SCREEN_OFF
                + ",EnableScreenOff:" + mEnableScreenOff
                + ",StartTime:" + mStartTime + ",EndTime:" + mEndTime);
        return true;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        mItemSwitch = rootView.findViewById(R.id.item_switch);
        mItemStartTime = rootView.findViewById(R.id.item_start_time);
        mItemEndTime = rootView.findViewById(R.id.item_end_time);
        mCheckBoxScreenOff = rootView.findViewById(R.id.checkbox);
        mTextStartTime = rootView.findViewById(R.id.text_start_time);
        mTextEndTime = rootView.findViewById(R.id.text_end_time);

        mItemSwitch.setOnKeyListener(mOnKeyListener);
        mItemStartTime.setOnKeyListener(mOnKeyListener);
        mItemEndTime.setOnKeyListener(mOnKeyListener);

        // The flag is on only when the property is exactly "1". A missing property reads as "0",
        // which means off.
        mEnableScreenOff = SystemPropertiesAdapter.get(PERSIST_SCREEN_OFF_ENABLE, "0").equals("1");
        // A missing hour defaults to "1". The value is not clamped here, so a stored out-of-range
        // hour is shown as is until the first key press. For example, a stored 30 becomes 29 on
        // left, and that is then reset to 1. Non-numeric text makes parseInt throw.
        mStartTime = Integer.parseInt(SystemPropertiesAdapter.get(PERSIST_SCREEN_OFF_START_TIME, "1"));
        mEndTime = Integer.parseInt(SystemPropertiesAdapter.get(PERSIST_SCREEN_OFF_END_TIME, "1"));
        // The localized unit is appended after a space to each hour shown.
        mTimeUnit = getResources().getString(R.string.o_clock);

        mTextStartTime.setText(mStartTime + " " + mTimeUnit);
        mTextEndTime.setText(mEndTime + " " + mTimeUnit);

        mCheckBoxScreenOff.setChecked(mEnableScreenOff);
    }
}
