// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// KitGroup, a kit that brings other kits with it.
package g1.a.a.a;

import java.util.Collection;

public interface j {
    Collection<? extends i> c();
}
