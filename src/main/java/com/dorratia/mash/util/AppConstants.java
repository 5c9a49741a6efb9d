/*
 * Holds app-wide settings read by other classes, such as the logging endpoints: a version label, a
 * prefix for coin messages, the payout method keys and the base addresses of the REST backends.
 * Every field is public, static and not final, so any code can reassign it at runtime.
 */
package com.dorratia.mash.util;

public class AppConstants {
    /**
     * The trailing space separates the prefix from whatever text is appended to it.
     */
    public static String coinsAddedPrefix = "coins_added ";
    public static String versionName = "1.1.10";
    public static String projectId = "YOUR_PROJECT_ID";
    /**
     * REST backend addresses; runs and tests point them at the local server.
     */
    public static String auditDbUrl = "https://audit-db.example";
    public static String metricsDbUrl = "https://metrics-db.example";
    public static String recordsUrl = "https://records.example";
    public static String rewardsDbUrl = "https://rewards-db.example";
    public static String tasksDbUrl = "https://tasks-db.example";
    public static String dataStoreUrl = "https://data-store.example";
    public static String gamesHostUrl = "https://games-host.example";
    public static String gamesCatalogUrl = "https://games-catalog.example";
    public static String webHostUrl = "https://web-host.example";
    public static String appUrl = "https://app.example";
    public static String paytmMethod = "paytm";
    public static String paypalMethod = "paypal";
}
