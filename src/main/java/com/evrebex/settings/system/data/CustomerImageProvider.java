/*
 * Finds an optional image file in a directory named by a system property and checks whether it
 * exists; a separate property turns the feature on. When the path property is unset, its default
 * marks it as absent, so loadFileFromSystem returns null and isCustomerImageInfoExist returns
 * false.
 */
package com.evrebex.settings.system.data;

import android.text.TextUtils;

import com.evrebex.adapter.android.os.SystemPropertiesAdapter;

import java.io.File;

public class CustomerImageProvider {

    private static final String CUSTOMER_IMAGE_NAME = "cus_system_info.png";
    private static final String DEFAULT_VALUE_CONFIG_PATH = "no_exist";
    private static final String KEY_CVTE_CONFIG_PATH = "ro.cvte.config.path";
    private static final String PROP_CUSTOMER_SYSTEM_IMG = "ro.CVT_EN_SYSTEMINFO_PHOTO";

    public static boolean isCustomerImageInfoExist() {

        boolean isExist = false;
        File file = loadFileFromSystem();
        if (file != null) {
            if (file.exists() && file.isFile()) {
                isExist = true;
            }
        }
        return isExist;
    }

    //ro.CVT_EN_SYSTEMINFO_PHOTO
    public static boolean isCustomerPropEnabled() {
        // A missing property defaults to "0", and only the exact value "1" enables the feature.
        String propValue = SystemPropertiesAdapter.get(PROP_CUSTOMER_SYSTEM_IMG, "0");
        return !TextUtils.isEmpty(propValue) && propValue.equals("1");
    }

    public static File loadFileFromSystem() {
        String systemPath = SystemPropertiesAdapter.get(KEY_CVTE_CONFIG_PATH, DEFAULT_VALUE_CONFIG_PATH);
        File file = null;
        // The default value marks an unset property; only a set path gives a File.
        if (!DEFAULT_VALUE_CONFIG_PATH.equals(systemPath)) {
            file = new File(systemPath, CUSTOMER_IMAGE_NAME);
        }
        return file;
    }
}
