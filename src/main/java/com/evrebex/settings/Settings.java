/*
 * Hosts the settings menus as an activity that pushes one menu fragment per activity instance and
 * keeps that fact across recreation. onResume calls onShowMenu once, then sets mIsMenuShowed,
 * which is saved under "isMenuShowed" and read back in onCreate and onRestoreInstanceState so a
 * recreated activity does not push a second fragment. The default onShowMenu registers a
 * MenuConfig callback whose onReady looks up the MenuInfo named by getMenuName, builds a bundle
 * with the title and menu name, and pushes the fragment from createMenuFragment. The nested
 * subclasses pick other menus by overriding those hooks, or replace onShowMenu entirely. onStop
 * dismisses every CustomDialog.
 */
package com.evrebex.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evrebex.base.BaseActivity;
import com.evrebex.base.BaseFragment;
import com.evrebex.base.MenuConfig;
import com.evrebex.base.MenuInfo;
import com.evrebex.base.TvFragmentUtil;
import com.evrebex.settings.dialog.CustomDialog;
import com.evrebex.settings.fragment.BluetoothDevicesFragment;
import com.evrebex.settings.fragment.LanguageSettingFragment;
import com.evrebex.settings.fragment.MenuInfoFragment;
import com.evrebex.settings.menu.item.GridBluetoothAndDevices;
import com.evrebex.settings.menu.item.GridCommon;
import com.evrebex.settings.menu.item.GridNetWorkSetting;
import com.evrebex.settings.menu.item.GridProductInfo;
import com.evrebex.settings.menu.item.GridTime;
import com.evrebex.settings.net.NetworkSettingFragment;
import com.evrebex.settings.system.data.CustomerImageProvider;
import com.evrebex.settings.system.fragment.CustomerInfoFragment;

import java.util.List;

public class Settings extends BaseActivity {

    /**
     * True once onShowMenu has been requested for this activity; restored from the saved bundle so
     * rotation or process recreation does not push the menu twice.
     */
    private boolean mIsMenuShowed;

    /**
     * Swaps in a different fragment class and menu name but keeps the base system-settings title.
     */
    public static class BluetoothSettings extends Settings {
        @Override
        protected MenuInfoFragment createMenuFragment() {
            return new BluetoothDevicesFragment();
        }

        @Override
        protected String getMenuName() {
            return GridBluetoothAndDevices.class.getSimpleName();
        }
    }

    public static class DateSettings extends Settings {
        @Override
        protected String getMenuName() {
            return GridTime.class.getSimpleName();
        }

        @Override
        protected int getTitleRes() {
            return R.string.time_setting;
        }
    }

    public static class DeviceInfoSettings extends Settings {
        @Override
        protected String getMenuName() {
            return GridProductInfo.class.getSimpleName();
        }

        @Override
        protected int getTitleRes() {
            return R.string.setting_system_info;
        }
        /**
         * Pushes CustomerInfoFragment at once, without waiting for MenuConfig, only when both
         * checks pass; otherwise falls back to the normal menu lookup.
         */
        @Override
        protected void onShowMenu() {
            boolean isEnabled = CustomerImageProvider.isCustomerPropEnabled();
            boolean isExist = CustomerImageProvider.isCustomerImageInfoExist();
            if (isEnabled && isExist) {
                CustomerInfoFragment fragment = new CustomerInfoFragment();
                fragment.pushShow();
            } else {
                super.onShowMenu();
            }

        }
    }

    public static class GeneralSettings extends Settings {
        @Override
        protected String getMenuName() {
            return GridCommon.class.getSimpleName();
        }

        @Override
        protected int getTitleRes() {
            return R.string.common_setting;
        }

    }

    /**
     * Pushes the language fragment once MenuConfig is ready, with no MenuInfo or bundle attached.
     */
    public static class LocaleSettings extends Settings {
        @Override
        protected void onShowMenu() {
            onShowMenu(new LanguageSettingFragment());
        }
    }

    public static class NetworkSettings extends Settings {
        @Override
        protected MenuInfoFragment createMenuFragment() {
            return new NetworkSettingFragment();
        }

        @Override
        protected String getMenuName() {
            return GridNetWorkSetting.class.getSimpleName();
        }

        @Override
        protected int getTitleRes() {
            return R.string.network_setting;
        }

        /**
         * Finishes itself before normal creation when the task just behind it has plain Settings
         * on top and that screen already shows the network menu, so the same menu is not opened
         * twice in a row.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Stays empty when fewer than two tasks are returned, so the equals check below is
            // false in that case.
            String topClassName = "";
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // Asks for at most two tasks, most recent first; index 1 is the task behind the
                // current one.
                final List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(2);
                if (runningTasks != null && runningTasks.size() > 1) {
                    topClassName = runningTasks.get(1).topActivity.getClassName();
                }
            }

            Fragment topFragment = TvFragmentUtil.topFragment();
            if (topFragment != null && topFragment instanceof MenuInfoFragment) {
                String topFragmentName = ((MenuInfoFragment) topFragment).getMenuInfo().getMenuId();
                if ("GridNetWorkSetting".equals(topFragmentName)) {
                    // Compares with the base class name, so a subclass such as GeneralSettings on
                    // top does not count.
                    if (topClassName.equals(Settings.class.getName())) {
                        finish();
                    }
                }
            }
            // super.onCreate still runs after finish(), so the activity is created and then torn
            // down.
            super.onCreate(savedInstanceState);
        }
    }


    /**
     * Delegates Wi-Fi to whatever activity handles the custom action and closes itself whether or
     * not that start succeeded.
     */
    public static class WifiSettings extends Settings {

        @Override
        protected void onShowMenu() {
            Intent intent = new Intent("com.evrebex.intent.action.WIFI_SETTINGS");
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    /**
     * Defaults for the root menu; subclasses override these three hooks to pick another fragment,
     * menu name or title.
     */
    protected MenuInfoFragment createMenuFragment() {
        return new MenuInfoFragment();
    }

    protected String getMenuName() {
        return "root";
    }

    protected int getTitleRes() {
        return R.string.system_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            this.mIsMenuShowed = savedInstanceState.getBoolean("isMenuShowed");
        }

        // The layout is set after the flag is restored; the menu itself is pushed later from
        // onResume.
        setContentView(R.layout.activity_option_tv_setting);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            this.mIsMenuShowed = savedInstanceState.getBoolean("isMenuShowed");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!this.mIsMenuShowed) {
            onShowMenu();
            // Marks the request, not the display: onShowMenu may only register a callback that
            // fires later.
            this.mIsMenuShowed = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putBoolean("isMenuShowed", this.mIsMenuShowed);
        }
    }

    // 显示menu
    protected void onShowMenu() {
        // If MenuConfig reports an error, onError does nothing, so no fragment is shown and the
        // flag still stays true.
        MenuConfig.getInstance().addMenuCallback(new MenuConfig.IMenuCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onReady() {
                String menuName = Settings.this.getMenuName();
                MenuInfo menuInfo = MenuConfig.getInstance().getMenuInfo(menuName);

                Bundle bundle = new Bundle();
                // The title resource and the menu name go to the fragment under the keys "title"
                // and "menuName".
                bundle.putInt("title", Settings.this.getTitleRes());
                bundle.putString("menuName", menuName);
                Settings.this.createMenuFragment().setMenuInfo(menuInfo).setBundle(bundle).pushShow();
            }
        });
    }

    /**
     * Variant for a ready-made fragment: it is pushed as it is once MenuConfig is ready.
     */
    protected void onShowMenu(final BaseFragment fragment) {
        MenuConfig.getInstance().addMenuCallback(new MenuConfig.IMenuCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onReady() {
                fragment.pushShow();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any open CustomDialog when the activity leaves the screen.
        CustomDialog.dismissAllDialog();
    }
}
