package com.velledex.whalesome_triple_element.network;

import java.util.Locale;

/**
 * Addresses of the location and weather services. Each is a Java system property, so a run can
 * point them elsewhere; the weather API key has no default.
 */
public class ApiConstants {
    public static final String LOCATION_API_URL = "location.api.url";
    public static final String WEATHER_API_URL = "weather.api.url";
    public static final String WEATHER_API_KEY = "weather.api.key";

    /**
     * IP-location service: answers the caller's latitude and longitude as JSON
     */
    public static String getLocationApiUrl() {
        return System.getProperty(LOCATION_API_URL, "https://ipapi.co/json/");
    }

    /**
     * OpenWeatherMap current weather for the coordinates, in metric units
     */
    public static String getWeatherApiUrl(double latitude, double longitude) {
        return String.format(Locale.ROOT, "%s?lat=%f&lon=%f&units=metric&appid=%s",
                System.getProperty(WEATHER_API_URL, "https://api.openweathermap.org/data/2.5/weather"),
                latitude, longitude, System.getProperty(WEATHER_API_KEY, ""));
    }
}
