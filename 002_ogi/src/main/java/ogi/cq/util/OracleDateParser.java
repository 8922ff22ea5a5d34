package ogi.cq.util;

import java.util.Date;

public class OracleDateParser {

	/**
	 * Same as parseTime: epoch milliseconds, read in the default time zone.
	 */
	public static long parse(String none) {
		return parseDate(none).getTime();
	}

	/**
	 * parses a string in %Y-%m-%d %H:%M:%S format
	 **/
	public static Date parseDate(String tim) {
			// Fixed offsets into "YYYY-MM-DD HH:MM:SS". Separators are skipped, not checked, and
			// text after index 19 is ignored. Input shorter than 19 characters throws
			// StringIndexOutOfBoundsException. Non-digits throw NumberFormatException.
			int startYear=0;
			int endYear=4;
			int startMonth=5;
			int endMonth=7;
			int startDay=8;
			int endDay=10;
			int startHour=11;
			int endHour=13;
			int startMinute=14;
			int endMinute=16;
			int startSecond=17;
			int endSecond=19;

			// Pull out a substring of the timelong, unmodifiedTimeString starting at the correct indicie and ending before the indicate endIndicie.
			String yearString=tim.substring(startYear,endYear);
			String monthString=tim.substring(startMonth,endMonth);
			String dayString=tim.substring(startDay,endDay);
			// Repeat for each part of string that you are interested in extracting.
			String hourString=tim.substring(startHour,endHour);
			String minuteString=tim.substring(startMinute,endMinute);
			String secondString=tim.substring(startSecond,endSecond);


			// Convert the numerical part of the strings you extracted above into integer entities.
			int year=Integer.parseInt(yearString)-1900;

			// Date counts months from 0, so "07" becomes 6.
			int month=Integer.parseInt(monthString)-1;

			int day=Integer.parseInt(dayString);

			int hour=Integer.parseInt(hourString);

			int minute=Integer.parseInt(minuteString);

			int second=Integer.parseInt(secondString);

      // This Date constructor takes the year minus 1900 and uses local time. Out-of-range fields
      // roll over, so month 13 moves into the next year.
      return new Date(year,month,day,hour,minute,second);

	}

	public static long parseTime(String none) {
		return parseDate(none).getTime();
	}
}
