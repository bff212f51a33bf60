package com.velledex.whalesome_triple_element.network;

import android.location.Location;

import com.google.android.gms.awareness.state.Weather;
import com.velledex.whalesome_triple_element.utils.CustomWeather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the answers of the location and weather services
 */
public class JsonParser {

    /**
     * @return the location of an IP-location answer, or null when the text is not one
     */
    public static Location parseLocationApiResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            Location location = new Location("api");
            location.setLatitude(json.getDouble("latitude"));
            location.setLongitude(json.getDouble("longitude"));
            return location;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * @return the weather of an OpenWeatherMap current-weather answer in metric units, or null
     * when the text is not one
     */
    public static CustomWeather parseWeatherApiResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject main = json.getJSONObject("main");
            CustomWeather weather = new CustomWeather();
            weather.setConditionsAfterOpenWeatherApiIdParse(json.getJSONArray("weather").getJSONObject(0).getInt("id"));
            float celsius = (float) main.getDouble("temp");
            weather.setTemperature(celsius, Weather.CELSIUS);
            weather.setTemperature(celsius * 9 / 5 + 32, Weather.FAHRENHEIT);
            weather.setHumidity(main.getInt("humidity"));
            return weather;
        } catch (JSONException e) {
            return null;
        }
    }
}
