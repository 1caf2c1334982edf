/*
 * Presents a dialog of five spinner wheels for year, month, day, hour and minute, seeded from the
 * calendar that TimerManager supplies, and reports the chosen values to a TimeSettingListener. The
 * constructor builds the day adapters, inflates the layout and wires every wheel to shared focus,
 * click and change listeners. After the year or month wheel settles, changeDay resizes the day
 * wheel to that month's length. Key presses move the focused wheel or commit the selection through
 * saveSettings, which dismisses the dialog before calling the listener. A FloatWindowView
 * highlight follows focus, and show waits for the first layout pass before placing it on the year
 * wheel.
 */
package com.evrebex.settings.time;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.TextView;

import com.evrebex.settings.R;
import com.evrebex.settings.view.FloatWindowView;
import com.evrebex.settings.view.spinnerwheel.AbstractWheel;
import com.evrebex.settings.view.spinnerwheel.AbstractWheelView;
import com.evrebex.settings.view.spinnerwheel.OnWheelChangedListener;
import com.evrebex.settings.view.spinnerwheel.OnWheelClickedListener;
import com.evrebex.settings.view.spinnerwheel.adapters.ArrayWheelAdapter;
import com.evrebex.settings.view.spinnerwheel.adapters.NumericWheelAdapter;
import com.evrebex.tv.common.utils.CLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeEditDialog extends Dialog implements
		AbstractWheel.IWheelSettingListener, OnWheelClickedListener,
		OnWheelChangedListener, AnimatorListener {

	private static final String sTAG = "TimeEditDialog";

	/**
	 * One adapter per possible month length, built once in the constructor; changeDay swaps
	 * between them instead of creating a new adapter on each month change.
	 */
	NumericWheelAdapter dayAdapter31, dayAdapter30, dayAdapter29, dayAdapter28;

	private View mTimeEditView;
	private TextView mTitle;
	private AbstractWheelView yearWheelNumber;
	private AbstractWheelView monthWheelNumber;
	private AbstractWheelView dayWheelNumber;
	private AbstractWheelView hourWheelNumber;
	private AbstractWheelView minuteWheelNumber;
	private View wheelYearBack;
	private View wheelMonthBack, yearLeftLine, monthLeftLine, dayLeftLine, hourLeftLine, minuteLeftLine;
	private View wheelDayBack;
	private View wheelHourBack;
	private View wheelMinuteBack;
	/**
	 * Initial values read from the calendar; month holds the zero-based Calendar.MONTH value.
	 * saveSettings reads the wheels into locals of the same names rather than these fields.
	 */
	private int year, month, day, hour, minute;
	private static SimpleDateFormat dateFormat = null;

	/**
	 * Receives the committed values; when null, saving only dismisses the dialog.
	 */
	TimeSettingListener timeSettingListener;

	private FloatWindowView mFloatWindow;
	/**
	 * Two-element buffer reused by every getLocationOnScreen call, so it holds only the most
	 * recently measured back view's x and y.
	 */
	private int[] mLocation;
	/**
	 * False until show's first layout pass has placed the float window; then passed as true to
	 * later scrollTo calls from focus changes.
	 */
	private boolean mInitialized;

	/**
	 * Callers get month as a zero-based index (0 is the first month) and hour as 0 to 23, whatever
	 * the hour wheel displays.
	 */
	public interface TimeSettingListener {
		void settingFinished(int year, int month, int day, int hour, int minute);
	}

	public TimeEditDialog(Context context) {
		this(context, R.style.AppTheme);
	}

	/**
	 * Field initializers such as yearfrom, yearto and focusListener have already run when this
	 * body starts, so init can use them. The day adapters must be created before init, because
	 * initSettingDialog styles them and attaches one to the day wheel.
	 */
	public TimeEditDialog(Context context, int theme) {
		super(context, theme);
		dayAdapter31 = new NumericWheelAdapter(getContext(), 1, 31, "%2d");
		dayAdapter30 = new NumericWheelAdapter(getContext(), 1, 30, "%2d");
		dayAdapter29 = new NumericWheelAdapter(getContext(), 1, 29, "%2d");
		dayAdapter28 = new NumericWheelAdapter(getContext(), 1, 28, "%2d");
		mInitialized = false;
		init(context);
	}

	/**
	 * Inflates the layout and makes it the dialog content, then wires the wheels; setContentView
	 * must come first so the views exist in the dialog's window.
	 */
	private void init(Context context) {
		mLocation = new int[2];
		
		mTimeEditView = View.inflate(context, R.layout.dialog_edit_time_new, null);
		
		mTitle = (TextView) mTimeEditView.findViewById(R.id.title);
		mTitle.setSelected(true);
		setContentView(mTimeEditView);
		// The format is static, so each new dialog replaces the instance shared by all dialogs.
		dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		dateFormat.setLenient(false);// strict parsing: only strings that exactly match the date format
		initSettingDialog();
	}

	private void initSettingDialog() {
		yearWheelNumber = (AbstractWheelView) mTimeEditView.findViewById(R.id.wheel_year);
		yearLeftLine = mTimeEditView.findViewById(R.id.wheel_year_left);
		monthWheelNumber = (AbstractWheelView) mTimeEditView.findViewById(R.id.wheel_month);
		monthLeftLine = mTimeEditView.findViewById(R.id.wheel_month_left);
		dayWheelNumber = (AbstractWheelView) mTimeEditView.findViewById(R.id.wheel_day);
		dayLeftLine = mTimeEditView.findViewById(R.id.wheel_day_left);
		hourWheelNumber = (AbstractWheelView) mTimeEditView.findViewById(R.id.wheel_hour);
		hourLeftLine = mTimeEditView.findViewById(R.id.wheel_hour_left);
		minuteWheelNumber = (AbstractWheelView) mTimeEditView.findViewById(R.id.wheel_minute);
		minuteLeftLine = mTimeEditView.findViewById(R.id.wheel_minute_left);

		wheelYearBack = mTimeEditView.findViewById(R.id.wheel_year_back);
		wheelMonthBack = mTimeEditView.findViewById(R.id.wheel_month_back);
		wheelDayBack = mTimeEditView.findViewById(R.id.wheel_day_back);
		wheelHourBack = mTimeEditView.findViewById(R.id.wheel_hour_back);
		wheelMinuteBack = mTimeEditView.findViewById(R.id.wheel_minute_back);
		
		mFloatWindow = (FloatWindowView) mTimeEditView.findViewById(R.id.floatWindow);
		
		// The year wheel spans 1 to 9999, so a wheel index is the year minus yearfrom: 2024 sits
		// at index 2023.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getContext(), yearfrom, yearto, "%4d");
		yearAdapter.setItemResource(R.layout.wheel_text_time_setting);
		yearAdapter.setItemTextResource(R.id.text_time_setting);
		yearAdapter.setTextTypeface(Typeface.DEFAULT);
		yearWheelNumber.setViewAdapter(yearAdapter);
		yearWheelNumber.setOnFocusChangeListener(focusListener);

		Calendar calendar = TimerManager.getInstance(getContext()).getCalendar();
		year = calendar.get(Calendar.YEAR);
		yearWheelNumber.setCurrentItem(year - yearfrom);
		// Only the year and month wheels get this listener, since only they change how many days
		// the month has; settingFinished then calls changeDay.
		yearWheelNumber.setIWheelSettingListener(this);
		yearWheelNumber.addClickingListener(this);
		yearWheelNumber.addChangingListener(this);

		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(getContext(), 1, 12, "%2d");
		monthAdapter.setItemResource(R.layout.wheel_text_time_setting);
		monthAdapter.setItemTextResource(R.id.text_time_setting);
		monthAdapter.setTextTypeface(Typeface.DEFAULT);
		monthWheelNumber.setViewAdapter(monthAdapter);
		monthWheelNumber.setOnFocusChangeListener(focusListener);

		// Calendar.MONTH is zero-based, so it is used directly as the wheel index with no offset.
		month = calendar.get(Calendar.MONTH);
		monthWheelNumber.setCurrentItem(month);
		monthWheelNumber.setIWheelSettingListener(this);
		monthWheelNumber.addClickingListener(this);
		monthWheelNumber.addChangingListener(this);

		dayAdapter31.setItemResource(R.layout.wheel_text_time_setting);
		dayAdapter31.setItemTextResource(R.id.text_time_setting);
		dayAdapter31.setTextTypeface(Typeface.DEFAULT);
		dayAdapter30.setItemResource(R.layout.wheel_text_time_setting);
		dayAdapter30.setItemTextResource(R.id.text_time_setting);
		dayAdapter30.setTextTypeface(Typeface.DEFAULT);
		dayAdapter29.setItemResource(R.layout.wheel_text_time_setting);
		dayAdapter29.setItemTextResource(R.id.text_time_setting);
		dayAdapter29.setTextTypeface(Typeface.DEFAULT);
		dayAdapter28.setItemResource(R.layout.wheel_text_time_setting);
		dayAdapter28.setItemTextResource(R.id.text_time_setting);
		dayAdapter28.setTextTypeface(Typeface.DEFAULT);

		// The day wheel starts with 31 entries and is sized to the month by changeDay once the
		// current day is set.
		dayWheelNumber.setViewAdapter(dayAdapter31);
		dayWheelNumber.setOnFocusChangeListener(focusListener);
		dayWheelNumber.addClickingListener(this);
		dayWheelNumber.addChangingListener(this);

		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Day numbers start at 1, so the 15th is index 14.
		dayWheelNumber.setCurrentItem(day - 1);
		// Runs after year, month and day are set so the 31-entry wheel is cut to the real month
		// length, clamping the day if needed.
		changeDay();
		
		// is24H is static, so a new dialog starts with whatever mode any earlier instance last
		// set.
		set24HEnable(is24H);
		
		hourWheelNumber.setOnFocusChangeListener(focusListener);
		hourWheelNumber.addClickingListener(this);
		hourWheelNumber.addChangingListener(this);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Both hour adapters have 24 entries starting at midnight, so HOUR_OF_DAY maps straight to
		// an index: 14 shows as 14 or as 2PM.
		hourWheelNumber.setCurrentItem(hour);

		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%2d");
		minuteAdapter.setItemResource(R.layout.wheel_text_time_setting);
		minuteAdapter.setItemTextResource(R.id.text_time_setting);
		minuteAdapter.setTextTypeface(Typeface.DEFAULT);
		minuteWheelNumber.setViewAdapter(minuteAdapter);
		minuteWheelNumber.setOnFocusChangeListener(focusListener);
		minuteWheelNumber.addClickingListener(this);
		minuteWheelNumber.addChangingListener(this);
		minute = calendar.get(Calendar.MINUTE);
		minuteWheelNumber.setCurrentItem(minute);
		
		mFloatWindow.setAnimatorListener(this);
	}

	/**
	 * Makes the day wheel's entry count match the selected month and keeps the selected day inside
	 * it.
	 */
	private void changeDay() {
		int year = yearWheelNumber.getCurrentItem() + yearfrom;
		int month = monthWheelNumber.getCurrentItem() + 1;
		int day = dayWheelNumber.getCurrentItem() + 1;

		// The Solar Hijri calendar has its own month lengths (6 x 31, 5 x 30, then 29 or 30).
		int monthDays = TimerManager.getInstance(getContext()).getCalendar() instanceof PersianCalendar
				? (int) (PersianCalendar.monthStart(year, month) - PersianCalendar.monthStart(year, month - 1))
				: getMaxDay(year, month);
		CLog.d("androidsetting", "changeDay:" + day + "   " + monthDays + "     "
				+ dayWheelNumber.getViewAdapter().getItemsCount());
		// Count and index are captured before any adapter swap, so the clamp below compares
		// against the old wheel.
		int itemCount = dayWheelNumber.getViewAdapter().getItemsCount();
		int currentItem = dayWheelNumber.getCurrentItem();
		// Only counts of 28 to 31 have an adapter; any other count leaves the current adapter in
		// place.
		if (monthDays != itemCount) {
			switch (monthDays) {
			case 28:
				dayWheelNumber.setViewAdapter(dayAdapter28);
				break;
			case 29:
				dayWheelNumber.setViewAdapter(dayAdapter29);
				break;
			case 30:
				dayWheelNumber.setViewAdapter(dayAdapter30);
				break;
			case 31:
				dayWheelNumber.setViewAdapter(dayAdapter31);
				break;
			}
		}
		// Example: 31 January selected (index 30) and month moved to a 28-day February; the wheel
		// drops to 28 entries and, as 30 >= 28, the day becomes index 27, the 28th. Moving back to
		// a 31-day month restores 31 entries but keeps the 28th.
		if (monthDays < itemCount && currentItem >= monthDays) {
			dayWheelNumber.setCurrentItem(monthDays - 1);
		}
	}

	/**
	 * Gregorian length of a one-based month. February has 29 days when the year is divisible by 4
	 * but not by 100, or divisible by 400: 2000 and 2024 give 29, 1900 gives 28. Any month not
	 * listed below, including out-of-range values, gets 30.
	 */
	public static int getMaxDay(int year, int month) {
		int days;
		if (month == 2) {
			if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
				days = 29;
			} else {
				days = 28;
			}
		} else {
			switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				days = 31;
				break;

			default:
				days = 30;
				break;
			}
		}
		return days;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;
		// With nothing focused the key closes the dialog and is consumed.
		View focusView = getCurrentFocus();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (focusView == null) {
				dismiss();
				return true;
			}
			// Falls back to the year wheel when focus is on a view that is not one of the five
			// wheels.
			AbstractWheelView wheel = yearWheelNumber;
			switch (focusView.getId()) {
			case R.id.wheel_year:
				wheel = yearWheelNumber;
				break;
			case R.id.wheel_month:
				wheel = monthWheelNumber;
				break;
			case R.id.wheel_day:
				wheel = dayWheelNumber;
				break;
			case R.id.wheel_hour:
				wheel = hourWheelNumber;
				break;
			case R.id.wheel_minute:
				wheel = minuteWheelNumber;
				break;
			default:
				break;
			}
			// Keys not handled below return false, so they are reported as not consumed.
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				saveSettings();
				isConsume = true;
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				wheel.setNextItem(true);
				isConsume = true;
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				wheel.setNextItem(false);
				isConsume = true;
				break;
			}
			case KeyEvent.KEYCODE_BACK:
				if (event.getSource() == InputDevice.SOURCE_MOUSE) { // 点击鼠标右键
					saveSettings();
				} else {// 电视遥控器点击Back键、或者PC端连接Android键盘点击[Esc键]
					dismiss();
				}
				isConsume = true;
				break;
			default:
				break;
			}
		}
		return isConsume;
	}

	/**
	 * Wheel indices are converted as in initSettingDialog, except month stays zero-based; values
	 * are read before dismiss so the listener gets the final selection.
	 */
	private void saveSettings() {
		int year = yearWheelNumber.getCurrentItem() + yearfrom;
		int month = monthWheelNumber.getCurrentItem();
		int day = dayWheelNumber.getCurrentItem() + 1;
		int hour = hourWheelNumber.getCurrentItem();
		int minute = minuteWheelNumber.getCurrentItem();
		dismiss();
		if (timeSettingListener != null) {
			timeSettingListener.settingFinished(year, month, day, hour, minute);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void settingFinished(AbstractWheel wheel, int currentValue) {
		changeDay();
	}

	/**
	 * Shared by every dialog instance, not stored per dialog.
	 */
	private static boolean is24H = false;

	/**
	 * Replaces the hour adapter. Both modes list the 24 hours from midnight in the same order, so
	 * the current index keeps the same hour; 12AM is index 0 and 12PM is index 12.
	 */
	public void set24HEnable(boolean enable) {
		is24H = enable;

		Log.d(sTAG, "set24HEnable: enable=" + is24H + ",hashCode=" + hashCode());
		if (is24H) {
			NumericWheelAdapter hourAdapter = new NumericWheelAdapter(
					getContext(), 0, 23, "%2d");
			hourAdapter
					.setItemResource(R.layout.wheel_text_time_setting);
			hourAdapter
					.setItemTextResource(R.id.text_time_setting);
			hourAdapter.setTextTypeface(Typeface.DEFAULT);

			hourWheelNumber.setViewAdapter(hourAdapter);
		} else {
			ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(
					getContext(), new String[] { "12AM", "1AM", "2AM", "3AM",
							"4AM", "5AM", "6AM", "7AM", "8AM", "9AM", "10AM",
							"11AM", "12PM", "1PM", "2PM", "3PM", "4PM", "5PM",
							"6PM", "7PM", "8PM", "9PM", "10PM", "11PM" });

			adapter.setItemResource(R.layout.wheel_text_time_setting);
			adapter.setItemTextResource(R.id.text_time_setting);
			adapter.setTextTypeface(Typeface.DEFAULT);

			hourWheelNumber.setViewAdapter(adapter);
		}
	}

	private int yearfrom = 1;
	private int yearto = 9999;
	
	/**
	 * On focus a wheel expands to five visible items and shows its side line while its back view
	 * is hidden; on blur it collapses to one item and the back view reappears. The float window is
	 * then moved to the back view's screen position and size.
	 */
	OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int lineVisibility = hasFocus ? View.VISIBLE : View.INVISIBLE;
			int backVisibility = hasFocus ? View.INVISIBLE : View.VISIBLE;
			if (hasFocus) {
				((AbstractWheelView) v).setVisibleItems(5);
				// Relayout is requested so the expanded wheel takes its new height.
				v.requestLayout();
			} else {
				((AbstractWheelView) v).setVisibleItems(1);
			}
			switch (v.getId()) {
			case R.id.wheel_year:
				wheelYearBack.getLocationOnScreen(mLocation);
				yearLeftLine.setVisibility(lineVisibility);
				wheelYearBack.setVisibility(backVisibility);
				CLog.d(sTAG, "mLocation[0] = " + mLocation[0] + ", mLocation[1] = " + mLocation[1]);
				mFloatWindow.scrollTo(mLocation[0], mLocation[1], wheelYearBack.getWidth(), wheelYearBack.getHeight() , mInitialized);
				break;
			case R.id.wheel_month:
				wheelMonthBack.getLocationOnScreen(mLocation);
				monthLeftLine.setVisibility(lineVisibility);
				wheelMonthBack.setVisibility(backVisibility);
				CLog.d(sTAG, "mLocation[0] = " + mLocation[0] + ", mLocation[1] = " + mLocation[1]);
				mFloatWindow.scrollTo(mLocation[0], mLocation[1], wheelMonthBack.getWidth(), wheelMonthBack.getHeight() , mInitialized);
				break;
			case R.id.wheel_day:
				wheelDayBack.getLocationOnScreen(mLocation);
				dayLeftLine.setVisibility(lineVisibility);
				wheelDayBack.setVisibility(backVisibility);
				CLog.d(sTAG, "mLocation[0] = " + mLocation[0] + ", mLocation[1] = " + mLocation[1]);
				mFloatWindow.scrollTo(mLocation[0], mLocation[1], wheelDayBack.getWidth(), wheelDayBack.getHeight() , mInitialized);
				break;
			case R.id.wheel_hour:
				wheelHourBack.getLocationOnScreen(mLocation);
				hourLeftLine.setVisibility(lineVisibility);
				wheelHourBack.setVisibility(backVisibility);
				CLog.d(sTAG, "mLocation[0] = " + mLocation[0] + ", mLocation[1] = " + mLocation[1]);
				mFloatWindow.scrollTo(mLocation[0], mLocation[1], wheelHourBack.getWidth(), wheelHourBack.getHeight() , mInitialized);
				break;
			case R.id.wheel_minute:
				wheelMinuteBack.getLocationOnScreen(mLocation);
				minuteLeftLine.setVisibility(lineVisibility);
				wheelMinuteBack.setVisibility(backVisibility);
				CLog.d(sTAG, "mLocation[0] = " + mLocation[0] + ", mLocation[1] = " + mLocation[1]);
				mFloatWindow.scrollTo(mLocation[0], mLocation[1], wheelMinuteBack.getWidth(), wheelMinuteBack.getHeight() , mInitialized);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setTimeSettingListener(TimeSettingListener mTimeSettingListener) {
		this.timeSettingListener = mTimeSettingListener;
	}

	@Override
	public void onItemClicked(AbstractWheel wheel, int itemIndex) {
		wheel.requestFocus();
	}

	
	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		if (!wheel.isFocused()) {
			wheel.requestFocus();
		}
	}

	@Override
	public void onAnimationStart(Animator animation) {
		CLog.d(sTAG, "onAnimationStart called ... ");
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		CLog.d(sTAG, "onAnimationEnd called ... ");
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		CLog.d(sTAG, "onAnimationCancel called ... ");
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		CLog.d(sTAG, "onAnimationRepeat called ... ");
	}

	@Override
	public void show() {
		// Screen positions and sizes are only meaningful after the views are laid out, so
		// placement is deferred to the first global layout callback.
		super.show();
		mTimeEditView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// Focusing the year wheel runs focusListener while mInitialized is still false;
				// the explicit scrollTo below then places the window with false as well.
				yearWheelNumber.requestFocus();
		    	wheelYearBack.getLocationOnScreen(mLocation);
		    	CLog.d(sTAG, "mLocation[0] = " + mLocation[0] + ", mLocation[1] = " + mLocation[1]);
				mFloatWindow.scrollTo(mLocation[0], mLocation[1], wheelYearBack.getWidth(), wheelYearBack.getHeight() , false);
				mInitialized = true;
				// Removing the listener makes this run once per show, so later layout passes do
				// not refocus the year wheel.
				mTimeEditView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
	}

	/**
	 * Sets the title text and returns the dialog so calls can be chained before show.
	 */
	public TimeEditDialog withTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}
}
