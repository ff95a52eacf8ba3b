/*
 * Shows a heading as one of eight compass-point names plus its degree value, with the names read
 * from string resources once, in the constructor.
 */
package com.oppo.compass.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.compass.R;

public class DirectionDataView extends RelativeLayout
{

    public DirectionDataView(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        inflater.inflate(R.layout.direction_layout, this);
        angleText = findViewById(R.id.angle_text);
        degreeText = findViewById(R.id.angle_degree);
        degreeSymbol = "\260";
        Resources resources = context.getResources();
        // Order matters here: setAngle uses even indices for multiples of 90 and odd indices for
        // the points between them.
        directions = (new String[] {
            resources.getString(R.string.north), resources.getString(R.string.north_east), resources.getString(R.string.east), resources.getString(R.string.south_east), resources.getString(R.string.south), resources.getString(R.string.south_west), resources.getString(R.string.west), resources.getString(R.string.north_west)
        });
    }

    public final void setAngle(int angle)
    {
        // A multiple of 90 picks an even index, so 180 gives index 4. Any other angle picks the
        // odd entry after its quadrant's start: 135 gives index 3 and 1 gives index 1.
        if(angle % 90 == 0)
            angleText.setText(directions[(angle / 90) << 1]);
        else
            angleText.setText(directions[1 + ((angle / 90) << 1)]);
        degreeText.setText(angle + degreeSymbol);
    }

    private TextView angleText;
    private TextView degreeText;
    private LayoutInflater inflater;
    private String degreeSymbol;
    private String directions[];
}
