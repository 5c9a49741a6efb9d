// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// Kit, the base of every Fabric kit.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
    protected abstract Result doInBackground();

    public abstract String getIdentifier();

    public abstract String getVersion();
}
