/*
 * Menu entry whose option function is bound to a new PictureDlc model, shown with the picture_dlc
 * title and the contrast icon.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.tv.function.model.PictureDlc;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SpinnerPictureDlc extends OptionsMenuItem {
	@Override
	protected IFunction onCreateFunction() {
		return FunctionBuilder.obtainOptionFunction().bindModel(new PictureDlc());
	}

	@Override
	protected int getTitleRes() {
		return R.string.picture_dlc;
	}

	@Override
	protected int getIconRes() {
		return R.drawable.advance_image_contrast;
	}
}
