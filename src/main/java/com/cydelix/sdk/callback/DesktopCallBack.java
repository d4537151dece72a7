/*
 * Default no-op handlers for desktop-share events: share control, comments and pages. Several
 * handlers here have the same Java signatures as handlers in WhiteboardCallBack or
 * DocumentCallBack. A class that implements both interfaces must override each shared method, and
 * that one body then receives calls meant for both interfaces.
 */
package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Desktop part; every handler is optional. */
public interface DesktopCallBack {
    /**
     * Same signature as WhiteboardCallBack.OnAddFigure. A class implementing both interfaces must
     * override it.
     */
    default void OnAddFigure(long streamId, IAddGraphicsData addGraphicsData) { }
    default void OnCanRedoChanged(long streamId, boolean redo) { }
    default void OnCanUndoChanged(long streamId, boolean undo) { }
    /**
     * Same signature (long, long) as WhiteboardCallBack.OnClear, so a class implementing both
     * shares one override.
     */
    default void OnClear(long streamId, long clearPageIndex) { }
    /**
     * Same signature as WhiteboardCallBack.OnDelFigure, so a class implementing both must override
     * it.
     */
    default void OnDelFigure(long streamId, IRemoveGraphicsData removeGraphicsData) { }
    default void OnDesktopShareRect(long streamId, Rect shareRect) { }
    default void OnDesktopShareStopFailed(long nUserId, long uGroupId, long result) { }
    default void OnDesktopViewSize(long streamId, Size size) { }
    /**
     * WhiteboardCallBack.OnPageAdd has the same parameter types (long, long, long, int, int, int)
     * in a different order of meaning. Here the order is stream, status, page index; there it is
     * status, operator, stream. A shared override cannot rely on one interface's names to read the
     * positions.
     */
    default void OnPageAdd(long streamId, long status, long pageIndex, int width, int height, int layer) { }
    /**
     * Same signature as WhiteboardCallBack.OnPageRemove, but the meanings differ. Here the stream
     * id comes first; there it comes third, after status and operator.
     */
    default void OnPageRemove(long streamId, long status, long pageIndex, int layer) { }
    /**
     * Same signature as WhiteboardCallBack.OnResize, in another order. Here the order is width,
     * height, page; there it is page, width, height.
     */
    default void OnResize(long streamId, int width, int height, int pageIndex) { }
    /**
     * Same signature as DocumentCallBack.OnRobShareStatus, whose one argument is named a result
     * rather than a stream id.
     */
    default void OnRobShareStatus(long streamId) { }
    /**
     * Same signature and argument order as WhiteboardCallBack.OnTurnToPage, where the second
     * argument is named the operator.
     */
    default void OnTurnToPage(long status, long providerId, long streamId, int pageIndex) { }
    /**
     * Same signature as WhiteboardCallBack.OnUpdateLaserPointerExt, so a class implementing both
     * must override it.
     */
    default void OnUpdateLaserPointerExt(long streamId, long userId, String laserPointerData) { }
    default void onControlInviteReceived(long streamId, long operatorId) { }
    default void onControlInviteResponseReceived(long streamId, long operatorId, int status) { }
    default void onControlRequestReceived(long streamId, long operatorId) { }
    default void onControlRequestResponseReceived(long streamId, long operatorId, int status) { }
    default void onControlStartReceived(long result, long streamId, long operatorId, int type) { }
    default void onControlStopReceived(long result, long streamId, long operatorId, long stopperId, int reason) { }
    default void onDesktopCommentClosed(long streamId) { }
    default void onDesktopCommentOpened(long result, long streamId, long operatorId, long streamWith, long streamHeigt) { }
    default void onDesktopDeviceStatus(long nDevice, int eState) { }
    /**
     * Overloaded by arity. A listener that overrides only one of the two onDesktopShareStarted
     * overloads does not see calls made to the other.
     */
    default void onDesktopShareStarted(long result, long operatorId, long streamId, long type, long id) { }
    default void onDesktopShareStarted(long result, long operatorId, long streamId, long nDevice) { }
    default void onDesktopShareStopped(long streamId) { }
    default void onDesktopSharedObjectChanged(long result, long streamId, long sourceId, long nDevice) { }
    default void onDesktopStreamAdded(long groupID) { }
    default void onDesktopStreamRemoved(long groupID) { }
    default void onDesktopViewerFirstFrame(long groupID) { }
    default void onSendControlDataFailed(long result, long streamId, int contrlType) { }
    default void onSendControlInviteFailed(long result, long streamId, long operatorId) { }
    default void onSendControlInviteResponseFailed(long result, long streamId, long operatorId) { }
    default void onSendControlRequestFailed(long result, long streamId, long operatorId) { }
    default void onSendControlRequestResponseFailed(long result, long streamId, long operatorId) { }
    default void onSendControlStartFailed(long result, long streamId, long operatorId) { }
    default void onSendControlStopFailed(long result, long streamId, long operatorId) { }
}
