/*
 * Always returns the fixed target name "fabric"; nothing here inspects the running platform.
 */
package architectury_inject_systrace_common_9b2d58a8d2a04a379325e340422d5719_2c050f74520c37f111d2637821ca13bbfc04851432ab820107c7c9196aac228asystracecommon_121120SNAPSHOTdevjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
