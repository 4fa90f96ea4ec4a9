/*
 * Formats a date with the given pattern and the default locale, building a new formatter on each
 * call.
 */
package com.syvavel.dzzq.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String date2Str(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
