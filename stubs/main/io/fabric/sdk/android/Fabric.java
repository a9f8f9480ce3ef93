package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric (no crash service here): starting its kits does nothing. */
public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
