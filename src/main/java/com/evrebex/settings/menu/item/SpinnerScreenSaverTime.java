/*
 * Menu entry for the screen saver time, stored as a string in Settings.System under
 * screen_saver_time. Choices come from PropertiesUtil and are labelled by TimerUtil. Writing a
 * choice also notifies content observers of that key's Uri.
 */
package com.evrebex.settings.menu.item;

import android.provider.Settings;

import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.settings.util.TimerUtil;
import com.evrebex.tv.function.model.base.IOptionsModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

import java.util.List;

public class SpinnerScreenSaverTime extends OptionsMenuItem {
	private static final String SCREEN_SAVER_TIME = "screen_saver_time";
	private static final int DEFAULT_TIME = 60;

	@Override
	protected int getTitleRes() {
		return R.string.screen_saver_time;
	}

	@Override
	protected int getIconRes() {
		return R.drawable.common_page_icon_wallpaper_focus;
	}

	@Override
	protected IFunction onCreateFunction() {
		return FunctionBuilder.obtainOptionFunction().bindModel(new IOptionsModel<Integer>() {
			@Override
			protected boolean hasModel() {
				return true;
			}

			@Override
			protected List<Integer> getValues() {
				return PropertiesUtil.options_screen_saver();
			}

			@Override
			protected String getOptionDisplay(Integer optionValue) {
				return TimerUtil.formatTimeToMinute(optionValue);
			}

			@Override
			protected Integer getValue() {
				String time = Settings.System.getString(getContext().getContentResolver(), SCREEN_SAVER_TIME);
				// A missing or empty setting falls back to the first configured option; with
				// options [5, 10] an unset key reads as 5. A non-numeric stored string makes
				// parseInt throw NumberFormatException.
				if (time == null || time.equals("")) {
					time = String.valueOf(getValues().get(0));
				}
				return Integer.parseInt(time);
			}

			@Override
			protected boolean setValue(Integer optionValue) {
				String time = String.valueOf(optionValue);
				Settings.System.putString(getContext().getContentResolver(), SCREEN_SAVER_TIME, time);

				// Notify observers of the setting
				getContext().getContentResolver().notifyChange(Settings.System.getUriFor(SCREEN_SAVER_TIME), null);
				return true;
			}
		});
	}
}
