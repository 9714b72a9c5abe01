/*
 * Returns the screen width or height in pixels, each call filling a fresh DisplayMetrics from the
 * default display.
 */
package com.mimelix.numbers123.tracing.tools;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayManager {
    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
