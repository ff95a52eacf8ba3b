/*
 * Robolectric tests that drive CompassActivity through shadow services. start adds an orientation
 * sensor, can grant fine location, and takes the activity through setup. heading sends an
 * orientation event to every registered listener. fix simulates a location and runs the main
 * looper so that delivered callbacks update the text. The tests check the direction and accuracy
 * readouts, the dial's animation through a recording GL proxy, the target-angle rules, position
 * updates between resume and pause, and which provider is used depending on permission and a
 * system property.
 */
package com.oppo.compass.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.oppo.compass.CompassActivity;
import com.oppo.compass.R;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest
{

    private ActivityController<CompassActivity> start(boolean granted)
    {
        Application application = RuntimeEnvironment.getApplication();
        // The fields are set again on each call so the helpers target the current application's
        // services.
        sensorManager = (SensorManager)application.getSystemService("sensor");
        locationManager = (LocationManager)application.getSystemService("location");
        sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // Adds the sensor so that getDefaultSensor, in the activity and in SensorListener, finds
        // an orientation sensor to register with.
        shadowOf(sensorManager).addSensor(sensor);
        // Granted before setup so that onCreate makes no request and onResume starts the position
        // group.
        if(granted)
            shadowOf(application).grantPermissions(PERMISSION);
        // setup runs create, start, postCreate, resume and visible, so the listeners are
        // registered when it returns.
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    private void heading(float angle)
    {
        // Only values[0], the azimuth, matters; the other two are zero.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {angle, 0.0F, 0.0F}).build());
    }

    private void fix(String provider, double longitude)
    {
        Location location = new Location(provider);
        location.setLongitude(longitude);
        // Latitude is a quarter of longitude so that both fields change: 116.5 gives 29.125.
        location.setLatitude(longitude / 4D);
        shadowOf(locationManager).simulateLocation(location);
        // Runs the callbacks posted on the main looper before the test reads the text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id)
    {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    private String position()
    {
        return text(R.id.longitude_degree) + " " + text(R.id.latitude_degree);
    }

    @Test
    public void readoutsFollowTheOrientationSensor()
    {
        start(true);
        String readouts = "";
        for(float angle : new float[] {0.0F, 45F, 90F, 225F, 359.5F})
        {
            heading(angle);
            readouts += text(R.id.angle_text) + text(R.id.angle_degree) + " ";
        }
        // Each readout is a direction letter followed by whole degrees; 359.5 shows as 359 because
        // of the activity's int cast.
        assertEquals("N0\260 NE45\260 E90\260 SW225\260 NW359\260 ", readouts);
        // Called directly, since the shadow event helper sends only sensor events; accuracy 2 must
        // appear as the text "2".
        activity.onAccuracyChanged(sensor, 2);
        assertEquals("2", text(R.id.accuracy));
    }

    @Test
    public void dialSettlesOnTheHeading() throws Exception
    {
        start(true);
        CompassGLSurfaceView view = activity.findViewById(R.id.compass_view);
        float rotation[] = new float[1];
        // The proxy stores the angle passed to glRotatef and ignores every other GL call.
        GL10 gl = (GL10)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {GL10.class}, (proxy, method, args) -> {
            if(method.getName().equals("glRotatef"))
                rotation[0] = (Float)args[0];
            return null;
        });
        heading(90F);
        view.renderer.onDrawFrame(gl);
        // Sleeps until 50 ms after the animation's end time, and never for a negative time, so the
        // next frame lands at the end of the animation.
        Thread.sleep(Math.max(0L, view.animEndTime - System.currentTimeMillis() + 50L));
        view.renderer.onDrawFrame(gl);
        assertEquals(90F, rotation[0], 0.0F);
        // A 1.5° move is sent together with a frame 30 times, with no sleep, and the dial must end
        // exactly on 91.5.
        for(int i = 0; i < 30; i++)
        {
            heading(91.5F);
            view.renderer.onDrawFrame(gl);
        }
        assertEquals(91.5F, rotation[0], 0.0F);
    }

    @Test
    public void targetAngleRules()
    {
        start(true);
        CompassGLSurfaceView view = activity.findViewById(R.id.compass_view);
        // The test expects a heading outside 0 to 360, such as 400, to set targetAngle to -10000.
        view.setTargetAngle(400F);
        assertEquals(-10000F, view.targetAngle, 0.0F);
        // From 350 to 10 the expected rotation is 10 - 350 + 360 = 20, the short way across north,
        // not -340.
        view.currentAngle = 350F;
        view.setTargetAngle(10F);
        assertEquals(20F, view.rotatedAngle, 0.001F);
    }

    @Test
    public void positionFollowsGpsFixesFromResumeToPause()
    {
        ActivityController<CompassActivity> controller = start(true);
        fix(LocationManager.GPS_PROVIDER, 116.5);
        assertEquals("116.5\260 29.125\260", position());
        fix(LocationManager.GPS_PROVIDER, 121.25);
        assertEquals("121.25\260 30.3125\260", position());
        // After pause, a fix of 0.5 must leave the old text, which shows that stop removed the
        // updates.
        controller.pause();
        fix(LocationManager.GPS_PROVIDER, 0.5);
        assertEquals("121.25\260 30.3125\260", position());
    }

    @Test
    public void positionSourceAndPermission()
    {
        start(false);
        // Without the permission, no location listener is registered and fine location is the last
        // permission requested.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        assertEquals(PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // With this property set to US, the test expects only the network fix to reach the
        // readout: -74.25 gives -18.5625, and the later GPS fix of 1.5 changes nothing.
        ShadowSystemProperties.override("persist.sys.oppo.region", "US");
        start(true);
        fix(LocationManager.NETWORK_PROVIDER, -74.25);
        fix(LocationManager.GPS_PROVIDER, 1.5);
        assertEquals("-74.25\260 -18.5625\260", position());
    }

    private static final String PERMISSION = "android.permission.ACCESS_FINE_LOCATION";
    private SensorManager sensorManager;
    private LocationManager locationManager;
    private Sensor sensor;
    private CompassActivity activity;
}
