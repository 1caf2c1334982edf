/*
 * A dialog for entering an IPv4 address as twelve single-digit wheels, four segments of three
 * digits each. When a wheel gains focus, its arrows appear, it turns fully opaque, and it receives
 * a limit computed so that its segment cannot pass 255. D-pad up/down and the arrow icons step a
 * digit, and number keys set a digit directly. Enter, D-pad center or a mouse back press rebuilds
 * the four segment values, dismisses, and reports them to the listener; a plain back press only
 * dismisses. Callers construct the dialog, optionally call setWheelValue and withTitle, set a
 * listener, then call show, which focuses the first wheel.
 */
package com.evrebex.settings.net;

import android.app.Dialog;
import android.content.Context;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrebex.settings.R;
import com.evrebex.settings.view.spinnerwheel.AbstractWheel;
import com.evrebex.settings.view.spinnerwheel.OnWheelChangedListener;
import com.evrebex.settings.view.spinnerwheel.OnWheelClickedListener;
import com.evrebex.settings.view.spinnerwheel.OnWheelScrollListener;
import com.evrebex.settings.view.spinnerwheel.adapters.NumericWheelAdapter;

/**********************************************************
 * 主要功能：Ip地址配置弹出窗口布局
 ***********************************************************/

public class IpSettingDialog extends Dialog implements OnWheelClickedListener, OnWheelChangedListener , OnWheelScrollListener {
    private TextView mTitle;
    private View mDialogView; // 整个弹出窗口的主布局
    private View mSettingView; // 内容布局
    /**
     * Both arrow arrays and the wheel array are indexed [segment][digit position], where position
     * 0 is the hundreds digit and 2 is the units digit.
     */
    private ImageView[][] mImgInc; // 向上箭头
    private ImageView[][] mImgDesc; // 向下箭头
    private AbstractWheel[][] wheelNumber; // 4行3列数字的滚轮控件
    private RelativeLayout[][] mBackground; // 4行3列数字滚轮的背景
    /**
     * Number of segments; the nested loops pair it with a fixed three digits per segment.
     */
    private final static int ips = 4; // IP地址分段
    /**
     * One row per segment and one column per digit. These four id tables must stay parallel,
     * because initSettingDialog looks up the arrow, wheel and background at the same [i][j].
     */
    private static int[][] ID_ARROW_UPs = new int[][] {
            {R.id.icon_ip1_1_inc, R.id.icon_ip1_2_inc, R.id.icon_ip1_3_inc},
            {R.id.icon_ip2_1_inc, R.id.icon_ip2_2_inc, R.id.icon_ip2_3_inc},
            {R.id.icon_ip3_1_inc, R.id.icon_ip3_2_inc, R.id.icon_ip3_3_inc},
            {R.id.icon_ip4_1_inc, R.id.icon_ip4_2_inc, R.id.icon_ip4_3_inc}
    };
    private static int[][] ID_ARROW_DOWNs = new int[][] {
            {R.id.icon_ip1_1_desc, R.id.icon_ip1_2_desc, R.id.icon_ip1_3_desc},
            {R.id.icon_ip2_1_desc, R.id.icon_ip2_2_desc, R.id.icon_ip2_3_desc},
            {R.id.icon_ip3_1_desc, R.id.icon_ip3_2_desc, R.id.icon_ip3_3_desc},
            {R.id.icon_ip4_1_desc, R.id.icon_ip4_2_desc, R.id.icon_ip4_3_desc}
    };
    private static int[][] ID_WHEEL_NUMs = new int[][] {
            {R.id.wheel_ip1_1, R.id.wheel_ip1_2, R.id.wheel_ip1_3},
            {R.id.wheel_ip2_1, R.id.wheel_ip2_2, R.id.wheel_ip2_3},
            {R.id.wheel_ip3_1, R.id.wheel_ip3_2, R.id.wheel_ip3_3},
            {R.id.wheel_ip4_1, R.id.wheel_ip4_2, R.id.wheel_ip4_3}
    };
    private static int[][] ID_WHEEL_BGs = new int[][] {
            {R.id.wheel_ip1_1_bg, R.id.wheel_ip1_2_bg, R.id.wheel_ip1_3_bg},
            {R.id.wheel_ip2_1_bg, R.id.wheel_ip2_2_bg, R.id.wheel_ip2_3_bg},
            {R.id.wheel_ip3_1_bg, R.id.wheel_ip3_2_bg, R.id.wheel_ip3_3_bg},
            {R.id.wheel_ip4_1_bg, R.id.wheel_ip4_2_bg, R.id.wheel_ip4_3_bg}
    };

    public IpSettingDialog(Context context) {
        this(context, R.style.AppTheme);
    }

    public IpSettingDialog(Context context, int theme) {
        super(context, theme);
        // init must run first: initSettingDialog searches for its views inside the layout that
        // init inflates.
        init(context);
        initSettingDialog();
    }

    // 计算自增最大合法值
    private int calculatePlusMax(int ipSegment, int ipIndex) {
        // Returns the smallest digit which, placed at ipIndex with the other two digits kept,
        // makes the segment exceed 255, or 10 when no digit does. It returns -1 for a segment
        // outside 0–3.
        if (ipSegment < 0 || ipSegment > 3) {
            return -1;
        }
        // 当前获取的ip
        int[] tempIpAddress = new int[3];
        AbstractWheel[] wheels = wheelNumber[ipSegment];
        for (int i = 0; i < 3; i++) {
            tempIpAddress[i] = wheels[i].getCurrentItem();
        }
        // Example: digits 2,5,x at ipIndex 2 give 250..255 for k=0..5, and k=6 gives 256, so it
        // returns 6. Digits 0,0,0 at ipIndex 0 give 300 at k=3, so it returns 3.
        for (int k = 0; k <= 9; k++) {
            tempIpAddress[ipIndex] = k;
            if (tempIpAddress[ipIndex] < 0 || tempIpAddress[ipIndex] > 9) {
                return -1;
            } else {
                if ((tempIpAddress[0] * 100 + tempIpAddress[1] * 10 + tempIpAddress[2]) > 255) {
                    return k;
                }
            }
        }
        // Every digit 0–9 keeps the segment at or below 255, for example with digits 1,x,x.
        return 10;
    }

    private boolean canPlusOrMinus(int ipSegment, int ipIndex, boolean isPlus) {
        // onKeyDown passes -1 indices when no wheel has focus, and this guard turns that into a
        // refusal.
        if (ipSegment < 0 || ipSegment > 3 || ipIndex < 0) {
            return false;
        } else if (ipIndex > 2) {
            return false;
        }
        // 当前获取的ip
        int[] tempIpAddress = new int[3];
        AbstractWheel[] wheels = wheelNumber[ipSegment];
        for (int i = 0; i < 3; i++) {
            tempIpAddress[i] = wheels[i].getCurrentItem();
        }
        if (isPlus) {
            tempIpAddress[ipIndex] += 1;
        } else {
            tempIpAddress[ipIndex] -= 1;
        }
        if (tempIpAddress[ipIndex] < 0 || tempIpAddress[ipIndex] > 9) {
            return false;
        } else {
            if ((tempIpAddress[0] * 100 + tempIpAddress[1] * 10 + tempIpAddress[2]) > 255) {
                return false;
            } else {
                return true;
            }
        }
    }

    // 初始化弹出窗口布局
    private void init(Context context) {
        // mTitle must be found here, before the withTitle methods can set it.
        mDialogView = View.inflate(context, R.layout.dialog_ipaddress_setting_new, null);
        mTitle = (TextView) mDialogView.findViewById(R.id.title);
        setContentView(mDialogView);
    }

    private void initSettingDialog() {
        // This is the same view that init inflated, so all lookups below search the dialog's own
        // layout.
        mSettingView = getDialogView();
        // One adapter of digits 0..9 is shared by all twelve wheels. An item index equals its
        // digit, which lets getCurrentItem and setCurrentItem be used directly as digit values.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(getContext(), 0, 9, "%d");
        numericWheelAdapter.setItemResource(R.layout.wheel_text_ip_setting);
        numericWheelAdapter.setItemTextResource(R.id.text_ip_setting);
        mImgInc = new ImageView[ips][3];
        mImgDesc = new ImageView[ips][3];
        mBackground = new RelativeLayout[ips][3];
        wheelNumber = new AbstractWheel[ips][3];
        for (int i = 0; i < ips; i++) {
            for (int j = 0; j < 3; j++) {
                mImgInc[i][j] = (ImageView) mSettingView.findViewById(ID_ARROW_UPs[i][j]);
                mImgDesc[i][j] = (ImageView) mSettingView.findViewById(ID_ARROW_DOWNs[i][j]);
                wheelNumber[i][j] = (AbstractWheel) mSettingView.findViewById(ID_WHEEL_NUMs[i][j]);
                mBackground[i][j] = (RelativeLayout) mSettingView.findViewById(ID_WHEEL_BGs[i][j]);
                wheelNumber[i][j].setViewAdapter(numericWheelAdapter);
                // Every wheel shares one focus listener and reports clicks, changes and scrolls to
                // this dialog. Every arrow shares one click listener, which finds its wheel by
                // comparing view ids.
                wheelNumber[i][j].setOnFocusChangeListener(focusListener);
                wheelNumber[i][j].addClickingListener(this);
                wheelNumber[i][j].addChangingListener(this);
                wheelNumber[i][j].addScrollingListener(this);
                mImgInc[i][j].setOnClickListener(mOnClickListener);
                mImgDesc[i][j].setOnClickListener(mOnClickListener);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public View getDialogView() {
        return mDialogView;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // Any value change pulls focus to the changed wheel, so its arrows, opacity and limit
        // follow the wheel being edited.
        if (!wheel.isFocused()) {
            wheel.requestFocus();
        }
    }

    @Override
    public void onItemClicked(AbstractWheel wheel, int itemIndex) {
        wheel.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finds which wheel holds focus by comparing view ids over all twelve wheels; the labeled
        // break exits both loops at the first match.
        View v = getCurrentFocus();
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // If no wheel matches, digit keys still act on the first wheel, but the -1 indices
            // make up/down refuse to step.
            AbstractWheel targetWheel = wheelNumber[0][0];
            // 未找到获得焦点的滚轮时保持非法下标，不允许加减
            int settingIndex = -1;
            int settingSegment = -1;
            int currentId = v.getId();
            search:
            for (int i = 0; i < ips; i++) {
                for (int j = 0; j < 3; j++) {
                    if (currentId == wheelNumber[i][j].getId()) {
                        targetWheel = wheelNumber[i][j];
                        settingIndex = j;
                        settingSegment = i;
                        break search;
                    }
                }
            }
            // A back press from a mouse confirms the address, while any other back press cancels
            // without calling the listener.
            if (event.getSource() == InputDevice.SOURCE_MOUSE && keyCode == KeyEvent.KEYCODE_BACK) {
                // 鼠标返回键确认设置
                int[] address = new int[ips];
                for (int i = 0; i < ips; i++) {
                    int temp = 0;
                    for (int j = 0; j < 3; j++) {
                        // Builds the segment from its digits: for 1,9,2 temp goes 1, then 19, then
                        // 192.
                        temp = temp * 10 + wheelNumber[i][j].getCurrentItem();
                    }
                    address[i] = temp;
                }
                handled = true;
                // The dialog is dismissed before the listener is called.
                dismiss();
                if (mIpSettingListener != null) {
                    mIpSettingListener.settingFinished(address);
                }
            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dismiss();
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // The key is consumed even when the step is refused, so a refused step
                        // never reaches other handlers.
                        if (canPlusOrMinus(settingSegment, settingIndex, true)) {
                            targetWheel.setNextItem(true);
                        }
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (canPlusOrMinus(settingSegment, settingIndex, false)) {
                            targetWheel.setNextItem(false);
                        }
                        handled = true;
                        break;
                    // Each number key, from the main row or the numpad, sets the focused wheel
                    // straight to that digit, since item index equals digit.
                    case KeyEvent.KEYCODE_0:
                    case KeyEvent.KEYCODE_NUMPAD_0:
                        targetWheel.setCurrentItem(0);
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_1:
                    case KeyEvent.KEYCODE_NUMPAD_1:
                        targetWheel.setCurrentItem(1);
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_2:
                    case KeyEvent.KEYCODE_NUMPAD_2:
                        targetWheel.setCurrentItem(2);
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_3:
                    case KeyEvent.KEYCODE_NUMPAD_3:
                        targetWheel.setCurrentItem(3);
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_4:
                    case KeyEvent.KEYCODE_NUMPAD_4:
                        targetWheel.setCurrentItem(4);
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_5:
                    case KeyEvent.KEYCODE_NUMPAD_5:
                        targetWheel.setCurrentItem(5);
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_6:
                    case KeyEvent.KEYCODE_NUMPAD_6:
                        targetWheel.setCurrentItem(6);
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_7:
                    case KeyEvent.KEYCODE_NUMPAD_7:
                        targetWheel.setCurrentItem(7);
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_8:
                    case KeyEvent.KEYCODE_NUMPAD_8:
                        targetWheel.setCurrentItem(8);
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_9:
                    case KeyEvent.KEYCODE_NUMPAD_9:
                        targetWheel.setCurrentItem(9);
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // Same assembly as the mouse back branch: four ints, one per segment, in
                        // display order.
                        int[] address = new int[ips];
                        for (int i = 0; i < ips; i++) {
                            int temp = 0;
                            for (int j = 0; j < 3; j++) {
                                temp = temp * 10 + wheelNumber[i][j].getCurrentItem();
                            }
                            address[i] = temp;
                        }
                        handled = true;
                        dismiss();
                        if (mIpSettingListener != null) {
                            mIpSettingListener.settingFinished(address);
                        }
                        break;
                    default:
                        // Unlisted keys leave handled false.
                        break;
                }

            }
        }
        // Only ACTION_DOWN events are acted on; any other action returns false.
        return handled;
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {
        // Starting a scroll also moves focus to that wheel, so touch dragging updates the arrows
        // and limit.
        if (!wheel.isFocused()) {
            wheel.requestFocus();
        }
    }

    public void setIpSettingListener(IpSettingListener listener) {
        mIpSettingListener = listener;
    }

    /**
     * Splits each of the first four entries of address into three digits: 192 gives 1, then 92,
     * then 9, then 2. The array must hold at least four entries.
     */
    public void setWheelValue(int[] address) {
        int temp = 0;
        for (int i = 0; i < ips; i++) {
            for (int j = 0; j < 3; j++) {
                if (j == 0) {
                    wheelNumber[i][j].setCurrentItem(address[i] / 100);
                    temp = address[i] % 100;
                } else if (j == 1) {
                    wheelNumber[i][j].setCurrentItem(temp / 10);
                    temp = temp % 10;
                } else if (j == 2) {
                    wheelNumber[i][j].setCurrentItem(temp);
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Focusing the first wheel fires focusListener, which shows that wheel's arrows and sets
        // its limit.
        wheelNumber[0][0].requestFocus();
    }

    public IpSettingDialog withTitle(int resId) {
        // Returns this so that title setting can be chained with the other calls before show.
        mTitle.setText(resId);
        return this;
    }

    public IpSettingDialog withTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    // 焦点改变监听器
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs on both gain and loss of focus. The first pass updates only visuals: the arrows
            // are visible and the wheel and background are opaque only while focused, and dimmed
            // to half otherwise. Its break leaves only the inner loop.
            int visibility = View.INVISIBLE;
            if (hasFocus) {
                visibility = View.VISIBLE;
            }
            int currentId = v.getId();
            for (int i = 0; i < ips; i++) {
                for (int j = 0; j < 3; j++) {
                    if (currentId == wheelNumber[i][j].getId()) {
                        mImgInc[i][j].setVisibility(visibility);
                        mImgDesc[i][j].setVisibility(visibility);
                        mBackground[i][j].setSelected(hasFocus);
                        if (hasFocus) {
                            wheelNumber[i][j].setAlpha(1.0f);
                            mBackground[i][j].setAlpha(1.0f);
                        } else {
                            wheelNumber[i][j].setAlpha(0.5f);
                            mBackground[i][j].setAlpha(0.5f);
                        }
                        break;
                    }
                }
            }
            // Recomputes the limit for the matched wheel from its segment's current digits and
            // passes it to setRestrict with true, then returns at the first match.
            for (int i = 0; i < ips; i++) {
                for (int j = 0; j < 3; j++) {
                    if (currentId == wheelNumber[i][j].getId()) {
                        int max = calculatePlusMax(i, j);
                        wheelNumber[i][j].setRestrict(true, max);
                        return;
                    }
                }
            }
        }
    };

    // 向上或向下箭头的点击监听器
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both searches run over all arrows. A match in the down table sets isPlus false, and
            // a match in the up table sets it true.
            boolean isPlus = false;
            int viewId = v.getId();
            int settingIndex = 0;
            int settingSegment = 0;
            for (int i = 0; i < ips; i++) {
                for (int j = 0; j < 3; j++) {
                    if (viewId == mImgInc[i][j].getId()) {
                        settingIndex = j;
                        settingSegment = i;
                        isPlus = true;
                        break;
                    }
                }
            }
            for (int i = 0; i < ips; i++) {
                for (int j = 0; j < 3; j++) {
                    if (viewId == mImgDesc[i][j].getId()) {
                        settingIndex = j;
                        settingSegment = i;
                        isPlus = false;
                        break;
                    }
                }
            }
            // Moves the matched wheel one item up or down from its current item.
            int currentNumber = wheelNumber[settingSegment][settingIndex].getCurrentItem();
            if (isPlus) {
                wheelNumber[settingSegment][settingIndex].setCurrentItem(currentNumber + 1, true);
            } else {
                wheelNumber[settingSegment][settingIndex].setCurrentItem(currentNumber - 1, true);
            }
        }
    };

    /**
     * Null until setIpSettingListener is called; each confirm path checks it before calling it.
     */
    IpSettingListener mIpSettingListener;

    /**
     * Receives the four segment values, in display order, after the dialog has been dismissed.
     */
    public interface IpSettingListener {
        void settingFinished(int[] address);
    }
}
