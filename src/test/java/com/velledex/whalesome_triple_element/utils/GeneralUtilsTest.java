/*
 * Checks GeneralUtils under Robolectric: temperature text built with the app's resources, date
 * formatting and the day window, the event-today window, the phone number read behind a
 * permission, and text sizing.
 */
package com.velledex.whalesome_triple_element.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.android.gms.awareness.state.Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GeneralUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void formatsTemperatureWithDegreeSignFromResources() {
        // A US default locale fixes the decimal point and the month name.
        Locale.setDefault(Locale.US);
        Weather weather = new Weather() {
            public int[] getConditions() {
                return new int[1];
            }

            public float getTemperature(int unit) {
                return 21.46f;
            }
        };
        // Three arguments give one decimal and a space, so 21.46 rounds to 21.5; the boolean picks
        // C or c.
        assertEquals("21.5 °C", GeneralUtils.formatTemperature(app, weather, true));
        assertEquals("21.5 °c", GeneralUtils.formatTemperature(app, weather, false));
        CustomWeather custom = new CustomWeather(weather);
        // With a digit count the space goes: 0 digits gives 21, and 2 gives 21.46.
        assertEquals("21°C", GeneralUtils.formatTemperature(app, custom, true, 0));
        assertEquals("21.46°c", GeneralUtils.formatTemperature(app, custom, false, 2));
    }

    @Test
    public void formatsDatesAndTellsDayAtItsEdges() {
        Calendar cal = Calendar.getInstance();
        // Seconds and milliseconds keep the current time's values, which minute-level checks
        // ignore.
        cal.set(2026, Calendar.MARCH, 5, 5, 59);
        assertEquals("05 Mar 2026 05:59", GeneralUtils.formatDate(cal.getTime(), "dd MMM yyyy " + GeneralUtils.DATE_FORMAT_TIME_24));
        // Rows of hour, minute and expected day flag: day runs from 06:00 through 18:59.
        int[][] hourMinuteIsDay = {{5, 59, 0}, {6, 0, 1}, {18, 59, 1}, {19, 0, 0}};
        for (int[] c : hourMinuteIsDay) {
            cal.set(Calendar.HOUR_OF_DAY, c[0]);
            cal.set(Calendar.MINUTE, c[1]);
            assertEquals(c[2] == 1, GeneralUtils.isDay(cal.getTime()));
        }
    }

    @Test
    public void eventTodayWindowRunsTenHoursFifteenBeforeToThirteenFortyFiveAfter() {
        long now = System.currentTimeMillis();
        // 10 h 15 min is 615 min, or 36,900,000 ms; 13 h 45 min is 825 min, or 49,500,000 ms.
        long before = (10 * 60 + 15) * 60_000L;
        long after = (13 * 60 + 45) * 60_000L;
        // Both edges are inclusive, and one millisecond further falls outside.
        assertTrue(GeneralUtils.isEventToday(now, now - before));
        assertFalse(GeneralUtils.isEventToday(now, now - before - 1));
        assertTrue(GeneralUtils.isEventToday(now, now + after));
        assertFalse(GeneralUtils.isEventToday(now, now + after + 1));
    }

    @Test
    public void msisdnNeedsPhoneStatePermission() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+306900000000");
        // Without READ_PHONE_STATE the number comes back as an empty string, not an exception.
        assertEquals("", GeneralUtils.getMsisdn(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("+306900000000", GeneralUtils.getMsisdn(app));
    }

    @Test
    public void resizeTextToWidthIsHalfTheLengthOverWidth() {
        // 100 over 10, halved, is 5.
        assertEquals(5, GeneralUtils.resizeTextToWidth(100, 10));
    }
}
