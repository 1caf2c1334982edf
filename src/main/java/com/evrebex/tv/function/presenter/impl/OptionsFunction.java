/*
 * Presenter for a list of options that turns next and previous moves into wrapped list indices on
 * the bound IOptionsModel, and mirrors each accepted change onto the IFunctionView. bindModel must
 * come first, as it stores the model and loads its data; bindView then sends the index range and
 * the current choice. onNext and onPrev both go through setPosition. dispose drops both
 * references, so later model-dependent calls throw IllegalArgumentException.
 */
package com.evrebex.tv.function.presenter.impl;

import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;
import com.evrebex.tv.function.presenter.IFunction;
import com.evrebex.tv.function.view.IFunctionView;

/**
 * 带选项功能的 Presenter;
 */
public class OptionsFunction implements IFunction {

    private IOptionsModel mModel;

    private IFunctionView mView;

    /**
     * Stores the model and loads its data at once, returning this so bindView can be chained.
     */
    public OptionsFunction bindModel(IOptionsModel model) {
        mModel = model;
        mModel.loadData();
        return this;
    }

    @Override
    public void bindView(IFunctionView view) {
        if (this.mModel == null) {
            throw new IllegalArgumentException("bindModel must be called before bindView!!!");
        }
        this.mView = view;
        // A hidden function gets no initial view update; otherwise the view learns the index range
        // 0..count-1 (count 0 gives 0..-1) and the current entry, shown without animation.
        if (mModel.getStatus() != EnumStatus.HIDE) {
            int maxPosition = mModel.getPosition();
            int size = mModel.getCount();
            mView.onSizeChanged(0, size - 1);
            mView.onShow(mModel.getDisplay(maxPosition), maxPosition, false);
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

    /**
     * 是否值循环
     */
    public boolean isLoop() {
        return true;
    }

    public boolean onNext() {
        if (this.mModel == null) throw new IllegalArgumentException("bindModel must be called before onNext!!!");
        return setPosition(mModel.getPosition() + 1);
    }

    public boolean onPrev() {
        if (this.mModel == null) throw new IllegalArgumentException("bindModel must be called before onPrev!!!");
        return setPosition(mModel.getPosition() - 1);
    }

    public boolean setPosition(int position) {
        if (this.mModel == null) throw new IllegalArgumentException("bindModel must be called before setPosition!!!");
        int size = mModel.getCount();
        // An empty list has no valid index, so nothing changes and false is returned.
        if (size == 0) return false;
        // isLoop is always true here, so indices wrap: with 5 options, -1 becomes (-1+5)%5 = 4 and
        // 5 becomes 10%5 = 0.
        if (isLoop())
            position = (position + size) % size;
        else
            position = Math.max(0, Math.min(position, size));
        // The view is refreshed, with animation, only when the model accepts the index; the
        // model's answer is also the return value.
        if (this.mModel.setPosition(position)) {
            if (this.mView != null) {
                mView.onShow(mModel.getDisplay(position), position, true);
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
