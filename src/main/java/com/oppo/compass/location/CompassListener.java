/*
 * Callback that receives each fix a CompassSource passes on.
 */
package com.oppo.compass.location;

import android.location.Location;

public interface CompassListener
{

    void onLocationChanged(Location location);
}
