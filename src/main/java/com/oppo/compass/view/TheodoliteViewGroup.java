/*
 * Inflates the theodolite layout, picks a compass source from the region system property and
 * routes the source's callbacks to a TheodoliteListener built on this group. start and stop only
 * forward to that source, so the owner of this view decides when it runs.
 */
package com.oppo.compass.view;

import android.content.Context;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.compass.R;
import com.oppo.compass.location.ChinaCompass;
import com.oppo.compass.location.CompassListener;
import com.oppo.compass.location.CompassSource;
import com.oppo.compass.location.GlobalCompass;

public class TheodoliteViewGroup extends RelativeLayout
{

    public TheodoliteViewGroup(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
        inflater.inflate(R.layout.theodolite_layout, this);
        longitudeText = findViewById(R.id.longitude_degree);
        latitudeText = findViewById(R.id.latitude_degree);
        listener = new TheodoliteListener(this);
        // The property defaults to "CN" when unset. A case-insensitive "CN" selects ChinaCompass;
        // any other value selects GlobalCompass.
        compassSource = !SystemProperties.get("persist.sys.oppo.region", "CN").equalsIgnoreCase("CN") ? new GlobalCompass(context) : new ChinaCompass(context);
        compassSource.setListener(listener);
        accuracyText = findViewById(R.id.accuracy);
    }

    public final void start()
    {
        compassSource.start();
    }

    public final void stop()
    {
        compassSource.stop();
    }

    public final void setAccuracy(int accuracy)
    {
        // findViewById gives null when the layout has no view with that id, and then the value is
        // dropped.
        if(accuracyText != null)
            accuracyText.setText(String.valueOf(accuracy));
    }

    TextView longitudeText;
    TextView latitudeText;
    private CompassSource compassSource;
    private CompassListener listener;
    private Context context;
    private LayoutInflater inflater;
    private TextView accuracyText;

}
