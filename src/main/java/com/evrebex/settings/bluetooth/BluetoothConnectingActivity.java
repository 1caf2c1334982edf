/*
 * Shows the Bluetooth pairing prompt for a PAIRING_REQUEST intent and sends the user's answer back
 * to the device. onCreate inflates one layout that holds the entry, confirmation and display
 * views, and initViews binds them. setDataForViews then reads the device and pairing variant from
 * the intent and switches visibility through updateType. The right button passes the entry text to
 * onPair and, except for the entry variants, confirms pairing; the left button cancels the bond,
 * and either one then finishes. While the activity is resumed, a receiver closes the prompt when
 * this device's bond completes or fails, or when pairing is cancelled. Hidden BluetoothDevice
 * methods are reached by reflection, and their exceptions are caught.
 */
package com.evrebex.settings.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.settingslib.android.BluetoothDeviceLocalAdapter;
import com.evrebex.settings.R;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.kitkatoverlay.OverlayUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * The activity is its own listener: onCheckedChanged handles the alphanumeric checkbox and onClick
 * handles the two buttons, both wired in initViews.
 */
public class BluetoothConnectingActivity extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Raw pairing variant from EXTRA_PAIRING_VARIANT, or BluetoothDevice.ERROR when the extra is
     * absent; onPair, handleEntryViews, handleConfirmationViews and handlePairBluetoothDevice all
     * branch on it.
     */
    private int mType;
    //选择配对后获取到的配对码
    private String mPairingKey;
    //设备
    private BluetoothDevice mDevice;
    private static final String TAG = "BluetoothActivity";
    //标题
    private TextView mTitle;

    /**
     * ENTRY shows the input views, while CONFIRMATION, CONSENT and DISPLAY map to the same
     * confirmation views in updateType.
     */
    private enum PairingVariantType {
        ENTRY, CONFIRMATION, CONSENT, DISPLAY
    }

    //这个界面三者选其一的布局
    private TextView mEntryMessage, mConfirmationMessage, mDisplayPinContent;
    //pin码
    private EditText mEntryEdit;
    /**
     * Both handleEntryViews and handleConfirmationViews make this view invisible.
     */
    private TextView mDisplayPinText;
    //系统的"未知设备"字符串资源
    private static final int UNKNOWN_DEVICE = android.R.string.unknownName;
    /**
     * 请输入PIN码的提示
     */
    private TextView mEntryPinHint;
    /**
     * 输入框右边的checkBox
     */
    private CheckBox mEntryCheck;
    /**
     * 输入拍密码的信息
     */
    private TextView mEntryMessageBelowPin;

    //连接按键和取消
    private TextView mDisplayCancelConnect, mDisplayConfirmConnect;

    /**
     * 哪个设备过来的
     */
    private TextView mDisplayDeviceName;

    /*
     * Variants for the recd. pairing request (PAIRING_VARIANT_*) coming from
     * remote device or for the display type (DISPLAY_PASSKEY_*) for local
     * notification
     */
    private static final int PAIRING_VARIANT_PASSKEY = 1;
    /**
     * Local variant codes that the switches compare mType against, alongside BluetoothDevice's
     * public PAIRING_VARIANT_PIN and PAIRING_VARIANT_PASSKEY_CONFIRMATION.
     */
    private static final int PAIRING_VARIANT_CONSENT = 3;
    private static final int PAIRING_VARIANT_DISPLAY_PASSKEY = 4;
    private static final int PAIRING_VARIANT_DISPLAY_PIN = 5;
    private static final int PAIRING_VARIANT_OOB_CONSENT = 6;
    public static final int PAIRING_VARIANT_PIN_16_DIGITS = 7;
    /**
     * The receiver matches this cancel action by its string.
     */
    public static final String ACTION_PAIRING_CANCEL = "android.bluetooth.device.action.PAIRING_CANCEL";

    /**
     * Limits fed to an InputFilter.LengthFilter on the entry field: 16 characters for a PIN, 6 for
     * a passkey.
     */
    private static final int BLUETOOTH_PIN_MAX_LENGTH = 16;
    private static final int BLUETOOTH_PASSKEY_MAX_LENGTH = 6;

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are only handled while the
     * prompt is in the foreground.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CLog.i("action = " + action);
            // A finished or failed bond of this device ends the prompt. BOND_BONDING, a missing
            // extra (ERROR) or another device's bond leaves it open.
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice
                        .ERROR);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if ((bondState == BluetoothDevice.BOND_BONDED || bondState ==
                        BluetoothDevice.BOND_NONE) && (device == null || device.equals(mDevice))) {
                    finish();
                }

            } else if (ACTION_PAIRING_CANCEL.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice
                        .EXTRA_DEVICE);
                // A cancel broadcast with no device extra also closes the prompt.
                if (device == null || device.equals(mDevice)) {
                    finish();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OverlayUtil.overlay(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only PAIRING_REQUEST builds the UI. initViews must run before setDataForViews, because
        // the latter writes through the bound view fields.
        if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_bluetooth_connecting,
                    null);
            //初始化View
            initViews(view);
            setContentView(view);
            //设置数据的一些操作
            setDataForViews();

        } else {
            Log.e(TAG, "Error: this activity may be started only with intent " +
                    "android.bluetooth.device.action.PAIRING_REQUEST");
            finish ();
        }
    }

    /**
     * 根据用户输入框选择的密码来自动判断是不是明文还是密文
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked allows letters through plain text input; unchecked goes back to digits only.
        if (isChecked) {
            mEntryEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            mEntryEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

    }


    /*
   * During the ACTION_BOND_STATE_CHANGED, user might have cancelled the
   * pairing. So finish the pop up.
   * After unregister, user may do some action on dialog, since bond
   * complete or bond fail will also trigger pairing finish.
   */
    protected void onPause() {
        super.onPause();
        //取消注册广播接收者
        unRegisterReceiver();
    }

    protected void onResume() {
        super.onResume();
        //注册广播接收者
        registerReceiver();
    }



    /*
     * During the ACTION_BOND_STATE_CHANGED, user might have cancelled the
     * pairing. So finish the pop up
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PAIRING_CANCEL);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Both actions go to the one receiver, which sorts them by action string.
        registerReceiver(mReceiver, intentFilter);

    }

    private void unRegisterReceiver() {
        unregisterReceiver(mReceiver);
    }


    /**
     * Reads EXTRA_DEVICE and EXTRA_PAIRING_VARIANT and picks a view mode. PIN, passkey and
     * 16-digit PIN go to entry, and both consent variants go to consent. Passkey confirmation and
     * the display variants first need a valid EXTRA_PAIRING_KEY. An unknown variant only logs,
     * which leaves the layout as inflated.
     */
    private void setDataForViews() {
        Intent intent = getIntent();
        //获取蓝牙设备
        mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        //获取配对方式
        mType = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT,
                BluetoothDevice.ERROR);

        switch (mType) {
            case BluetoothDevice.PAIRING_VARIANT_PIN:
            case PAIRING_VARIANT_PASSKEY:
            case PAIRING_VARIANT_PIN_16_DIGITS:
                updateType(PairingVariantType.ENTRY);
                break;

            case PAIRING_VARIANT_CONSENT:
            case PAIRING_VARIANT_OOB_CONSENT:
                updateType(PairingVariantType.CONSENT);
                break;

            case BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION:
                // The key is padded to six digits below, e.g. 1234 becomes "001234"; Locale.US
                // keeps the digits ASCII.
                int confirmationKey = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY,
                        BluetoothDevice.ERROR);
                // A missing key returns before any view switch, so the activity stays open showing
                // the layout as inflated.
                if (confirmationKey == BluetoothDevice.ERROR) {
                    CLog.e(TAG, "Invalid Confirmation Passkey received, not showing any dialog");
                    return;
                }
                //格式化输出
                mPairingKey = String.format(Locale.US, "%06d", confirmationKey);
                updateType(PairingVariantType.CONFIRMATION);
                break;

            case PAIRING_VARIANT_DISPLAY_PASSKEY:
            case PAIRING_VARIANT_DISPLAY_PIN:
                int displayKey = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY,
                        BluetoothDevice.ERROR);

                if (displayKey == BluetoothDevice.ERROR) {
                    CLog.e(TAG, "Invalid Confirmation Passkey or PIN received, not showing any " +
                            "dialog");
                    return;
                }
                // Passkeys pad to six digits and PINs to four: 42 becomes "000042" or "0042". A
                // value with more digits than the width prints in full.
                if (mType == PAIRING_VARIANT_DISPLAY_PASSKEY) {
                    mPairingKey = String.format("%06d", displayKey);
                } else {
                    mPairingKey =
                            String.format("%04d", displayKey);
                }
                // Shows the confirmation views and answers the device at once, without waiting for
                // a button press.
                createDisplayPasskeyOrPinDialog();

                break;

            default:
                CLog.e(TAG, "Incorrect pairing type received, not showing any dialog");
        }
    }

    /**
     * ENTRY gets the input layout; the other three modes share the confirmation layout, which is
     * why DISPLAY looks the same as CONSENT here.
     */
    private void updateType(PairingVariantType type) {
        switch (type) {
            case ENTRY:
                handleEntryViews();
                break;
            case CONFIRMATION:
            case CONSENT:
            case DISPLAY:
                handleConfirmationViews();
                break;
        }
    }

    /**
     * Binds every view of the layout before any mode is chosen; the handle*Views methods later
     * only change visibility and text on these fields.
     */
    private void initViews(View view) {

        mTitle = (TextView) view.findViewById(R.id.title_bluetooth);

        //输入view
        mEntryMessage = (TextView) view.findViewById(R.id.message);
        mEntryEdit = (EditText) view.findViewById(R.id.text_edit_entry);
        mEntryPinHint = (TextView) view.findViewById(R.id.pin_values_hint);
        mEntryCheck = (CheckBox) view.findViewById(R.id.alphanumeric_pin);
        mEntryMessageBelowPin = (TextView) view.findViewById(R.id.message_below_pin);
        mEntryCheck.setOnCheckedChangeListener(this);

        //确认view
        mConfirmationMessage = (TextView) view.findViewById(R.id.message_confirmation);

        //对方界面上的pin码
        mDisplayPinText = (TextView) view.findViewById(R.id.pairedPinCodeText);


        //确认的选项上的文字
        mDisplayDeviceName = (TextView) view.findViewById(R.id.sub_title);
        mDisplayPinContent = (TextView) view.findViewById(R.id.content);
        mDisplayCancelConnect = (TextView) view.findViewById(R.id.left_button);
        mDisplayConfirmConnect = (TextView) view.findViewById(R.id.right_button);
        // Both buttons route to onClick, which tells them apart by id.
        mDisplayCancelConnect.setOnClickListener(this);
        mDisplayConfirmConnect.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                //取消配对
                handleCancelBluetoothDevice();
                break;
            case R.id.right_button:
                //直接配对
                handlePairBluetoothDevice();
                break;
        }
    }

    /**
     * 配对蓝牙设备
     */
    private void handlePairBluetoothDevice() {
        // The entry text is passed for every variant, but onPair only reads it for PIN and passkey
        // entry; consent, for example, confirms without looking at it.
        if (mEntryEdit != null) {
            //按当前配对类型处理输入框中的内容
            onPair(mEntryEdit.getText().toString());
        } else {
            onPair(null);
        }
        // Confirmation is sent after onPair for every variant but PIN or passkey entry, then the
        // prompt closes.
        if (mType != BluetoothDevice.PAIRING_VARIANT_PIN && mType != PAIRING_VARIANT_PASSKEY
                && mType != PAIRING_VARIANT_PIN_16_DIGITS) {
            mDevice.setPairingConfirmation(true);
        }
        // Finishing leads to onPause, which unregisters the receiver, so later bond broadcasts no
        // longer reach this activity.
        finish();
    }

    /**
     * 取消配对
     */
    private void handleCancelBluetoothDevice() {
        // Cancels the bond through BluetoothDeviceLocalAdapter before closing; with no device, the
        // activity only closes.
        onCancel();
        finish();
    }



    /**
     * Entry mode shows the message, field, checkbox and hint, and hides the confirmation and
     * display texts. It then chooses wording and length limit by variant: passkey gets the passkey
     * strings, a six-character limit and a hidden checkbox. PIN keeps the defaults. Any other
     * variant, PIN_16_DIGITS included, logs and keeps the PIN defaults with the 16-character
     * limit.
     */
    private void handleEntryViews() {

        mEntryMessage.setVisibility(View.VISIBLE);
        mEntryEdit.setVisibility(View.VISIBLE);
        mEntryCheck.setVisibility(View.VISIBLE);
        mEntryMessageBelowPin.setVisibility(View.VISIBLE);
        mEntryCheck.setFocusable(true);

        mDisplayPinContent.setVisibility(View.INVISIBLE);
        mDisplayPinText.setVisibility(View.INVISIBLE);
        mConfirmationMessage.setVisibility(View.INVISIBLE);

        setDefaultConfig(false);

        //1.先得到deviceName
        //2.先得到用户提示
        int userString = R.string.bluetooth_enter_pin_msg;
        int pinStringHint = R.string.bluetooth_enter_pin_other_device;

        int maximumLength = BLUETOOTH_PIN_MAX_LENGTH;

        switch (mType) {

            case PAIRING_VARIANT_PASSKEY:

                userString = R.string.bluetooth_enter_passkey_msg;
                pinStringHint = R.string.bluetooth_enter_passkey_other_device;
                maximumLength = BLUETOOTH_PASSKEY_MAX_LENGTH;

                // GONE takes the checkbox out of the layout, so a passkey can only be typed as
                // digits.
                mEntryCheck.setVisibility(View.GONE);
                break;

            case BluetoothDevice.PAIRING_VARIANT_PIN:
                userString = R.string.bluetooth_enter_pin_msg;
                pinStringHint = R.string.bluetooth_enter_pin_other_device;
                maximumLength = BLUETOOTH_PIN_MAX_LENGTH;
                break;
            default:
                CLog.e(TAG, "Incorrect pairing type for createPinEntryView: " + mType);
        }

        String deviceName = getDeviceName(mDevice);
        // The device name is HTML-escaped before it goes into the string, then Html.fromHtml
        // parses the result. Markup in the resource therefore renders, while a name such as "A<b>"
        // shows literally.
        String message = getString(userString, Html.escapeHtml(deviceName));

        mEntryMessage.setText(Html.fromHtml(message));
        mEntryMessageBelowPin.setText(pinStringHint);
        // Each entry setup starts the field as digits; the checkbox can switch it to text later.
        mEntryEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEntryEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maximumLength)});
    }

    /**
     * @param checkMode true, check mode; false, normal mode
     */
    private void setDefaultConfig(boolean checkMode) {
        // Both view modes call this: the sub-title gets the resolved device name and the title
        // gets the pairing-request string.
        String name = getDeviceName(mDevice);
        //这里是右上角
        mDisplayDeviceName.setText(name);
        mTitle.setText(getString(R.string.bluetooth_pairing_request));

    }

    /**
     * A null name falls back to the system unknown-name resource, set by id through setText(int).
     */
    public void setDeviceName(String deviceName) {
        if (deviceName != null) {
            mDisplayDeviceName.setText(deviceName);
        } else {
            mDisplayDeviceName.setText(UNKNOWN_DEVICE);
        }
    }

    /**
     * Resolves a display name. A null device gives the system unknown name; otherwise the alias is
     * read by reflection, a null alias falls back to the hardware address, and a missing or
     * failing method gives the unknown name. For example, a device with no alias returns its
     * address string.
     */
    private String getDeviceName(BluetoothDevice device) {

        String name = null;
        if (device == null) {
            name = getResources().getString(UNKNOWN_DEVICE);
        } else {
            try {
                // getAliasName is gone since API 30; the public getAlias replaced it.
                Method method = device.getClass().getDeclaredMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? "getAlias" : "getAliasName");
                if (method != null) {
                    method.setAccessible(true);
                    // The reflected result is cast to String; a device without an alias yields
                    // null here and takes the address below.
                    name = (String) method.invoke(device);

                    if (name == null) {
                        name = device.getAddress();
                    }
                } else {
                    name = getResources().getString(UNKNOWN_DEVICE);
                }

            } catch (NoSuchMethodException e) {
                name = getResources().getString(UNKNOWN_DEVICE);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                name = getResources().getString(UNKNOWN_DEVICE);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                name = getResources().getString(UNKNOWN_DEVICE);
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * Shared by the confirmation, consent and display modes. Only the confirmation text is shown,
     * built by concatenating the prompt, device name, detail string and key. For example, a name
     * "Remote" and key "001234" give prompt + "Remote" + detail + "001234".
     */
    private void handleConfirmationViews() {

        mConfirmationMessage.setVisibility(View.VISIBLE);

        mEntryMessage.setVisibility(View.INVISIBLE);
        mEntryEdit.setVisibility(View.INVISIBLE);
        mEntryCheck.setVisibility(View.INVISIBLE);
        mEntryMessageBelowPin.setVisibility(View.INVISIBLE);

        mDisplayPinContent.setVisibility(View.INVISIBLE);
        mDisplayPinText.setVisibility(View.INVISIBLE);


        setDefaultConfig(true);
        String deviceName = getDeviceName(mDevice);
        // A passkey confirmation asks the user to check the key; the other variants keep the PIN
        // wording.
        boolean isConfirmation = mType == BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION;
        String message = getString(isConfirmation ? R.string.bluetooth_confirm_passkey_msg : R.string.bluetooth_enter_pin_msg);
        message += deviceName;
        String messageDetail = getString(isConfirmation ? R.string.bluetooth_confirm_passkey_other_device : R.string.bluetooth_enter_pin_other_device);
        message += messageDetail;

        // Without a key, as in both consent variants where mPairingKey stays null, the text is
        // left as the layout set it. The sub-title still carries the device name via
        // setDefaultConfig.
        if (!TextUtils.isEmpty(mPairingKey)) {
            mConfirmationMessage.setText(message + mPairingKey);
        }
    }

    //创建显示pin码的直接配对的View的逻辑
    private void createDisplayPasskeyOrPinDialog() {
        // Uses the shared confirmation layout and then answers at once. Display-passkey confirms
        // pairing, and display-PIN sends the four-digit formatted key as bytes.
        updateType(PairingVariantType.DISPLAY);
        //此处设置密码
        if (mType == PAIRING_VARIANT_DISPLAY_PASSKEY) {
            mDevice.setPairingConfirmation(true);
        } else if (mType == PAIRING_VARIANT_DISPLAY_PIN) {
            byte[] pinBytes = convertPinToBytes(mPairingKey);
            mDevice.setPin(pinBytes);
        }
    }

    /**
     * 通过反射调用BluetoothDevice.convertPinToBytes，失败时返回null
     */
    private byte[] convertPinToBytes(String pin) {
        // Looks up the static convertPinToBytes by reflection and invokes it with a null receiver;
        // any exception is printed and the method returns null.
        try {
            Method method = BluetoothDevice.class.getDeclaredMethod("convertPinToBytes", String.class);
            if(method != null)
            {
                method.setAccessible(true);
                return (byte[]) method.invoke(null, pin);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * With no device there is nothing to cancel, so the caller only finishes.
     */
    private void onCancel() {
        if (mDevice != null) {
            BluetoothDeviceLocalAdapter.cancelBondProcess(mDevice);
        }
    }

    /**
     * Sends the user's answer according to the variant. A PIN goes as bytes, a passkey as an int,
     * and confirmation and consent as setPairingConfirmation(true). OOB consent goes through
     * setRemoteOutOfBandData. The display variants were already answered in
     * createDisplayPasskeyOrPinDialog, so nothing is sent for them.
     */
    private void onPair(String value) {
        switch (mType) {
            case BluetoothDevice.PAIRING_VARIANT_PIN:
            case PAIRING_VARIANT_PIN_16_DIGITS:
                // A null value, or a PIN that converts to null, sends nothing; the prompt still
                // finishes afterwards.
                if (value != null) {
                    byte[] pinBytes = convertPinToBytes(value);
                    // Null means error in converting
                    if (pinBytes != null) {
                        mDevice.setPin(pinBytes);
                    }
                }
                break;

            case PAIRING_VARIANT_PASSKEY:
                // Empty input sends nothing. Otherwise the text is parsed, e.g. "012345" becomes
                // 12345, and a non-numeric string makes parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(value)) {
                    int passkey =
                            Integer.parseInt(value);
                    setPasskey(mDevice, passkey);
                }
                break;

            case BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION:
            case PAIRING_VARIANT_CONSENT:
                mDevice.setPairingConfirmation(true);
                break;

            case PAIRING_VARIANT_DISPLAY_PIN:
            case PAIRING_VARIANT_DISPLAY_PASSKEY:
                break;

            case PAIRING_VARIANT_OOB_CONSENT:
                setRemoteOutOfBandData(mDevice);
                break;

            default:
                CLog.e(TAG, "Incorrect pairing type received");
        }
    }
    /**
     * 通过反射设置配对密钥
     */
    private void setPasskey(BluetoothDevice device, int passkey) {
        // Calls setPasskey(int) by reflection. A null device or any reflection failure is only
        // printed, and then no passkey is sent.
        if(device != null)
        {
            try
            {
                Method method = device.getClass().getDeclaredMethod("setPasskey", int.class);
                if (method != null)
                {
                    method.setAccessible(true);
                    method.invoke(device, passkey);
                }

            }catch (NoSuchMethodException e) {
                e.printStackTrace();
            }  catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Calls the no-argument setRemoteOutOfBandData by reflection in the same way; failures are
     * printed and nothing else happens.
     */
    private void setRemoteOutOfBandData(BluetoothDevice device) {
        if(device != null)
        {
            try
            {
                Method method = device.getClass().getDeclaredMethod("setRemoteOutOfBandData");
                if (method != null)
                {
                    method.setAccessible(true);
                    method.invoke(device);
                }

            }catch (NoSuchMethodException e) {
                e.printStackTrace();
            }  catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
