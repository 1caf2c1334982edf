/*
 * Static factories that each return a new, unbound presenter; bindModel and then bindView must
 * still be called on it before use.
 */
package com.evrebex.tv.function.presenter;

import com.evrebex.tv.function.presenter.impl.OptionsFunction;
import com.evrebex.tv.function.presenter.impl.RangeFunction;
import com.evrebex.tv.function.presenter.impl.SwitchFunction;

/**
 * IFunction Builder
 */
public class FunctionBuilder {

    public static OptionsFunction obtainOptionFunction() {
        return new OptionsFunction();
    }

    public static SwitchFunction obtainSwitchFunction() {
        return new SwitchFunction();
    }

    public static RangeFunction obtainRangeFunction() {
        return new RangeFunction();
    }
}
