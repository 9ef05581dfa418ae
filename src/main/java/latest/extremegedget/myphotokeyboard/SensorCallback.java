/*
 * Receives shake strength and raw accelerometer axes from ShakeDetector.
 */
package latest.extremegedget.myphotokeyboard;

public interface SensorCallback {

    void onMagnitude(float magnitude);

    void onAxes(float x, float y, float z);

}
