/*
 * Holds a single permission name as a string constant for code use.
 */
package com.app.candlecan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.app.candlecan.permission.C2D_MESSAGE";
    }
}
