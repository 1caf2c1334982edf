package com.evrebex.tv.function.presenter;

import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.view.IFunctionView;

/**
 * 功能 Presenter 接口;
 * 处理功能的业务逻辑, 与 Model 和 View 交互.
 * 控制 View 的显示和隐藏, 及设置初始化数据, 控制 Model 数据的变化.
 */
public interface IFunction {

    /**
     * Implementations require their model to be bound first and throw IllegalArgumentException
     * otherwise.
     */
    void bindView(IFunctionView view);

    void dispose();

    EnumStatus getStatus();

    /**
     * The navigation methods return true only when the model accepted the new value.
     */
    boolean onNext();

    boolean onPrev();

    boolean setPosition(int position);

    boolean toggle();

}
