/*
 * Default no-op handlers for whiteboard events: instances, pages, figures and attributes.
 * OnAddFigure, OnClear, OnDelFigure, OnPageAdd, OnPageRemove, OnResize, OnTurnToPage and
 * OnUpdateLaserPointerExt have the same signatures as DesktopCallBack's. A class implementing both
 * interfaces must override each of these once, and the argument order differs for pages and
 * resize.
 */
package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Whiteboard part; every handler is optional. */
public interface WhiteboardCallBack {
    default void OnAddFigure(long streamId, IAddGraphicsData data) { }
    default void OnClear(long streamId, long pageIndex) { }
    default void OnDelFigure(long streamId, IRemoveGraphicsData data) { }
    /**
     * Here the order is status, operator, stream, page index and size. DesktopCallBack's OnPageAdd
     * has the same types with the stream id first.
     */
    default void OnPageAdd(long status, long operatorId, long streamId, int pageIndex, int pageWidth, int pageHeight) { }
    default void OnPageRemove(long status, long operatorId, long streamId, int pageIndex) { }
    /**
     * The order is page, then width and height. DesktopCallBack.OnResize has the same types with
     * the page last.
     */
    default void OnResize(long streamId, int pageID, int width, int height) { }
    default void OnTurnToPage(long status, long operatorId, long streamId, int pageIndex) { }
    default void OnUpdateLaserPointerExt(long streamId, long userId, String pInfo) { }
    default void OnWhiteBoardInstanceAttributeUpdated(long streamId, String attribute) { }
    /**
     * Two instance-added handlers exist; only the second also carries an attribute string.
     */
    default void OnWhiteboardInstanceAdded(long streamId, long pageCount, long pageWidth, long pageHeight, IComment comment) { }
    default void OnWhiteboardInstanceRemoved(long streamId) { }
    default void OnWhiteboardStreamAdded(long streamId) { }
    default void OnWhiteboardStreamRemoved(long streamId) { }
    default void OnWhiteboardWithAttributeInstanceAdded(long streamId, long pageCount, long pageWidth, long pageHeight, String attribute, IComment comment) { }
}
