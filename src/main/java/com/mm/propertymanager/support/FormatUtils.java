/*
 * Static text formatting helpers for money amounts and dates, each building a new formatter per
 * call.
 */
package com.mm.propertymanager.support;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

	/**
	 * Formats the amount; values of 1000 and above are split into the
	 * thousands and the remainder, joined by a comma.
	 */
	public static String formatAmount(final double amount) {
		if (amount < 1000) {
			return formatWith("", amount);
		}

		// Example: 2500 splits into (int)(2500 / 1000) = 2 and 2500 % 1000 = 500, joined as
		// thousands part, comma, remainder part.
		String ret = formatWith("", (int) (amount / 1000));
		ret += "," + formatWith("", amount % 1000);

		return ret;
	}

	private static String formatWith(String pattern, Object value) {
		// US symbols keep the decimal separator a dot whatever the device locale.
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
	}

	public static String formatDateTime(Date date) {
		String result = "";
		// Any exception thrown while formatting leaves the result as an empty string.
		try {
			SimpleDateFormat current = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
			result = current.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String formatDate(Date date, String format) {
		String result = "";
		if (date == null) {
			return result;
		}
		try {
			SimpleDateFormat current = new SimpleDateFormat("dd-MMM-yyyy");
			// Formatting to day, month and year and parsing back drops the time of day, so the
			// output pattern sees midnight of that date. Both steps use the device default locale.
			Date convertedDate = new SimpleDateFormat("dd-MMM-yyyy").parse(current.format(date));
			current.applyPattern(format);
			result = current.format(convertedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

}
