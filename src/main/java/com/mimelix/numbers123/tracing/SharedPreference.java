package com.mimelix.numbers123.tracing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the purchase state: the stored buy choice (0 = nothing bought) and the subscription flag
 * kept under the given preferences name and key.
 */
public class SharedPreference {
    private static final String BUY_PREFS = "name_buy_choise";
    private static final String BUY_KEY = "key_buy_choise";
    private final String name;
    private final String key;

    public SharedPreference(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public static int getBuyChoise(Context context) {
        return context.getSharedPreferences(BUY_PREFS, Context.MODE_PRIVATE).getInt(BUY_KEY, 0);
    }

    public boolean getIsSubscribed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }
}
