/*
 * Wraps the SDK desktop manager for screen sharing: starting and stopping your own share, viewing
 * other shares, and annotation (figures, laser pointer, comment mode) on a share stream. The
 * constructor registers two SDK listeners. The meeting listener raises the quit flag before
 * leaving. The desktop listener turns SDK events into calls on the registered
 * DesktopServiceCallBack listeners, and first-frame events into calls on DesktopEventsObserver
 * instances. After the quit flag is raised, each public query returns an empty default and each
 * command does nothing. Call release() on leaving so both SDK listeners are unregistered and all
 * listeners are dropped.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.desktop.DesktopEventsObserver
import com.cydelix.sdk.bean.ShareCheckBean
import com.cydelix.sdk.callback.DesktopCallBack
import com.cydelix.sdk.callback.MeetingCallBack
import com.cydelix.sdk.manager.DesktopManager
import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.utils.DesktopShareUtil
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.base.IDesktopService
import com.cydelix.service.util.WhiteboardGraphicsHelper
import com.tang.meetingsdk.IAddGraphicsData
import com.tang.meetingsdk.IComment
import com.tang.meetingsdk.IRemoveGraphicsData
import com.tang.meetingsdk.Rect
import com.tang.meetingsdk.Size
import com.tang.meetingsdk.bean.DesktopShareParam
import com.tang.meetingsdk.bean.StreamInfo

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class DesktopService : IDesktopService() {

    /**
     * Raised only by OnBeforeQuit and never cleared in this class, so once quitting starts the
     * instance stays inert for the rest of its life, even after release().
     */
    private var isQuit = false

    /**
     * Listeners for forwarded SDK events; iterating a CopyOnWriteArrayList walks a snapshot, so a
     * listener may add or remove itself during a callback without disturbing the current loop.
     */
    private var desktopServiceCallBackList = CopyOnWriteArrayList<DesktopServiceCallBack>()

    companion object {
        const val TAG = "DesktopService"
        const val DESKTOP_TYPE_DEFAULT = 1L
        const val DESKTOP_TYPE_RTMP = 8L
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the events it cares
     * about; the shapeInfo strings are JSON built by WhiteboardGraphicsHelper from the SDK data.
     */
    interface DesktopServiceCallBack {
        fun onAddFigure(streamId: Long, shapeInfo: String) {}
        fun onClear(streamId: Long, shapeInfo: String) {}
        fun onDelFigure(streamId: Long, shapeInfo: String) {}
        fun onRobShareStatus(streamId: Long) {}
        fun onDesktopCommentOpened(result: Long, streamId: Long, operatorId: Long, streamWidth: Long, streamHeight: Long) {}
        fun onDesktopCommentClosed(streamId: Long) {}
        fun onDesktopShareStarted(uResult: Long, uOperatorID: Long, uGroupID: Long, type: Long) {}
        fun onDesktopShareStopped(uGroupID: Long) {}
        fun onTurnToPage(status: Long, operatorId: Long, streamId: Long, pageIndex: Int) {}
        fun onDesktopStreamAdded(streamId: Long) {}
        fun onDesktopStreamRemoved(streamId: Long) {}
        fun onUpdateLaserPointerEx(streamId: Long, uUserID: Long, info: String) {}
    }

    // 通过observer中的回调来获取第一帧回调
    private val observers = ArrayList<DesktopEventsObserver>()
    // 保存有第一帧的桌面共享流
    private val readyDesktopStreamList = mutableListOf<Long>()

    /**
     * Kotlin lazy caches the first result, including null, so if TangService has no desktop
     * manager when the init block first touches this, every later call falls back to its default
     * value.
     */
    private val desktopManager: DesktopManager? by lazy {
        TangService.getInstance().desktopManager
    }

    private val meetingManager: MeetingManager? by lazy {
        TangService.getInstance().meetingManager
    }

    /**
     * Ignores null and skips a listener that is already registered, so each listener receives each
     * event at most once.
     */
    fun addDesktopCallback(desktopCallBack: DesktopServiceCallBack?) {
        if (desktopCallBack != null && !desktopServiceCallBackList.contains(desktopCallBack)) {
            desktopServiceCallBackList.add(desktopCallBack)
        }
    }

    /**
     * 共享检测
     */
    override fun checkShare(): ShareCheckBean {
        // The two-zero bean is also the fallback when there is no manager or the manager returns
        // null.
        if (isQuit) {
            return ShareCheckBean(0L, 0L)
        }
        val bean = desktopManager?.checkShare()
        return bean ?: ShareCheckBean(0L, 0L)
    }

    /**
     * 删除激光笔
     * @param streamId 桌面共享流id
     */
    override fun deleteLaserPoint(streamId: Long) {
        if (isQuit) {
            return
        }
        getIComment(streamId)?.DeleteLaserPoint()
    }

    /**
     * 删除图形
     * @param streamId 桌面共享流id
     */
    override fun elementDeleted(streamId: Long, graphicId: Long) {
        if (isQuit) {
            return
        }
        getIComment(streamId)?.RemoveGraphic(graphicId)
    }

    /**
     * 获取共享id
     */
    override fun getDesktopShareUserId(): Long {
        if (isQuit) {
            return 0L
        }
        // The user id comes from the current stream's sourceId; with no stream, no manager, or
        // after quit the result is 0.
        desktopManager?.desktopStream?.let {
            return it.sourceId.toLong()
        }
        return 0L
    }

    /**
     * 获取当前的桌面共享的流
     */
    override fun getDesktopStream(): StreamInfo? {
        if (isQuit) {
            return null
        }
        return desktopManager?.desktopStream
    }

    /**
     * 获取当前的桌面共享的流的id
     */
    override fun getDesktopStreamId(): Long {
        if (isQuit) {
            return 0L
        }
        // Zero stands for "no share stream", which hasDesktop relies on.
        return desktopManager?.desktopStreamId ?: 0
    }

    /**
     * 生成图形id
     * @param streamId 桌面共享流id
     */
    override fun getFigureId(streamId: Long): Long {
        if (isQuit) {
            return 0L
        }
        // The serial comes from the stream's IComment, so a stream without a comment object yields
        // 0 rather than a usable id.
        return getIComment(streamId)?.GetNextSerial() ?: 0L
    }

    /**
     * 获取IComment对象(桌面共享)
     * @param streamId 桌面共享流id
     */
    override fun getIComment(streamId: Long): IComment? {
        if (isQuit) {
            return null
        }
        return desktopManager?.getComment(streamId)
    }

    /**
     * 判断当前是否发起了桌面共享
     */
    override fun hasDesktop(): Boolean {
        if (isQuit) {
            return false
        }
        // Any non-positive id counts as no share; for example, when there is no manager
        // getDesktopStreamId returns 0 and this returns false.
        return getDesktopStreamId() > 0L
    }

    /**
     * 注释功能是否打开
     */
    override fun isCommentOn(): Boolean {
        if (isQuit) {
            return false
        }
        // Reads the manager's current stream id directly and asks with 0 when that id is null; a
        // missing manager gives false.
        return desktopManager?.isCommentOn(desktopManager?.desktopStreamId ?: 0) ?: false
    }

    /**
     * 桌面服务流是否准备好--->正真判断是否准备好了应该是用拿到第一帧数据的回调来判断
     * @param groupID 流id
     */
    override fun isDesktopStreamReady(groupID: Long): Boolean {
        return true
    }

    override fun openComment(): Boolean {
        if (isQuit) {
            return false
        }
        return desktopManager?.openComment(null) ?: false
    }

    /**
     * 当前桌面共享是否由自己发起
     */
    fun isDesktopShareBySelf(): Boolean {
        if (isQuit) {
            return false
        }
        // Compares the stream's sourceId with the local user's ID(); a null stream or null
        // sourceId falls through to false.
        val stream = getDesktopStream()
        stream?.let {
            stream.sourceId?.apply {
                val sourceId = this
                val selfId = TangService.getInstance().self.ID()
                if (sourceId == selfId) {
                    return true
                }
            }
        }
        return false
    }

    override fun registerDesktopEvents(observer: DesktopEventsObserver) {
        // Unlike addDesktopCallback there is no duplicate check: an observer added twice receives
        // each first-frame event twice, and one unregisterDesktopEvents call removes only one of
        // its entries.
        observers.add(observer)
    }

    /**
     * 离开房间，注销回调
     */
    override fun release() {
        // Unregisters both SDK listeners that the init block added, then drops every local
        // listener and observer; the quit flag and the cached managers are left as they are.
        super.release()
        meetingManager?.removeMeetingCallBackList(meetingCallback)
        desktopManager?.removeDesktopCallBackList(desktopCallback)
        observers.clear()
        desktopServiceCallBackList.clear()
    }

    /**
     * Null or unknown listeners are ignored.
     */
    fun removeDesktopCallback(desktopCallBack: DesktopServiceCallBack?) {
        if (desktopCallBack != null && desktopServiceCallBackList.contains(desktopCallBack)) {
            desktopServiceCallBackList.remove(desktopCallBack)
        }
    }

    /**
     * 共享屏幕
     * @param desktopParam 共享参数
     */
    override fun startShareScreen(desktopParam: DesktopShareParam): Boolean {
        if (isQuit) {
            return false
        }
        // The sharing flag is raised before the SDK request and lowered in onDesktopShareStarted,
        // whatever result that event carries; if the manager is missing, the flag is still raised
        // and the method returns false.
        ConfigService.setSharing(true)
        return desktopManager?.startShare(DESKTOP_TYPE_DEFAULT, desktopParam) ?: false
    }

    /**
     * 开始观看桌面共享，初始化view
     * @param streamId 桌面共享流id
     * @param surfaceView    view
     */
    override fun startView(streamId: Long, surfaceView: TangGLSurfaceView) {
        if (isQuit) {
            return
        }
        desktopManager?.startDesktopView(streamId, surfaceView)
    }

    /**
     * 停止共享
     * @param uGroupID 桌面共享流id
     */
    override fun stopShare(uGroupID: Long): Boolean {
        if (isQuit) {
            return false
        }
        return desktopManager?.stopShare(uGroupID) ?: false
    }

    /**
     * Same as stopShare, except that a successful stop also calls DesktopShareUtil.stopShare().
     */
    fun stopShareMyDesktop(uGroupID: Long): Boolean {
        if (isQuit) {
            return false
        }
        val result = desktopManager?.stopShare(uGroupID) ?: false
        if (result) {
            DesktopShareUtil.stopShare()
        }
        return result
    }

    /**
     * 停止观看桌面共享
     * @param streamId 桌面共享流id
     */
    override fun stopView(streamId: Long) {
        if (isQuit) {
            return
        }
        desktopManager?.stopView(streamId)
    }

    override fun unregisterDesktopEvents(observer: DesktopEventsObserver) {
        observers.remove(observer)
    }

    /**
     * 激光笔
     * @param streamId 桌面共享流id
     */
    override fun updateLaserPointer(streamId: Long, x: Double, y: Double) {
        if (isQuit) {
            return
        }
        getIComment(streamId)?.UpdateLaserPointer(x, y)
    }

    /**
     * 更新图形
     * @param streamId 桌面共享流id
     * @param shapeInfo 收到的图形的json数据
     */
    override fun updateShapeInfo(streamId: Long, graphicId: Long, shapeInfo: String) {
        if (isQuit) {
            return
        }
        getIComment(streamId)?.UpdateShapeInfo(graphicId, shapeInfo)
    }

    override fun stopView(streamId: Long, delayTime: Long) {
        if (isQuit) {
            return
        }
        desktopManager?.stopView(streamId, delayTime)
    }

    fun stopShareMyDesktop(): Boolean {
        if (isQuit) {
            return false
        }
        // Stops the current share only when the local user owns it and its stream id is positive;
        // any other case returns false without calling the SDK.
        val stream = getDesktopStream()
        stream?.let {
            stream.sourceId?.apply {
                val sourceId = this
                val selfId = TangService.getInstance().self.ID()
                if (sourceId == selfId) {
                    val streamId = stream.streamId
                    if (streamId > 0) {
                        val result = desktopManager?.stopShare(streamId) ?: false
                        if (result) {
                            DesktopShareUtil.stopShare()
                        }
                        // Returns true once the stop was attempted, even if the manager reported
                        // false; DesktopShareUtil.stopShare() runs only on a successful stop.
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Only the pre-quit event matters here; raising the flag makes every public method and most
     * forwarded events return early.
     */
    private val meetingCallback = object : MeetingCallBack {

        override fun OnBeforeQuit() {
            isQuit = true
        }

    }

    /**
     * Most events with a body check the quit flag first; OnRobShareStatus, onDesktopShareStopped,
     * onDesktopStreamAdded and onDesktopViewerFirstFrame forward without that check, so they still
     * reach listeners during quitting.
     */
    private val desktopCallback = object : DesktopCallBack {
        override fun OnAddFigure(streamId: Long, addGraphicsData: IAddGraphicsData?) {
            if (isQuit) {
                return
            }
            LogUtil.i(TAG, "OnAddFigure: streamId=$streamId")
            // Null graphics data produces no event; otherwise the data is converted to JSON once,
            // and the same string goes to every listener.
            addGraphicsData?.apply {
                val s = WhiteboardGraphicsHelper.convertAddFigure2Json(streamId, this)
                for (callBack in desktopServiceCallBackList) {
                    callBack.onAddFigure(streamId, s)
                }
            }
        }

        override fun OnCanRedoChanged(streamId: Long, redo: Boolean) {

        }

        override fun OnCanUndoChanged(streamId: Long, undo: Boolean) {

        }

        override fun OnClear(streamId: Long, clearPageIndex: Long) {
            if (isQuit) {
                return
            }
            LogUtil.i(TAG, "OnClear: streamId=$streamId, page=$clearPageIndex")
            // The cleared page index goes into the JSON, and listeners receive only that string
            // together with the stream id.
            val s = WhiteboardGraphicsHelper.convertClear2Json(streamId, clearPageIndex)
            for (callBack in desktopServiceCallBackList) {
                callBack.onClear(streamId, s)
            }
        }

        override fun OnDelFigure(streamId: Long, removeGraphicsData: IRemoveGraphicsData?) {
            if (isQuit) {
                return
            }
            LogUtil.i(TAG, "OnDelFigure: streamId=$streamId, data=$removeGraphicsData")
            // As with OnAddFigure, null removal data is dropped and the JSON is built once per
            // event.
            removeGraphicsData?.apply {
                val s = WhiteboardGraphicsHelper.convertDelFigure2Json(streamId, this)
                for (callBack in desktopServiceCallBackList) {
                    callBack.onDelFigure(streamId, s)
                }
            }
        }

        override fun OnDesktopShareRect(streamId: Long, shareRect: Rect?) {

        }

        override fun OnDesktopShareStopFailed(nUserId: Long, uGroupId: Long, result: Long) {
            LogUtil.i(TAG, "OnDesktopShareStopFailed(), $nUserId, $uGroupId, $result")
        }

        override fun OnDesktopViewSize(streamId: Long, size: Size?) {

        }

        override fun OnPageAdd(streamId: Long, status: Long, pageIndex: Long, width: Int, height: Int, layer: Int) {

        }

        override fun OnPageRemove(streamId: Long, status: Long, pageIndex: Long, layer: Int) {

        }

        override fun OnResize(streamId: Long, width: Int, height: Int, pageIndex: Int) {

        }

        // Forwarded on every call, with no quit check and no logging.
        override fun OnRobShareStatus(streamId: Long) {
            for (callBack in desktopServiceCallBackList) {
                callBack.onRobShareStatus(streamId)
            }
        }

        override fun OnTurnToPage(status: Long, providerId: Long, streamId: Long, pageIndex: Int) {
            if (isQuit) {
                return
            }
            LogUtil.i(TAG, "OnTurnToPage: status=$status, streamId=$streamId, page=$pageIndex")
            for (callBack in desktopServiceCallBackList) {
                callBack.onTurnToPage(status, providerId, streamId, pageIndex)
            }
        }

        override fun OnUpdateLaserPointerExt(streamId: Long, userId: Long, laserPointerData: String?) {
            if (isQuit) {
                return
            }
            LogUtil.i(TAG, "OnUpdateLaserPointerEx: streamId=$streamId, pInfo=$laserPointerData")
            // A null laser payload is dropped; a non-null one is passed through unchanged, with no
            // JSON conversion.
            laserPointerData?.apply {
                for (callBack in desktopServiceCallBackList) {
                    callBack.onUpdateLaserPointerEx(streamId, userId, laserPointerData)
                }
            }
        }

        override fun onControlInviteReceived(streamId: Long, operatorId: Long) {

        }

        override fun onControlInviteResponseReceived(streamId: Long, operatorId: Long, status: Int) {

        }

        override fun onControlRequestReceived(streamId: Long, operatorId: Long) {

        }

        override fun onControlRequestResponseReceived(streamId: Long, operatorId: Long, status: Int) {

        }

        override fun onControlStartReceived(result: Long, streamId: Long, operatorId: Long, type: Int) {

        }

        override fun onControlStopReceived(result: Long, streamId: Long, operatorId: Long, stopperId: Long, reason: Int) {

        }

        override fun onDesktopCommentClosed(streamId: Long) {
            if (isQuit) {
                return
            }
            LogUtil.i(TAG, "onDesktopCommentClosed: streamId=$streamId")
            for (callBack in desktopServiceCallBackList) {
                callBack.onDesktopCommentClosed(streamId)
            }
        }

        override fun onDesktopCommentOpened(result: Long, streamId: Long, operatorId: Long, streamWith: Long, streamHeigt: Long) {
            if (isQuit) {
                return
            }
            LogUtil.i(TAG, "onDesktopCommentOpened: streamId=$streamId")
            for (callBack in desktopServiceCallBackList) {
                callBack.onDesktopCommentOpened(result, streamId, operatorId, streamWith, streamHeigt)
            }
        }

        override fun onDesktopDeviceStatus(nDevice: Long, eState: Int) {

        }

        override fun onDesktopShareStarted(result: Long, operatorId: Long, streamId: Long, nDevice: Long) {
            if (isQuit) {
                return
            }
            // Lowers the flag raised by startShareScreen, regardless of whether the result reports
            // success.
            ConfigService.setSharing(false)
            for (callBack in desktopServiceCallBackList) {
                // The SDK's streamId arrives at listeners as uGroupID, and nDevice arrives as
                // type.
                callBack.onDesktopShareStarted(result, operatorId, streamId, nDevice)
            }
        }

        // Logged and forwarded even after quitting, so listeners can still tear down a view when
        // the share ends.
        override fun onDesktopShareStopped(uGroupID: Long) {
            LogUtil.i(TAG, "onDesktopShareStopped, groupId: $uGroupID")
            for (callBack in desktopServiceCallBackList) {
                callBack.onDesktopShareStopped(uGroupID)
            }
        }

        override fun onDesktopSharedObjectChanged(result: Long, streamId: Long, sourceId: Long, nDevice: Long) {

        }

        // Forwarded with no quit check; the stream does not count as showing data until
        // onDesktopViewerFirstFrame arrives.
        override fun onDesktopStreamAdded(groupID: Long) {
            for (callBack in desktopServiceCallBackList) {
                callBack.onDesktopStreamAdded(groupID)
            }
        }

        override fun onDesktopStreamRemoved(groupID: Long) {
            if (isQuit) {
                return
            }
            // Removes one occurrence of the id from the ready list, matching the single add made
            // per first frame.
            readyDesktopStreamList.remove(groupID)
            for (callBack in desktopServiceCallBackList) {
                callBack.onDesktopStreamRemoved(groupID)
            }
        }

        override fun onDesktopViewerFirstFrame(groupID: Long) {
            // onDesktopStreamAdded不一定代表回调，第一帧回调代表真正意义上有数据
            readyDesktopStreamList.add(groupID)
            // First-frame events go only to the DesktopEventsObserver list, not to the
            // DesktopServiceCallBack listeners.
            for (observer in observers) {
                observer.onDesktopFirstFrameAdded(groupID)
            }
        }

        override fun onSendControlDataFailed(result: Long, streamId: Long, contrlType: Int) {

        }

        override fun onSendControlInviteFailed(result: Long, streamId: Long, operatorId: Long) {

        }

        override fun onSendControlInviteResponseFailed(result: Long, streamId: Long, operatorId: Long) {

        }

        override fun onSendControlRequestFailed(result: Long, streamId: Long, operatorId: Long) {

        }

        override fun onSendControlRequestResponseFailed(result: Long, streamId: Long, operatorId: Long) {

        }

        override fun onSendControlStartFailed(result: Long, streamId: Long, operatorId: Long) {

        }

        override fun onSendControlStopFailed(result: Long, streamId: Long, operatorId: Long) {

        }

    }

    // 回调对象声明之后再注册
    init {
        // Kotlin runs initializers and init blocks in declaration order, so this block must stay
        // below both listener properties; placed earlier, it would register listeners that are
        // still null. This is also where the lazy managers are first looked up.
        meetingManager?.addMeetingCallBackList(meetingCallback)
        desktopManager?.addDesktopCallBackList(desktopCallback)
    }

}
