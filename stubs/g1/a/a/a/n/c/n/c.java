// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// ExponentialBackoff: base * power^retries milliseconds.
package g1.a.a.a.n.c.n;

public class c implements a {
    private final long a;
    private final int b;

    public c(long baseMillis, int power) {
        this.a = baseMillis;
        this.b = power;
    }

    @Override
    public long a(int retries) {
        return (long) (this.a * Math.pow(this.b, retries));
    }
}
