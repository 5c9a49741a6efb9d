// Stand-in for Crashlytics 2.10 (com.crashlytics.android), which no registry serves:
// Answers' SessionEventMetadata, a plain holder.
package com.crashlytics.android.answers;

public class SessionEventMetadata {
    public final String appBundleId, executionId, installationId, betaDeviceToken, buildId, osVersion, deviceModel, versionCode, versionName;
    public final Boolean limitAdTracking;

    public SessionEventMetadata(String appBundleId, String executionId, String installationId, Boolean limitAdTracking, String betaDeviceToken, String buildId, String osVersion, String deviceModel, String versionCode, String versionName) {
        this.appBundleId = appBundleId;
        this.executionId = executionId;
        this.installationId = installationId;
        this.limitAdTracking = limitAdTracking;
        this.betaDeviceToken = betaDeviceToken;
        this.buildId = buildId;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }
}
