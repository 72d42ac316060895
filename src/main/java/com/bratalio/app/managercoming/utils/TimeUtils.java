/*
 * Splits a minute count into whole days, hours and minutes by truncating int casts. It prints them
 * separated by commas and drops the leading units that are zero.
 */
package com.bratalio.app.managercoming.utils;

public class TimeUtils {
    /**
     * 分钟转换成日时分
     *
     * @param min
     * @return
     */
    public static String minConvertDayHourMin(Double min) {
        String result = "0分";
        if (min != null)
        {
            String timeFormat = "";
            Integer day = (int) (min / (60 * 24));
            Integer hour = (int) ((min / 60) - day * 24);
            Integer minute = (int) (min - hour * 60 - day * 24 * 60);
            // Example: 1500.0 gives day 1, hour 1, minute 0 and prints "1,1,0"; 90.5 gives hour 1,
            // minute 30 and prints "1,30"; null keeps "0分".
            if (day > 0) {
                timeFormat = "%1$,d,%2$,d,%3$,d";
                result  = String.format(timeFormat, day, hour, minute);
            }
            else if (hour > 0) {
                timeFormat = "%1$,d,%2$,d";
                result =  String.format(timeFormat, hour, minute);
            }
            else {
                timeFormat = "%1$,d";
                result = String.format(timeFormat, minute);
            }

        }
        return result;
    }
}
