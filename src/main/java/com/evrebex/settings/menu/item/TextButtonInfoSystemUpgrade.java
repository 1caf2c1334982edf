/*
 * Shows whether a system upgrade is ready and offers a network upgrade or a local USB upgrade
 * through one shared dialog. getSummary reads the old version, new version, description and status
 * from the upgrade content provider and caches them in fields, and onAction relies on those cached
 * values, so the summary must be fetched before an action sees a current status. Attaching the
 * view starts the USB device model and reads the expected upgrade file name, and detaching stops
 * the model. A network upgrade writes the cached versions back to the provider, while a local
 * upgrade looks for a matching file on the current USB device and then asks the TV API to reboot.
 */
package com.evrebex.settings.menu.item;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.settingslib.storage.UsbDevice;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.dialog.CustomDialog;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.settings.menu.model.UsbDeviceModel;
import com.evrebex.settings.util.ToastUtil;
import com.evrebex.tv.api.aidl.ITVApiSystemDebugAidl;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;

import java.io.File;

public class TextButtonInfoSystemUpgrade extends TitleSummaryMenuItem {

    /**
     * Created lazily in onAction and then reused, so every show* method reconfigures this one
     * instance rather than building a new dialog.
     */
    private CustomDialog mUpdateDialog;
    /**
     * Read from a system property each time the view is attached and used as a regular expression
     * against USB file names; when it is null or empty, onAction skips the choice dialog.
     */
    private String mUpgradeFile;
    /**
     * mOldVersion, mNewVersion, mNewVersionDesc and mUpdateStatus hold the last values read by
     * getSummary and keep them if a later query returns no cursor; mUpdateStatus starts at 0,
     * which matches no status code.
     */
    private String mOldVersion;
    private String mNewVersion;
    private String mNewVersionDesc;
    private int mUpdateStatus;
    /**
     * Authority of the upgrade content provider that getSummary queries and updateSystem updates.
     */
    private static final String AUTHORITY = "com.cvt.systemupgradecontentprovider";
    /**
     * Built once by getTextView and reused, so each later call only replaces its text.
     */
    private TextView mTextView;
    /**
     * Status codes of the provider's STATUS column; this code compares only DOWNLOAD_OK.
     */
    private static final int HAS_NEWVERSION = 1;
    private static final int IS_THE_LATEST_VERSION = 2;
    private static final int DOWNLOAD_OK = 3;
    private static final int DOWNLOAD_FAIL = 4;

    /**
     * 系统升级内容
     */
    enum SystemUpgradeContentType {
        /**
         * The name of ENUM_SYSTEMUPGRADE_DATA forms the path of the provider URI, and the other
         * three names are the keys that updateSystem writes; the query reads different column
         * names such as OLDVERSION.
         */
        ENUM_SYSTEMUPGRADE_OLDVERSION, //旧的系统版本
        ENUM_SYSTEMUPGRADE_NEWVERSION, //新的系统版本
        ENUM_SYSTEMUPGRADE_NEWVERSIONDESC, //新的版本描述
        ENUM_SYSTEMUPGRADE_DATA //新的数据
    }

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_system_update;
    }

    @Override
    protected int getTitleRes() {
        return R.string.systemupgrade;
    }

    /**
     * Every call queries the provider again and refreshes the cached fields that onAction and the
     * dialogs read.
     */
    @Override
    public String getSummary() {
        String version = "";
        Uri uri = Uri.parse("content://" + AUTHORITY + "/"
                + SystemUpgradeContentType.ENUM_SYSTEMUPGRADE_DATA.name());
        String[] projection = {"OLDVERSION",
                "NEWVERSION",
                "NEWVERSIONDESC",
                "STATUS"
        };
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                // Only the first row is read; each column is found by name from the projection.
                cursor.moveToFirst();
                mOldVersion = cursor.getString(cursor.getColumnIndex(projection[0]));
                mNewVersion = cursor.getString(cursor.getColumnIndex(projection[1]));
                mNewVersionDesc = cursor.getString(cursor.getColumnIndex(projection[2]));
                mUpdateStatus = cursor.getInt(cursor.getColumnIndex(projection[3]));
            }
            // Only DOWNLOAD_OK gives the "has new" text, and any other status, HAS_NEWVERSION
            // included, shows the newest-version text.
            if (mUpdateStatus == DOWNLOAD_OK) {
                version = getString(R.string.systemupgrade_hasnew);
            } else {
                version = getString(R.string.systemupgrade_newest);
            }

        } catch (Exception e) {
            e.printStackTrace();
            version = getString(R.string.systemupgrade_newest);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return version;
    }

    /**
     * Returns true when no upgrade file is configured, whether or not a dialog opened, and
     * otherwise shows the choice dialog and returns the base class's result.
     */
    @Override
    protected boolean onAction() {

        if (mUpdateDialog == null) {
            mUpdateDialog = CustomDialog.getInstance(getContext());
        }
        //如果没有升级文件，显示当前升级界面
        if (TextUtils.isEmpty(mUpgradeFile)) {
            // With no upgrade file and no finished download, a click does nothing.
            if (mUpdateStatus == DOWNLOAD_OK) {
                showDialog();
            }
        } else {
            showChooseDialog();
            return super.onAction();
        }
        return true;
    }

    /**
     * Reloads the USB model and scans only the top level of the current device; it shows a toast
     * for a missing file or a missing device and returns false in both cases.
     */
    private boolean existUpgradeFile() {
        boolean fileExist = false;
        UsbDeviceModel.MODEL.loadData();
        UsbDevice currentDevice = UsbDeviceModel.MODEL.getCurrent();
        if (currentDevice != null) {
            File file = new File(currentDevice.getPath());
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File tmpFile : fileList) {
                    // String.matches needs the whole file name to match the pattern held in
                    // mUpgradeFile.
                    if (tmpFile.getName().matches(mUpgradeFile)) {
                        return true;
                    }
                }
            }
            Toast.makeText(getContext(), getString(R.string.not_found), Toast
                    .LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(getContext(), getString(R.string.no_insert_usb_tips), Toast
                    .LENGTH_SHORT).show();
        }
        return fileExist;
    }

    private String getString(int aResId) {
        return getContext().getResources().getString(aResId);
    }

    /**
     * The first call sets horizontal padding to the p30 dimension and vertical padding to half of
     * it, for example 30 and 15 pixels if p30 is 30.
     */
    private TextView getTextView(String aStr) {

        if (mTextView == null) {
            mTextView = new TextView(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding30 = getContext().getResources().getDimensionPixelOffset(R.dimen
                    .p30);
            mTextView.setPadding(padding30, padding30 / 2, padding30, padding30 / 2);
            mTextView.setLayoutParams(layoutParams);
            mTextView.setTextAppearance(getContext(), R.style.ItemLeftBottomText);
            mTextView.setGravity(Gravity.CENTER);
        }
        mTextView.setText(aStr);
        return mTextView;
    }

    /**
     * Uses an empty text view as the body; the network button works only when a download is ready,
     * and focus starts on the local-upgrade button.
     */
    private void showChooseDialog() {
        mUpdateDialog.withTitle(getString(R.string.systemupgrade)).setCustomView(
                getTextView(""), getContext());
        mUpdateDialog.setButton1(R.string.network_upgrade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUpdateStatus == DOWNLOAD_OK) {
                    showNetworkUpgrade();
                } else {
                    ToastUtil.showToast(getString(R.string.systemupgrade_newest));
                }
            }
        });
        mUpdateDialog.setButton2(R.string.local_upgrade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocalUpgrade();
            }
        });
        mUpdateDialog.setButtonFocused(2)
                .show();
    }

    /**
     * Builds the network-upgrade content and shows it directly with focus on the upgrade button.
     */
    private void showDialog() {
        showNetworkUpgrade();
        mUpdateDialog.setButtonFocused(2)
                .show();
    }

    /**
     * Does not call show itself; it replaces the content and buttons of the dialog already opened
     * by showChooseDialog, and leaves it unchanged if no matching file is found.
     */
    private void showLocalUpgrade() {
        if (existUpgradeFile()) {
            String detected = ResourceUtils.resToString(R.string.upgrade_file_deteced);
            mUpdateDialog.withTitle(getString(R.string.local_upgrade))
                    .setCustomView(getTextView(detected), getContext());
            mUpdateDialog.setButton1(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUpdateDialog.dismiss();
                }
            });
            mUpdateDialog.setButton2(R.string.upgrade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upgrade button only asks the TV system debug API to reboot; a null API
                    // is skipped and a RemoteException is printed.
                    try {
                        ITVApiSystemDebugAidl systemDebugApi =
                                TvApiManager.getInstance().getApi().getTVApiSystemDebug();
                        if (systemDebugApi != null) {
                            // 通知底层重启
                            systemDebugApi.eventSystemReboot();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fills the layout from the cached provider values and sets the buttons, but leaves showing
     * the dialog to the caller.
     */
    private void showNetworkUpgrade() {
        View view = View.inflate(getContext(), R.layout.dialog_upgrade, null);
        TextView newversionText = (TextView) view.findViewById(R.id.newversiontext);
        TextView originversionText = (TextView) view.findViewById(R.id.originversiontext);
        TextView upgradedescText = (TextView) view.findViewById(R.id.upgradedesctext);
        newversionText.setText(mNewVersion);
        originversionText.setText(mOldVersion);
        upgradedescText.setText(mNewVersionDesc);
        mUpdateDialog.withTitle(getString(R.string.systemupgrade))
                .setCustomView(view, getContext());
        mUpdateDialog.setButton1(getString(R.string.cancel), new View.OnClickListener
                () {
            @Override
            public void onClick(View v) {
                if (mUpdateDialog != null) {
                    mUpdateDialog.dismiss();
                }
            }
        }).setButton2(getString(R.string.upgrade), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSystem();
            }
        });

    }

    /**
     * Writes the cached versions back under the enum names as keys; the number of updated rows is
     * ignored and any exception is only printed.
     */
    private void updateSystem() {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/"
                + SystemUpgradeContentType.ENUM_SYSTEMUPGRADE_DATA.name());
        try {
            ContentValues values = new ContentValues();
            values.put(SystemUpgradeContentType.ENUM_SYSTEMUPGRADE_OLDVERSION.name(), mOldVersion);
            values.put(SystemUpgradeContentType.ENUM_SYSTEMUPGRADE_NEWVERSION.name(), mNewVersion);
            values.put(SystemUpgradeContentType.ENUM_SYSTEMUPGRADE_NEWVERSIONDESC.name(),
                    mNewVersionDesc);
            getContext().getContentResolver().update(uri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the USB model that existUpgradeFile loads from and refreshes the upgrade file name on
     * every attach.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        super.onViewAttachedToWindow(v);
        UsbDeviceModel.MODEL.onCreate();
        mUpgradeFile = PropertiesUtil.system_upgrade_file();
    }

    /**
     * Stops the USB model that was started in onViewAttachedToWindow.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        super.onViewDetachedFromWindow(v);
        UsbDeviceModel.MODEL.onDestroy();
    }
}
