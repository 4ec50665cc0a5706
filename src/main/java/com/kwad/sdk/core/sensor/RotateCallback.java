/*
 * Receives either a rotation result as a String or a sensor failure notice.
 */
package com.kwad.sdk.core.sensor;

public interface RotateCallback {
    void onRotated(String result);

    void onSensorFailed();
}
