package com.priterix.videofx.utils;

import android.content.Context;

public class PickerUtils {

    // Maps the stored cache location index to its request code; unknown indexes fall back to 200.
    public static int getSavedCacheLocation(Context context) {
        // An unset preference reads as 0 and ends here, so the default index also yields 200.
        int requestCode = 200;
        AppPreferences preferences = new AppPreferences(context);
        switch (preferences.getCacheLocation()) {
            case 1:
                requestCode = 100;
                break;
            case 2:
                requestCode = 300;
                break;
            case 3:
                requestCode = 400;
                break;

            default:
                break;
        }
        return requestCode;
    }
}
