/*
 * Open-source license entry that shows a gzipped HTML license file in a system HTML viewer.
 * onViewCreated asks the TV API service, asynchronously, for a config directory and stores it in
 * mPath. A click or action then looks for android_oss.gz in that directory and hands it over as a
 * file URI. Both onClick and onAction lead to the same showOpenSource call.
 */
package com.evrebex.settings.menu.item;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SubPageMenuItem;
import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;

import java.io.File;

public class EntryOpenSource extends SubPageMenuItem {
    private static final String TAG = "EntryOpenSource";
    private static final String FILE_NAME = "android_oss.gz";
    /**
     * Null until the service connection callback sets it; new File(null, name) then resolves the
     * bare file name.
     */
    private String mPath;


    private void showOpenSource() {
        String filePath = mPath;
        File file = new File(filePath, FILE_NAME);
        // A missing or zero-length file is only logged, and nothing is launched.
        if (!file.exists() || file.length() == 0) {
            Log.e(TAG, "License file " + filePath + " does not exist");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        // Typed as text/html and sent only to the htmlviewer package; if no activity there handles
        // it, the ActivityNotFoundException is printed and ignored.
        intent.setDataAndType(uri, "text/html");
        intent.putExtra(Intent.EXTRA_TITLE, getContext().getString(R.string.about_open_Source_license));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.android.htmlviewer");
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_protocol_focus;
    }

    @Override
    public EnumStatus getStatus() {
        return super.getStatus();
    }

    @Override
    protected int getSubPageTitleRes() {
        return R.string.about_open_Source_license;
    }

    @Override
    protected int getTitleRes() {
        return R.string.about_open_Source_license;
    }

    @Override
    protected boolean onAction() {
        showOpenSource();
        return true;
    }

    @Override
    public void onClick(View view) {
        showOpenSource();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // The callback may run after this method returns, so mPath is set later; a RemoteException
        // leaves it unchanged.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    mPath = iTvApiManager.getCVTEConfigPath();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
