/*
 * Forwards to HideNavigation to hide the system bars of the given activity.
 */
package com.mimelix.numbers123.tracing.tools;

import android.app.Activity;

import com.mimelix.numbers123.tracing.util.HideNavigation;

public class RemoveBackButton {
    public static void hideBackButtonBar(Activity activity) {
        HideNavigation.hideBackButtonBar(activity);
    }
}
