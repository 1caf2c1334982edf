/*
 * A full-screen dialog in which the user types an SSID, cycles through three security choices and
 * enters a password, then builds a WifiConfiguration that is saved and connected through a
 * WifiManagerAdapter. A selected flag on the SSID, security and password rows and the add button
 * stands in for focus: dispatchKeyEvent moves it with the D-pad and onClick moves it on touch,
 * through the row-focus helpers or inline copies of them. mSecurityPosition indexes SECURITY_TYPE
 * and SECURITY_TEXT in parallel, and initDataForViews re-syncs the views after each change.
 * setTrackerAndWifiAdapter must be called before the add action runs, because getConfig and
 * addNetWork use the tracker and adapter.
 */
package com.evrebex.settings.net.wifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.adapter.android.net.WifiManagerAdapter;
import com.evrebex.adapter.android.net.WifiManagerAdapter.ActionListener;
import com.evrebex.settings.R;
import com.evrebex.settings.net.wifi.activity.WiFiActivity;
import com.evrebex.settings.net.wifi.bean.AccessPoint;
import com.evrebex.settings.net.wifi.data.WifiTracker;
import com.evrebex.settings.view.DotsContentView;

public class AddWifiDialog extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Used for strings, toasts and the input method service, and checked in addNetWork to see
     * whether the host is a WiFiActivity.
     */
    private Context mContext;
    // none, WEP, WPA/WPA2 PSK
    private static final int[] SECURITY_TYPE = {
            AccessPoint.SECURITY_NONE,
            AccessPoint.SECURITY_WEP,
            AccessPoint.SECURITY_PSK
    };

    /**
     * Runs parallel to SECURITY_TYPE. The dots view is sized from this array while the key
     * handlers wrap by SECURITY_TYPE's length, so the two arrays must keep the same length.
     */
    private static final int[] SECURITY_TEXT = {
            R.string.wifi_security_none,
            R.string.wifi_security_short_wep,
            R.string.wifi_security_short_wpa_wpa2
    };

    /**
     * Passed to showToast by the validation messages in addNetWork; only values of zero or less
     * are replaced with LENGTH_SHORT.
     */
    private static final int TOAST_DISPLAY_TIMER = 800;

    /**
     * Index from 0 to 2 into both security arrays. Position 0 is no security, which disables the
     * password row and lifts the eight-character rule on the add button.
     */
    private int mSecurityPosition = 0;

    private TextView mPwdTitle;
    private TextView mSecurityText;
    private TextView mAddWifiBtn;

    /**
     * Dots indicator showing which of the three security positions is chosen.
     */
    private DotsContentView mSpinnerSecurity;

    /**
     * Read only in getConfig, to build a second adapter from its manager.
     */
    private WifiTracker mTracker;
    /**
     * Passed to connect in addNetWork; stays null unless setConnectAndSaveListener was called.
     */
    private ActionListener mConnectListener;
    /**
     * Passed to save in addNetWork; set together with the connect listener.
     */
    private ActionListener mSaveListener;

    private LinearLayout mSsidContainer;
    private LinearLayout mSecurityContainer;
    private LinearLayout mSpinnerContainer;
    private LinearLayout mPwdContainer;

    private EditText mSsidEdit;
    private EditText mPwdEdit;
    /**
     * Performs the save and connect calls for the new network.
     */
    private WifiManagerAdapter mManagerAdapter;

    /**
     * Created lazily and reused, so a new message replaces the text of the previous toast.
     */
    private Toast mToast;

    /**
     * Uses the dialog's own style resource.
     */
    public AddWifiDialog(@NonNull Context context) {
        this(context, R.style.dialog_add_wifi);
    }

    /**
     * Builds the views before setting the content: initViews binds every field, and
     * initDataForViews then applies position 0, which disables the password row and enables the
     * add button.
     */
    public AddWifiDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_add_wifi, null);
        initViews(view);
        // Must follow initViews, because it reads the views that method binds.
        initDataForViews();
        super.setContentView(view);

        // Stretches the window to the display's full pixel width and height; skipped when there is
        // no window.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            int height = getContext().getResources().getDisplayMetrics().heightPixels;
            lp.width = width;
            lp.height = height;
            getWindow().setAttributes(lp);
        }
    }

    protected AddWifiDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Validates input, turns it into an AccessPoint through getConfig, then saves and connects.
     * When the host is a WiFiActivity it tells the activity, then closes the dialog. On a
     * validation failure it shows a toast and returns, so the dialog stays open. For example, SSID
     * "Home" at position 0 with an empty password passes and goes straight to save and connect.
     */
    private void addNetWork() {

        String ssid = mSsidEdit.getText().toString();
        String pwd = mPwdEdit.getText().toString();

        if (TextUtils.isEmpty(ssid)) {
            showToast(mContext.getString(R.string.ssid_is_needed), TOAST_DISPLAY_TIMER);
            return;
        } else if (mSecurityPosition != 0 && TextUtils.isEmpty(pwd)) {
            showToast(mContext.getString(R.string.password_is_needed), TOAST_DISPLAY_TIMER);
            return;
        }

        // SECURITY_TYPE holds only the none, WEP and PSK values, which getConfig all handles, so
        // it returns a configuration here rather than null.
        AccessPoint accessPoint = new AccessPoint(mContext, getConfig(ssid, pwd));
        // The platform's invalid network id, since this network has not been saved yet.
        accessPoint.networkId = WifiConfiguration.INVALID_NETWORK_ID;
        WifiConfiguration configuration = accessPoint.getConfig();
        // Save is issued before connect, each with its own listener. Any result arrives later
        // through those listeners.
        mManagerAdapter.save(configuration, mSaveListener);
        mManagerAdapter.connect(configuration, mConnectListener);
        if (mContext instanceof WiFiActivity) {
            WiFiActivity activity = ((WiFiActivity) mContext);
            // The password flag is set only for secured networks and is never reset to false here.
            if (mSecurityPosition != 0) {
                activity.setConnectWithInputPassword(true);
            }
            activity.setSelectedAccessPoint(accessPoint);
            // Stopping before starting makes a countdown that is already running begin again from
            // the start.
            activity.stopCountDown();
            activity.startCountDown();
        }
        dismiss();
    }

    /**
     * Marks only the add button as selected. Both edit fields become non-focusable so typed keys
     * can't reach them while the button is active.
     */
    private void addWifiBtnRequestFocus() {
        mSsidContainer.setSelected(false);
        // dispatchSetSelected passes the flag down to the row's children so their selected
        // drawables update with the row.
        mSsidContainer.dispatchSetSelected(false);
        mSecurityContainer.setSelected(false);
        mSecurityContainer.dispatchSetSelected(false);
        mPwdContainer.setSelected(false);
        mPwdContainer.dispatchSetSelected(false);
        mAddWifiBtn.setSelected(true);
        mSsidEdit.setFocusable(false);
        mSsidEdit.clearFocus();
        mPwdEdit.setFocusable(false);
        mPwdEdit.clearFocus();
    }

    /**
     * Builds a WifiConfiguration for the current security position. Key management and auth
     * settings are chosen by security type, and proxy settings are cleared. It returns null only
     * for a type that the switch does not handle.
     */
    private WifiConfiguration getConfig(String ssid, String pwd) {
        WifiConfiguration configuration = new WifiConfiguration();
        // Marks the network hidden, since a network entered by hand may not appear in scans.
        configuration.hiddenSSID = true;
        int type = SECURITY_TYPE[mSecurityPosition];
        if (!TextUtils.isEmpty(ssid)) {
            configuration.SSID = AccessPoint.convertToQuotedString(ssid);
        } else {
            configuration.SSID = AccessPoint.convertToQuotedString("Hiden SSID");
        }
        switch (type) {
            case AccessPoint.SECURITY_PSK:
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                if (!TextUtils.isEmpty(pwd)) {
                    // Exactly 64 hex characters are stored raw as a PSK; anything else is quoted
                    // as a passphrase. For example, "password1" is stored as "\"password1\"".
                    if (pwd.matches("[0-9A-Fa-f]{64}")) {
                        configuration.preSharedKey = pwd;
                    } else {
                        configuration.preSharedKey = '\"' + pwd + '\"';
                    }
                }
                break;

            case AccessPoint.SECURITY_WEP:
                // WEP uses no key management and allows both open and shared authentication.
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                if (!TextUtils.isEmpty(pwd)) {
                    // Hex keys of length 10, 26 or 58 are stored raw in key slot 0. For example,
                    // "0123456789" is stored as it is, while "abcde" is quoted and treated as
                    // text.
                    int length = pwd.length();
                    // WEP-40, WEP-104, and 256-bit WEP (WEP-232?)
                    if (((length == 10 || length == 26 || length == 58)
                            && pwd.matches("[0-9A-Fa-f]*"))) {
                        configuration.wepKeys[0] = pwd;
                    } else {
                        configuration.wepKeys[0] = '"' + pwd + '"';
                    }
                }
                break;

            case AccessPoint.SECURITY_EAP:
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                configuration.enterpriseConfig = new WifiEnterpriseConfig();
                configuration.enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.NONE);

                if (!TextUtils.isEmpty(pwd)) {
                    configuration.enterpriseConfig.setPassword(pwd);
                }
                break;

            case AccessPoint.SECURITY_NONE:
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            default:
                return null;
        }
        // Needs mTracker to have been set through setTrackerAndWifiAdapter before this runs.
        WifiManagerAdapter adapter = new WifiManagerAdapter(mContext, mTracker.getManager());
        adapter.setProxySettings(configuration, WifiManagerAdapter.ProxySettings.NONE);
        return configuration;

    }

    /**
     * Syncs the dots, the security label and the enabled state of the password row and the add
     * button with mSecurityPosition. For example, switching to WEP with "abc" in the password
     * field disables the button, since 3 is less than 8.
     */
    private void initDataForViews() {
        mSpinnerSecurity.select(mSecurityPosition);
        mSecurityText.setText(SECURITY_TEXT[mSecurityPosition]);
        if (mSecurityPosition == 0) {
            mPwdContainer.setEnabled(false);
            // Clears any typed password when moving to no security, so a later secured choice
            // starts empty.
            mPwdEdit.setText("");
            mPwdTitle.setEnabled(false);
            mAddWifiBtn.setEnabled(true);
        } else {
            mPwdContainer.setEnabled(true);
            mPwdTitle.setEnabled(true);
            mPwdEdit.setEnabled(true);
            // The same eight-character threshold is applied in the text watcher, the DOWN key
            // handler and the add button click.
            mAddWifiBtn.setEnabled(mPwdEdit.getText().length() >= 8);
        }
    }

    /**
     * Binds the views and routes their clicks and editor actions to this dialog. The focus and
     * text listeners keep row selection and button state in step with the edit fields.
     */
    private void initViews(View view) {
        mSsidContainer = view.findViewById(R.id.item_add_ssid);
        mSsidEdit = view.findViewById(R.id.wifi_ssid);

        mSecurityContainer = view.findViewById(R.id.item_add_security);
        mSpinnerContainer = view.findViewById(R.id.spinner_container);
        mSecurityText = view.findViewById(R.id.text_security);
        mSpinnerSecurity = view.findViewById(R.id.spinner_dots);

        mPwdContainer = view.findViewById(R.id.item_add_pwd);
        mPwdTitle = view.findViewById(R.id.text_add_wifi_pwd);
        mPwdEdit = view.findViewById(R.id.wifi_pwd);

        mAddWifiBtn = view.findViewById(R.id.button_add);

        // Sizes the dots to the three security choices.
        mSpinnerSecurity.setSize(SECURITY_TEXT.length);
        mSsidContainer.setOnClickListener(this);
        mSsidEdit.setOnClickListener(this);
        mSecurityContainer.setOnClickListener(this);
        mSpinnerContainer.setOnClickListener(this);
        mPwdContainer.setOnClickListener(this);
        mPwdEdit.setOnClickListener(this);
        mAddWifiBtn.setOnClickListener(this);

        // Mirrors the SSID field's focus onto its row's selected state.
        mSsidEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mSsidContainer.setSelected(hasFocus);
                mSsidContainer.dispatchSetSelected(hasFocus);
            }
        });
        mPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only secured positions gate the button; at position 0 it stays enabled whatever
                // the password text.
                if (mSecurityPosition != 0) {
                    mAddWifiBtn.setEnabled(s.length() >= 8);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mPwdContainer.setSelected(hasFocus);
                mPwdContainer.dispatchSetSelected(hasFocus);
            }
        });

        // Both fields share onEditorAction, which only hides the keyboard.
        mSsidEdit.setOnEditorActionListener(this);
        mPwdEdit.setOnEditorActionListener(this);
        
        view.findViewById(R.id.alertTitle).setSelected(true);

    }

    /**
     * Selects the password row and gives the password field real focus so the user can type. The
     * SSID field is made non-focusable so it can't keep focus.
     */
    private void pwdContainerRequestFocus() {
        mSsidContainer.setSelected(false);
        mSsidContainer.dispatchSetSelected(false);
        mSecurityContainer.setSelected(false);
        mSecurityContainer.dispatchSetSelected(false);
        mPwdContainer.setSelected(true);
        mPwdContainer.dispatchSetSelected(true);
        mAddWifiBtn.setSelected(false);
        mSsidEdit.setFocusable(false);
        mSsidEdit.clearFocus();
        mPwdEdit.setFocusable(true);
        mPwdEdit.setFocusableInTouchMode(true);
        mPwdEdit.requestFocus();
    }

    /**
     * Selects the security row and clears focus from both fields, so LEFT and RIGHT change the
     * security choice instead of editing text.
     */
    private void securityContainerRequestFocus() {
        mSsidContainer.setSelected(false);
        mSsidContainer.dispatchSetSelected(false);
        mSecurityContainer.setSelected(true);
        mSecurityContainer.dispatchSetSelected(true);
        mPwdContainer.setSelected(false);
        mPwdContainer.dispatchSetSelected(false);
        mAddWifiBtn.setSelected(false);
        mSsidEdit.setFocusable(false);
        mPwdEdit.setFocusable(false);
        mSsidEdit.clearFocus();
        mPwdEdit.clearFocus();
    }

    /**
     * Creates the shared toast on first use, then updates its text and duration before showing it.
     */
    private void showToast(@NonNull String content, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(content);
        mToast.setDuration(duration > 0 ? duration : Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Selects the SSID row and makes the SSID field focusable and focused. The password field is
     * made non-focusable.
     */
    private void ssidContainerRequestFocus() {
        mSsidContainer.setSelected(true);
        mSsidContainer.dispatchSetSelected(true);
        mSecurityContainer.setSelected(false);
        mSecurityContainer.dispatchSetSelected(false);
        mPwdContainer.setSelected(false);
        mPwdContainer.dispatchSetSelected(false);
        mAddWifiBtn.setSelected(false);
        mPwdEdit.setFocusable(false);
        mSsidEdit.setFocusable(true);
        mSsidEdit.setFocusableInTouchMode(true);
        mPwdEdit.clearFocus();
        mSsidEdit.requestFocus();
    }

    /**
     * Handles ACTION_DOWN for the D-pad and enter keys before the views see them; other actions
     * and keys go to the default dispatch. The vertical order is SSID, security, password, add
     * button, and the password row is skipped at position 0.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // UP goes from the button to the password row (or to security at position 0), and
                // from the password row to security. Any other state, including security itself,
                // goes to SSID.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (mAddWifiBtn.isSelected()) {
                        if (mSecurityPosition == 0) {
                            securityContainerRequestFocus();
                        } else {
                            pwdContainerRequestFocus();
                        }
                        return true;
                    }
                    if (mPwdContainer.isSelected()) {
                        securityContainerRequestFocus();
                        return true;
                    }
                    ssidContainerRequestFocus();
                    return true;

                // DOWN is always consumed even when the selection doesn't move. For example, with
                // five password characters, DOWN stays on the password row.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (mSsidContainer.isSelected()) {
                        securityContainerRequestFocus();
                        return true;
                    }
                    if (mSecurityContainer.isSelected()) {
                        if (mSecurityPosition == 0) {
                            addWifiBtnRequestFocus();
                            return true;
                        } else {
                            pwdContainerRequestFocus();
                            return true;
                        }
                    }
                    // No position check is needed here, because the password row is reached only
                    // at a secured position.
                    if (mPwdContainer.isSelected() && mPwdEdit.getText().length() >= 8) {
                        addWifiBtnRequestFocus();
                        return true;
                    }
                    return true;
                // LEFT wraps from 0 to 2. Like RIGHT, it is consumed in every state, so it never
                // moves the cursor in a text field.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mSecurityContainer.isSelected()) {
                        mSecurityPosition--;
                        if (mSecurityPosition < 0) {
                            mSecurityPosition = SECURITY_TYPE.length - 1;
                        }
                        initDataForViews();
                        return true;
                    }
                    return true;
                // RIGHT wraps from 2 back to 0 and re-syncs the views.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mSecurityContainer.isSelected()) {
                        mSecurityPosition++;
                        if (mSecurityPosition > SECURITY_TYPE.length - 1) {
                            mSecurityPosition = 0;
                        }
                        initDataForViews();
                        return true;
                    }
                    return true;

                // Enter on the selected button adds the network. On the SSID or password row it
                // focuses that field and asks for the soft keyboard; on the security row the key
                // is consumed with no effect.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (mAddWifiBtn.isSelected()) {
                        addNetWork();
                        return true;
                    }
                    if (mSsidContainer.isSelected()) {
                        mSecurityContainer.setSelected(false);
                        mSecurityContainer.dispatchSetSelected(false);
                        mPwdContainer.setSelected(false);
                        mPwdContainer.dispatchSetSelected(false);
                        mAddWifiBtn.setSelected(false);
                        mSsidEdit.setFocusable(true);
                        mSsidEdit.setFocusableInTouchMode(true);
                        mSsidEdit.requestFocus();
                        // The keyboard is requested only after the field has taken focus, and only
                        // if the service is available.
                        InputMethodManager manager = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (manager != null) {
                            manager.showSoftInput(mSsidEdit, 0);
                        }

                        return true;
                    }
                    if (mSecurityContainer.isSelected()) {
                        return true;
                    }
                    if (mPwdContainer.isSelected()) {
                        mSsidContainer.setSelected(false);
                        mSsidContainer.dispatchSetSelected(false);
                        mSecurityContainer.setSelected(false);
                        mSecurityContainer.dispatchSetSelected(false);
                        mPwdContainer.setSelected(true);
                        mPwdContainer.dispatchSetSelected(true);
                        mAddWifiBtn.setSelected(false);
                        mPwdEdit.setFocusable(true);
                        mPwdEdit.setFocusableInTouchMode(true);
                        mPwdEdit.requestFocus();
                        InputMethodManager manager = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (manager != null) {
                            manager.showSoftInput(mPwdEdit, 0);
                        }
                        return true;
                    }
                    if (mAddWifiBtn.isSelected()) {
                        mSsidContainer.setSelected(false);
                        mSsidContainer.dispatchSetSelected(false);
                        mSecurityContainer.setSelected(false);
                        mSecurityContainer.dispatchSetSelected(false);
                        mPwdContainer.setSelected(false);
                        mPwdContainer.dispatchSetSelected(false);
                        mAddWifiBtn.setSelected(true);
                        addNetWork();
                        return true;
                    }
                    // Falls through to the default dispatch when nothing is selected.
                    break;
                default:
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Touch path that moves the same selection as the key handlers. Focusable-in-touch-mode is
     * also switched, so tapping a field gives it focus.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_add_ssid:
            case R.id.wifi_ssid:
                mSsidContainer.setSelected(true);
                mSsidContainer.dispatchSetSelected(true);
                mSecurityContainer.setSelected(false);
                mSecurityContainer.dispatchSetSelected(false);
                mPwdContainer.setSelected(false);
                mPwdContainer.dispatchSetSelected(false);
                mAddWifiBtn.setSelected(false);
                mSsidEdit.setFocusable(true);
                mSsidEdit.setFocusableInTouchMode(true);
                mSsidEdit.requestFocus();
                break;

            case R.id.item_add_security:
                mSsidContainer.setSelected(false);
                mSsidContainer.dispatchSetSelected(false);
                mSecurityContainer.setSelected(true);
                mSecurityContainer.dispatchSetSelected(true);
                mPwdContainer.setSelected(false);
                mPwdContainer.dispatchSetSelected(false);
                mAddWifiBtn.setSelected(false);
                mSsidEdit.setFocusable(false);
                mPwdEdit.setFocusable(false);
                mSsidEdit.setFocusableInTouchMode(false);
                mPwdEdit.setFocusableInTouchMode(false);
                mSsidEdit.clearFocus();
                mPwdEdit.clearFocus();
                break;

            // The first click only selects the security row; clicks while it is selected advance
            // the position, wrapping from 2 to 0.
            case R.id.spinner_container:
                if (!mSecurityContainer.isSelected()) {
                    mSsidContainer.setSelected(false);
                    mSsidContainer.dispatchSetSelected(false);
                    mSecurityContainer.setSelected(true);
                    mSecurityContainer.dispatchSetSelected(true);
                    mPwdContainer.setSelected(false);
                    mPwdContainer.dispatchSetSelected(false);
                    mAddWifiBtn.setSelected(false);
                    mSsidEdit.setFocusable(false);
                    mPwdEdit.setFocusable(false);
                    mSsidEdit.setFocusableInTouchMode(false);
                    mPwdEdit.setFocusableInTouchMode(false);
                    mSsidEdit.clearFocus();
                    mPwdEdit.clearFocus();
                    break;
                }
                mSecurityPosition++;
                if (mSecurityPosition > SECURITY_TYPE.length - 1) {
                    mSecurityPosition = 0;
                }
                initDataForViews();
                break;
            case R.id.item_add_pwd:
            case R.id.wifi_pwd:
                mSsidContainer.setSelected(false);
                mSsidContainer.dispatchSetSelected(false);
                mSecurityContainer.setSelected(false);
                mSecurityContainer.dispatchSetSelected(false);
                mPwdContainer.setSelected(true);
                mPwdContainer.dispatchSetSelected(true);
                mAddWifiBtn.setSelected(false);
                mPwdEdit.setFocusable(true);
                mPwdEdit.setFocusableInTouchMode(true);
                mPwdEdit.requestFocus();
                break;

            // A click on an unselected button that meets the password rule only selects it. A
            // click on an already selected button, or one that fails the rule, selects it and adds
            // the network at once.
            case R.id.button_add:
                if (!mAddWifiBtn.isSelected() && (mSecurityPosition == 0 || mPwdEdit.getText().length() >= 8)) {
                    mSsidContainer.setSelected(false);
                    mSsidContainer.dispatchSetSelected(false);
                    mSecurityContainer.setSelected(false);
                    mSecurityContainer.dispatchSetSelected(false);
                    mPwdContainer.setSelected(false);
                    mPwdContainer.dispatchSetSelected(false);
                    mAddWifiBtn.setSelected(true);
                    break;
                }
                mSsidContainer.setSelected(false);
                mSsidContainer.dispatchSetSelected(false);
                mSecurityContainer.setSelected(false);
                mSecurityContainer.dispatchSetSelected(false);
                mPwdContainer.setSelected(false);
                mPwdContainer.dispatchSetSelected(false);
                mAddWifiBtn.setSelected(true);
                mSsidEdit.setFocusable(false);
                mPwdEdit.setFocusable(false);
                mSsidEdit.setFocusableInTouchMode(false);
                mPwdEdit.setFocusableInTouchMode(false);
                mSsidEdit.clearFocus();
                mPwdEdit.clearFocus();
                addNetWork();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard and returns true, which consumes the action so its default handling
     * does not run.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && manager.isActive()) {
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return true;
    }

    /**
     * Returns this so the setters can be chained; either listener may be null.
     */
    public AddWifiDialog setConnectAndSaveListener(ActionListener connectListener, ActionListener saveListener) {
        this.mConnectListener = connectListener;
        this.mSaveListener = saveListener;
        return this;
    }

    /**
     * Must be called before the add action runs, since getConfig and addNetWork use both values.
     */
    public AddWifiDialog setTrackerAndWifiAdapter(@NonNull WifiTracker tracker, @NonNull WifiManagerAdapter managerAdapter) {
        this.mTracker = tracker;
        this.mManagerAdapter = managerAdapter;
        return this;
    }

    /**
     * After showing, starts with the SSID field focused and its row selected, matching the key
     * handlers' first state.
     */
    @Override
    public void show() {
        super.show();
        mSsidEdit.requestFocus();
        mSsidContainer.setSelected(true);
        mSsidContainer.dispatchSetSelected(true);
    }
}
