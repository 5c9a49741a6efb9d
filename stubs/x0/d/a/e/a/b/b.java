// Stand-in for Play Core's InstallState: b() = installStatus().
package x0.d.a.e.a.b;

public class b {
    private final int installStatus;

    public b(int installStatus) {
        this.installStatus = installStatus;
    }

    public int b() {
        return installStatus;
    }
}
