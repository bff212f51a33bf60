package com.velledex.whalesome_triple_element.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.velledex.whalesome_triple_element.R;
import com.google.android.gms.awareness.state.Weather;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * General utilities
 */
public class GeneralUtils {

    public static final String DATE_FORMAT_TIME_AM_PM = "hh:mm a";
    public static final String DATE_FORMAT_TIME_24 = "HH:mm";
    public static final String DATE_FORMAT_DAY_ABBR = "EEE";
    public static final String DATE_FORMAT_DAY_FULL = "EEEE";
    public static final String DATE_FORMAT_FULL = "dd MMMM yyyy";
    public static final String DATE_FORMAT_FULL_MONTH_ABBR = "dd MMM yyyy";
    public static final String DATE_FORMAT_FULL_MONTH_ABBR_W_DAY = "EEE, dd MMM yyyy";
    /**
     * These are durations in milliseconds.
     */
    public static final long MINUTES_15 = 1000 * 60 * 15;
    public static final long MINUTES_45 = 1000 * 60 * 45;
    public static final long HOURS_13 = 1000 * 60 * 60 * 13;
    public static final long HOURS_10 = 1000L * 60 * 60 * 10;

    /**
     * Get users msisdn if available on his sim card
     */
    @SuppressLint("HardwareIds")
    public static String getMsisdn(Context context){
        // getLine1Number needs READ_PHONE_STATE. Without it, "" is returned instead of a
        // SecurityException being thrown. With it, the result can still be null or empty when the
        // SIM holds no number.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getLine1Number();
        }
        return "";
    }

    /**
     * Format date in provided format
     * @see GeneralUtils#DATE_FORMAT_TIME_AM_PM
     * @see GeneralUtils#DATE_FORMAT_TIME_24
     * @see GeneralUtils#DATE_FORMAT_FULL
     * @see GeneralUtils#DATE_FORMAT_FULL_MONTH_ABBR
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date, String format){
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Check if given time is during day
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isDay(Date date){
        // "HH" yields hours 00 to 23 in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        try {
            final int hour = Integer.parseInt(sdf.format(date));
            // Both ends are inclusive, so 18:59 counts as day and 19:00 as night.
            return hour >= 6 && hour <= 18;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Format temperature to Celsius
     * @param caps text resource of degrees Celsius (C or c)
     */
    public static String formatTemperature(Context context, Weather weather, boolean caps) {
        DecimalFormat df = new DecimalFormat();
        // Trailing zeros are dropped: 21.46 gives "21.5" and 21.0 gives "21". Grouping and the
        // decimal separator follow the default locale.
        df.setMaximumFractionDigits(1); //default:3
        String unit;
        if (caps){
            unit = "C";
        } else {
            unit = "c";
        }
        // This overload puts a space before the degree symbol, while the CustomWeather overload
        // does not.
        return df.format(weather.getTemperature(Weather.CELSIUS))+" "+context.getString(R.string.degree_symbol)+unit;
    }

    /**
     * Format temperature to Celsius
     * @param caps text resource of degrees Celsius (C or c)
     */
    public static String formatTemperature(Context context, CustomWeather weather, boolean caps, int maxDigits) {
        DecimalFormat df = new DecimalFormat();
        // A negative maxDigits is treated as 0 by DecimalFormat.
        df.setMaximumFractionDigits(maxDigits); //default:3
        String unit;
        if (caps){
            unit = "C";
        } else {
            unit = "c";
        }
        return df.format(weather.getTemperature(Weather.CELSIUS))+context.getString(R.string.degree_symbol)+unit;
    }

    /**
     * Set text aspect ratio to fill the width of their region
     * @param textLength Text length in characters
     * @return Proportion text fontSize
     */
    public static int resizeTextToWidth(int textLength, int width) {
        float fontSize = 0.5f;
        return (int)((fontSize * textLength) / width);
    }

    /**
     * Both bounds are inclusive. The window runs from HOURS_10 plus 15 minutes before calMillis to
     * 13 h 45 min after it.
     */
    public static boolean isEventToday(long calMillis, long eventStartMillis){
        return (eventStartMillis >= (calMillis - HOURS_10 - MINUTES_15) &&
                eventStartMillis <= (calMillis + HOURS_13 + MINUTES_45));
    }
}
