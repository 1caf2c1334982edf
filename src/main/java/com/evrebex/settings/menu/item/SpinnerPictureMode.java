/*
 * Menu entry for picture mode, bound to the PictureMode model through FunctionBuilder; when its
 * menu items change it invalidates the five picture adjustment sliders.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.tv.function.model.PictureMode;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SpinnerPictureMode extends OptionsMenuItem {
	@Override
	protected int getTitleRes() {
		return R.string.picture_mode;
	}

	@Override
	protected int getIconRes() {
		return R.drawable.advance_image_mode;
	}

	@Override
	protected IFunction onCreateFunction() {
		return FunctionBuilder.obtainOptionFunction().bindModel(new PictureMode());
	}

	@Override
	protected void onMenuItemsChanged() {
		// Items are addressed by simple class name taken from the class literal, so renaming a
		// slider class keeps the key in step.
		invalidateMenuItem(SeekBarPictureBrightness.class.getSimpleName());
		invalidateMenuItem(SeekBarPictureColor.class.getSimpleName());
		invalidateMenuItem(SeekBarPictureContrast.class.getSimpleName());
		invalidateMenuItem(SeekBarPictureHue.class.getSimpleName());
		invalidateMenuItem(SeekBarPictureSharpness.class.getSimpleName());
	}
}
