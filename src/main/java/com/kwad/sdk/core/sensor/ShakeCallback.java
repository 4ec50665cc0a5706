/*
 * Receives either a shake with its acceleration as a double or a sensor failure notice.
 */
package com.kwad.sdk.core.sensor;

public interface ShakeCallback {
    void onShaken(double acceleration);

    void onSensorFailed();
}
