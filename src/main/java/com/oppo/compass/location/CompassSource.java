/*
 * Base for location sources that differ only in provider name: a subclass passes the name up,
 * start subscribes this object and stop unsubscribes it.
 */
package com.oppo.compass.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

// Passes each fix from its provider to the listener; start needs the location permission.
public abstract class CompassSource implements LocationListener
{

    protected CompassSource(Context context, String provider)
    {
        locationManager = (LocationManager)context.getSystemService("location");
        this.provider = provider;
    }

    public final void setListener(CompassListener listener)
    {
        this.listener = listener;
    }

    public final void start()
    {
        // A minimum time of 0 ms and a minimum distance of 0 m ask for every fix the provider
        // produces; the callbacks run on the calling thread's looper.
        locationManager.requestLocationUpdates(provider, 0L, 0.0F, this);
    }

    public final void stop()
    {
        locationManager.removeUpdates(this);
    }

    public void onLocationChanged(Location location)
    {
        // setListener must be called before start, since a fix that arrives with no listener set
        // throws NullPointerException here.
        listener.onLocationChanged(location);
    }

    private final LocationManager locationManager;
    private final String provider;
    private CompassListener listener;
}
