// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// RetryState: the retries so far with their back-off and policy; the back-off stops growing
// once the policy allows no further retry.
package g1.a.a.a.n.c.n;

public class e {
    private final int a;
    private final g1.a.a.a.n.c.n.a b;
    private final b c;

    public e(g1.a.a.a.n.c.n.a backoff, b policy) {
        this(0, backoff, policy);
    }

    private e(int retries, g1.a.a.a.n.c.n.a backoff, b policy) {
        this.a = retries;
        this.b = backoff;
        this.c = policy;
    }

    public long a() {
        return this.b.a(this.a);
    }

    public e b() {
        return this.c.a(this.a) ? new e(this.a + 1, this.b, this.c) : this;
    }

    public e c() {
        return new e(0, this.b, this.c);
    }
}
