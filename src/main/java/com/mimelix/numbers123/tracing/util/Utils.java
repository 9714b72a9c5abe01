/*
 * Shortcuts for full-screen screens: hideStatusBar sets the window's fullscreen flag, and
 * hideNavigation hands off to HideNavigation.
 */
package com.mimelix.numbers123.tracing.util;

import android.app.Activity;
import android.view.WindowManager;

public class Utils {
    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideNavigation(Activity activity) {
        HideNavigation.hideBackButtonBar(activity);
    }
}
