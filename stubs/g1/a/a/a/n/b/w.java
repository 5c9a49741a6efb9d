// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// SystemCurrentTimeProvider.
package g1.a.a.a.n.b;

public class w {
}
