/*
 * Runs the compass screen. onCreate inflates the layout, finds the GL dial, the direction readout
 * and the position group, and asks for fine location if it has not been granted. onResume resumes
 * the dial, subscribes to the orientation sensor and starts the position group, but starts the
 * group only when the permission is held. onPause undoes all three. Each orientation event sends
 * its heading to the direction readout as a whole number of degrees, and sensor accuracy changes
 * go to the position group.
 */
package com.oppo.compass;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.oppo.compass.view.CompassGLSurfaceView;
import com.oppo.compass.view.DirectionDataView;
import com.oppo.compass.view.TheodoliteViewGroup;

public class CompassActivity extends Activity implements SensorEventListener
{

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.compass_layout);
        compassView = findViewById(R.id.compass_view);
        directionView = findViewById(R.id.direction_view);
        theodoliteView = findViewById(R.id.theodolite_view);
        // The literal "sensor" is the value of Context.SENSOR_SERVICE.
        sensorManager = (SensorManager)getSystemService("sensor");
        // Asked here, not in onResume, so a refusal is not asked again at each resume.
        if(checkSelfPermission(LOCATION_PERMISSION) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[] {LOCATION_PERMISSION}, 0);
    }

    protected void onResume()
    {
        super.onResume();
        compassView.onResume();
        // Registration has to be repeated at each resume because onPause unregisters this
        // listener; for TYPE_ORIENTATION, values[0] is the azimuth in degrees from 0 up to 360.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        // The permission is checked again here because the user may grant it after the request
        // made in onCreate; without it, start is not called and no location updates are requested.
        if(checkSelfPermission(LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED)
            theodoliteView.start();
    }

    protected void onPause()
    {
        super.onPause();
        compassView.onPause();
        sensorManager.unregisterListener(this);
        theodoliteView.stop();
    }

    public void onSensorChanged(SensorEvent event)
    {
        // The cast truncates toward zero, so a heading of 359.5 is shown as 359.
        directionView.setAngle((int)event.values[0]);
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        // The accuracy is one of the SensorManager.SENSOR_STATUS_* values, from 0 to 3.
        theodoliteView.setAccuracy(accuracy);
    }

    private static final String LOCATION_PERMISSION = "android.permission.ACCESS_FINE_LOCATION";
    private CompassGLSurfaceView compassView;
    private DirectionDataView directionView;
    private TheodoliteViewGroup theodoliteView;
    private SensorManager sensorManager;
}
