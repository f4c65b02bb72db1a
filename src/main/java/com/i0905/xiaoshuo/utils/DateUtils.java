package com.i0905.xiaoshuo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Formats Unix seconds as a local date and time, e.g. 2020-05-01 08:30:00.
     */
    public static String unixTimeToString(int time) {
        // 1000L makes the product a long. An int product would overflow after 2,147,483 seconds,
        // about 24.8 days. The default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000L));
    }
}
