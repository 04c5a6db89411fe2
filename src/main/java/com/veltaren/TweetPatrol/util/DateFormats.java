/*
 * Date helpers. They cover relative "ago" strings, pattern formatting, a millisecond ISO-style
 * format and parse with a literal Z, and parsing of Twitter timestamps with a fallback to epoch
 * seconds.
 */
package com.veltaren.TweetPatrol.util;

import android.content.Context;

import com.veltaren.TweetPatrol.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormats {

	public static String getRelativeTime(Context context, Calendar calendar) {
		if (calendar == null)
			return null;

		// The gap is in milliseconds, and integer division truncates it. For example, 90 minutes
		// gives day 0, then hours 1, so the "hours ago" string is used. Anything under a minute
		// shows 0 minutes.
		Long gap = Calendar.getInstance().getTime().getTime() - calendar.getTime().getTime();
		int day = (int) (gap / 1000 / 60 / 60 / 24);
		String time;
		if (day == 0) {
			int hours = (int) (gap / 1000 / 60 / 60);
			if (hours == 0) {
				int minute = (int) (gap / 1000 / 60);
				time = context.getString(R.string.minute_ago, minute);
			} else {
				time = context.getString(R.string.hours_ago, hours);
			}
		} else {
			time = context.getString(R.string.days_ago, day);
		}
		return time;
	}



	public static String formatDate(String formatPattern, Date date) {
		SimpleDateFormat format = new SimpleDateFormat(formatPattern);
		return format.format(date);
	}

	public static String formatIso(Calendar calendar) {
		if (calendar == null) {
            return null;
        }
        // The Z is literal text. The fields are formatted in the formatter's default time zone,
        // with no conversion.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        return format.format(calendar.getTime());
	}

	public static String formatIso(Date date) {
		if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        return format.format(date);
	}

	public static Calendar parseIso(String isoTime) {
		if (isoTime == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        try {
            calendar.setTime(format.parse(isoTime));
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that does not match the pattern yields null, not a partial calendar.
            return null;
        }
        return calendar;
	}

	public static Calendar parseTwitterTime(String time) {
		Calendar calendar = null;
		try {
			// The English locale lets day and month names parse regardless of the device's locale.
			SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.ENGLISH);
			format.setLenient(true);
			calendar = Calendar.getInstance();
			calendar.setTime(format.parse(time));
		} catch (ParseException pe) {
			try {
				calendar = Calendar.getInstance();
				// The fallback treats the text as seconds since the epoch, so "1000" becomes
				// 1,000,000 ms. If that also fails, the fresh instance holding the current time is
				// returned.
				calendar.setTimeInMillis(Long.parseLong(time)*1000);
			} catch (NumberFormatException nfe) {
			}
		}
		return calendar;
	}

}
