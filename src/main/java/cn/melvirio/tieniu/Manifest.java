/*
 * Holds the app's JPush message permission name as a constant.
 */
package cn.melvirio.tieniu;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.melvirio.tieniu.permission.JPUSH_MESSAGE";
    }
}
