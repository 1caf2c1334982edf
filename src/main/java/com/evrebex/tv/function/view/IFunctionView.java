/*
 * Callbacks from presenters: option and range presenters use the indexed onShow and onSizeChanged,
 * and switches use the boolean onShow.
 */
package com.evrebex.tv.function.view;

public interface IFunctionView<T> {

    void onShow(T value, int position, boolean animation);

    void onShow(boolean value, boolean animation);

    void onSizeChanged(int min, int max);
}
