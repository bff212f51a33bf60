/*
 * Checks CustomWeather on the plain JVM. Copying from a Weather keeps its conditions and both
 * temperatures, and OpenWeatherMap condition ids map to Weather conditions at the edge of each
 * range.
 */
package com.velledex.whalesome_triple_element.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.android.gms.awareness.state.Weather;

import org.junit.Test;

public class CustomWeatherTest {

    @Test
    public void copiesConditionsAndBothTemperaturesFromWeather() {
        Weather given = new Weather() {
            public int[] getConditions() {
                return new int[]{Weather.CONDITION_RAINY, Weather.CONDITION_WINDY};
            }

            public float getTemperature(int unit) {
                return unit == CELSIUS ? 10f : 50f;
            }
        };
        CustomWeather weather = new CustomWeather(given);
        assertArrayEquals(new int[]{Weather.CONDITION_RAINY, Weather.CONDITION_WINDY}, weather.getConditions());
        assertEquals(10f, weather.getTemperature(Weather.CELSIUS), 0f);
        assertEquals(50f, weather.getTemperature(Weather.FAHRENHEIT), 0f);
        // 3 matches neither unit constant, and reading it throws.
        assertThrows(RuntimeException.class, () -> weather.getTemperature(3));
    }

    @Test
    public void mapsOpenWeatherIdsAtRangeEdges() {
        // Pairs of id and expected condition. Within the 7xx group 741 is foggy but 721 is hazy,
        // and 951 counts as clear.
        int[][] cases = {{200, Weather.CONDITION_STORMY}, {232, Weather.CONDITION_STORMY},
                {300, Weather.CONDITION_RAINY}, {531, Weather.CONDITION_RAINY}, {600, Weather.CONDITION_SNOWY},
                {622, Weather.CONDITION_SNOWY}, {741, Weather.CONDITION_FOGGY}, {721, Weather.CONDITION_HAZY},
                {800, Weather.CONDITION_CLEAR}, {951, Weather.CONDITION_CLEAR}, {801, Weather.CONDITION_CLOUDY},
                {804, Weather.CONDITION_CLOUDY}, {905, Weather.CONDITION_WINDY}};
        // One instance is reused, so each call must replace the first condition; a value left over
        // from an earlier id would fail the next check.
        CustomWeather weather = new CustomWeather();
        for (int[] c : cases) {
            weather.setConditionsAfterOpenWeatherApiIdParse(c[0]);
            assertEquals("id " + c[0], c[1], weather.getConditions()[0]);
        }
        // Ids just outside the listed ranges, and 711 inside the 7xx group, fall back to windy.
        for (int unlisted : new int[]{199, 233, 711, 805}) {
            weather.setConditionsAfterOpenWeatherApiIdParse(unlisted);
            assertEquals("id " + unlisted, Weather.CONDITION_WINDY, weather.getConditions()[0]);
        }
    }
}
