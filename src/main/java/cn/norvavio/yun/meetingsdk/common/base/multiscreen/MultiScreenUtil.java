/*
 * Two static helpers that ignore the holder: release does nothing and consumeBackPress returns
 * false.
 */
package cn.norvavio.yun.meetingsdk.common.base.multiscreen;

public final class MultiScreenUtil {
    public static void releaseViewHolder(MultiScreenViewHolder baseHolder) {

    }

    public static boolean consumeBackPress(MultiScreenViewHolder baseHolder) {
        return false;
    }
}
