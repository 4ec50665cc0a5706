/*
 * Singleton that attaches and detaches SensorEventListeners on the system SensorManager. The
 * manager is looked up through the AppContextService registered in ServiceProvider on every call,
 * so that service must be put before either method runs. Failure to attach is reported through
 * FailureCallback rather than an exception.
 */
package com.kwad.sdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.AppContextService;

public final class SensorManagerHelper {
    private static final SensorManagerHelper INSTANCE = new SensorManagerHelper();

    public static SensorManagerHelper getInstance() {
        return INSTANCE;
    }

    private static SensorManager manager() {
        // getSystemService may answer null, which both methods treat as having no sensor service.
        return (SensorManager) ServiceProvider.get(AppContextService.class).getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerListener(int type, int delay, SensorEventListener listener, FailureCallback callback) {
        SensorManager manager = manager();
        // type 2 picks the gyroscope; any other value, such as 1 or 3, picks the accelerometer.
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(type == 2 ? Sensor.TYPE_GYROSCOPE : Sensor.TYPE_ACCELEROMETER);
        // A missing service, a missing sensor or a refused registration all end in onFailed. The
        // callback must therefore be non-null whenever attaching can fail.
        if (sensor == null || !manager.registerListener(listener, sensor, delay)) {
            callback.onFailed();
        }
    }

    public void unregisterListener(SensorEventListener listener) {
        SensorManager manager = manager();
        if (manager != null) {
            // Detaches the listener from every sensor it was attached to.
            manager.unregisterListener(listener);
        }
    }

    /**
     * Called synchronously inside registerListener when attaching fails.
     */
    public interface FailureCallback {
        void onFailed();
    }
}
