/*
 * Declares the app-specific C2D_MESSAGE permission string as a compile-time constant.
 */
package com.priterix.videofx;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.priterix.videofx.permission.C2D_MESSAGE";
    }
}
