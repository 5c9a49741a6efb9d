package com.crashlytics.android.c;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

class d0 {
    private final String d;
    private final Context a_4;
    private final g1.a.a.a.n.b.s b;
    private final String c;

    public d0(Context context, g1.a.a.a.n.b.s settings, String versionName, String buildVersion) {
        this.a_4 = context;
        this.b = settings;
        this.c = versionName;
        this.d = buildVersion;
    }

    public b0 a() {
        Map<g1.a.a.a.n.b.s.a, String> deliveryMechanismMap = this.b.e();
        String installId = this.b.c();
        String iconHash = this.b.d();
        Boolean limitAdTracking = this.b.k();
        String androidId = deliveryMechanismMap.get(g1.a.a.a.n.b.s.a.FONT_TOKEN);
        String androidInstallerKey = g1.a.a.a.n.b.i.n(this.a_4);
        String buildId = this.b.j();
        String instanceIdentifier = this.b.g();
        String appBundleId = UUID.randomUUID().toString();
        return new b0(installId, appBundleId, iconHash, limitAdTracking, androidId, androidInstallerKey, buildId, instanceIdentifier, this.c, this.d);
    }
}
