/*
 * Holds a time-based query's trigger as five cron-style fields (minute, hour, day of month, month,
 * day of week) and converts between three forms of it. setTriggerString parses an "&"-separated
 * input of type CRON or EVERY. EVERY intervals are expanded into explicit value lists and passed
 * through setTrigger, while CRON fields are stored directly and joined into an "&&"-separated
 * trigger. setTrigger splits such a string back into the fields by position, and getTriggerContent
 * emits the fields as URL-encoded parameters, so it reflects whichever setter ran last.
 */
package ogi.cq.query;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Vector;

import ogi.diom.util.StringUtils;

/** Continuous Queries based on Time */


public class TimeQuery extends CQ implements Serializable {

    /**
     * Kept in the "&&"-separated order minute, hour, day of month, month, day of week, the order
     * setTrigger reads back.
     */
    String trigger; // the whole trigger string

    // the 5 fields of the cron condition
    String t_min = "";
    /**
     * Empty until a setter fills them; getTriggerContent trims and encodes them, so an empty field
     * yields an empty parameter value.
     */
    String t_hour = "";
    String t_dayofm = "";
    String t_month = "";
    String t_dayofw = "";

    public TimeQuery() {
        super();
        setContentTrigger(false);
    }

    public TimeQuery (String[] providerNames, String[] queries, String action,
                      String immediate, String persistent) {
        super(providerNames, queries, action, immediate, persistent);
        setContentTrigger(false);
    }

    public TimeQuery (String service, String[] queries, String action,
                      String immediate, String persistent) {
        super(service, queries, action, immediate, persistent);
        setContentTrigger(false);
    }

        public String getTrigger() {
            return trigger;
        }

        /**
         * Each pair starts with "&" so the result can follow existing parameters; e.g. minute "0",
         * hour "0,6" and other fields empty give
         * "&t_min=0&t_hour=0%2C6&t_dayofm=&t_month=&t_dayofw=".
         */
        public String getTriggerContent() {
            // Return the trigger as URL-encoded parameters:
            // t_min, t_hour, t_dayofm, t_month and t_dayofw
            // are all included in the same string
            StringBuffer buf = new StringBuffer();

            buf.append("&t_min=");
            buf.append(URLEncoder.encode(t_min.trim()));

            buf.append("&t_hour=");
            buf.append(URLEncoder.encode(t_hour.trim()));

            buf.append("&t_dayofm=");
            buf.append(URLEncoder.encode(t_dayofm.trim()));

            buf.append("&t_month=");
            buf.append(URLEncoder.encode(t_month.trim()));

            buf.append("&t_dayofw=");
            buf.append(URLEncoder.encode(t_dayofw.trim()));

            return buf.toString();
        }

        /**
         * Assigns the "&&"-separated parts by position; parts past the fifth are ignored, and a
         * field with no part keeps its earlier value.
         */
        public void setTrigger(String trigger) {
            StringTokenizer tok = new StringTokenizer(trigger, "&");
            Vector vec = StringUtils.split("&&", trigger);
            if (vec.size() > 0)
                t_min = vec.elementAt(0).toString();
            if (vec.size() > 1)
                t_hour = vec.elementAt(1).toString();
            if (vec.size() > 2)
                t_dayofm = vec.elementAt(2).toString();
            if (vec.size() > 3)
                t_month = vec.elementAt(3).toString();
            if (vec.size() > 4)
                t_dayofw = vec.elementAt(4).toString();
            this.trigger = trigger;
        }

    /**
     * Expects "&"-separated tokens: a type, then either cron fields or a count and unit.
     * StringTokenizer skips empty tokens, so a field cannot be left blank in the input, only
     * omitted at the end.
     */
    public void setTriggerString(String triggerStr) {
        String type = null;
        String min = null, hour = null;
        String dayofm = null, month = null;
        String dayofw = null;
        String num = null;
        String unit = null;
        int unitIndex  = 0;

        // extract conditions
        try {
            StringTokenizer tokenizer = new StringTokenizer(triggerStr, "&");
            if (tokenizer.hasMoreTokens()) {
                // read trigger type
                type = tokenizer.nextToken();
                // The input puts day of week before month; fields are stored by meaning here and
                // reordered when the trigger is joined below.
                if (type.equalsIgnoreCase("CRON")) {
                    // format: Cron&minute&hour&day-of-month&day-of-week&month-of-year
                    // where minute, hour, etc can be a interval: e.g., 7-21
                    // or a list: e.g., 1,2,3,7,21
                    // or can be wildcard: *
                    if (tokenizer.hasMoreTokens()) {
                        min = tokenizer.nextToken();
                        t_min = min;
                    }
                    if (tokenizer.hasMoreTokens()) {
                        hour = tokenizer.nextToken();
                        t_hour = hour;
                    }
                    if (tokenizer.hasMoreTokens()) {
                        dayofm = tokenizer.nextToken();
                        t_dayofm = dayofm;
                    }
                    if (tokenizer.hasMoreTokens()) {
                        dayofw = tokenizer.nextToken();
                        t_dayofw = dayofw;
                    }
                    if (tokenizer.hasMoreTokens()) {
                        month = tokenizer.nextToken();
                        t_month = month;
                    }

                }
                else if (type.equalsIgnoreCase("EVERY")) {
                    // format: EVERY&num&unit
                    if (tokenizer.hasMoreTokens()) {
                        // A non-integer count falls back to 1 and is stored as decimal text; with
                        // no count token num stays null and the minute block uses its default of
                        // 5.
                        num = tokenizer.nextToken();
                        int n = 1;
                        try {
                            n = Integer.parseInt(num);
                        } catch (Exception e) {
                            System.out.println("error in parsing Every num");
                        }
                        num = String.valueOf(n);
                    }
                    if (tokenizer.hasMoreTokens()) {
                        // Matched case-insensitively and replaced by the canonical spelling;
                        // unitIndex stays 0 when the unit is missing or unmatched, so the interval
                        // is read as minutes.
                        unit = tokenizer.nextToken();
                        for (int i = 0; i < CQ.unitChoice.length; i++)
                            if (unit.equalsIgnoreCase(CQ.unitChoice[i])) {
                                unit = CQ.unitChoice[i];
                                unitIndex = i;
                                break;
                            }
                    }
                } // end of "every"
                else
                    System.out.println("Error in Trigger condition: bad type");
            } // if has type
        } catch (Exception e) { // on any exception
            System.out.println("Trigger.setTriggerCondition error: " + e);
        }

        // If type is "every", convert it to crontab format;
        // an interval too large for its unit moves on to the next larger unit

        String everyexp = "";

        // The unit blocks are separate ifs, not else-ifs, so a block that raises unitIndex hands
        // its scaled count to the next block; only indexes 0 to 3 produce an expression.
        if ("EVERY".equalsIgnoreCase(type)) {
            // Case of minute
            if (unitIndex == 0) {
                int n = 5; // if input is invalid, every 5 minutes
                try {
                    n = Integer.parseInt(num);
                } catch (Exception e) {
                    System.out.println("error in parsing Every minute num");
                }
                // Counts of 60 or more move to the hour block with leftover minutes dropped, e.g.
                // 90 minutes becomes every hour; smaller or negative counts stay here because
                // integer division gives 0.
                int hr = n / 60; // number of hours
                if (hr <= 0) {
                    int m = n % 60;  // number of minutes
                    if (m < 5)
                        m = 5; // minimum interval is 5 minutes
                    // Example: 15 gives "0,15,30,45". The trailing comma is cut and eight "&" add
                    // four empty fields.
                    for (int i = 0; i < 60; i+=m)
                        everyexp += i + ",";
                    everyexp = everyexp.substring(0, everyexp.length() - 1);
                    everyexp += "&&&&&&&&";
                }
                else {
                    num = String.valueOf(hr);
                    unitIndex = 1;
                }
            }
            // Case of hour
            if (unitIndex == 1) {
                int n = 1; // default
                try {
                    n = Integer.parseInt(num);
                } catch (Exception e) {
                    System.out.println("error in parsing Every hour num");
                }
                // Example: 6 hours gives "0&&0,6,12,18&&&&&&", which is minute 0 of those hours. 48
                // hours becomes every 2 days.
                int day = n / 24; // number of days
                if (day <= 0) {
                    int h = n % 24;  // number of hours
                    if (h < 1)
                        h = 1;
                    // Minute is fixed at 0, the hour list fills the second field and three empty
                    // fields follow.
                    everyexp = "0&&";
                    for (int i = 0; i < 24; i+=h)
                        everyexp += i + ",";
                    everyexp = everyexp.substring(0, everyexp.length() - 1);
                    everyexp += "&&&&&&";
                }
                else {
                    num = String.valueOf(day);
                    unitIndex = 2;
                }
            }
            // Case of day
            if (unitIndex == 2) {
                int n = 1; // default
                try {
                    n = Integer.parseInt(num);
                } catch (Exception e) {
                }
                // Counts of 31 or more also set unitIndex to 3, so the day expression built below
                // is overwritten by the month block; e.g. 40 days becomes every month.
                int months = n / 31; // number of months
                if (months > 0) {
                    num = String.valueOf(months);
                    unitIndex = 3;
                }
                int d = n % 31;  // number of days
                if (d < 1)
                    d = 1;
                everyexp = "0&&0&&";
                // Days start at 1 and stop before 31; e.g. 10 gives "0&&0&&1,11,21&&&&", with
                // minute and hour fixed at 0.
                for (int i = 1; i < 31; i+=d)
                    everyexp += i + ",";
                everyexp = everyexp.substring(0, everyexp.length() - 1);
                everyexp += "&&&&";
            }
            // Case of month
            if (unitIndex == 3) {
                int n = 1; // default
                try {
                    n = Integer.parseInt(num);
                } catch (Exception e) {
                    System.out.println("error in parsing Every month num");
                }
                // Counts of 12 or more become 12, which yields only month 1, i.e. once a year.
                // Example: 3 gives months 1,4,7,10.
                if (n / 12 > 0)
                    n = 12;
                if (n < 1)
                    n = 1;
                // Minute 0, hour 0 and day of month 1 are fixed, so each listed month fires once.
                everyexp = "0&&0&&1&&";
                for (int i = 1; i <= 12; i+=n)
                    everyexp += i + ",";
                everyexp = everyexp.substring(0, everyexp.length() - 1);
                everyexp += "&&";
            }
            trigger = everyexp;
            // Splits the expression into the five fields, which the CRON path sets directly
            // instead.
            setTrigger(everyexp);
        } // if every type
        else {
            // Also reached when the type was unrecognised or absent. Example: "Cron&0&6&*&1&*"
            // joins to "0&&6&&*&&*&&1", moving month ahead of day of week.
            String temp = "";
            if (min == null)
                temp = "";
            else
                temp = min + "&&";
            if (hour == null)
                temp += "&&";
            else
                temp += hour + "&&";
            if (dayofm == null)
                temp += "&&";
            else
                temp += dayofm + "&&";
            if (month == null)
                temp += "&&";
            else
                temp += month + "&&";
            if (dayofw != null)
                temp += dayofw;
            trigger = temp;
        } // not every type
    }


}
