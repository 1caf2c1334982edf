/*
 * Factory-reset entry with optional password gating and a hotel-mode rule. onViewCreated probes
 * whether a hotel-mode model is available. When that mode is on and the matching property is set,
 * getStatus hides the entry and onAction demands the hotel master password. After any required
 * password, reset() shows a confirm dialog whose confirm button asks the TV API to reset
 * everything, then broadcasts a factory-reset intent built for the running Android version.
 */
package com.evrebex.settings.menu.item;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.dialog.CustomDialog;
import com.evrebex.settings.menu.base.SubPageMenuItem;
import com.evrebex.settings.util.LockConfirmUtil;
import com.evrebex.tv.api.TvApiApplication;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.HotelModeModel;

/**
 * 系统复位
 */
public class EntrySystemReset extends SubPageMenuItem {
    /**
     * Holds the dialog returned by LockConfirmUtil so onItemStopped can dismiss it.
     */
    private CustomDialog mPasswordDialog;
    private CustomDialog mResetDialog;
    private LocalHotelMode mHotelModeModel = new LocalHotelMode();
    /**
     * True only when the hasModel probe in onViewCreated succeeded; getStatus checks it before
     * asking the model whether it is checked.
     */
    private boolean mHasHotelMode;

    @Override
    protected int getIconRes() {
        return R.drawable.common_page_icon_reset;
    }

    @Override
    public EnumStatus getStatus() {
        EnumStatus status;
        // All three must hold to hide the entry: the hide-reset property, a supported hotel mode,
        // and hotel mode switched on. Otherwise the base status stands.
        if (PropertiesUtil.en_hotel_mode_hide_reset() && mHasHotelMode
                && mHotelModeModel.isChecked()) {
            status = EnumStatus.HIDE;
        } else {
            status = super.getStatus();
        }
        return status;
    }

    @Override
    protected int getSubPageTitleRes() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.systemrecovery;
    }

    @Override
    public boolean needStop() {
        return true;
    }

    @Override
    protected boolean onAction() {
        // Checks run in order: the hotel-mode password first, then the system-lock password; with
        // neither, the confirm dialog opens directly. The action result is true in every branch.
        if (PropertiesUtil.hotel_mode_password_reset() && mHotelModeModel.hasModel() && mHotelModeModel.isChecked()) {
            mPasswordDialog = LockConfirmUtil.confirmPassword(getContext(), EnumLockType.LOCK_TYPE_HOTEL_MASTER_LOCK, new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            }, getContext().getString(R.string.hotel_lock_title), getContext().getString(R.string.channel_lock_input_password_msg));
        } else if (PropertiesUtil.en_system_lock_show_password_reset()) {
            mPasswordDialog = LockConfirmUtil.confirmPassword(getContext(), EnumLockType.LOCK_TYPE_SYSTEM_MASTER_LOCK, new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            }, null, getContext().getString(R.string.channel_lock_input_password_msg));
        } else {
            reset();
        }
        return true;
    }

    @Override
    public void onItemStopped() {
        super.onItemStopped();
        // Either dialog may still be open when the item stops, so both are closed here; a view
        // detach closes only the reset dialog.
        if (mResetDialog != null && mResetDialog.isShowing()) {
            mResetDialog.dismiss();
        }
        if (mPasswordDialog != null && mPasswordDialog.isShowing()) {
            mPasswordDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        try {
            if (mHotelModeModel.hasModel()) {
                mHasHotelMode = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHasHotelMode = false;
        } catch (Error e) {
            //酒店模式相关类缺失时视为不支持酒店模式
            e.printStackTrace();
            mHasHotelMode = false;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (mResetDialog != null && mResetDialog.isShowing()) {
            mResetDialog.dismiss();
        }
        super.onViewDetachedFromWindow(v);
    }

    private void reset() {
        // One dialog instance is reused; while it is already showing, a second call neither
        // rebuilds nor reshows it.
        if (mResetDialog == null) {
            mResetDialog = CustomDialog.getInstance(getContext());
        }
        if (!mResetDialog.isShowing()) {
            mResetDialog.withTitle(R.string.systemrecovery)
                    .withMessage(R.string.systemrecovery_info)
                    .setButton1(R.string.cancel, null)
                    .requestButton1()
                    .setButton2(R.string.recovery, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ITvApiManager manager = TvApiManager.getInstance().getApi();
                            EnumResetLevel resetLevel = EnumResetLevel.RESET_LEVEL_CUSTOMER_SHIPPING;
                            Intent intent = getIntent();
                            try {
                                // With a live manager the reset runs synchronously; otherwise
                                // resetFunction connects first and runs the same reset in the
                                // callback. In both paths the broadcast is sent only if
                                // resetAllFunction returns true.
                                if (manager != null) {
                                    if (manager.resetAllFunction(resetLevel)) {
                                        getContext().sendBroadcast(intent);
                                    }
                                } else {
                                    resetFunction(resetLevel, intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after the try, so the dialog closes even on an exception or
                            // before the asynchronous reset has finished.
                            mResetDialog.dismiss();
                        }
                    })
                    .show();
        }

    }

    @NonNull
    private Intent getIntent() {
        Intent intent;
        // From Android P, the intent is ACTION_FACTORY_RESET aimed at the android system package
        // with a reason extra. Earlier versions use ACTION_MASTER_CLEAR, adding NEW_TASK only when
        // the foreground-receiver property allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent = new Intent(Intent.ACTION_FACTORY_RESET);
            intent.setPackage("android");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_REASON, "ConfirmShipInit");
        } else {
            intent = new Intent(Intent.ACTION_MASTER_CLEAR);
            if (PropertiesUtil.en_allow_receiver_foreground()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return intent;
    }

    private void resetFunction(final EnumResetLevel resetLevel, final Intent intent) {
        // The reset and broadcast happen in the connection callback, after this method has
        // returned.
        TvApiApplication.getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    if (iTvApiManager.resetAllFunction(resetLevel)) {
                        getContext().sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Subclass that forwards hasModel to HotelModeModel; one instance is created with the item and
     * reused by every check.
     */
    private static class LocalHotelMode extends HotelModeModel {
        @Override
        public boolean hasModel() {
            return super.hasModel();
        }
    }
}
