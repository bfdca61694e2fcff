// Stand-in for Fabric's io.fabric.sdk.android.Kit: a component Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
