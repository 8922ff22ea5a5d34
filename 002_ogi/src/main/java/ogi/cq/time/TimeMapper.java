/*
 * Converts a count of seconds, minutes, hours or days into milliseconds or seconds using the
 * millisecond constants from Time; the seconds variants divide the millisecond result by 1000.
 */
package ogi.cq.time;

/** Maps various time units to milliseconds. */
public class TimeMapper implements Time {

	/**
	 * The codes are doubles holding small whole numbers, so the == tests below match exactly; any
	 * other value makes both generic converters throw IllegalArgumentException.
	 */
	public static final double
		UNIT_SECOND = 0,
		UNIT_MINUTE = 1,
		UNIT_HOUR   = 2,
		UNIT_DAY    = 3;

	public static long convertDaysToMs(long days) {
		// The long argument makes the product long, so 30 days gives 2,592,000,000 without int
		// overflow.
		return days * DAY;
	}

	public static long convertDaysToSeconds(long days) {
		return convertDaysToMs(days) / SECOND;
	}

	public static long convertHoursToMs(long hours) {
		return hours * HOUR;
	}

	public static long convertHoursToSeconds(long hours) {
		return convertHoursToMs(hours) / SECOND;
	}

	public static long convertMinutesToMs(long minutes) {
		return minutes * MINUTE;
	}

	public static long convertMinutesToSeconds(long minutes) {
		return convertMinutesToMs(minutes) / SECOND;
	}

	public static long convertToMs(long value, double unit) {
		if (unit == UNIT_SECOND)
			return value * SECOND;
		if (unit == UNIT_MINUTE)
			return convertMinutesToMs(value);
		if (unit == UNIT_HOUR)
			return convertHoursToMs(value);
		if (unit == UNIT_DAY)
			return convertDaysToMs(value);

		throw new IllegalArgumentException("invalid unit");
	}

	public static long convertToSeconds(long value, double unit) {
		if (unit == UNIT_SECOND)
			return value;
		if (unit == UNIT_MINUTE)
			return convertMinutesToSeconds(value);
		if (unit == UNIT_HOUR)
			return convertHoursToSeconds(value);
		if (unit == UNIT_DAY)
			return convertDaysToSeconds(value);

		throw new IllegalArgumentException("invalid unit");
	}

	public static void main(String[] args) {}
}
