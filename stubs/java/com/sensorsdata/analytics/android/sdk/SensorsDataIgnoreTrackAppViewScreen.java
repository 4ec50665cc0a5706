// Stands in for Sensors Analytics' marker of screens not tracked.
package com.sensorsdata.analytics.android.sdk;

public @interface SensorsDataIgnoreTrackAppViewScreen {
}
