/*
 * A compass source that takes its fixes from the GPS provider.
 */
package com.oppo.compass.location;

import android.content.Context;
import android.location.LocationManager;

public class ChinaCompass extends CompassSource
{

    public ChinaCompass(Context context)
    {
        super(context, LocationManager.GPS_PROVIDER);
    }
}
