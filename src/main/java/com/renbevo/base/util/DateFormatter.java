/*
 * Reformats timestamp strings of the form yyyy-MM-dd HH:mm:ss for display, either as yyyy.MM.dd
 * HH:mm or as a relative age label that turns into a plain date after a day. Both methods build
 * new SimpleDateFormat objects on each call and return the input unchanged when it does not parse.
 */
package com.renbevo.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

//시간 format class
public class DateFormatter {

    //yyyy.MM.dd HH:mm
    public static String formatTimeDefault(String dateSource) {
        String dateResult = null;
        SimpleDateFormat destDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

        SimpleDateFormat srcDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date = srcDateFormat.parse(dateSource);
            dateResult = destDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            dateResult = dateSource;
        }

        return dateResult;
    }

    public static String formatTimeString(String dateSource) {
        String dateResult = null;
        SimpleDateFormat destDateFormat = new SimpleDateFormat("yyyy.MM.dd");

        SimpleDateFormat srcDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date = srcDateFormat.parse(dateSource);
            long curTime = System.currentTimeMillis();
            long regTime = date.getTime();
            // Age in whole seconds, truncated; a timestamp in the future gives a negative value
            // and so lands in the first branch.
            long diffTime = (curTime - regTime) / 1000;

            String msg = null;
            if (diffTime < 60) {
                msg = "방금 전";
            } else if ((diffTime /= 60) < 60) {
                msg = diffTime + "분 전";
            } else if ((diffTime /= 60) < 24) {
                msg = (diffTime) + "시간 전";
            } else {
                msg = destDateFormat.format(date);
            }
            dateResult = msg;
        } catch (ParseException e) {
            e.printStackTrace();
            dateResult = dateSource;
        }

        return dateResult;
    }
}
