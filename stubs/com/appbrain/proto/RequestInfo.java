/*
 * Each Builder setter stores its value under a fixed field name in an insertion-ordered map, so
 * setting a field again replaces its value but keeps its first position; build copies that map
 * into the RequestInfo. hasLocation tests only for a latitude.
 */
package com.appbrain.proto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a message class of the AppBrain SDK (an ad service no registry serves): the device
 * and app facts sent with an ad request, kept as a map from field name to value.
 */
public final class RequestInfo {
    public final Map<String, Object> fields;

    private RequestInfo(Map<String, Object> fields) {
        this.fields = fields;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<String, Object> fields = new LinkedHashMap<>();
        private final List<Integer> values = new ArrayList<>();

        private Builder put(String field, Object value) {
            fields.put(field, value);
            return this;
        }

        public boolean hasLocation() {
            return fields.containsKey("latitude");
        }

        /**
         * Each call appends to one list kept under "values", so values accumulate in call order,
         * e.g. addValue(3) then addValue(5) gives [3, 5].
         */
        public Builder addValue(int value) {
            values.add(value);
            return put("values", values);
        }

        public Builder setElapsedRealtime(long value) { return put("elapsedRealtime", value); }
        public Builder setCurrentTime(long value) { return put("currentTime", value); }
        public Builder setBatteryLevel(int value) { return put("batteryLevel", value); }
        public Builder setCharging(boolean value) { return put("charging", value); }
        public Builder setAdvertisingId(String value) { return put("advertisingId", value); }
        public Builder setAndroidId(String value) { return put("androidId", value); }
        public Builder setPackageName(String value) { return put("packageName", value); }
        public Builder setVersionCode(String value) { return put("versionCode", value); }
        public Builder setTargetSdk(int value) { return put("targetSdk", value); }
        public Builder setLanguage(String value) { return put("language", value); }
        public Builder setOsVersion(String value) { return put("osVersion", value); }
        public Builder setCountry(String value) { return put("country", value); }
        public Builder setSessionCount(int value) { return put("sessionCount", value); }
        public Builder setOperatorName(String value) { return put("operatorName", value); }
        public Builder setOperatorCountry(String value) { return put("operatorCountry", value); }
        public Builder setDevice(String value) { return put("device", value); }
        public Builder setProduct(String value) { return put("product", value); }
        public Builder setManufacturer(String value) { return put("manufacturer", value); }
        public Builder setModel(String value) { return put("model", value); }
        public Builder setSdkInt(int value) { return put("sdkInt", value); }
        public Builder setTimezoneOffset(int value) { return put("timezoneOffset", value); }
        public Builder setUserId(String value) { return put("userId", value); }
        public Builder setLaunchCount(int value) { return put("launchCount", value); }
        public Builder setLastLaunchTime(long value) { return put("lastLaunchTime", value); }
        public Builder setFirstInstallTime(long value) { return put("firstInstallTime", value); }
        public Builder setPlayServicesVersion(int value) { return put("playServicesVersion", value); }
        public Builder setConsentState(int value) { return put("consentState", value); }
        public Builder setScreenDensity(int value) { return put("screenDensity", value); }
        public Builder setNetworkType(int value) { return put("networkType", value); }
        public Builder setImpressionCount(int value) { return put("impressionCount", value); }
        public Builder setClickCount(int value) { return put("clickCount", value); }
        public Builder setInstallCount(int value) { return put("installCount", value); }
        public Builder setSimOperator(String value) { return put("simOperator", value); }
        public Builder setScreenWidth(int value) { return put("screenWidth", value); }
        public Builder setScreenHeight(int value) { return put("screenHeight", value); }
        public Builder setAbiFlags(int value) { return put("abiFlags", value); }
        public Builder setInstaller(String value) { return put("installer", value); }
        public Builder setAppLabel(String value) { return put("appLabel", value); }
        public Builder setExtra(String value) { return put("extra", value); }
        public Builder setDayCount(int value) { return put("dayCount", value); }
        public Builder setWeekCount(int value) { return put("weekCount", value); }
        public Builder setSessionTime(long value) { return put("sessionTime", value); }
        public Builder setSignatureHash(String value) { return put("signatureHash", value); }
        public Builder setEmulator(boolean value) { return put("emulator", value); }
        public Builder setReferrer(String value) { return put("referrer", value); }
        public Builder setReferrerInstallTime(int value) { return put("referrerInstallTime", value); }
        public Builder setReferrerClickTime(int value) { return put("referrerClickTime", value); }
        public Builder setConsentFlags(int value) { return put("consentFlags", value); }
        public Builder setRooted(boolean value) { return put("rooted", value); }
        public Builder setLatitude(float value) { return put("latitude", value); }
        public Builder setLongitude(float value) { return put("longitude", value); }
        public Builder setLimitAdTracking() { return put("limitAdTracking", true); }
        public Builder setSdkClient() { return put("sdkClient", true); }
        public Builder setConfigLoaded() { return put("configLoaded", true); }
        public Builder setRestricted() { return put("restricted", true); }
        public Builder setDebugMode() { return put("debugMode", true); }
        public RequestInfo build() {
            return new RequestInfo(new LinkedHashMap<>(fields));
        }
    }
}
