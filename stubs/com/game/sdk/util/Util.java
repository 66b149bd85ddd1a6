// Stand-in for the channel SDK (com.game.sdk), which can't be had here.
package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Util {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("game_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
