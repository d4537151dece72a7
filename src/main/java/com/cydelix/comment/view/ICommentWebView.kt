/*
 * Declares what a comment web view offers: loading by stream id, page turns, size changes, figure
 * add, update and delete by figure id, and laser positions. A nullable CommentJsBridge can be
 * attached, and getComment returns a nullable IComment.
 */
package com.cydelix.comment.view

import com.cydelix.comment.jsrequest.PaintDataBean
import com.cydelix.comment.util.WebApi
import com.tang.meetingsdk.IComment

interface ICommentWebView {

    fun onDelArrowLaser(figureId: Long)

    fun onAddArrowLaser(figureId: Long,data: String)

    fun updateLaserEx(info: String)

    fun stopView()

    fun destroy()

    fun startLoad(streamId: Long?)

    fun setJsBridge(jsBridge: CommentJsBridge?)

    fun turnToPage(streamId: Long, page: Int)

    fun onStreamSizeChanged(width: Long, height: Long)

    //不绘制图像
    fun drawAvailable(available: Boolean)

    //更新人员信息
    fun userRoleUpdate(userInfo: String)

    //更新来自 VCS 的图形数据 更新的数据包含无图模式
    fun onUpdateDrawData(data: PaintDataBean)

    fun onUpdateLaserDataEx(info: String)

    // 更新的数据包含有图模式
    fun onUpdateSceneData(figureId: Long, data: String)

    //数据全集 或 单个
    fun pullFigure(currentPageId: Long)

    //删除绘制数据根据fiigureId
    fun onElementDeleted(figureId: Long)

    //更新激光笔数据
    fun onUpdateLaserData(x: Double, y: Double)


    /**
     * Takes any WebApi constant with an untyped, nullable value, so one entry point serves every
     * listed operation.
     */
    fun callJsHandler(method: WebApi, value:Any?)

    fun getComment(streamId: Long?): IComment?

    fun loadJs(js:String)

    fun getFigureId(): Long
}
