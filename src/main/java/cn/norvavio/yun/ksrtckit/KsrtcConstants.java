/*
 * Holds no members; the private constructor blocks instantiation.
 */
package cn.norvavio.yun.ksrtckit;

public final class KsrtcConstants {
    private KsrtcConstants() {
    }
}
