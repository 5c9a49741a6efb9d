// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// Backoff: a(retries) is the wait in milliseconds before the next try.
package g1.a.a.a.n.c.n;

public interface a {
    long a(int retries);
}
