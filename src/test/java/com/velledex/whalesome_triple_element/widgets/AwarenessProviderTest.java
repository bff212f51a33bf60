/*
 * Drives AwarenessProvider against the local services built from stubs/places.txt and counts
 * answered HTTP requests through stub.requests. Each helper calls the provider and then runs the
 * main looper, so the result handlers have run before the asserts. Swapping a URL property points
 * one service at the other to force a failure. The next test's ServiceStub constructor sets both
 * properties again.
 */
package com.velledex.whalesome_triple_element.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.awareness.state.Weather;
import com.velledex.whalesome_triple_element.network.ApiConstants;
import com.velledex.whalesome_triple_element.stubs.ServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AwarenessProviderTest {
    private ServiceStub stub;
    /**
     * JUnit builds one instance per test method, so the provider's throttle starts fresh in each
     * test.
     */
    private final AwarenessProvider provider = new AwarenessProvider();

    @Before
    public void startStub() throws Exception {
        stub = new ServiceStub(Paths.get("stubs/places.txt"));
        // Requests run at once on the calling thread; their answers wait for the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    private void updateLocation() {
        provider.updateLocation(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void updateWeather() {
        provider.updateWeather();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationIsGeocodedThenThrottledAndRetriedAfterFailure() {
        String locationUrl = ApiConstants.getLocationApiUrl();
        // The weather service answers a request without coordinates with HTTP 400
        System.setProperty(ApiConstants.LOCATION_API_URL, System.getProperty(ApiConstants.WEATHER_API_URL));
        updateLocation();
        assertNull(provider.getAddresses());
        assertEquals(1, stub.requests.get());

        System.setProperty(ApiConstants.LOCATION_API_URL, locationUrl);
        // A retry right after the failure is sent, so a failure does not start the throttle.
        updateLocation();
        assertEquals("Athens", provider.getAddresses().get(0).getLocality());
        assertEquals("Attica", provider.getAddresses().get(0).getAdminArea());
        updateLocation();
        // The third update, right after a success, sends nothing, and the count stays at 2.
        assertEquals(2, stub.requests.get());
    }

    @Test
    public void weatherWaitsForAddressAndRetriesAfterUnparseableAnswer() {
        updateWeather();
        // With no address yet, a weather update sends no request at all.
        assertEquals(0, stub.requests.get());
        updateLocation();

        String weatherUrl = System.getProperty(ApiConstants.WEATHER_API_URL);
        // The location service answers 200 with no weather in it
        System.setProperty(ApiConstants.WEATHER_API_URL, ApiConstants.getLocationApiUrl());
        updateWeather();
        assertNull(provider.getWeather());
        // The count is one location answer plus one weather answer.
        assertEquals(2, stub.requests.get());

        System.setProperty(ApiConstants.WEATHER_API_URL, weatherUrl);
        updateWeather();
        // The unparseable answer did not start the throttle, so the immediate retry goes out.
        assertEquals(3, stub.requests.get());
        assertEquals(Weather.CONDITION_CLEAR, provider.getWeather().getConditions()[0]);
        assertEquals(21.4f, provider.getWeather().getTemperature(Weather.CELSIUS), 0.01f);
        // 21.4 × 9 / 5 + 32 = 38.52 + 32 = 70.52.
        assertEquals(70.52f, provider.getWeather().getTemperature(Weather.FAHRENHEIT), 0.01f);
        assertEquals(40, provider.getWeather().getHumidity());
    }
}
