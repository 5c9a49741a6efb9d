// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// FileStore: a() is the kit's files directory.
package g1.a.a.a.n.f;

import java.io.File;

public interface a {
    File a();
}
