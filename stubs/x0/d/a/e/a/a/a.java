// Stand-in for Play Core's AppUpdateInfo: f() = updateAvailability(), d() = installStatus(),
// a(int) = isUpdateTypeAllowed(int).
package x0.d.a.e.a.a;

public class a {
    private final int updateAvailability;
    private final int installStatus;

    public a(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int f() {
        return updateAvailability;
    }

    public int d() {
        return installStatus;
    }

    /** No update type is allowed: the stand-in store never has an update. */
    public boolean a(int appUpdateType) {
        return false;
    }
}
