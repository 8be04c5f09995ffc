package com.dallavan.hcn.pub.activity.app.smart;

import com.dallavan.hcn.pub.activity.webview.WebActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The guide H5 page, shown like any web page.
 */
public class HalfDoctorH5Ac5 extends WebActivity {

	/**
	 * Whole months from dob ("yyyy-MM-dd") to today; a month counts once its day of month is reached.
	 */
	public static int getMonthSpace(String dob, String other) throws ParseException {
		Calendar birth = Calendar.getInstance();
		birth.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dob));
		Calendar now = Calendar.getInstance();
		int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
				+ now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
			months--;
		}
		return months;
	}
}
