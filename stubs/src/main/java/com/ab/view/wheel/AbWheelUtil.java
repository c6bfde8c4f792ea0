// Stand-in for the AndBase SDK (com.ab.view.wheel.AbWheelUtil).
package com.ab.view.wheel;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;

import java.util.Calendar;
import java.util.Locale;

public class AbWheelUtil {

	/**
	 * Year / month / day wheels. Years run from startYear to startYear + endYearOffset.
	 * OK writes yyyy-MM-dd into mText and closes the dialog holding the wheels; Cancel
	 * just closes it. With initStart the default date is written into mText at once.
	 */
	public static void initWheelDatePicker(Context context, final TextView mText,
			final AbWheelView mWheelViewY, final AbWheelView mWheelViewM,
			final AbWheelView mWheelViewD, Button okBtn, Button cancelBtn,
			int defaultYear, int defaultMonth, int defaultDay, int startYear,
			int endYearOffset, boolean initStart) {
		mWheelViewY.setMinValue(startYear);
		mWheelViewY.setMaxValue(startYear + endYearOffset);
		mWheelViewY.setValue(defaultYear);
		mWheelViewM.setMinValue(1);
		mWheelViewM.setMaxValue(12);
		mWheelViewM.setValue(defaultMonth);
		mWheelViewD.setMinValue(1);
		mWheelViewD.setMaxValue(daysOf(mWheelViewY.getValue(), mWheelViewM.getValue()));
		mWheelViewD.setValue(defaultDay);

		NumberPicker.OnValueChangeListener dayFix = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mWheelViewD.setMaxValue(daysOf(mWheelViewY.getValue(), mWheelViewM.getValue()));
			}
		};
		mWheelViewY.setOnValueChangedListener(dayFix);
		mWheelViewM.setOnValueChangedListener(dayFix);

		if (initStart) {
			mText.setText(format(defaultYear, defaultMonth, defaultDay));
		}
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mText.setText(format(mWheelViewY.getValue(), mWheelViewM.getValue(),
						mWheelViewD.getValue()));
				AbDialogUtil.removeDialog(v);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v);
			}
		});
	}

	private static int daysOf(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private static String format(int year, int month, int day) {
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}
}
