/*
 * Stores and reads one integer, the cache location index, in a private shared-preferences file
 * named app_prefs.
 */
package com.priterix.videofx.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static final String PREFS_FILE = "app_prefs";
    private static final String KEY_CACHE_LOCATION = "key_cache_location";

    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public void setCacheLocation(int cacheLocation) {
        // commit() writes to storage synchronously and blocks the caller until the write finishes.
        prefs.edit().putInt(KEY_CACHE_LOCATION, cacheLocation).commit();
    }

    public int getCacheLocation() {
        // Returns 0 when no value has been stored yet.
        return prefs.getInt(KEY_CACHE_LOCATION, 0);
    }
}
