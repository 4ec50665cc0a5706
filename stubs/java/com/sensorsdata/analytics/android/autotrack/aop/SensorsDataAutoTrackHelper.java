// Stands in for Sensors Analytics' click tracking hooks: they record nothing.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

/**
 * All hooks are empty, unlike the library's click event tracking.
 */
public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }

    public static void trackMenuItem(Object object, MenuItem menuItem) {
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
    }

    public static void trackTabLayoutSelected(Object object, Object tab) {
    }
}
