/*
 * Base for settings holding a bounded integer. loadData copies the subclass's minimum and maximum
 * into fields, and setValue checks a value against them before passing it to setModelValue. Reads
 * always go straight to getModelValue, and the view gets text through getModelDisplay.
 */
package com.evrebex.tv.function.model.base;

import com.evrebex.tv.function.enums.EnumStatus;

/**
 * 某些选项值是一个范围（min~max）的整形数，该类规范了一个选项数据模型的状态。
 * 每个具体模型类都需要处理自己的逻辑达到接口需求
 */
@SuppressWarnings("unused")
public abstract class IRangeModel {
    /**
     * Both stay 0 until loadData runs with a model present, so before then setValue accepts only
     * 0.
     */
    private int mMinValue;
    private int mMaxValue;

    public int getMaxValue() {
        return mMaxValue;
    }

    public int getMinValue() {
        return mMinValue;
    }

    protected abstract int loadMinValue();

    protected abstract int loadMaxValue();

    protected abstract String getModelDisplay(int value);

    public EnumStatus getStatus() {
        return hasModel() ? EnumStatus.ENABLE : EnumStatus.HIDE;
    }

    protected abstract int getModelValue();

    /**
     * 与TV模型交互，更新其值
     *
     * @param value 要设置的值
     * @return true - 设置成功，false - 设置失败
     */
    protected abstract boolean setModelValue(int value);

    /**
     * 视图获取该值的描述
     *
     * @param value 需要被描述的值
     * @return 描述结果
     */
    public String getValueDisplay(int value) {
        return getModelDisplay(value);
    }

    public boolean hasApi() {
        return hasModel();
    }

    /**
     * 判断是否有具体实现，返回false 则隐藏选项
     * 一般会使用TVAPI的多个接口返回的组合判断
     *
     * @return true - 有效，false - 无效
     */
    protected abstract boolean hasModel();

    /**
     * 加载获取数据并保存
     */
    public void loadData() {
        if (hasModel()) {
            mMinValue = loadMinValue();
            mMaxValue = loadMaxValue();
        }
    }

    public int getValue() {
        return getModelValue();
    }

    /**
     * 设置该模型的值
     *
     * @param value 设置的值
     * @return true - 设置成功，false - 设置失败
     */
    public boolean setValue(int value) {
        // Bounds are inclusive: with 0 to 100 loaded, 100 is passed on, while 101 or -1 returns
        // false without reaching the model.
        return value >= mMinValue && value <= mMaxValue && setModelValue(value);
    }
}
