/*
 * Default no-op handlers for video events: comments, hardware assignment, carousel, share, stream
 * and view results.
 */
package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Video part; every handler is optional. */
public interface VideoCallBack {
    default void OnVideoCommentClosed(long streamId) { }
    default void OnVideoCommentOpened(long result, long streamId, long operatorId, long uPageWidth, long uPageHeight) { }
    default void onAssignVideoToHardwareResult(long streamId, long result) { }
    default void onInstanceHidden(long streamId, boolean hidden) { }
    default void onQueryCarouselStatusResult(long status, long result) { }
    default void onQueryVideoAssignedToHardwareResult(long streamId, long result) { }
    default void onStartCarouselResult(long result) { }
    default void onStopCarouselResult(long result) { }
    /**
     * Success is a boolean here, while the carousel and hardware results carry numeric result
     * values.
     */
    default void onVideoShareStarted(String deviceId, long streamId, boolean success) { }
    default void onVideoShareStopped(long streamId, boolean success) { }
    /**
     * Stream add and remove events come with the QSStreamType of the stream, so one handler can
     * tell stream kinds apart.
     */
    default void onVideoStreamAdded(QSStreamType qsStreamType, long streamId) { }
    default void onVideoStreamRemoved(QSStreamType qsStreamType, long streamId) { }
    /**
     * Keyed by group id rather than stream id.
     */
    default void onVideoViewStarted(long groupId, boolean success) { }
    default void onViewResolutionChangedResult(long groupId, boolean success) { }
}
