package com.google.android.gms.awareness.state;

/**
 * Stand-in for Google Play services' Awareness Weather, which no registry here serves: only the
 * members this app calls, with the library's documented values. The Awareness API hands it in.
 */
public interface Weather {
    int FAHRENHEIT = 1;
    int CELSIUS = 2;

    int CONDITION_CLEAR = 1;
    int CONDITION_CLOUDY = 2;
    int CONDITION_FOGGY = 3;
    int CONDITION_HAZY = 4;
    int CONDITION_RAINY = 6;
    int CONDITION_SNOWY = 7;
    int CONDITION_STORMY = 8;
    int CONDITION_WINDY = 9;

    int[] getConditions();

    float getTemperature(int unit);
}
