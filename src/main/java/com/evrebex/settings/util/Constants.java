/*
 * Holds shared preference keys, the four-character password lengths and wallpaper constants used
 * across the settings app.
 */
package com.evrebex.settings.util;

public final class Constants {

    /**
     * 持久化保存的配置文件的名称
     */

    public static final String CONFIG_FILE_NAME = "tv_setting";

    /**
     * A preference key, not a name: DeviceUtil and HotspotUtil both read the stored device name
     * under it.
     */
    public static final String DEFAULT_DEVICE_NAME = "default_device_name";

    public static final int SYSTEM_MODE_PWD_LENGTH = 4;
    public static final int HOTEL_MODE_PWD_LENGTH = 4;

    public static final class WallPaperConstant {

        /**
         * 设置壁纸路径SP常量
         */

        public static final String WALLPAPER_CONFIG = "WALLPAPER_CONFIG";
        public static final String WALLPAPER_PATH = "WALLPAPER_PATH";

        /**
         * 设置壁纸窗口
         */
        public static final int TYPE_APPLICATION_MEDIA_OVERLAY = 1004;
        public static final String EXTRA_PREVIEW_MODE = "android.service.wallpaper.PREVIEW_MODE";
    }
}
