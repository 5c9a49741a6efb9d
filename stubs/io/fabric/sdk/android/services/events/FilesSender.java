// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// FilesSender: send(files) sends them and says whether it worked.
package io.fabric.sdk.android.services.events;

import java.io.File;
import java.util.List;

public interface FilesSender {
    boolean send(List<File> files);
}
