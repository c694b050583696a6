package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** Stand-in for the Crashlytics kit: crash reporting is a service that is not rebuilt, so it reports nothing. */
public class Crashlytics extends Kit {
}
