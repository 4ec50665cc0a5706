// Stands in for Sensors Analytics' marker of instrumented methods.
package com.sensorsdata.analytics.android.sdk;

public @interface SensorsDataInstrumented {
}
