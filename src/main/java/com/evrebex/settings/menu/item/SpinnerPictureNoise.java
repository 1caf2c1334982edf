/*
 * Menu entry for noise reduction: a title, an icon and an option function bound to a new
 * PictureNoiseReduction model each time the function is created.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.tv.function.model.PictureNoiseReduction;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SpinnerPictureNoise extends OptionsMenuItem {
	@Override
	protected IFunction onCreateFunction() {
		return FunctionBuilder.obtainOptionFunction().bindModel(new PictureNoiseReduction());
	}

	@Override
	protected int getTitleRes() {
		return R.string.picture_noise_reduction;
	}

	@Override
	protected int getIconRes() {
		return R.drawable.advance_image_noise_reduce;
	}
}
