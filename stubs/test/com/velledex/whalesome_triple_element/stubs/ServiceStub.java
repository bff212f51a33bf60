/*
 * Serves local HTTP versions of the IP-location and OpenWeatherMap current-weather endpoints from
 * a places file and counts every answer in requests. Unlike OpenWeatherMap, which answers 401
 * without a valid appid, the weather handler ignores the key. The location handler answers the
 * first place whatever the caller's address.
 */
package com.velledex.whalesome_triple_element.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velledex.whalesome_triple_element.network.ApiConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in, on 127.0.0.1, for the IP-location service (answers the places file's first place, in
 * that service's JSON form) and OpenWeatherMap's current weather (the place nearest to lat/lon, in
 * the units asked for). Places file rows: city, region, latitude, longitude, weather id, °C, humidity %.
 */
public class ServiceStub {
    /** The places of the newest stand-in started; the geocoder shadow answers from them too. */
    public static List<String[]> places = new ArrayList<>();
    public final AtomicInteger requests = new AtomicInteger();
    private final HttpServer server;

    /** Starts on a free port and points the app's settings at it. */
    public ServiceStub(Path placesFile) throws IOException {
        places = new ArrayList<>();
        for (String line : Files.readAllLines(placesFile)) {
            if (!line.isBlank()) places.add(line.trim().split("\\s*,\\s*"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/json", this::location);
        server.createContext("/data/2.5/weather", this::weather);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(ApiConstants.LOCATION_API_URL, base + "/json/");
        System.setProperty(ApiConstants.WEATHER_API_URL, base + "/data/2.5/weather");
    }

    public void stop() {
        server.stop(0);
    }

    public static String[] nearest(double latitude, double longitude) {
        String[] best = null;
        for (String[] p : places) {
            if (best == null || distance(p, latitude, longitude) < distance(best, latitude, longitude)) best = p;
        }
        return best;
    }

    private static double distance(String[] place, double latitude, double longitude) {
        return Math.hypot(Double.parseDouble(place[2]) - latitude, Double.parseDouble(place[3]) - longitude);
    }

    private void location(HttpExchange exchange) throws IOException {
        String[] p = places.get(0);
        answer(exchange, 200, String.format("{\"city\":\"%s\",\"region\":\"%s\",\"latitude\":%s,\"longitude\":%s}",
                p[0], p[1], p[2], p[3]));
    }

    private void weather(HttpExchange exchange) throws IOException {
        String query = "&" + exchange.getRequestURI().getQuery();
        Matcher lat = Pattern.compile("&lat=([^&]*)").matcher(query);
        Matcher lon = Pattern.compile("&lon=([^&]*)").matcher(query);
        String[] p;
        try {
            p = nearest(Double.parseDouble(lat.find() ? lat.group(1) : ""), Double.parseDouble(lon.find() ? lon.group(1) : ""));
        } catch (NumberFormatException e) {
            answer(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
            return;
        }
        double celsius = Double.parseDouble(p[5]);
        double temp = query.contains("&units=metric") ? celsius
                : query.contains("&units=imperial") ? celsius * 9 / 5 + 32 : celsius + 273.15;
        answer(exchange, 200, String.format(Locale.ROOT,
                "{\"weather\":[{\"id\":%s}],\"main\":{\"temp\":%.2f,\"humidity\":%s},\"name\":\"%s\"}", p[4], temp, p[6], p[0]));
    }

    private void answer(HttpExchange exchange, int status, String body) throws IOException {
        requests.incrementAndGet();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
