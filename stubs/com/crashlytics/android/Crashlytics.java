// Stand-in for Crashlytics (Fabric/Crashlytics stand-in): a Kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
