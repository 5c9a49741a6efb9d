package com.dorratia.mash.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Small helper for URL extraction (host).
 */
public class UrlUtils {
    /**
     * Throws MalformedURLException when the text has no protocol that URL recognizes.
     */
    public static String getHost(String url) throws MalformedURLException {
        URL netUrl = new URL(url);
        return netUrl.getHost();
    }
}
