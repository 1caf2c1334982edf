/*
 * Row that shows and edits a four-byte IPv4 address that a subclass holds through getIpInfo and
 * setIpInfo. The summary prints the address in dotted form. A press opens an IpSettingDialog
 * seeded with the current octets, which reports back through settingFinished; that writes the new
 * bytes and redraws. The row is disabled while the EthernetManagerAdapter reports DHCP, and since
 * that adapter is only created in onViewCreated, getStatus needs the view created first.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.adapter.android.net.EthernetManagerAdapter;
import com.evrebex.adapter.android.net.NetworkUtils;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.settings.net.IpSettingDialog;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.function.enums.EnumStatus;

/**
 * 用于展示IP信息
 *
 */
public abstract class IpInfoMenuItem extends TitleSummaryMenuItem implements IpSettingDialog.IpSettingListener {
    protected abstract byte[] getIpInfo();

    protected abstract void setIpInfo(byte[] infos);

    protected abstract int getDialogTitleRes();

    @Override
    public String getSummary() {
        // Fallback summary used when the subclass has no address.
        String summary = "255.255.255.255";
        final byte[] bytes = getIpInfo();
        if (bytes != null) {
            summary = NetworkUtils.byte2string(bytes);
        }
        return summary;
    }

    @Override
    protected int getIconRes() {
        return 0;
    }

    /**
     * With no address (getIpInfo returns null) the wheels start at 0.0.0.0; otherwise getIpInfo
     * must return at least four bytes here, because there is no length check.
     */
    @Override
    protected boolean onAction() {
        final int ips[] = new int[4];
        final byte[] original = getIpInfo();
        for (int i = 0; original != null && i < ips.length; i++) {
            // Masks to the unsigned octet value: a stored byte of -64 becomes 192.
            ips[i] = original[i] & 0xff;
            CLog.d("int value is " + ips[i]);
        }
        // The dialog is built once and reused, so later presses only reset its wheel values.
        if (mDialog == null) {
            mDialog = new IpSettingDialog(getContext());
            mDialog.setIpSettingListener(this);
            mDialog.withTitle(getDialogTitleRes());
        }
        mDialog.setWheelValue(ips);
        mDialog.show();

        return true;
    }

    @Override
    public void settingFinished(int[] settings) {
        // Any other length is ignored and nothing is written. Each value is cut to its low 8 bits,
        // so 192 is stored as the byte -64.
        if (settings.length == 4) {
            final byte[] newSettings = new byte[4];
            for (byte i = 0; i < newSettings.length; i++) {
                newSettings[i] = (byte) (settings[i] & 0xff);
            }
            setIpInfo(newSettings);
            invalidate();
        }
    }

    @Override
    public EnumStatus getStatus() {
        return adapter.isDhcp() ? EnumStatus.DISABLE : EnumStatus.ENABLE;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        adapter = new EthernetManagerAdapter(getContext());
    }

    protected EthernetManagerAdapter adapter;
    private IpSettingDialog mDialog;
}
