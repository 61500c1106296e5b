package com.zenrito.pegaportal.task;

import com.zenrito.pegaportal.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>The GET request that the item list, header config, portal config and click log tasks
 * send.</p>
 */
class GetRequest {

    /**
     * Returns the response body with its lines joined, or "" when the request fails, so that the
     * callers can cache and parse the result without a null check.
     */
    static String read(String address) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(address).openConnection();
            httpURLConnection.setRequestMethod("GET");
            StringBuilder buffer = new StringBuilder();
            try (BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }
            }
            return buffer.toString();
        } catch (Exception e) {
            Logger.e("GetRequest", "Error reading " + address + ": " + e);
            return "";
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
