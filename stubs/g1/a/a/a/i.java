// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// Kit, the base of every Fabric kit.
package g1.a.a.a;

public abstract class i<Result> {
    protected abstract Result e();

    public abstract String v();

    public abstract String x();
}
