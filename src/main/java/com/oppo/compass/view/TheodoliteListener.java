package com.oppo.compass.view;

import android.location.Location;

import com.oppo.compass.location.CompassListener;

// Writes each fix's longitude and latitude, in decimal degrees, into the view's text fields.
final class TheodoliteListener implements CompassListener
{

    TheodoliteListener(TheodoliteViewGroup view)
    {
        this.view = view;
    }

    public void onLocationChanged(Location location)
    {
        // The octal escape \260 is the degree sign, so 116.5 shows as "116.5°".
        view.longitudeText.setText(location.getLongitude() + "\260");
        view.latitudeText.setText(location.getLatitude() + "\260");
    }

    private final TheodoliteViewGroup view;
}
