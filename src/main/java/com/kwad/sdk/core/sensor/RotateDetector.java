package com.kwad.sdk.core.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.SensorManagerHelper;

import java.util.Arrays;

import unnamed.StringDecoder;

/**
 * 陀螺仪检测
 */
public final class RotateDetector {
  @Nullable
  private GyroListener gyroListener;
  private AdMatrixInfo.RotateInfo rotateInfo;
  @Nullable
  private RotateCallback listener;
  /**
   * Cleared after the first report, so later events neither update peaks nor notify again until
   * startListening re-arms it.
   */
  private volatile boolean armed = true;
  private long lastTimestamp = 0;
  /**
   * Converts nanosecond SensorEvent.timestamp differences to seconds, at about 1e-9 per
   * nanosecond.
   */
  private double nsToSecScale = 9.999999717180685e-10;
  /**
   * Signed value of largest magnitude seen per axis, reported by formatResult.
   */
  private double[] maxRotation = {0.0, 0.0, 0.0};
  /**
   * Running per-axis sum in degrees of rate times elapsed seconds. Only resetState clears it.
   */
  private double[] angularVelocity = {0.0, 0.0, 0.0};

  private final SensorManagerHelper.FailureCallback failCallback =
      new SensorManagerHelper.FailureCallback() {
        @Override
        public void onFailed() {
          if (listener != null) {
            listener.onSensorFailed();
          }
        }
      };

  /**
   * 初始化转角检测信息
   *
   * @param rotateInfo 转角检测信息
   */
  public RotateDetector(AdMatrixInfo.RotateInfo rotateInfo) {
    this.rotateInfo = rotateInfo;
  }

  /**
   * Run on each start so that a new session sums from zero and its first event only records
   * lastTimestamp.
   */
  private void resetState() {
    Arrays.fill(maxRotation, 0.0);
    Arrays.fill(angularVelocity, 0.0);
    lastTimestamp = 0;
  }

  /**
   * 记录x,y,z轴的最大值
   */
  private void updateMaxRotation() {
    if (!armed) {
      return;
    }
    // Keeps the sign of the value with the larger magnitude. For example, a peak of 20 followed by
    // a sum of -35 becomes -35.
    if (Math.abs(angularVelocity[0]) > Math.abs(maxRotation[0])) {
      maxRotation[0] = angularVelocity[0];
    }
    if (Math.abs(angularVelocity[1]) > Math.abs(maxRotation[1])) {
      maxRotation[1] = angularVelocity[1];
    }
    if (Math.abs(angularVelocity[2]) > Math.abs(maxRotation[2])) {
      maxRotation[2] = angularVelocity[2];
    }
  }

  /**
   * 判断是否达到旋转条件
   */
  private void evaluateRotation() {
    if (!armed) {
      return;
    }
    if (rotateInfo == null) {
      return;
    }
    if (listener == null) {
      return;
    }
    // Meeting the condition on any one axis is enough to report.
    if (!isRotated(0, rotateInfo.x.rotateDegree, rotateInfo.x.direction)
        && !isRotated(1, rotateInfo.y.rotateDegree, rotateInfo.y.direction)
        && !isRotated(2, rotateInfo.z.rotateDegree, rotateInfo.z.direction)) {
      return;
    }

    // Disarmed before the callback, so later events are ignored until startListening runs again.
    armed = false;
    listener.onRotated(formatResult());
  }


  /**
   * A null context returns without registering. An existing GyroListener is reused, otherwise a
   * new one is created.
   */
  public void startListening(Context context) {
    if (context == null) {
      return;
    }
    resetState();
    armed = true;
    if (gyroListener == null) {
      gyroListener = new GyroListener();
    }
    SensorManagerHelper.getInstance()
        .registerListener(2,
            2,

            gyroListener,
            failCallback);
  }

  /**
   * Unregisters only when both the context and the listener are non-null, then drops the listener
   * so the next start creates a fresh one.
   */
  public synchronized void stopListening(Context context) {
    if (context != null && gyroListener != null) {
      SensorManagerHelper.getInstance().unregisterListener(gyroListener);
      gyroListener = null;
    }
  }


  public void setRotateInfo(AdMatrixInfo.RotateInfo rotateInfo) {
    this.rotateInfo = rotateInfo;
  }

  public void setListener(@Nullable RotateCallback listener) {
    this.listener = listener;
  }

  /**
   * 角速度是否达到方向和阀值
   *
   * @param axis         轴向[0～2]
   * @param rotateDegree 达标阀值
   * @param direction    方向
   * @return 是否达到旋转条件
   */
  private boolean isRotated(int axis, double rotateDegree, int direction) {

    // A non-positive threshold disables the axis. Direction 1 rejects positive sums and direction
    // 2 rejects negative ones, while any other direction accepts both signs. For example, with
    // threshold 30 and sum -35, direction 1 passes and direction 2 fails.
    if ((rotateDegree > 0) && Math.abs(angularVelocity[axis]) >= rotateDegree
        && !(angularVelocity[axis] > 0d && direction == 1)
        && !(angularVelocity[axis] < 0d && direction == 2)) {
      return true;
    }
    return false;
  }


  /**
   * 格式化结果
   *
   * @return 三个轴最大值组成的字符串
   */
  private String formatResult() {
    // Output is the decoded prefix, then peak x, a separator, peak y, a separator, peak z and a
    // decoded suffix.
    String prefix = StringDecoder.decode("", "");
    return new StringBuilder(prefix)
        .append(maxRotation[0])
        .append(StringDecoder.decode("", ""))

        .append(maxRotation[1])
        .append(StringDecoder.decode("", ""))
        .append(maxRotation[2])
        .append(StringDecoder.decode("", "")).toString();
  }

  public final class GyroListener implements SensorEventListener {
    private GyroListener() {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
      double dT = 0;

      float ax = event.values[0];
      float ay = event.values[1];
      float az = event.values[2];

      // The first event after a reset has no earlier timestamp, so it only records one. For
      // example, events 10 ms apart with an x rate of 1 rad/s add about 0.57 degrees to axis 0.
      if (lastTimestamp != 0) {
        dT = ((event.timestamp) - lastTimestamp) * nsToSecScale;
        angularVelocity[0] += Math.toDegrees(ax * dT);
        angularVelocity[1] += Math.toDegrees(ay * dT);
        angularVelocity[2] += Math.toDegrees(az * dT);
        updateMaxRotation();
        evaluateRotation();
      }
      lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  }

}
