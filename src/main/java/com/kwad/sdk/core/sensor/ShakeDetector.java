package com.kwad.sdk.core.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import androidx.annotation.Nullable;

import com.kwad.sdk.components.ComponentManager;
import com.kwad.sdk.components.DevelopMangerComponents;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.SensorManagerHelper;

import java.util.Random;

import unnamed.StringDecoder;

public final class ShakeDetector {
  private static float gravityConstant = 9.81f;
  private static double gravityTolerance = 0.01d;
  private volatile boolean enabled = true;
  private float threshold;
  @Nullable
  private ShakeCallback shakeCallback;
  @Nullable
  private AccelListener accelListener;

  private final SensorManagerHelper.FailureCallback failCallback =
      new SensorManagerHelper.FailureCallback() {
        @Override
        public void onFailed() {
          if (shakeCallback != null) {
            shakeCallback.onSensorFailed();
          }
        }
      };

  /**
   * A non-positive threshold falls back to 5.0 here, while setThreshold stores its value
   * unchanged.
   */
  public ShakeDetector(float threshold) {
    if (threshold <= 0) {
      this.threshold = 5.0f;
    } else {
      this.threshold = threshold;
    }
  }

  public void setThreshold(float threshold) {
    this.threshold = threshold;
  }

  public void setCallback(@Nullable ShakeCallback callback) {
    this.shakeCallback = callback;
  }

  /**
   * Re-arms detection without touching sensor registration.
   */
  public synchronized void enable() {
    enabled = true;
  }

  /**
   * A null context only logs and returns, without registering or re-arming.
   */
  public void startListening(Context context) {
    if (context == null) {
      String tag = StringDecoder.decode("", "");
      String message = StringDecoder.decode("", "");
      KsLogger.d(tag, message);
      return;
    }
    enabled = true;
    if (accelListener == null) {
      accelListener = new AccelListener();
    }
    SensorManagerHelper.getInstance()
        .registerListener(1,
            2,

            accelListener,
            failCallback);
  }

  /**
   * Unregisters only when both the context and the listener are non-null, then drops the listener
   * so the next start builds a fresh one.
   */
  public synchronized void stopListening(Context context) {
    if (context != null && accelListener != null) {
      SensorManagerHelper.getInstance().unregisterListener(accelListener);
      accelListener = null;
    }
  }

  public final class AccelListener implements SensorEventListener {
    private Random random;
    /**
     * Fixed vector fed through the same filter and threshold path by sampleGravity.
     */
    private final float[] gravityVector = new float[] {0f, 0f, 9.8f};
    private boolean sampleEnabled = false;
    private final float[] smoothedAcceleration = new float[] {0f, 0f, 0f};

    public AccelListener() {
      DevelopMangerComponents components = ComponentManager.get(DevelopMangerComponents.class);
      if (components != null) {
        sampleEnabled = false;
      }
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
      processAcceleration(event.values);
      if (sampleEnabled) {
        sampleGravity();
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void sampleGravity() {
      if (random == null) {
        random = new Random();
      }
      // nextInt(100) equals 1 for about one call in a hundred.
      if (random.nextInt(100) == 1) {
        processAcceleration(gravityVector);
      }
    }

    /**
     * lowPassFilter overwrites values, so the magnitude is that of the smoothed vector. For
     * example, a steady 9.8 on z gives 0.01, far below the default 5, while a smoothed magnitude
     * of 15 gives 5.19 and triggers.
     */
    private void processAcceleration(float[] values) {
      lowPassFilter(values);
      double accelerationreader = Math
          .abs(Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]));

      accelerationreader = Math.abs(accelerationreader - gravityConstant);

      // Disarming happens only when a callback is set, so without one detection stays armed.
      if (enabled && accelerationreader >= threshold) {
        if (shakeCallback != null) {
          enabled = false;
          shakeCallback.onShaken(accelerationreader);
        }
      }
    }

    private static boolean isNearGravity(float[] values) {
      return Math.abs(Math.abs(Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2])) - gravityConstant) <= gravityTolerance;
    }

    /**
     * 将sensor数据重新计算后回传
     */
    private void lowPassFilter(float[] values) {
      // The weight is 1 while the smoothed state is all zeros, so the first sample is taken as is.
      // After that, new samples get 0.6 and the previous state 0.4. For example, a previous z of
      // 9.8 and a new z of 20 give 12 + 3.92 = 15.92.
      float filterConstant = (smoothedAcceleration[0] == 0.0f && smoothedAcceleration[1] == 0.0f && smoothedAcceleration[2] == 0.0f) ? 1.0f : 0.6f;
      float filterntConstantInvert = 1.0f - filterConstant;

      values[0] = values[0] * filterConstant + filterntConstantInvert * smoothedAcceleration[0];
      values[1] = values[1] * filterConstant + filterntConstantInvert * smoothedAcceleration[1];
      values[2] = values[2] * filterConstant + filterntConstantInvert * smoothedAcceleration[2];
      // The caller's array now holds the smoothed values, which also become the state for the next
      // call.
      System.arraycopy(values, 0, smoothedAcceleration, 0, 3);
    }

  }
}
