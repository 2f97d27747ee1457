/*
 * Converts between Date and epoch-millisecond Long values for Room columns, passing null through
 * unchanged in both directions.
 */
package com.alnovia.tuscombisdriver.database;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverter {

    @TypeConverter
    public static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

}
