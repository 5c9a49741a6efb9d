/*
 * Builds the metadata attached to analytics session events: app and install identifiers, the
 * ad-tracking flag, a beta device token, build id, OS version and device model from the id manager
 * and context, with the version code and name given at construction.
 */
package com.crashlytics.android.answers;

import android.content.Context;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.fabric.sdk.android.services.common.IdManager;

import java.util.Map;
import java.util.UUID;

class SessionMetadataCollector {
    private final String versionName;
    private final Context context;
    private final IdManager idManager;
    private final String versionCode;

    public SessionMetadataCollector(Context context, IdManager idManager, String versionCode, String versionName) {
        this.context = context;
        this.idManager = idManager;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public SessionEventMetadata getMetadata() {
        Map<IdManager.DeviceIdentifierType, String> deviceIdentifiers = this.idManager.getDeviceIdentifiers();
        String appBundleId = this.idManager.getAppIdentifier();
        String installationId = this.idManager.getAppInstallIdentifier();
        Boolean limitAdTracking = this.idManager.isLimitAdTrackingEnabled();
        // The beta token is the FONT_TOKEN entry of the device identifiers; Map.get gives null
        // when that entry is absent.
        String betaDeviceToken = deviceIdentifiers.get(IdManager.DeviceIdentifierType.FONT_TOKEN);
        String buildId = CommonUtils.resolveBuildId(this.context);
        String osVersion = this.idManager.getOsVersionString();
        String deviceModel = this.idManager.getModelName();
        // A new random UUID is drawn on each call, so each metadata object carries its own
        // execution id.
        String executionId = UUID.randomUUID().toString();
        return new SessionEventMetadata(appBundleId, executionId, installationId, limitAdTracking, betaDeviceToken, buildId, osVersion, deviceModel, this.versionCode, this.versionName);
    }
}
