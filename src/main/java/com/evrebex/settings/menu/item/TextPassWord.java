/*
 * Reads and writes the hotspot password in Settings.System and shows it in plain text as the
 * item's summary. onAction opens a ConfigSettingDialog prefilled with the stored value; its result
 * goes to setPassWord, which stores the value, asks SwitchAp to reconnect and restores the
 * previous value if that reports failure. getStatus follows the security type stored under
 * SpinnerSecurity's key.
 */
package com.evrebex.settings.menu.item;

import android.app.Dialog;
import android.content.ContentResolver;
import android.provider.Settings;
import android.widget.Toast;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.settings.net.ConfigSettingDialog;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.enums.EnumStatus;

/**
 * Hotspot password item stored in Settings.System under PASS_WORD. It is typed like a Wi-Fi
 * password (at least 8 characters), and a running hotspot is restarted with it.
 */
public class TextPassWord extends TitleSummaryMenuItem {
    public static final String PASS_WORD = "ap_pass_word";

    @Override
    protected int getIconRes() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ap_password_title;
    }

    /**
     * An open hotspot (security type 0) has no password, so the item is disabled then.
     */
    @Override
    public EnumStatus getStatus() {
        // A missing SECURITY_TYPE defaults to 1, so the item stays enabled until the type is
        // explicitly stored as 0.
        int security = Settings.System.getInt(getContext().getContentResolver(), SpinnerSecurity.SECURITY_TYPE, 1);
        return security == 0 ? EnumStatus.DISABLE : EnumStatus.ENABLE;
    }

    @Override
    public String getSummary() {
        String passWord = Settings.System.getString(getContext().getContentResolver(), PASS_WORD);
        // An unset key gives null from Settings.System; the summary and the dialog prefill get an
        // empty string instead.
        return passWord == null ? "" : passWord;
    }

    @Override
    protected boolean onAction() {
        new ConfigSettingDialog(getContext(), ConfigSettingDialog.TYPE_WIFI)
                .withTitle(ResourceUtils.resToString(R.string.ap_password_title))
                .withText(getSummary())
                .withClear(false)
                .withButtonText(ResourceUtils.resToString(R.string.ok))
                .setOnPasswordSetListener(new ConfigSettingDialog.OnPasswordSetListener() {
                    @Override
                    public void onValueSet(Dialog dialog, String result) {
                        dialog.dismiss();
                        // The dialog is closed first; storing and reconnecting follow in
                        // setPassWord.
                        setPassWord(result);
                    }
                })
                .show();
        return true;
    }

    /**
     * If the hotspot cannot reconnect, a toast is shown and the old password is written back.
     */
    private void setPassWord(String passWord) {
        ContentResolver resolver = getContext().getContentResolver();
        // Read before writing so a failed reconnect can roll back; this is null if no password was
        // stored yet.
        String oldPassWord = Settings.System.getString(resolver, PASS_WORD);
        Settings.System.putString(resolver, PASS_WORD, passWord);
        if (!SwitchAp.reConnect()) {
            Toast.makeText(getContext(), R.string.ap_reconnecting, Toast.LENGTH_SHORT).show();
            Settings.System.putString(resolver, PASS_WORD, oldPassWord);
        }
        // Runs after success and after rollback alike, so the summary shows whichever value ends
        // up stored.
        invalidate();
    }
}
