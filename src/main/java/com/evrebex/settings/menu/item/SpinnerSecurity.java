/*
 * Menu entry choosing between WPA2 and no security, kept as an integer in Settings.System under
 * security_type. A value of 1 means WPA2 and any other value means none; 1 is assumed when the key
 * is absent. The display strings also serve as option values, so getValue and setValue compare
 * against the cached labels. Saving writes the new type, then asks SwitchAp to reconnect, and
 * restores the old type if that fails; a change invalidates the TextPassWord item.
 */
package com.evrebex.settings.menu.item;

import android.provider.Settings;
import android.widget.Toast;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

import java.util.ArrayList;
import java.util.List;

public class SpinnerSecurity extends OptionsMenuItem {
	public static final String SECURITY_TYPE = "security_type";
	private String wpa2psk;
	private String none;

	@Override
	public EnumStatus getStatus() {
		return EnumStatus.ENABLE;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
	}

	@Override
	public void onShow(String from, int showFlags, boolean animated) {
		super.onShow(from, showFlags, animated);
	}

	@Override
	protected int getIconRes() {
		return 0;
	}

	@Override
	protected int getTitleRes() {
		return R.string.security_settings_title;
	}

	@Override
	protected IFunction onCreateFunction() {
		return FunctionBuilder.obtainOptionFunction().bindModel(new IOptionsModel<String>() {
			@Override
			protected List<String> getValues() {
				// Both labels are loaded together on first use and cached in the fields that
				// getValue and setValue compare against.
				if (wpa2psk == null) {
					wpa2psk = getContext().getString(R.string.wifi_security_wpa2);
					none = getContext().getString(R.string.wifi_security_none);
				}
				List<String> securityOptions = new ArrayList<String>();
				securityOptions.add(wpa2psk);
				securityOptions.add(none);

				return securityOptions;
			}

			@Override
			protected String getOptionDisplay(String optionValue) {
				return optionValue;
			}

			@Override
			protected String getValue() {
				int security = Settings.System.getInt(getContext().getContentResolver(), SECURITY_TYPE, 1);
				return security == 1 ? wpa2psk : none;
			}

			@Override
			protected boolean hasModel() {
				return true;
			}

			@Override
			protected boolean setValue(String optionValue) {
				boolean isOk = true;
				int oldSecurity = Settings.System.getInt(getContext().getContentResolver(), SECURITY_TYPE, 1);
				// Any option other than the WPA2 label is stored as 0.
				if (optionValue.equals(wpa2psk)) {
					Settings.System.putInt(getContext().getContentResolver(), SECURITY_TYPE, 1);
				} else {
					Settings.System.putInt(getContext().getContentResolver(), SECURITY_TYPE, 0);
				}

				// On a failed reconnect a toast is shown, the previous type is written back and
				// false is returned.
				if (!SwitchAp.reConnect()) {
					Toast.makeText(getContext(), R.string.ap_reconnecting, Toast.LENGTH_SHORT).show();
					isOk = false;
					Settings.System.putInt(getContext().getContentResolver(), SECURITY_TYPE, oldSecurity);
				}

				return isOk;
			}
		});
	}

	@Override
	protected void onMenuItemsChanged() {
		invalidateMenuItem(TextPassWord.class.getSimpleName());
	}
}
