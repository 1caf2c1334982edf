/*
 * Presenter for a numeric setting bounded by the IRangeModel's min and max. onNext and onPrev step
 * the current value by getStep and hand it to setPosition, which bounds it, stores it in the model
 * and shows it on the IFunctionView. The view always receives the value as an offset from min
 * rather than the raw value. bindModel, which loads the model's data, must precede bindView and
 * the navigation calls; dispose clears both references.
 */
package com.evrebex.tv.function.presenter.impl;

import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IRangeModel;
import com.evrebex.tv.function.presenter.IFunction;
import com.evrebex.tv.function.view.IFunctionView;

/**
 * 此功能 Presenter;
 * 设置 Range Model, 绑定 Range View.
 */
public class RangeFunction implements IFunction {

    private IRangeModel mModel;

    private IFunctionView mView;

    public RangeFunction bindModel(IRangeModel model) {
        this.mModel = model;
        this.mModel.loadData();
        return this;
    }

    @Override
    public void bindView(IFunctionView view) {
        if (this.mModel == null) {
            throw new IllegalArgumentException("bindModel must be called before bindView!!!");
        }
        this.mView = view;
        if (mModel.getStatus() != EnumStatus.HIDE) {
            int min = mModel.getMinValue();
            int max = mModel.getMaxValue();
            int value = mModel.getValue();
            // The view gets the raw min..max bounds but an offset position: with min 10 and value
            // 13 it shows position 3.
            mView.onSizeChanged(min, max);
            mView.onShow(mModel.getValueDisplay(value), value - mModel.getMinValue(), false);
        }
    }

    @Override
    public void dispose() {
        this.mView = null;
        this.mModel = null;
    }

    public EnumStatus getStatus() {
        if (this.mModel == null)
            throw new IllegalArgumentException("bindModel must be called before bindView!!!");
        return this.mModel.getStatus();
    }

    public int getStep() {
        return 1;
    }

    public boolean isLoop() {
        return false;
    }

    public boolean onNext() {
        if (this.mModel == null) throw new IllegalArgumentException("bindModel must be called before onNext!!!");
        return setPosition(mModel.getValue() + getStep());
    }

    public boolean onPrev() {
        if (this.mModel == null) throw new IllegalArgumentException("bindModel must be called before onPrev!!!");
        return setPosition(mModel.getValue() - getStep());
    }

    /**
     * The argument is a value within min..max, not an index; onNext and onPrev pass the current
     * value plus or minus one step.
     */
    public boolean setPosition(int value) {
        if (this.mModel == null) throw new IllegalArgumentException("bindModel must be called before setPosition!!!");
        int min = mModel.getMinValue();
        int max = mModel.getMaxValue();
        // When looping, a value past either end jumps to the opposite end instead of wrapping by
        // the overshoot; isLoop returns false, so the clamp below is what runs.
        if (isLoop()) {
            if (value > max){
                value = min;
            }else if (value < min){
                value = max;
            }
        } else {
            // Clamping keeps the value inside min..max: with 0..100, 101 becomes 100 and -1
            // becomes 0.
            value = Math.max(min, Math.min(value, max));
        }
        // Only a value the model accepts updates the view, with animation and its offset from min.
        if (this.mModel.setValue(value)) {
            if (this.mView != null) {
                mView.onShow(mModel.getValueDisplay(value), value - min, true);
            }
            return true;
        } else
            return false;
    }

    public boolean toggle() {
        // do nothing;
        return false;
    }

}
