/*
 * Checks that ShakeDetector reports closely spaced readings as a single shake. An accelerometer is
 * added to the shadow sensor manager so isAvailable returns true. A callback collects each
 * magnitude passed to onMagnitude, and four readings are sent directly to the registered
 * listeners.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    @Test
    public void shakesLessThan200msApartAreReportedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        final List<Float> shakes = new ArrayList<Float>();
        // isAvailable must see the accelerometer added just above.
        assertTrue(ShakeDetector.isAvailable(app));
        ShakeDetector.start(new SensorCallback() {
            public void onMagnitude(float magnitude) {
                shakes.add(magnitude);
            }

            public void onAxes(float x, float y, float z) {
            }
        });
        // Each sample 20 above the last; event timestamps are in nanoseconds.
        long[] millis = {1000, 1010, 1020, 1320};
        for (int i = 0; i < millis.length; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(millis[i] * 1000000L).setValues(new float[]{20f * i, 0f, 0f}).build());
        }
        assertEquals(1, shakes.size());
    }
}
