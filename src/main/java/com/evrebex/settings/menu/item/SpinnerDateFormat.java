/*
 * Options row choosing the date format from the EnumDateFormat constants. The choice is stored in
 * TimerManager as an integer mode equal to the constant's position in the option list. getValue
 * and setValue therefore both depend on the enum order matching that numbering. After a change the
 * time and date button row is refreshed.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.settings.time.EnumDateFormat;
import com.evrebex.settings.time.TimerManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.model.base.IOptionsModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

import java.util.Arrays;
import java.util.List;

public class SpinnerDateFormat extends OptionsMenuItem {

    @Override
    protected int getIconRes() {
        return R.drawable.time_page_icon_date_format;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dateformat;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainOptionFunction().bindModel(new IOptionsModel<EnumDateFormat>() {
            @Override
            protected List<EnumDateFormat> getValues() {
                return Arrays.asList(EnumDateFormat.values());
            }

            @Override
            protected boolean hasModel() {
                return true;
            }

            @Override
            protected EnumDateFormat getValue() {
                // The stored mode indexes the option list directly, so it must lie within that
                // list's range.
                int currentTimeDateFormatMode = TimerManager.getInstance(SpinnerDateFormat.this.getContext()).getCurrentTimeDateFormatMode();
                return mOptions.get(currentTimeDateFormatMode);
            }

            @Override
            protected String getOptionDisplay(EnumDateFormat dateFormat) {
                String format = "";
                switch (dateFormat) {
                    case M_D_Y:
                        format = ResourceUtils.resToString(R.string.date_mdy);
                        break;
                    case D_M_Y:
                        format = ResourceUtils.resToString(R.string.date_dmy);
                        break;
                    case Y_M_D:
                        format = ResourceUtils.resToString(R.string.date_ymd);
                        break;
                }
                return format;
            }

            @Override
            protected boolean setValue(EnumDateFormat value) {
                // Stores the option's list position as the mode, for example the second constant
                // as 1; the returned flag is TimerManager's result.
                return TimerManager.getInstance(SpinnerDateFormat.this.getContext())
                        .setTimeDateFormat(mOptions.indexOf(value));
            }

        });
    }

    @Override
    protected void onMenuItemsChanged() {
        invalidateMenuItem(TextButtonTimeDate.class.getSimpleName());
    }

}
