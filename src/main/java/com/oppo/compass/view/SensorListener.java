/*
 * Registers with the view's sensor manager at SENSOR_DELAY_GAME, which gives more frequent updates
 * than the activity's UI rate. Each azimuth is passed to setTargetAngle as a float with its
 * fraction kept, so 91.5 reaches the view as 91.5 and not 91.
 */
package com.oppo.compass.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

// Registers itself for the orientation sensor and hands each heading to the view as its target.
final class SensorListener implements SensorEventListener
{

    SensorListener(CompassGLSurfaceView view)
    {
        this.view = view;
        SensorManager sensorManager = (SensorManager)view.getContext().getSystemService("sensor");
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    public void onSensorChanged(SensorEvent event)
    {
        view.setTargetAngle(event.values[0]);
    }

    /**
     * Accuracy changes do not affect the dial, so they are ignored here.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    private final CompassGLSurfaceView view;
}
