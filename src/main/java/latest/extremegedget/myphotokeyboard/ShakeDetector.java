/*
 * Watches the first accelerometer and reports shakes to one SensorCallback kept in static state.
 * isAvailable must be called with a context before start, because start reads the context it
 * stores. start registers the listener at game rate and stop unregisters it. The listener compares
 * each sample with the previous one and passes every sample's axes to onAxes. It calls onMagnitude
 * when the change passes the threshold and enough time has gone by since the last strong change.
 */
package latest.extremegedget.myphotokeyboard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class ShakeDetector {



    private static float shakeThreshold = 15.0f;
    /**
     * Minimum gap between reported shakes in ms; event timestamps are in nanoseconds.
     */
    private static int minIntervalMs = 200;
    /**
     * The first isAvailable call caches this value, and later calls return it even if a different
     * context is passed.
     */
    private static Boolean available;
    private static SensorManager sensorManager;
    private static Sensor sensor;
    private static boolean running;
    private static SensorCallback callback;
    private static Context appContext;

    public static boolean isRunning() {
        return running;
    }

    public static void stop() {
        running = false;
        try {
            if (sensorManager != null && sensorListener != null) {
                sensorManager.unregisterListener(sensorListener);
            }
        } catch (Exception e) {
            // ignore...
        }
    }

    public static boolean isAvailable(Context context) {
        appContext = context;
        if (available == null) {
            if (appContext != null) {
                sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
                List sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
                available = new Boolean(sensors.size() > 0);
            } else {
                available = Boolean.FALSE;
            }
        }
        return available;
    }

    public static void start(SensorCallback callback) {
        sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        List sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensors.size() > 0) {
            sensor = (Sensor) sensors.get(0);
            // running shows whether the system accepted the registration.
            running = sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            ShakeDetector.callback = callback;
        }
    }

    private static SensorEventListener sensorListener = new SensorEventListener() {
        private float magnitude = 0.0f;
        private long lastShakeTime = 0;
        private long lastSampleTime = 0;
        private float prevX = 0.0f;
        private float prevY = 0.0f;
        private float prevZ = 0.0f;
        long timestamp;
        float x;
        float y;
        float z;
        long delta;

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            timestamp = event.timestamp;
            x = event.values[0];
            y = event.values[1];
            z = event.values[2];
            // The first event only seeds the previous axes and both times. No magnitude is
            // computed for it, and a shake within 200 ms of it isn't reported.
            if (lastSampleTime == 0) {
                lastSampleTime = timestamp;
                lastShakeTime = timestamp;
                prevX = x;
                prevY = y;
                prevZ = z;
            } else {
                delta = timestamp - lastSampleTime;
                // Events whose timestamp isn't later than the last one are skipped without moving
                // the baseline, though onAxes still receives them.
                if (delta > 0) {
                    // Uses the change in the sum of the three axes, so opposite changes on two
                    // axes cancel: x rising by 10 while y falls by 10 gives 0.
                    magnitude = Math.abs(x + y + z - prevX - prevY - prevZ);
                    if (Float.compare(magnitude, shakeThreshold) > 0) {
                        // Timestamps are in nanoseconds, so dividing by a million gives
                        // milliseconds: samples 250000000 ns apart give 250, which meets the 200
                        // ms gap.
                        final long diff = (timestamp - lastShakeTime) / 1000000;
                        if (diff >= minIntervalMs) {
                            callback.onMagnitude(magnitude);
                        }
                        // Updated on every sample over the threshold, reported or not. In a run of
                        // strong samples closer than 200 ms apart, at most the first is reported.
                        lastShakeTime = timestamp;
                    }
                    prevX = x;
                    prevY = y;
                    prevZ = z;
                    lastSampleTime = timestamp;
                }
            }
            callback.onAxes(x, y, z);
        }
    };
}
