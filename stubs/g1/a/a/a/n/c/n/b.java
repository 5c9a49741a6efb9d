// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// DefaultRetryPolicy: a(retries) allows a further retry while retries < max.
package g1.a.a.a.n.c.n;

public class b {
    private final int a;

    public b(int maxRetries) {
        this.a = maxRetries;
    }

    public boolean a(int retries) {
        return retries < this.a;
    }
}
