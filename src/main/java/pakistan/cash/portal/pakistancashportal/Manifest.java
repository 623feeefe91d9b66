/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package pakistan.cash.portal.pakistancashportal;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pakistan.cash.portal.pakistancashportal.permission.C2D_MESSAGE";
    }
}
