// Stand-in for Play Core's AppUpdateInfo: f() = updateAvailability(), d() = installStatus(),
// a(int) = isUpdateTypeAllowed(int).
package x0.d.a.e.a.a;

public class a {
    private final int updateAvailability;
    private final int installStatus;
    private final int[] allowedTypes;

    public a(int updateAvailability, int installStatus, int... allowedTypes) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.allowedTypes = allowedTypes;
    }

    public int f() {
        return updateAvailability;
    }

    public int d() {
        return installStatus;
    }

    /** Whether the store allows this update type (0 flexible, 1 immediate); none unless given. */
    public boolean a(int appUpdateType) {
        for (int type : allowedTypes) if (type == appUpdateType) return true;
        return false;
    }
}
