// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): a Fabric kit that records nothing and sends nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Has no static log or logException methods, unlike Crashlytics, whose static methods feed its
 * crash reports.
 */
public class Crashlytics extends Kit<Void> {
}
