/*
 * A compass source that takes its fixes from the network location provider.
 */
package com.oppo.compass.location;

import android.content.Context;
import android.location.LocationManager;

public class GlobalCompass extends CompassSource
{

    public GlobalCompass(Context context)
    {
        super(context, LocationManager.NETWORK_PROVIDER);
    }
}
