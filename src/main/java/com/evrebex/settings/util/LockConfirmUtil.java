/*
 * Shows a numeric password dialog for a lock type and checks the entered text through the TV
 * system-lock API. The callback runs only when the API confirms the password. confirmPassword
 * builds the dialog, and its OK button calls isCorrectPassword; setPassword uses the same API to
 * change a password. Loading the class switches ToastUtil on, so the wrong-password toast can
 * appear.
 */
package com.evrebex.settings.util;

import android.content.Context;
import android.os.RemoteException;
import android.text.InputType;
import android.view.View;

import com.evrebex.settings.R;
import com.evrebex.settings.dialog.CustomDialog;
import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;

/**
 * 通用密码确认工具类
 */

public class LockConfirmUtil {

    static {
        // ToastUtil starts disabled, so without this every ToastUtil.showShort call, including the
        // wrong-password message below, would show nothing. Once this class is loaded, the flag
        // stays on for the whole process.
        ToastUtil.setToast(true);
    }

    /**
     * Uses the default input prompt as the title and shows no message.
     */
    public static CustomDialog confirmPassword(Context context, EnumLockType lockType, Runnable callBack) {
        return confirmPassword(context, lockType, callBack,
                context.getString(R.string.input_password_msg), null);
    }

    public static CustomDialog confirmPassword(final Context context, final EnumLockType lockType, final Runnable callBack,
                                      String title, String message) {
        final CustomDialog passwordDialog = new CustomDialog(context);
        passwordDialog.withTitle(title)
                .withMessage(message)
                .withContentEditVisible()
                .withContentEditType(getInputType())
                .withContentEditLength(getPasswordLength(lockType))
                .withContentEditRequestFocus()
                .setButton1(context.getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        passwordDialog.dismiss();
                    }
                })
                .setButton2(context.getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String contentEditText = passwordDialog.getEditText().toString();
                        // On a match the dialog closes before the callback runs. On a mismatch the
                        // dialog stays open so the user can try again.
                        if (isCorrectPassword(lockType, contentEditText)) {
                            passwordDialog.dismiss();
                            callBack.run();
                        } else {
                            ToastUtil.showShort(context, ResourceUtils.resToString(R.string.wifi_pwd_error));
                            passwordDialog.withContentEditHint("");
                        }
                    }
                })
                .show();
        return passwordDialog;
    }


    public static int getInputType() {
        return InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }

    /**
     * Every lock type falls to the default case, so the edit field is limited to 4 characters. A
     * null lockType throws NullPointerException from the switch.
     */
    private static int getPasswordLength(EnumLockType lockType) {
        switch (lockType) {
            default:
                return 4;
        }
    }

    /**
     * 校验密码是否正确
     *
     * @param password 密码
     * @return true 表示正确
     */
    public static boolean isCorrectPassword(EnumLockType lockType, String password) {
        boolean result = false;
        // A RemoteException is logged and the result stays false, so a failed call reads the same
        // as a wrong password.
        try {
            result = TvApiManager.getInstance().getApi().getTVApiSystemLock().eventSystemLockConfirmPassword(lockType, password);
        } catch (RemoteException e) {
            CLog.e(e);
        }

        return result;
    }

    /**
     * 修改密码
     *
     * @param password        旧密码
     * @param confirmpassword 新密码
     * @return true表示修改密码成功
     */
    public static boolean setPassword(EnumLockType lockType, String password, String confirmpassword) {
        boolean value = false;
        // As in isCorrectPassword, a RemoteException is logged and reported as a failed change.
        try {
            value = TvApiManager.getInstance().getApi().getTVApiSystemLock().eventSystemLockChangePassword(lockType, password, confirmpassword);
        } catch (RemoteException e) {
            CLog.e(e);
        }
        return value;
    }
}
