package com.evrebex.settings.time;

/**
 * 日期格式。
 */
public enum EnumDateFormat {
    /**
     * Each name spells the order of month, day and year.
     */
    M_D_Y /* 美式日期格式 月天年 */,
    D_M_Y /* 欧式日期格式 日月年 */,
    Y_M_D /* 亚太地区格式 年月日 */,
}
