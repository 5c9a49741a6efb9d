package com.crashlytics.android.c;

import android.content.Context;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.fabric.sdk.android.services.common.IdManager;

import java.util.Map;
import java.util.UUID;

class d0 {
    private final String d;
    private final Context a_4;
    private final IdManager b;
    private final String c;

    public d0(Context context, IdManager settings, String versionName, String buildVersion) {
        this.a_4 = context;
        this.b = settings;
        this.c = versionName;
        this.d = buildVersion;
    }

    public b0 a() {
        Map<IdManager.DeviceIdentifierType, String> deliveryMechanismMap = this.b.getDeviceIdentifiers();
        String installId = this.b.getAppIdentifier();
        String iconHash = this.b.getAppInstallIdentifier();
        Boolean limitAdTracking = this.b.isLimitAdTrackingEnabled();
        String androidId = deliveryMechanismMap.get(IdManager.DeviceIdentifierType.FONT_TOKEN);
        String androidInstallerKey = CommonUtils.resolveBuildId(this.a_4);
        String buildId = this.b.getOsVersionString();
        String instanceIdentifier = this.b.getModelName();
        String appBundleId = UUID.randomUUID().toString();
        return new b0(installId, appBundleId, iconHash, limitAdTracking, androidId, androidInstallerKey, buildId, instanceIdentifier, this.c, this.d);
    }
}
