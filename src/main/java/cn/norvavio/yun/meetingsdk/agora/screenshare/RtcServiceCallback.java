package cn.norvavio.yun.meetingsdk.agora.screenshare;

import android.app.Service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelMediaOptionsEx;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCConnection;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCEncryptionConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScreenCaptureParameters;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamMode;

/**
 * What the RTC services ask of the meeting engine: the screen-share client's RTC calls and the
 * foreground-service start. An implementer overrides what it serves; the rest answer -1 (not
 * available) or do nothing.
 */
public interface RtcServiceCallback {
    default int enableEncryptionEx(boolean enabled, @NonNull KSRTCEncryptionConfig encryptionConfig, @NonNull KSRTCConnection connection) {
        return -1;
    }

    default int joinChannelEx(@Nullable String token, @Nullable String channelId, int optionalUid, @Nullable KSRTCChannelMediaOptionsEx options, KSRTCCallBackAdapter callBack) {
        return -1;
    }

    default int leaveChannelEx(@NonNull KSRTCConnection connection) {
        return -1;
    }

    default int setDualStreamModeEx(@Nullable KSRTCSimulcastStreamMode mode, @Nullable KSRTCSimulcastStreamConfig streamConfig, @Nullable KSRTCConnection connection) {
        return -1;
    }

    default int startScreenCapture(@NonNull KSRTCScreenCaptureParameters screenCaptureParameters) {
        return -1;
    }

    default int stopScreenCapture() {
        return -1;
    }

    default int updateChannelMediaOptionsEx(@Nullable KSRTCChannelMediaOptionsEx options, KSRTCConnection connection) {
        return -1;
    }

    default int updateScreenCaptureParameters(@NonNull KSRTCScreenCaptureParameters screenCaptureParameters) {
        return -1;
    }

    /** type: the foreground service type, or null for the manifest's. */
    default void startForeground(@NonNull Service service, @Nullable Integer type) {
    }
}
