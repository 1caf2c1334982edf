package com.evrebex.tv.function.enums;

/**
 * 描述: Model状态
 */
public enum EnumStatus {

    /**
     * 启用，View可点击，允许交互
     */
    ENABLE,

    /**
     * 禁用，View不可点击，界面上显示该View，但禁止交互,
     */
    DISABLE,

    /**
     * 隐藏，View不显示
     */
    HIDE,
}
