/*
 * Assembles a RequestInfo protobuf from app metadata, device build values, session statistics,
 * stored config counters, battery, network, ABI, location, install referrer and consent state. The
 * two public entry points differ only in shouldBeFast. It cuts the wait for the advertising id
 * from 5 s to 500 ms and for the referrer from 5000 ms to 300 ms. Both must run off the main
 * thread. An optional list collects elapsedRealtime stamps between stages for timing. Instance
 * flags control whether location is looked up. Statics cache the first install time and hold test
 * mode.
 */
package com.appbrain.ads;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.appbrain.RequestHook;
import com.appbrain.proto.RequestInfo;
import com.appbrain.util.AppContext;
import com.appbrain.util.ConsentManager;
import com.appbrain.util.DebugLog;
import com.appbrain.util.EmulatorDetector;
import com.appbrain.util.MainThread;
import com.appbrain.util.PackageManagerHolder;
import com.appbrain.util.PlayServicesInfo;
import com.appbrain.util.RootDetector;
import com.appbrain.util.SystemInfo;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class RequestInfoBuilder {
    /**
     * Filled lazily by getFirstInstallTime; once set, even to 0, it is never recomputed.
     */
    private static Long firstInstallTime;
    /**
     * Read once into a local in buildRequest.
     */
    private static volatile RequestHook debugHook;
    private static volatile boolean testMode = false;
    private boolean firstRequest = true;
    private boolean locationEnabled = false;
    /**
     * Set when both location providers throw or an unexpected error occurs, after which
     * addLocation skips all further lookups on this instance.
     */
    private volatile boolean locationUnavailable = false;
    /**
     * Gates the advertising id fetch.
     */
    private final boolean fetchEnabled;

    /**
     * Only this factory turns location on; the constructor alone leaves it off.
     */
    static RequestInfoBuilder create() {
        RequestInfoBuilder requestInfoBuilder = new RequestInfoBuilder();
        requestInfoBuilder.locationEnabled = true;
        return requestInfoBuilder;
    }

    private RequestInfoBuilder() {
        fetchEnabled = true;
    }

    @WorkerThread
    private RequestInfo buildRequest(boolean shouldBeFast, List timestamps) {
        // Several steps below block for up to seconds, so calling this on the main thread is
        // rejected up front.
        MainThread.checkNotMainThread();
        recordTimestamp(timestamps);
        SystemInfo appInfo = SystemInfo.getInstance();
        SessionStats.Snapshot stats = (SessionStats.Snapshot) SessionStats.load().get();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        recordTimestamp(timestamps);
        RequestInfo.Builder builder = RequestInfo.newBuilder();
        builder.setElapsedRealtime(SystemClock.elapsedRealtime());
        long currentTimeMillis = System.currentTimeMillis();
        builder.setCurrentTime(currentTimeMillis);
        recordTimestamp(timestamps);
        // Runs before most fields are set, so anything it sets may be overwritten by later
        // setters, except location, which addLocation leaves alone if already present.
        FeatureFlags.getInstance().getRequestDecorator().apply(builder);
        recordTimestamp(timestamps);
        addBatteryInfo(builder);
        recordTimestamp(timestamps);
        AdvertisingIdFetcher.Info adInfo = null;
        if (this.fetchEnabled) {
            AdvertisingIdFetcher fetcher = AdvertisingIdFetcher.getInstance();
            // Bounded wait; a null result, or fetching being disabled, falls through to sending
            // the Android ID instead.
            adInfo = shouldBeFast ? fetcher.fetch(500, TimeUnit.MILLISECONDS) : fetcher.fetch(5, TimeUnit.SECONDS);
            if (this.firstRequest) {
                this.firstRequest = false;
            }
        }
        recordTimestamp(timestamps);
        // Exactly one identifier is sent: the advertising id when available, otherwise the Android
        // ID.
        if (adInfo != null) {
            builder.setAdvertisingId(adInfo.getId());
            if (adInfo.isLimitAdTrackingEnabled()) {
                builder.setLimitAdTracking();
            }
        } else {
            builder.setAndroidId(appInfo.getAndroidId());
        }
        recordTimestamp(timestamps);
        builder.setPackageName(appInfo.getPackageName());
        builder.setVersionCode(String.valueOf(appInfo.getVersionCode()));
        builder.setTargetSdk(appInfo.getTargetSdk());
        builder.setSdkClient();
        builder.setLanguage(appInfo.getLanguage());
        builder.setOsVersion(Build.VERSION.RELEASE);
        builder.setCountry(appInfo.getCountry());
        builder.setSessionCount(stats.getCount());
        builder.setOperatorName(appInfo.getOperatorName());
        builder.setOperatorCountry(appInfo.getOperatorCountry());
        builder.setDevice(Build.DEVICE);
        builder.setProduct(Build.PRODUCT);
        builder.setManufacturer(Build.MANUFACTURER);
        builder.setModel(Build.MODEL);
        recordTimestamp(timestamps);
        builder.setSdkInt(Build.VERSION.SDK_INT);
        // The offset is for the current instant, so it includes daylight saving when in effect.
        builder.setTimezoneOffset(TimeZone.getDefault().getOffset(currentTimeMillis));
        recordTimestamp(timestamps);
        AppConfig appConfig = AppConfig.getInstance();
        builder.setConfigLoaded();
        String userId = appConfig.getUserId();
        if (userId != null) {
            builder.setUserId(userId);
        }
        recordTimestamp(timestamps);
        builder.setLaunchCount(appConfig.getLaunchCount());
        builder.setLastLaunchTime(appConfig.getLastLaunchTime());
        // Milliseconds to seconds.
        builder.setFirstInstallTime(getFirstInstallTime() / 1000L);
        builder.setPlayServicesVersion(((Integer) PlayServicesInfo.getVersion().get()).intValue());
        recordTimestamp(timestamps);
        builder.setConsentState(ConsentManager.getInstance().getConsentState());
        recordTimestamp(timestamps);
        builder.setScreenDensity(deviceInfo.getScreenDensity());
        builder.setNetworkType(getNetworkType());
        recordTimestamp(timestamps);
        builder.setImpressionCount(appConfig.getImpressionCount());
        builder.setClickCount(appConfig.getClickCount());
        builder.setInstallCount(appConfig.getInstallCount());
        builder.setSimOperator(appInfo.getSimOperator());
        builder.setScreenWidth(deviceInfo.getScreenWidth());
        builder.setScreenHeight(deviceInfo.getScreenHeight());
        builder.setAbiFlags(getAbiFlags());
        builder.setInstaller(appInfo.getInstaller());
        builder.setAppLabel(appInfo.getAppLabel());
        String extra = appConfig.getString("extra", null);
        if (!TextUtils.isEmpty(extra)) {
            builder.setExtra(extra);
        }
        // Negative counts mean "not available" and leave the field unset.
        if (stats.getDayCount() >= 0) {
            builder.setDayCount(stats.getDayCount());
        }
        if (stats.getWeekCount() >= 0) {
            builder.setWeekCount(stats.getWeekCount());
        }
        if (stats.getValues().length > 0) {
            for (int value : stats.getValues()) {
                builder.addValue(value);
            }
        }
        // Milliseconds to seconds.
        builder.setSessionTime(stats.getTimeMillis() / 1000L);
        if (FeatureFlags.getInstance().isRestricted()) {
            builder.setRestricted();
        }
        builder.setSignatureHash(appInfo.getSignatureHash());
        if (isDebugMode()) {
            builder.setDebugMode();
        }
        RequestHook hook = debugHook;
        if (hook != null) {
            hook.onRequest();
            throw null;
        }
        recordTimestamp(timestamps);
        addLocation(builder);
        recordTimestamp(timestamps);
        builder.setEmulator(EmulatorDetector.isEmulator());
        recordTimestamp(timestamps);
        int timeoutMillis = shouldBeFast ? 300 : 5000;
        // A null result leaves all referrer fields unset.
        ReferrerFetcher.Result referrerResult = ReferrerFetcher.forContext(AppContext.get()).fetch(timeoutMillis, TimeUnit.MILLISECONDS);
        if (referrerResult != null) {
            if (!TextUtils.isEmpty(referrerResult.referrer)) {
                builder.setReferrer(referrerResult.referrer);
            }
            int installTime = referrerResult.installTime;
            // Zero times are treated as missing and not sent.
            if (installTime != 0) {
                builder.setReferrerInstallTime(installTime);
            }
            int clickTime = referrerResult.clickTime;
            if (clickTime != 0) {
                builder.setReferrerClickTime(clickTime);
            }
        }
        recordTimestamp(timestamps);
        builder.setConsentFlags(ConsentManager.getInstance().getConsentFlags(AppContext.get()));
        builder.setRooted(RootDetector.isRooted());
        recordTimestamp(timestamps);
        return builder.build();
    }

    @WorkerThread
    public final RequestInfo createRequest(List timestamps) {
        return buildRequest(false, timestamps);
    }

    @WorkerThread
    public final RequestInfo createLightRequest(List timestamps) {
        return buildRequest(true, timestamps);
    }

    /**
     * A null PackageInfo or any error yields 0, which is cached like a real value.
     */
    private static long getFirstInstallTime() {
        if (firstInstallTime == null) {
            try {
                PackageInfo packageInfo = PackageManagerHolder.get().getPackageInfo(AppContext.get().getPackageName(), 0);
                Long time = 0L;
                if (packageInfo != null) {
                    time = Long.valueOf(packageInfo.firstInstallTime);
                }
                firstInstallTime = time;
            } catch (Throwable e) {
                e.printStackTrace();
                firstInstallTime = 0L;
            }
        }
        return firstInstallTime.longValue();
    }

    /**
     * Registering a null receiver for the sticky battery broadcast just returns its last intent.
     * Level is scaled to a percentage, e.g. level 45 with scale 50 gives 45*100/50 = 90. Charging
     * counts both the charging and full states.
     */
    private static void addBatteryInfo(RequestInfo.Builder builder) {
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        Intent batteryStatus = AppContext.get().registerReceiver(null, filter);
        if (batteryStatus == null) {
            return;
        }
        int status = batteryStatus.getIntExtra("status", -1);
        int level = batteryStatus.getIntExtra("level", -1);
        builder.setBatteryLevel((level * 100) / batteryStatus.getIntExtra("scale", -1));
        builder.setCharging(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
    }

    /**
     * Builds a bitmask of supported ABIs: armeabi 1, armeabi-v7a 2, arm64-v8a 4, x86 8, x86_64 16.
     * For example [arm64-v8a, armeabi-v7a, armeabi] gives 4|2|1 = 7. Null entries become empty.
     * Empty and "unknown" are ignored silently; other names are logged and add no bit.
     */
    private static int getAbiFlags() {
        String[] abis;
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        for (String abi : abis) {
            if (abi == null) {
                abi = "";
            }
            if (!abi.equals("armeabi")) {
                if (abi.equals("armeabi-v7a")) {
                    flags |= 2;
                } else if (abi.equals("arm64-v8a")) {
                    flags |= 4;
                } else if (abi.equals("x86")) {
                    flags |= 8;
                } else if (abi.equals("x86_64")) {
                    flags |= 16;
                } else if (!abi.equals("") && !abi.equals("unknown")) {
                    DebugLog.log("Unknown ABI: " + abi);
                }
            } else {
                flags |= 1;
            }
        }
        return flags;
    }

    /**
     * Skipped when a location is already set, location is disabled, debug mode is on, the "useloc"
     * config is not 1, or an earlier call marked location unavailable.
     */
    private void addLocation(RequestInfo.Builder builder) {
        if (builder.hasLocation() || !this.locationEnabled || isDebugMode()) {
            return;
        }
        if (AppConfig.getInstance().getInt("useloc", 1) != 1 || this.locationUnavailable) {
            return;
        }
        Location location = null;
        Location knownLocation = null;
        try {
            LocationManager locationManager = (LocationManager) AppContext.get().getSystemService("location");
            // number of providers that failed; when both fail, location is treated as unavailable
            int failures = 0;
            if (locationManager != null) {
                // Set to 1 for the gps attempt and cleared on success, so failures reaches 2 only
                // when both providers throw. With no LocationManager it stays 0 and lookups are
                // not disabled.
                failures = 1;
                try {
                    knownLocation = locationManager.getLastKnownLocation("gps");
                    failures = 0;
                } catch (Exception unused) {
                    knownLocation = null;
                }
                try {
                    Location networkLocation = locationManager.getLastKnownLocation("network");
                    // Network replaces the gps fix only when gps had none or the network fix is
                    // strictly newer.
                    if (knownLocation == null || (networkLocation != null && networkLocation.getTime() > knownLocation.getTime())) {
                        knownLocation = networkLocation;
                    }
                } catch (Exception unused2) {
                    failures++;
                }
            }
            this.locationUnavailable = failures == 2;
            // locations older than an hour are ignored
            if (knownLocation == null || knownLocation.getTime() >= System.currentTimeMillis() - 3600000L) {
                location = knownLocation;
            }
        } catch (Throwable unused3) {
            // On an unexpected error any fix found so far is used without the age check, and
            // lookups are disabled for this instance.
            location = knownLocation;
            this.locationUnavailable = true;
        }
        if (location != null) {
            // Coordinates are narrowed from double to float.
            builder.setLatitude((float) location.getLatitude());
            builder.setLongitude((float) location.getLongitude());
        }
    }

    @SuppressLint({"MissingPermission"})
    private static int getNetworkType() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.get().getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return 1;
            }
            return ((activeNetworkInfo.getType() + 1) * 1000) + activeNetworkInfo.getSubtype();
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * A null list turns timing off.
     */
    private static void recordTimestamp(List timestamps) {
        if (timestamps != null) {
            timestamps.add(Long.valueOf(SystemClock.elapsedRealtime()));
        }
    }

    private static boolean isDebugMode() {
        // True if either the debug setting or the static test mode is on; it marks the request and
        // suppresses location lookup.
        return DebugSettings.getInstance().isDebugEnabled() || testMode;
    }
}
