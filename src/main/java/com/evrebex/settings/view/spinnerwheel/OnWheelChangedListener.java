package com.evrebex.settings.view.spinnerwheel;

/**
 * WheelView滚动出的数字改变时，将触发一个 WheelChangedListener 事件。
 */
public interface OnWheelChangedListener {

    /**
     * 当当前数字改变时，回调该函数
     *
     * @param wheel
     *          滚出来的数字改变的WheelView
     * @param oldValue
     *          滚动前的数字
     * @param newValue
     *          滚动后，停止判定值
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
