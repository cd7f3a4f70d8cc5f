/*
 * Detects a shake as movement followed by a settle. Each accelerometer sample is compared with the
 * previous one, and the listener fires once readings have stayed calm for over 500 ms after the
 * motion stopped. Callers start and stop the single instance from getInstance(). start() resets
 * the state machine, and stop() drops the listener and unregisters.
 */
package app.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

/**
 *
 * 作用：
 * 晃动幅度超过1.4之后，停顿时间 > 500ms 时回调
 *
 * */

public class ShakeDetector implements SensorEventListener
{

  public long lastTimestamp = 0;
  public int lastX = 0;
  public int lastY = 0;
  public int lastZ = 0;
  public Calendar calendar;

  public static ShakeDetector instance;
  public SensorManager sensorManager;
  public Sensor accelerometer;  //加速度传感器

  public boolean paused = false;
  public OnShakeListener listener;   //Shake事件回调接口

  public boolean pendingShake = false;
  /**
   * 0 means no previous sample yet, 1 means calm, and 2 means moving above the threshold.
   */
  public int state = 0;

  public ShakeDetector(Context context)   //注册为加速传感器
  {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
  }

  public static ShakeDetector getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new ShakeDetector(context);
    }
    return instance;
  }

  private void reset()
  {
    this.state = 0;
    this.pendingShake = false;
    this.lastX = 0;
    this.lastY = 0;
    this.lastZ = 0;
  }

  public void start()  //设置轮询
  {
    reset();
    this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
  }

  public void setListener(OnShakeListener listener)
  {
    this.listener = listener;
  }

  public void stop()   //注销
  {
    this.listener = null;
    this.sensorManager.unregisterListener(this, this.accelerometer);
  }

  //轮询Sensor回调
  @Override
  public void onSensorChanged(SensorEvent sensorEvent)
  {
    Sensor sensor = sensorEvent.sensor;
    if (sensor == null)
    {
      return;
    }

    // While paused, every sample clears the state, so resuming starts fresh without reporting an
    // earlier shake.
    if (this.paused)
    {
      reset();
      return;
    }

    if (sensor.getType() == Sensor.TYPE_ACCELEROMETER)
    {
      int x = (int) sensorEvent.values[0];  //得到x轴方向的加速度
      int y = (int) sensorEvent.values[1];
      int z = (int) sensorEvent.values[2];

      long curTimestamp = (this.calendar = Calendar.getInstance()).getTimeInMillis();
      this.calendar.get(Calendar.SECOND);

      if (this.state != 0)
      {
        int diffX = Math.abs(this.lastX - x);
        int diffY = Math.abs(this.lastY - y);
        int diffZ = Math.abs(this.lastZ - z);
        // Distance between consecutive truncated readings. For example, previous (0,9,0) and
        // current (1,9,1) give sqrt(2) ≈ 1.414, just above 1.4, while a change of 1 on a single
        // axis gives 1.0 and counts as calm.
        double range = Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ);   

        if (range > 1.4D)
        {
          this.state = 2;
        } else
        {
          // The first calm sample after motion stamps the settle time; later calm samples leave it
          // alone, and new motion restarts the wait.
          if (this.state == 2)
          {
            lastTimestamp = curTimestamp;
            pendingShake = true;
          }
          if (this.pendingShake && curTimestamp - this.lastTimestamp > 500L && !this.paused)
          {
            pendingShake = false;
            if (this.listener != null)
            {
              this.listener.onShake();
            }
          }
          this.state = 1;
        }
      } else
      {
        this.lastTimestamp = curTimestamp;
        this.state = 1;
      }
      this.lastX = x;
      this.lastY = y;
      this.lastZ = z;
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {

  }

  public interface OnShakeListener
  {
    void onShake();
  }

}
