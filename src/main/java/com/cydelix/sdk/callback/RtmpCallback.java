package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Rtmp part; every handler is optional. */
public interface RtmpCallback {
    default void onPlayCurrentDurationReport(long uPlayPos) { }
    default void onPlayCurrentDurationReport() { }
    default void onPlayRtmpErrorReport(long uErrorCode) { }
    default void onRtmpInfoReport() { }
    default void onRtmpInfoReport(int uType, long uTotalDuration) { }
    default void onRtmpInfoReport(int uType) { }
    default void onRtmpPlayStatusReport(int nStatus) { }
}
