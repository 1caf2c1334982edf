/*
 * Presenter for an on/off setting held in an ISwitchModel. Next, previous and toggle all flip the
 * model's checked state, and when the model accepts, the new state is shown through the boolean
 * onShow of the IFunctionView. Index positions do not apply, so setPosition always returns false.
 */
package com.evrebex.tv.function.presenter.impl;

import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.ISwitchModel;
import com.evrebex.tv.function.presenter.IFunction;
import com.evrebex.tv.function.view.IFunctionView;

/**
 * 此功能 Presenter;
 * 设置 Switch Model, 绑定 Switch View.
 */
public class SwitchFunction implements IFunction {

    private ISwitchModel model;

    private IFunctionView view;

    /**
     * Unlike the option and range presenters, binding does not call loadData on the model.
     */
    public SwitchFunction bindModel(ISwitchModel model) {
        this.model = model;
        return this;
    }

    @Override
    public void bindView(IFunctionView view) {
        if (this.model == null) throw new IllegalArgumentException("bindModel must be called before bindView!!!");
        this.view = view;
        // A hidden switch gets no initial view update; otherwise its current state is shown
        // without animation.
        if (model.getStatus() != EnumStatus.HIDE) {
            this.view.onShow(model.isChecked(), false);
        }
    }

    @Override
    public void dispose() {
        this.view = null;
        this.model = null;
    }

    public EnumStatus getStatus() {
        if (this.model == null)
            throw new IllegalArgumentException("bindModel must be called before bindView!!!");
        return this.model.getStatus();
    }

    public boolean onNext() {
        return toggle();
    }

    public boolean onPrev() {
        return toggle();
    }

    public boolean setPosition(int position) {
        // do nothing;
        return false;
    }

    public boolean toggle() {
        if (this.model == null) throw new IllegalArgumentException("bindModel must be called before toggle!!!");
        boolean oldValue = model.isChecked();
        // The view shows the negated old value, which is what was just written, and only after the
        // model accepts it.
        if (this.model.setChecked(!oldValue)) {
            if (this.view != null) this.view.onShow(oldValue ? false : true, true);
            return true;
        } else
            return false;
    }

}
