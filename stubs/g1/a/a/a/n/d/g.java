// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// GZIPQueueFileEventStorage: makes its working file and the directory of files to send in the given dir.
package g1.a.a.a.n.d;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class g {
    public g(Context context, File dir, String workingFileName, String targetDirName) throws IOException {
        new File(dir, targetDirName).mkdirs();
        new File(dir, workingFileName).createNewFile();
    }
}
