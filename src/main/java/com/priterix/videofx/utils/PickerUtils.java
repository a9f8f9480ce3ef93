package com.priterix.videofx.utils;

import android.content.Context;

import com.kbeanie.multipicker.api.CacheLocation;

public class PickerUtils {

    // Maps the stored cache location index to the picker's cache location; unknown indexes fall
    // back to the app's external storage folder.
    public static int getSavedCacheLocation(Context context) {
        // An unset preference reads as 0 and ends here, so the default index gives the same folder.
        int cacheLocation = CacheLocation.EXTERNAL_STORAGE_APP_DIR;
        AppPreferences preferences = new AppPreferences(context);
        switch (preferences.getCacheLocation()) {
            case 1:
                cacheLocation = CacheLocation.EXTERNAL_STORAGE_PUBLIC_DIR;
                break;
            case 2:
                cacheLocation = CacheLocation.EXTERNAL_CACHE_DIR;
                break;
            case 3:
                cacheLocation = CacheLocation.INTERNAL_APP_DIR;
                break;

            default:
                break;
        }
        return cacheLocation;
    }
}
