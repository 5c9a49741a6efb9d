// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// FileStore: getFilesDir() is the kit's files directory.
package io.fabric.sdk.android.services.persistence;

import java.io.File;

public interface FileStore {
    File getFilesDir();
}
