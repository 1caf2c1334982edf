/*
 * Wired netmask entry that reads the netmask bytes from the adapter's IP info and writes a new
 * mask only after checkNetMask accepts it. A mask the check rejects is dropped with a log line and
 * a toast.
 */
package com.evrebex.settings.menu.item;

import android.util.Log;
import android.widget.Toast;

import com.evrebex.adapter.android.net.NetworkUtils;
import com.evrebex.settings.R;
import com.evrebex.tv.common.utils.CLog;

/**
 * @desc: 设置有线网络MASK
 */
public class SettingWiredMask extends IpInfoMenuItem {

    @Override
    protected int getTitleRes() {
        return R.string.label_net_mask;
    }

    @Override
    protected int getDialogTitleRes() {
        return R.string.title_net_mask;
    }

    @Override
    protected byte[] getIpInfo() {
        return adapter.getIpInfo().netmask;
    }

    @Override
    protected void setIpInfo(byte[] mask) {
        // checkNetMask returns true for an invalid mask, so the true branch skips the adapter
        // write.
        if (checkNetMask(mask)) {
            CLog.d("Invalidate newMask");
        } else {
            adapter.setNetmask(mask);
        }
    }

    /**
     * 判断NetMask是否无效，无效时弹出提示
     *
     * @param newMask
     * @return true:无效，false:有效
     */
    private boolean checkNetMask(byte[] newMask) {
        boolean isInvalid = false;
        String strMask = WifiIpConfirmItem.byteToAddress(newMask);
        int prefixLength = NetworkUtils.strToPrefixLength(strMask);
        Log.e("WifiIpConfirmItem:", "onClick--:prefixLength:" + prefixLength);
        // Only a prefix length of 0 is treated as invalid; any other value lets setIpInfo call
        // setNetmask.
        if (prefixLength == 0) {
            Toast.makeText(getContext(), getContext().getString(R.string.invalidate_netmask), Toast.LENGTH_SHORT).show();
            isInvalid = true;
        }
        return isInvalid;
    }

}
