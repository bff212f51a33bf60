/*
 * Fetches one URL with a plain HTTP GET on an AsyncTask worker thread and reports back on the main
 * thread. doInBackground turns the exchange into the body text, or into null for any status other
 * than 200 and for any IOException. onPostExecute then makes one handler call: onSuccess with that
 * text, or onFailure. A 200 with an empty body yields "" and so counts as success.
 */
package com.velledex.whalesome_triple_element.network;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL off the main thread and hands the answer to its handler on the main thread
 */
public class GetRequest extends AsyncTask<Void, Void, String> {

    public interface GetRequestHandler {
        void onSuccess(String response);

        void onFailure();
    }

    private final String url;
    private final GetRequestHandler handler;

    public GetRequest(String url, GetRequestHandler handler) {
        this.url = url;
        this.handler = handler;
    }

    /**
     * @return the body on HTTP 200, else null
     */
    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Only exactly 200 passes, so 204 or any other 2xx is reported as failure, as are 4xx
            // and 5xx.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return body.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            handler.onSuccess(response);
        } else {
            handler.onFailure();
        }
    }
}
