/*
 * Reads package, locale, installer and label facts from the application Context that AppContext
 * gives; a failed package lookup gives version code 0, and the operator, SIM and signature getters
 * return fixed empty strings.
 */
package com.appbrain.util;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): app and device facts read from the app's Context. */
public final class SystemInfo {
    public static SystemInfo getInstance() {
        return new SystemInfo();
    }

    private final Context context = AppContext.get();

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public int getTargetSdk() {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getOperatorName() {
        return "";
    }

    public String getOperatorCountry() {
        return "";
    }

    public String getSimOperator() {
        return "";
    }

    public String getInstaller() {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public String getAppLabel() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getSignatureHash() {
        return "";
    }
}
