// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// SystemCurrentTimeProvider.
package io.fabric.sdk.android.services.common;

public class SystemCurrentTimeProvider {
}
