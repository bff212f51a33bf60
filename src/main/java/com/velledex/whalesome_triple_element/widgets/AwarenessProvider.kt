/*
 * Fetches an approximate device location from a web API, reverse-geocodes it into an address, then
 * uses that address's coordinates to fetch weather, exposing both through the public `weather` and
 * `addresses` properties. `updateWeather` does nothing until `updateLocation` has produced a
 * non-empty address list. Each kind of update is throttled to one per interval. Its timestamp
 * advances only after a usable result, so failed attempts are retried on the next call. Starting a
 * request cancels the previous one of the same kind.
 */
package com.velledex.whalesome_triple_element.widgets

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.util.Log

import com.velledex.whalesome_triple_element.network.ApiConstants
import com.velledex.whalesome_triple_element.network.GetRequest
import com.velledex.whalesome_triple_element.network.GetRequest.GetRequestHandler
import com.velledex.whalesome_triple_element.network.JsonParser
import com.velledex.whalesome_triple_element.utils.CustomWeather
import com.google.android.gms.awareness.state.Weather

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale

class AwarenessProvider {
    private val TAG = "Awareness"
    /**
     * 60 * 1000 = 60000 milliseconds.
     */
    private val UPDATE_INTERVAL: Long = 60 * 1000 // Defines rate of API requests : 60s

    // Output -----------------------------------------------
    var weather: CustomWeather? = null
    var addresses: List<Address>? = null
    // ------------------------------------------------------

    private var lastWeatherUpdate: Long = 0
    /**
     * Both timestamps start at 0, so the first call of each update always passes `readyToUpdate`.
     */
    private var lastLocationUpdate: Long = 0

    private var locationRequest: GetRequest? = null
    private var weatherRequest: GetRequest? = null

    fun updateLocation(context: Context) {
        // Only a successful geocode moves `lastLocationUpdate`, so after a failure every call
        // launches a new request and cancels the pending one.
        if (!readyToUpdate(lastLocationUpdate)) return

        if (locationRequest != null) {
            if (!locationRequest!!.isCancelled) {
                locationRequest!!.cancel(true)
            }
        }

        // The handler holds only a weak reference, so if the Context is collected before the
        // response arrives, geocoding is skipped and nothing changes.
        val weakContext = WeakReference(context)

        // Location update request
        locationRequest = GetRequest(ApiConstants.getLocationApiUrl(),
            object : GetRequestHandler {
                override fun onSuccess(response: String) {
                    val location: Location? = JsonParser.parseLocationApiResponse(response)
                    try {
                        if (weakContext.get() != null && location != null) {
                            Log.i(
                                TAG,
                                "Location from API: \nLat: ${location.latitude}\nLng: ${location.longitude}"
                            )
                            // New Geocoder from context to get the passed context type
                            val gcd = Geocoder(weakContext.get()!!, Locale.getDefault())
                            // Geocoder from our Latitude and Longitude to get the address
                            addresses = gcd.getFromLocation(
                                location.latitude,
                                location.longitude,
                                1
                            )
                            // `addresses` is already replaced at this point, so an empty geocode
                            // result wipes the earlier address, and `updateWeather` then skips its
                            // request.
                            if (addresses != null) {
                                if (!addresses!!.isEmpty()) {
                                    Log.i(
                                        TAG,
                                        "Location GeoCoded${addresses!![0].locality}\n${addresses!![0].adminArea}"
                                    )
                                    // Only a non-empty result starts the cooldown.
                                    lastLocationUpdate = System.currentTimeMillis()
                                }
                            }
                        }
                    } catch (e: IOException) {
                        // Geocoder throws IOException when its backend can't be reached; the
                        // timestamp stays unchanged, so the next call retries.
                        e.printStackTrace()
                    }
                }

                // A failed request leaves `addresses` and the timestamp untouched.
                override fun onFailure() {}
            })
        locationRequest!!.execute()
    }

    fun updateWeather() {
        if (!readyToUpdate(lastWeatherUpdate)) return
        // The weather URL is built from the first geocoded address's coordinates, so no request is
        // made until a location update has succeeded.
        if (addresses != null && !addresses!!.isEmpty() && addresses!![0] != null) {
            // Cancels any ongoing weather request
            if (weatherRequest != null) {
                if (!weatherRequest!!.isCancelled) {
                    weatherRequest!!.cancel(true)
                }
            }

            // Weather update request
            val weatherApiUrl = ApiConstants.getWeatherApiUrl(
                addresses!![0].latitude,
                addresses!![0].longitude
            )
            val weatherRequestHandler: GetRequestHandler = object : GetRequestHandler {
                override fun onSuccess(response: String) {
                    val fetchedWeather: CustomWeather? = JsonParser.parseWeatherApiResponse(response)
                    Log.d(
                        TAG, "Weather API parsed: " +
                            fetchedWeather?.conditions?.get(0) + "\n" +
                            fetchedWeather?.humidity + "\n" +
                            fetchedWeather?.getTemperature(Weather.CELSIUS)
                    )
                    // `weather` is assigned even when parsing returns null, which clears the
                    // previous value, but only a non-null result starts the cooldown.
                    weather = fetchedWeather
                    if (weather != null) {
                        lastWeatherUpdate = System.currentTimeMillis()
                    }
                }

                override fun onFailure() {}
            }
            weatherRequest = GetRequest(weatherApiUrl, weatherRequestHandler)
            weatherRequest!!.execute()
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Helper functions
    private fun readyToUpdate(lastUpdate: Long): Boolean {
        // The check is strict: if the last update was at time t, a call at t+60000 returns false
        // and one at t+60001 returns true.
        val timeNow = System.currentTimeMillis()
        // check if the update interval has passed since the last update
        return timeNow - lastUpdate > UPDATE_INTERVAL
    }
}
