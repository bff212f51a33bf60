/*
 * Runs JsonParser on sample answers under Robolectric, which provides a working Location and
 * org.json. A full answer yields its numbers, while one missing a required key, or not JSON at
 * all, yields null.
 */
package com.velledex.whalesome_triple_element.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import com.google.android.gms.awareness.state.Weather;
import com.velledex.whalesome_triple_element.utils.CustomWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void parsesLocationAnswer() {
        Location location = JsonParser.parseLocationApiResponse("{\"city\":\"Oslo\",\"latitude\":59.91,\"longitude\":10.75}");
        assertEquals(59.91, location.getLatitude(), 1e-9);
        assertEquals(10.75, location.getLongitude(), 1e-9);
        // Without latitude, getDouble throws JSONException, which the parser turns into null.
        assertNull(JsonParser.parseLocationApiResponse("{\"city\":\"Oslo\"}"));
        assertNull(JsonParser.parseLocationApiResponse("<html>"));
    }

    @Test
    public void parsesWeatherAnswer() {
        CustomWeather weather = JsonParser.parseWeatherApiResponse(
                "{\"weather\":[{\"id\":601}],\"main\":{\"temp\":-5.0,\"humidity\":90},\"name\":\"Oslo\"}");
        assertEquals(Weather.CONDITION_SNOWY, weather.getConditions()[0]);
        assertEquals(-5f, weather.getTemperature(Weather.CELSIUS), 1e-4);
        // -5 °C through celsius * 9 / 5 + 32 is -9 + 32 = 23 °F.
        assertEquals(23f, weather.getTemperature(Weather.FAHRENHEIT), 1e-4);
        assertEquals(90, weather.getHumidity());
        // An empty weather array makes getJSONObject(0) throw, so even a complete main object
        // gives null.
        assertNull(JsonParser.parseWeatherApiResponse("{\"weather\":[],\"main\":{\"temp\":1,\"humidity\":2}}"));
        assertNull(JsonParser.parseWeatherApiResponse("{\"latitude\":59.91,\"longitude\":10.75}"));
    }
}
