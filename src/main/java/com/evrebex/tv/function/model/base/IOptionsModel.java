/*
 * Generic base for settings picked from a list. loadData caches the subclass's allowed values in
 * mOptions, while the current value is always read live through getValue. getPosition maps that
 * live value onto the cached list, and setPosition writes the chosen entry back through setValue.
 */
package com.evrebex.tv.function.model.base;

import android.util.Log;

import com.evrebex.tv.function.enums.EnumStatus;

import java.util.List;

/**
 * @des 定义了选项类型的模型接口
 */
@SuppressWarnings("unused")
public abstract class IOptionsModel<T> {

    /**
     * Null until loadData runs with a model present, and replaced only by a later loadData;
     * getCount treats null as zero options.
     */
    protected List<T> mOptions;

    public int getCount() {
        return mOptions == null ? 0 : mOptions.size();
    }

    public T getCurrent() {
        return getValue();
    }

    public String getDisplay() {
        T value = getValue();
        return value == null ? "" : getOptionDisplay(value);
    }

    public String getDisplay(int position) {
        // A negative position, such as the -1 getPosition returns for a value missing from the
        // list, logs the live value and every cached option before throwing.
        if (position < 0) {
            Log.e("IOptionsModel:", "getDisplay exception happens in class " + getClass().getName() +
                    ",getValue is " + getValue() + " but getValues is below:");
            for (int i = 0; i < mOptions.size(); i++) {
                Log.e("IOptionsModel:", "value-" + i + " == " + mOptions.get(i));
            }
            throw new IllegalArgumentException("position " + position + " is wrong");
        }
        return getOptionDisplay(mOptions.get(position));
    }

    /**
     * 显示选项列表
     *
     * @param t 具体选项
     * @return 选项显示的描述字符串
     */
    protected abstract String getOptionDisplay(T t);

    public List<T> getOptions() {
        return mOptions;
    }

    public int getPosition() {
        int result = 0;
        if (mOptions != null) {
            T value = getValue();
            if (value != null) {
                // Matching uses equals: with options [A, B, C] and live value B this gives 1. An
                // absent value gives -1, which is logged and returned. With no cached list or a
                // null live value the result stays 0.
                result = mOptions.indexOf(value);
                if (result == -1) {
                    Log.e("IOptionsModel:", "getPosition: return -1;Error!");
                }
            }
        }
        return result;
    }

    public EnumStatus getStatus() {
        if (!hasModel()) {
            return EnumStatus.HIDE;
        }

        if (mOptions == null || mOptions.isEmpty()) {
            return EnumStatus.HIDE;
        }

        // Exactly one option gives DISABLE; two or more give ENABLE.
        if (mOptions.size() == 1) {
            return EnumStatus.DISABLE;
        }

        return EnumStatus.ENABLE;
    }

    /**
     * 获取到具体选项值
     *
     * @return 具体选项
     */
    protected abstract T getValue();

    public T getValue(int position) {
        return (position < 0 || position >= getCount()) ? null : mOptions.get(position);
    }

    /**
     * 获取该选项的所有数据
     *
     * @return 返回一个列表
     */
    protected abstract List<T> getValues();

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
            mOptions = getValues();
        }
    }

    public boolean setPosition(int position) {
        // Short-circuit evaluation keeps bad positions away from setValue: with three options,
        // setPosition(3) or setPosition(-1) returns false without touching the model.
        return position >= 0 && position < getCount() && setValue(mOptions.get(position));
    }

    /**
     * 保存数据，使生效
     */
    protected abstract boolean setValue(T t);
}
