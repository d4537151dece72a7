/*
 * Static handlers for network quality, role change, mute and video source events. Each ignores its
 * callback and arguments, so calling them has no effect and returns nothing.
 */
package rtc.callback;

import cn.norvavio.yun.ksrtckit.rtc.listener.IKSRTCCallBack;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCClientRoleOptions;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;

/** Empty handlers for IKSRTCCallBack events. */
public final class RtcCallbacks {

    public static void onNetworkQuality(IKSRTCCallBack cb, int uid, int quality) {
    }

    public static void onClientRoleChanged(IKSRTCCallBack cb, int oldRole, int newRole, KSRTCClientRoleOptions options) {
    }

    public static void onMuteChanged(IKSRTCCallBack cb, int uid, boolean muted) {
    }

    public static void onVideoSourceChanged(IKSRTCCallBack cb, KSRTCVideoSourceType sourceType, String trackId, int width, int height, int fps) {
    }
}
