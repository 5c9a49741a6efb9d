// Stand-in for Play Core's AppUpdateInfo.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;
    private final int[] allowedTypes;

    public AppUpdateInfo(int updateAvailability, int installStatus, int... allowedTypes) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.allowedTypes = allowedTypes;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    /** Whether the store allows this update type (0 flexible, 1 immediate); none unless given. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        for (int type : allowedTypes) if (type == appUpdateType) return true;
        return false;
    }
}
