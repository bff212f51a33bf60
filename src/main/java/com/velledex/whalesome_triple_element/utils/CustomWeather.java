/*
 * Holds weather conditions, separate Celsius and Fahrenheit temperatures and humidity, filled
 * either from an Awareness Weather snapshot or through setters. Temperatures are read and written
 * by the Weather unit constants, and each unit is stored separately with no conversion between
 * them. OpenWeatherMap condition ids are mapped to Awareness condition constants and written into
 * the first slot of the conditions array.
 */
package com.velledex.whalesome_triple_element.utils;

import com.google.android.gms.awareness.state.Weather;

/**
 *  Custom instance of Weather object that can also hold weather details from OpenWeatherMap API
 */
public class CustomWeather {
    /**
     * Defaults to two zero entries; setConditionsAfterOpenWeatherApiIdParse writes index 0, so the
     * array must be non-empty.
     */
    private int[] conditions;
    private float celsiusTemperature;
    private float fahrenheitTemperature;
    private int humidity;

    public CustomWeather() {
        conditions = new int[2];
    }

    public CustomWeather(Weather weather) {
        conditions = new int[2];
        if (weather != null){
            // Replaces the default array with the one Weather returns, so its length then depends
            // on that snapshot.
            conditions = weather.getConditions();
            celsiusTemperature = weather.getTemperature(Weather.CELSIUS);
            fahrenheitTemperature = weather.getTemperature(Weather.FAHRENHEIT);
        }
    }

    /**
     * Only CELSIUS and FAHRENHEIT are accepted; any other unit throws a RuntimeException.
     */
    public float getTemperature(int unit) {
        if (unit == Weather.CELSIUS) {
            return celsiusTemperature;
        } else if (unit == Weather.FAHRENHEIT) {
            return fahrenheitTemperature;
        } else {
            throw new RuntimeException("Unit not excepted");
        }
    }

    /**
     * An unknown unit is ignored here rather than throwing.
     */
    public void setTemperature(float temp, int unit) {
        if (unit == Weather.CELSIUS) {
            celsiusTemperature = temp;
        } else if (unit == Weather.FAHRENHEIT) {
            fahrenheitTemperature = temp;
        }
    }

    public int[] getConditions() {
        return conditions;
    }

    public void setConditions(int[] conditions) {
        // Stores the given array itself, so later changes to it by the caller show up here.
        this.conditions = conditions;
    }

    /**
     * Parse Open Weather Api Id to Awareness Conditions Enum
     */
    public void setConditionsAfterOpenWeatherApiIdParse(int id) {
        // Ranges map onto Awareness constants, e.g. id 511 gives RAINY; an id matching no branch,
        // such as 781, leaves conditions[0] unchanged.
        if (id >= 200 && id <= 232) {
            conditions[0] = Weather.CONDITION_STORMY;
        } else if (id >= 300 && id <= 321) {
            conditions[0] = Weather.CONDITION_RAINY;
        } else if (id >= 500 && id <= 531) {
            conditions[0] = Weather.CONDITION_RAINY;
        } else if (id >= 600 && id <= 622) {
            conditions[0] = Weather.CONDITION_SNOWY;
        } else if (id == 701 || id == 741) {
            conditions[0] = Weather.CONDITION_FOGGY;
        } else if (id == 721) {
            conditions[0] = Weather.CONDITION_HAZY;
        } else if (id == 800 || id == 951) {
            conditions[0] = Weather.CONDITION_CLEAR;
        } else if (id >= 801 && id <= 804) {
            conditions[0] = Weather.CONDITION_CLOUDY;
        } else if (id == 905) {
            conditions[0] = Weather.CONDITION_WINDY;
        }
    }

    /**
     * Get Humidity percentage
     */
    public int getHumidity() {
        // Stays 0 until setHumidity is called; the Weather constructor does not set it.
        return humidity;
    }

    /**
     * Set Humidity percentage
     */
    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }
}
