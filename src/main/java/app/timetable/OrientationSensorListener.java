/*
 * Turns sensor events into the AR view's orientation state, which is held in static fields of
 * AugmentedRealityActivity and in the activity's orientationValues and modelViewMatrix.
 * Orientation-sensor events store tilt and rotation directly. Events of the activity's chosen
 * sensorType fill projectionMatrix through reflectively invoked methods, adapt it to the display
 * rotation and derive a compass heading in displayMode, reduced into 0 to 359.
 */
package app.timetable;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import de.allavan.uptrade.android.fahrinfo.activity.surrounding.augmented.AugmentedRealityActivity;

// Recalculates the compass values of the AR view from the sensor events
public class OrientationSensorListener implements SensorEventListener {

    private AugmentedRealityActivity mActivity;

    public OrientationSensorListener(AugmentedRealityActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy changes are not relevant for this listener
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Get the type of the sensor
        int type = event.sensor.getType();

        if (type == Sensor.TYPE_ORIENTATION) {
            AugmentedRealityActivity.rotation = event.values[2];
            AugmentedRealityActivity.tilt = event.values[1];
        } else if (type == AugmentedRealityActivity.sensorType) {
            int rotation;
            try {
                // Both reflective calls must succeed; on any exception the method returns and
                // every value from the previous event stays as it was.
                AugmentedRealityActivity.rotationMethod.invoke(SensorManager.class, AugmentedRealityActivity.projectionMatrix, event.values);
                rotation = (Integer) AugmentedRealityActivity.rotationSetMethod.invoke(AugmentedRealityActivity.getDisplayOf(mActivity));
            } catch (Exception e) {
                // If the rotation cannot be determined, the compass is not updated
                return;
            }

            // For display rotations 1 and 3 the matrix is remapped in place, swapping its axes
            // before the heading is read.
            if (rotation == 1 || rotation == 3) {
                float[] remappedR = AugmentedRealityActivity.projectionMatrix;
                SensorManager.remapCoordinateSystem(remappedR, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remappedR);
            }
            mActivity.orientationValues = SensorManager.getOrientation(AugmentedRealityActivity.projectionMatrix, mActivity.orientationValues);


            // The second remap goes into modelViewMatrix and is used for steep pitch, where the
            // heading is read from it instead.
            SensorManager.remapCoordinateSystem(AugmentedRealityActivity.projectionMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, mActivity.modelViewMatrix);


            mActivity.orientationValues = SensorManager.getOrientation(AugmentedRealityActivity.projectionMatrix, mActivity.orientationValues);
            // getOrientation yields radians, and multiplying by 57 gives roughly whole degrees;
            // for example, an azimuth of 1.0 rad becomes 57.
            AugmentedRealityActivity.displayMode = (int) (mActivity.orientationValues[0] * 57.0f);
            int pitch = (int) (mActivity.orientationValues[1] * 57.0f);
            int roll = (int) (mActivity.orientationValues[2] * 57.0f);
            // sensorReady marks, per event, whether the steep-pitch matrix was used, so it is
            // reset here first.
            AugmentedRealityActivity.sensorReady = false;

            // For a pitch over 45 degrees the azimuth is taken from the remapped matrix
            if (Math.abs(pitch) > 45) {
                mActivity.orientationValues = SensorManager.getOrientation(mActivity.modelViewMatrix, mActivity.orientationValues);
                AugmentedRealityActivity.displayMode = (int) (mActivity.orientationValues[0] * 57.0f);
                AugmentedRealityActivity.sensorReady = true;
            }

            // Because && binds tighter than ||, this reads (not sensorReady and roll below 0) or
            // (sensorReady and pitch from 46 to 89). For example, heading 30 gives 360 - 30 + 90 =
            // 420, which is 60 after the modulo; the other branch gives 360 - 30 + 270 = 600,
            // which is 240.
            if (!AugmentedRealityActivity.sensorReady && roll < 0 || AugmentedRealityActivity.sensorReady && pitch > 45 && pitch < 90) {
                AugmentedRealityActivity.displayMode = 360 - AugmentedRealityActivity.displayMode + 90;
            } else {
                AugmentedRealityActivity.displayMode = 360 - AugmentedRealityActivity.displayMode + 270;
            }

            AugmentedRealityActivity.displayMode %= 360;
        }
    }
}
