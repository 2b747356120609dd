/*
 * Exposes one custom permission name, prefixed with the app package, as a constant.
 */
package org.welneto.newIPTV;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "org.welneto.newIPTV.permission.C2D_MESSAGE";
    }
}
