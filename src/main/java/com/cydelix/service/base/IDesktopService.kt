/*
 * Declares the screen-sharing contract: subclasses report the current share (its user id, its
 * stream and stream id, and readiness per group id) and start and stop sharing. They also bind a
 * TangGLSurfaceView to a stream id for display and unbind it, either at once or after a delay.
 * Annotation calls are all keyed by stream id: laser pointer, shape updates, element deletion,
 * figure id and the IComment lookup. Observers register for desktop events.
 */
package com.cydelix.service.base

import com.cydelix.meeting.pool.desktop.DesktopEventsObserver
import com.cydelix.sdk.bean.ShareCheckBean
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.tang.meetingsdk.IComment
import com.tang.meetingsdk.bean.DesktopShareParam
import com.tang.meetingsdk.bean.StreamInfo

abstract class IDesktopService : BaseService() {

    abstract fun getDesktopShareUserId(): Long

    abstract fun getDesktopStream(): StreamInfo?

    val desktopStream: StreamInfo?
        @JvmName("desktopStreamValue") get() = getDesktopStream()
    abstract fun getDesktopStreamId(): Long

    /**
     * Has no backing field, so each read asks the subclass again. The JvmName avoids a clash with
     * the abstract getDesktopStreamId().
     */
    val desktopStreamId: Long
        @JvmName("desktopStreamIdValue") get() = getDesktopStreamId()
    abstract fun isCommentOn(): Boolean

    val isCommentOn: Boolean
        @JvmName("isCommentOnValue") get() = isCommentOn()
    abstract fun checkShare(): ShareCheckBean

    abstract fun hasDesktop(): Boolean

    abstract fun isDesktopStreamReady(groupID: Long): Boolean

    abstract fun openComment(): Boolean

    abstract fun startShareScreen(desktopParam: DesktopShareParam): Boolean

    abstract fun stopShare(uGroupID: Long): Boolean

    /**
     * Pair every startView with a stopView on the same streamId to release the binding.
     */
    abstract fun startView(streamId: Long, surfaceView: TangGLSurfaceView)

    abstract fun stopView(streamId: Long)

    /**
     * 延迟停止显示
     * @param delayTime
     */
    abstract fun stopView(streamId: Long, delayTime: Long)

    abstract  fun deleteLaserPoint(streamId: Long)

    /**
     * graphicId selects one element within the annotations of the given stream.
     */
    abstract  fun elementDeleted(streamId: Long, graphicId: Long)

    abstract fun getFigureId(streamId: Long): Long

    abstract  fun updateShapeInfo(streamId: Long, graphicId: Long, shapeInfo: String)

    abstract fun getIComment(streamId: Long): IComment?

    abstract  fun updateLaserPointer(streamId: Long, x: Double, y: Double)


    abstract fun registerDesktopEvents(observer: DesktopEventsObserver)

    abstract fun unregisterDesktopEvents(observer: DesktopEventsObserver)

}
