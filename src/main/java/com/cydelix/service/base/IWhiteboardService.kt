/*
 * Declares whiteboard control: starting and stopping the board, page count, current page, page
 * turning and adding, background colour and shade as strings, per-stream comment data, laser
 * pointer and shape updates, and WhiteboardServiceCallBack listeners. The read-only properties
 * only forward to the abstract getters, each under a renamed JVM getter.
 */
package com.cydelix.service.base

import com.cydelix.service.WhiteboardService
import com.tang.meetingsdk.IComment
import com.tang.meetingsdk.bean.CommentInfo
import com.tang.meetingsdk.bean.StreamInfo

abstract class IWhiteboardService : BaseService() {

    /**
     * 获取白板信息
     */
    abstract fun getWhiteboardStream(): StreamInfo?

    val whiteboardStream: StreamInfo?
        @JvmName("whiteboardStreamValue") get() = getWhiteboardStream()
    abstract fun getCommentInfo(streamId: Long, pageIndex: Int): CommentInfo?

    /**
     * 当前白板是否开启
     */
    abstract fun hasWhiteboard(): Boolean

    abstract fun startWhiteboard(): Boolean

    abstract fun stopWhiteboard(): Boolean

    abstract fun getPageCount(): Int

    /**
     * Renamed because a property pageCount would compile to getPageCount and clash with the
     * abstract function; each read calls the implementation, so the value can differ between
     * reads.
     */
    val pageCount: Int
        @JvmName("pageCountValue") get() = getPageCount()
    abstract fun getComment(streamId: Long): IComment?

    abstract fun getFigureId(streamId: Long): Long

    abstract fun getBackgroundColor(): String

    val backgroundColor: String
        @JvmName("backgroundColorValue") get() = getBackgroundColor()
    abstract fun setBackgroundColor(color: String): Boolean

    abstract fun getBackgroundShade(): String

    val backgroundShade: String
        @JvmName("backgroundShadeValue") get() = getBackgroundShade()
    /**
     * @return success true
     */
    abstract fun setBackgroundShade(shade: String): Boolean

    abstract fun getCurrentIndex(): Int

    val currentIndex: Int
        @JvmName("currentIndexValue") get() = getCurrentIndex()
    abstract fun turnToPage(pageIndex: Int): Boolean

    abstract fun addPage(): Boolean

    /**
     * The parameter is nullable, so passing null compiles here and in removeWhiteboardCallback.
     */
    abstract fun addWhiteboardCallback(whiteboardServiceCallBack: WhiteboardService.WhiteboardServiceCallBack?)

    abstract fun removeWhiteboardCallback(whiteboardServiceCallBack: WhiteboardService.WhiteboardServiceCallBack?)

    abstract fun initAttributeIfNeeded()

    abstract fun updateAttribute()

    abstract fun updateLaserPointer(streamId: Long,x: Double, y: Double)

    abstract fun deleteLaserPoint(streamId: Long)

    abstract fun updateShapeInfo(streamId: Long, graphicId: Long, shapeInfo: String)

    abstract fun elementDeleted(streamId: Long,graphicId: Long)
}
