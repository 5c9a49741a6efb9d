// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// FilesSender: a(files) sends them and says whether it worked.
package g1.a.a.a.n.d;

import java.io.File;
import java.util.List;

public interface f {
    boolean a(List<File> files);
}
