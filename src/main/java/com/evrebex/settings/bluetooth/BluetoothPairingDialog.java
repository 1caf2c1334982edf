/*
 * Builds a two-button Bluetooth dialog from dialog_bluetooth_pairing, configured through chained
 * with* calls that each return the same dialog. The constructors inflate and bind the layout
 * before any with* call, so the view fields are set when the chain runs. withConnected picks
 * button labels from the device status and, given a listener, reports which button was pressed
 * before dismissing. withBle hides the left button, and withDevice fills the content line.
 */
package com.evrebex.settings.bluetooth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evrebex.settings.R;

/**
 * 用于蓝牙配对操作的对话框
 */

public class BluetoothPairingDialog extends Dialog {
    public BluetoothPairingDialog(Context context) {
        // Without an explicit theme the dialog uses R.style.AppTheme.
        this(context, R.style.AppTheme);
    }

    public BluetoothPairingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        mDialogView = View.inflate(context, R.layout.dialog_bluetooth_pairing, null);
        leftButton = (TextView) mDialogView.findViewById(R.id.left_button);
        rightButton = (TextView) mDialogView.findViewById(R.id.right_button);
        content = (TextView) mDialogView.findViewById(R.id.content);
        setContentView(mDialogView);
    }

    public BluetoothPairingDialog withBle(boolean isBle) {
        if (isBle) {
            // False leaves the button as it is; this method never makes the button visible again.
            leftButton.setVisibility(View.GONE);
        }
        return this;
    }

    public BluetoothPairingDialog withConnected(DeviceStatus deviceStatus, final OnButtonClickedListener onButtonClickedListener) {
        // A null status matches no branch, so the labels stay as the layout set them.
        if (deviceStatus == DeviceStatus.CONNECTED) {
            leftButton.setText(R.string.bluetooth_disconnect);
            rightButton.setText(R.string.bluetooth_unpair);
        } else if (deviceStatus == DeviceStatus.NONE) {
            leftButton.setText(R.string.bluetooth_pair);
            rightButton.setText(R.string.cancel);
        } else if (deviceStatus == DeviceStatus.BONDED) {
            leftButton.setText(R.string.connect);
            rightButton.setText(R.string.bluetooth_unpair);
        }

        // With a null listener no click handlers are installed here, so pressing a button neither
        // reports nor dismisses.
        if (onButtonClickedListener != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClickedListener.onButtonClicked(ButtonType.LEFT, v);
                    dismiss();
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClickedListener.onButtonClicked(ButtonType.RIGHT, v);
                    dismiss();
                }
            });
        }
        return this;
    }

    public BluetoothPairingDialog withDevice(String name) {
        content.setText(name);
        return this;
    }

    public BluetoothPairingDialog withOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
        return this;
    }

    public interface OnButtonClickedListener {
        void onButtonClicked(ButtonType buttonType, View view);
    }

    public enum ButtonType {
        LEFT, RIGHT
    }

    public enum DeviceStatus {
        CONNECTED, BONDED, NONE
    }

    private TextView content;
    private TextView leftButton;
    private TextView rightButton;
    private View mDialogView;
}
