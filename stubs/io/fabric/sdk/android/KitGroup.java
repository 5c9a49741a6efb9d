// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// KitGroup, a kit that brings other kits with it.
package io.fabric.sdk.android;

import java.util.Collection;

public interface KitGroup {
    Collection<? extends Kit> getKits();
}
