package com.evrebex.tv.function.model.base;

import com.evrebex.tv.function.enums.EnumStatus;

/**
 * Two-state model with no loadData step; every read and write goes straight to the subclass.
 */
@SuppressWarnings("unused")
public abstract class ISwitchModel {
    public EnumStatus getStatus() {   //模型的状态
        // There is no DISABLE state; whether a model exists decides between ENABLE and HIDE.
        return hasModel() ? EnumStatus.ENABLE : EnumStatus.HIDE;
    }

    protected abstract boolean getValue();

    /**
     * 是否有成功的model
     *
     * @return 成功或失败
     */
    public boolean hasApi() {
        return hasModel();
    }

    /**
     * 模型是否存在
     *
     * @return true-存在；false-不存在
     */
    protected abstract boolean hasModel();

    /**
     * 获取开关值
     *
     * @return true - 开，false - 关
     */
    public boolean isChecked() {
        return getValue();
    }

    /**
     * 设置开关值
     *
     * @param isChecked true - 开，false - 关
     * @return true - 设置成功，false - 设置失败
     */
    public boolean setChecked(boolean isChecked) {
        return setValue(isChecked);
    }

    /**
     * 设置值，操作 TVAPI
     *
     * @param value 要设置的值
     * @return true - 设置成功，false - 设置失败
     */
    protected abstract boolean setValue(boolean value);
}
