package com.dorratia.mash.util;

public class AppConstants {
    /**
     * The trailing space separates the prefix from whatever is appended.
     */
    public static String coinsAddedPrefix = "coins_added ";
    public static String versionName = "1.1.20";
    public static String projectId = "YOUR_PROJECT_ID";
    public static String paytmMethod = "paytm";
    public static String paypalMethod = "paypal";
}
