/*
 * Tracks accelerometer readings and reports movement, plus a single event once the device has
 * stayed still longer than minStepIntervalMs. A lazily created shared instance needs initSensor
 * before start, which registers for accelerometer events; stop unregisters. Each event truncates
 * the three axis values to ints and measures their change from the previous reading. A large
 * change calls onMotion, and a settled period calls onStep once.
 */
package motion.detect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

public class StepDetector implements SensorEventListener {
    public final static String TAG = "SensorAccelerometer";
    public final static int SENSOR_TYPE_ACCELEROMETER = Sensor.TYPE_ACCELEROMETER;

    public final static int STATE_STILL = 2;

    public static StepDetector instance;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public StepListener listener;

    public long lastMotionTime;
    public int lastX, lastY, lastZ;

    public int state = -1;
    /**
     * Static, so every instance shares it; a still period must last longer than this many
     * milliseconds before onStep fires.
     */
    public static long minStepIntervalMs = TimeConstants.ONE_SECOND_MS;
    public boolean stepDetected = false;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static StepDetector getInstance() {
        if (instance == null) {
            instance = new StepDetector();
        }
        return instance;
    }

    public interface StepListener {
        void onMotion(int x, int y, int z);
        void onStep();
    }

    // 初始化传感器管理器
    public void initSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * initSensor must run first, or sensorManager is still null here.
     */
    public void start(StepListener listener) {
        this.listener = listener;
        accelerometer = sensorManager.getDefaultSensor(SENSOR_TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        // init position
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    /**
     * Returns without effect if initSensor was never called.
     */
    public void stop() {
        if (sensorManager == null) {
            return;
        }
        sensorManager.unregisterListener(this, accelerometer);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @SuppressLint("NewApi")
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (listener == null) {
            return;
        }

        Sensor sensor = sensorEvent.sensor;
        if (sensor == null || sensor.getType() != SENSOR_TYPE_ACCELEROMETER) {
            return;
        }

        // The int cast truncates toward zero, so readings such as 0.9 and -0.9 both become 0.
        int x = (int) sensorEvent.values[0];
        int y = (int) sensorEvent.values[1];
        int z = (int) sensorEvent.values[2];

        /* 获取当前时间 */
        long currentTime = Calendar.getInstance().getTimeInMillis();

        /* 计算差值 */
        int deltaX = Math.abs(lastX - x);
        int deltaY = Math.abs(lastY - y);
        int deltaZ = Math.abs(lastZ - z);

        double delta = Math.sqrt(deltaX * deltaX
                + deltaY * deltaY
                + deltaZ * deltaZ);
        // Example: deltas of 1, 1 and 0 give about 1.41, which counts as moving, while a change of
        // 1 on one axis gives 1.0, which counts as still.
        if (delta > 1.4) {
            //moving
            stepDetected = false;
            listener.onMotion(x, y, z);
            state = 1;
        } else {
            // state starts at -1 and lastMotionTime at 0, so if the first events are still, the
            // interval is measured from zero and onStep fires at once.
            if (state == 1) {
                // previous event was moving: still period starts now
                lastMotionTime = currentTime;
            }
            // still for longer than minStepIntervalMs since the last motion: trigger once
            if ((currentTime - lastMotionTime)  > minStepIntervalMs) {
                // Only a moving event clears stepDetected, so onStep fires at most once per still
                // period.
                if (!stepDetected) {
                    stepDetected = true;
                    listener.onStep();
                }
            }
            state = STATE_STILL;
        }

        // 存放偏移量值
        lastX = x;
        lastY = y;
        lastZ = z;
    }
}
