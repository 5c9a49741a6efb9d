// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// GZIPQueueFileEventStorage: makes its working file and the directory of files to send in the given dir.
package io.fabric.sdk.android.services.events;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class GZIPQueueFileEventStorage {
    public GZIPQueueFileEventStorage(Context context, File dir, String workingFileName, String targetDirName) throws IOException {
        new File(dir, targetDirName).mkdirs();
        new File(dir, workingFileName).createNewFile();
    }
}
