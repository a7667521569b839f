// Stand-in for Fabric's Kit (Fabric/Crashlytics stand-in): a component started by Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
