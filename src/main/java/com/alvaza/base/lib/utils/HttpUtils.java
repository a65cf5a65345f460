/*
 * Builds an HttpURLConnection for a URL with both the connect and read timeouts at 30 000 ms;
 * nothing is sent until the caller uses the connection.
 */
package com.alvaza.base.lib.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens http(s) connections for downloads.
 */
public class HttpUtils {
    /** Opens a connection to the url with 30 s timeouts; redirects are left to the caller. */
    public static HttpURLConnection getHttpUrlConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        // With redirects off, a 3xx reply comes back to the caller as it is, and its Location
        // header must be followed by hand.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }
}
