/*
 * Holds the integer resource id of the app_name string.
 */
package cn.norvavio.moffice.cloudtask;

public final class R$string {
    public static int app_name = 2131951653;

    private R$string() {
    }
}
