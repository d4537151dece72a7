/*
 * Connects the meeting SDK's whiteboard manager to app-level listeners and keeps a background
 * color and shade for each whiteboard page. SDK events arrive through two anonymous callbacks that
 * are registered on construction. Most of them are dropped once the meeting is quitting; the rest
 * are logged and passed to every registered WhiteboardServiceCallBack, with figure and clear data
 * first converted to JSON strings. Page backgrounds are held in backgroundDataMap. handleAttribute
 * replaces them whenever an attribute string arrives, and updateAttribute sends them back through
 * getAttribute. release has to be called to unregister the SDK callbacks and drop the listeners.
 */
package com.cydelix.service

import android.util.Log
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.TangSdkApp
import com.cydelix.common.utils.GsonUtils
import com.cydelix.meeting.comment.bean.CommentBackgroundColor
import com.cydelix.meeting.comment.bean.CommentBackgroundShade
import com.cydelix.sdk.callback.MeetingCallBack
import com.cydelix.sdk.callback.WhiteboardCallBack
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.base.IWhiteboardService
import com.cydelix.service.util.WhiteboardGraphicsHelper
import com.tang.meetingsdk.IAddGraphicsData
import com.tang.meetingsdk.IComment
import com.tang.meetingsdk.IRemoveGraphicsData
import com.tang.meetingsdk.PixelFormat
import com.tang.meetingsdk.VariantValue
import com.tang.meetingsdk.bean.CommentInfo
import com.tang.meetingsdk.bean.StreamInfo
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlin.math.min

/**
 * Registers its SDK callbacks when constructed, so an instance starts receiving events immediately
 * and keeps receiving them until release.
 */
class WhiteboardService : IWhiteboardService() {
    /**
     * The lazy delegate defers the lookup only until init runs, because init reads both managers;
     * either one may be null, so every use goes through a safe call.
     */
    private val whiteboardManager by lazy {
        TangService.getInstance().whiteboardManager
    }
    private val meetingManager by lazy {
        TangService.getInstance().meetingManager
    }
    /**
     * Set only by OnBeforeQuit and never cleared here. After that, most callbacks return early and
     * the getters fall back to 0, null or false.
     */
    private var isQuit = false
    /**
     * Every handleAttribute call sets this, even when the string is null or cannot be parsed, so
     * initAttributeIfNeeded queries the SDK at most once after any attribute has arrived.
     */
    private var isAttributeInitialized = false
    /**
     * Copy-on-write lets a listener add or remove listeners from inside a notification, because
     * forEach iterates over a snapshot.
     */
    private var whiteboardServiceCallBackList = CopyOnWriteArrayList<WhiteboardServiceCallBack>()
    /**
     * Mutable on purpose: the background setters change an existing page entry in place instead of
     * replacing it.
     */
    data class BackgroundData(var backgroundColor: String = CommentBackgroundColor.COLOR6.color, var backgroundShade: String = CommentBackgroundShade.NONE.type)
    /**
     * Keyed by page index as returned by getCurrentIndex or delivered by OnPageAdd. It is a plain
     * HashMap that both SDK callbacks and callers read and write.
     */
    private val backgroundDataMap = HashMap<Int, BackgroundData>()
    /**
     * The background the local user last chose. OnPageAdd copies it onto pages that the user adds.
     * The setters assign the page's map entry itself, so later edits to that page also change this
     * value.
     */
    private var preferredBackground: BackgroundData = BackgroundData()
    var isWhiteboardRecording = false

    /**
     * The four nested classes mirror the attribute JSON: type, then data.whiteboard.background, a
     * list of page, shade and color entries.
     */
    data class WhiteboardAttributeBackground(
        var page: Int? = null,
        var shade: String? = null,
        var color: String? = null
    )

    data class WhiteboardAttributeBean(
        var background: List<WhiteboardAttributeBackground>? = null
    )

    data class WhiteboardAttributeData(
        var whiteboard: WhiteboardAttributeBean? = null
    )

    data class WhiteboardAttribute(
        var type: Int? = null,
        var data: WhiteboardAttributeData? = null
    )

    /**
     * Reads the comment attribute only if none has been handled yet. A null manager or comment
     * yields null, which still marks the attribute as initialized.
     */
    override fun initAttributeIfNeeded(){
        if (isAttributeInitialized) return
        LogUtil.i(TAG, "initAttributeIfNeeded -> attr not initialized, get attr now")
        val attribute = whiteboardManager?.comment?.GetAttribute()
        LogUtil.i(TAG, "attribute = $attribute")
        handleAttribute(attribute)
    }

    /**
     * Builds a type-0 attribute from backgroundDataMap, leaving out the entry at key 0. For
     * example, a map of {0: A, 1: B, 3: C} yields background entries for pages 1 and 3, in HashMap
     * iteration order rather than page order.
     */
    private fun getAttribute(): WhiteboardAttribute {
        val type = 0
        val pages = backgroundDataMap.toList().filter { it.first != 0 }.map { pair ->
            WhiteboardAttributeBackground(pair.first, pair.second.backgroundShade, pair.second.backgroundColor)
        }.toMutableList()
        val whiteboardAttributeBean = WhiteboardAttributeBean(pages)
        val whiteboardAttributeData = WhiteboardAttributeData(whiteboardAttributeBean)
        val result = WhiteboardAttribute(type, whiteboardAttributeData)
        LogUtil.i(TAG, "getAttribute -> $result")
        return result
    }

    /**
     * Applies only attributes that parse and whose type is null or 0. The map is then replaced
     * wholesale and listeners are told the backgrounds changed. A null, unparsable or other-typed
     * attribute leaves the map untouched and notifies nobody.
     */
    private fun handleAttribute(strAttribute: String?) {
        isAttributeInitialized = true
        val result = strAttribute?.let { attribute ->
            try {
                GsonUtils.fromJson(attribute, WhiteboardAttribute::class.java)
            } catch (e: Throwable) {
                LogUtil.w("fromJson", "failed: $e")
                null
            }
        }
        if (result != null && (result.type ?: 0) == 0) {
            // Clearing first means a page missing from the attribute loses its background. The
            // next getBackgroundColor for that page then recreates the default.
            backgroundDataMap.clear()
            result.data?.whiteboard?.background?.forEach { item ->
                backgroundDataMap[item.page ?: 1] = BackgroundData().apply {
                    this.backgroundColor = item.color ?: ""
                    this.backgroundShade = item.shade ?: ""
                }
            }
            LogUtil.i(TAG, "backgroundDataList reset: $backgroundDataMap")
            whiteboardServiceCallBackList.forEach {
                it.onWhiteboardBackgroundUpdated()
            }
        }
    }

    private val meetingCallback = object : MeetingCallBack {
        override fun OnBeforeQuit() {
            isQuit = true
        }

        // Reacts only to the whiteboardReady property. When it turns true, the attribute is
        // re-read so that backgrounds match the shared whiteboard.
        override fun onPropertyChanged(propName: String?, oldPropValue: VariantValue?, newPropValue: VariantValue?, from: Long) {
            if (isQuit) return
            when (propName.toString()) {
                "whiteboardReady" -> {
                    val isReady = CommonUtil.getVariantValue(newPropValue, true)
                    LogUtil.i(TAG, "onPropertyChanged: whiteboardReady = $isReady")
                    if (isReady!!) {
                        // This return leaves onPropertyChanged entirely, so the attribute is read
                        // only while a whiteboard stream exists.
                        whiteboardManager?.whiteboardStream ?: return
                        val attribute = whiteboardManager?.comment?.GetAttribute()
                        LogUtil.i(TAG, "onPropertyChanged: attribute = $attribute")
                        handleAttribute(attribute)
                    }
                }
            }
        }
    }

    private val whiteboardCallBack = object : WhiteboardCallBack {
        override fun OnTurnToPage(status: Long, operatorId: Long, streamId: Long, pageIndex: Int) {
            if (isQuit) return
            LogUtil.i(TAG, "OnTurnToPage: status=$status, streamId=$streamId, page=$pageIndex")
            whiteboardServiceCallBackList.forEach {
                it.onWhiteboardTurnToPage(status, operatorId, streamId, pageIndex)
            }
        }

        // Listeners receive, in order: stream added, then share or comment started, then a
        // background update if the comment's attribute parses.
        override fun OnWhiteboardInstanceAdded(streamId: Long, pageCount: Long, pageWidth: Long, pageHeight: Long, comment: IComment?) {
            if (isQuit) return
            val providerId = comment?.ProviderID()
            val associateId = comment?.AssociateID()
            LogUtil.i(TAG, "OnWhiteboardInstanceAdded: streamId= $streamId, pageCount= $pageCount, pageWidth= $pageWidth, pageHeight=$pageHeight, provider= $providerId, associateId= $associateId")
            whiteboardServiceCallBackList.forEach {
                it.onWhiteboardStreamAdded(streamId)
            }
            val associateID = comment?.AssociateID() ?: 0L
            val providerID = comment?.ProviderID() ?: 0L
            val groupID = comment?.GroupID() ?: 0L
            // A zero associate id, which includes a null comment, is reported as a share start.
            // Any other value is reported as a comment start. A share start passes the stream id
            // as the first argument, and a comment start passes the group id.
            if (associateID == 0L) {
                whiteboardServiceCallBackList.forEach {
                    it.onWhiteboardShareStarted(streamId, providerID, pageWidth, pageHeight)
                }
            } else {
                whiteboardServiceCallBackList.forEach {
                    it.onWhiteboardCommentStarted(groupID, providerID)
                }
            }
            // A null comment gives a null attribute, so in that case the map keeps its previous
            // backgrounds.
            val attribute = comment?.GetAttribute()
            LogUtil.i(TAG, "OnWhiteboardInstanceAdded: attribute = $attribute")
            handleAttribute(attribute)
        }

        // Drops all page backgrounds but leaves isAttributeInitialized set. Listeners get the
        // stream-removed call before the share-stopped call.
        override fun OnWhiteboardInstanceRemoved(streamId: Long) {
            if (isQuit) return
            // Runs before listeners are notified, so any background getter they call already sees
            // the default for the current page.
            backgroundDataMap.clear()
            LogUtil.i(TAG, "OnWhiteboardInstanceRemoved: streamId=$streamId, and clear background data")
            whiteboardServiceCallBackList.forEach {
                it.onWhiteboardStreamRemoved(streamId)
            }
            whiteboardServiceCallBackList.forEach {
                it.onWhiteboardShareStopped(streamId)
            }
        }

        // The clear event is turned into a JSON string by WhiteboardGraphicsHelper before it
        // reaches listeners.
        override fun OnClear(streamId: Long, pageIndex: Long) {
            if (isQuit) return
            LogUtil.i(TAG, "OnClear: streamId=$streamId, page=$pageIndex")
            val convertClear2Json = WhiteboardGraphicsHelper.convertClear2Json(streamId, pageIndex)
            whiteboardServiceCallBackList.forEach {
                it.onWhiteboardClear(streamId, convertClear2Json)
            }
        }

        // A null data object is dropped without notifying listeners.
        override fun OnDelFigure(streamId: Long, data: IRemoveGraphicsData?) {
            if (isQuit) return
            LogUtil.i(TAG, "OnDelFigure: streamId=$streamId, data=$data")
            if (data != null) {
                val convertDelFigure2Json = WhiteboardGraphicsHelper.convertDelFigure2Json(streamId, data)
                whiteboardServiceCallBackList.forEach {
                    it.onWhiteboardDelFigure(streamId, convertDelFigure2Json)
                }
            }
        }

        // Only logs, even after quitting. The removed page's entry stays in backgroundDataMap.
        override fun OnPageRemove(status: Long, operatorId: Long, streamId: Long, pageIndex: Int) {
            LogUtil.i(TAG, "OnPageRemove: status=$status, streamId=$streamId, page=$pageIndex")
        }

        // The attribute replaces the backgrounds through handleAttribute, so the same type and
        // parse rules apply.
        override fun OnWhiteBoardInstanceAttributeUpdated(streamId: Long, attribute: String?) {
            if (isQuit) return
            LogUtil.i(TAG, "onWhiteBoardInstanceAttributeUpdated: streamId=$streamId strAttribute=$attribute")
            handleAttribute(attribute)
        }

        override fun OnResize(streamId: Long, pageID: Int, width: Int, height: Int) {
            if (isQuit) return
            LogUtil.i(TAG, "OnResize: streamId=$streamId, page=$pageID, width=$width, height=$height")
            whiteboardServiceCallBackList.forEach {
                it.onWhiteboardResize(streamId, pageID, width, height)
            }
        }

        // Like OnDelFigure, a null payload is dropped and the rest is converted to a JSON string
        // before it reaches listeners.
        override fun OnAddFigure(streamId: Long, data: IAddGraphicsData?) {
            if (isQuit) return
            LogUtil.i(TAG, "OnAddFigure: streamId=$streamId")
            if (data != null) {
                val convertAddFigure2Json = WhiteboardGraphicsHelper.convertAddFigure2Json(streamId, data)
                whiteboardServiceCallBackList.forEach {
                    it.onWhiteboardAddFigure(streamId, convertAddFigure2Json)
                }
            }
        }

        // Stream add and remove are only logged here. Listeners hear about streams from the
        // instance added and removed callbacks instead.
        override fun OnWhiteboardStreamRemoved(streamId: Long) {
            LogUtil.i(TAG, "OnWhiteboardStreamRemoved: streamId=$streamId")
        }

        override fun OnWhiteboardStreamAdded(streamId: Long) {
            LogUtil.i(TAG, "OnWhiteboardStreamAdded: streamId=$streamId")
        }

        override fun OnUpdateLaserPointerExt(streamId: Long, userId: Long, pInfo: String) {
            if (isQuit) return
            LogUtil.i(TAG, "OnUpdateLaserPointerEx: streamId=$streamId, pInfo=$pInfo")
            whiteboardServiceCallBackList.forEach {
                it.onWhiteboardUpdateLaserPointerEx(streamId, userId, pInfo)
            }
        }

        // A page added by the local user gets a copy of preferredBackground. For example, after
        // setBackgroundColor("X") on page 1, adding page 2 stores BackgroundData("X", page 1's
        // shade) at key 2. Pages added by others get no entry until a getter creates a default
        // one.
        override fun OnPageAdd(status: Long, operatorId: Long, streamId: Long, pageIndex: Int, pageWidth: Int, pageHeight: Int) {
            if (isQuit) return
            LogUtil.i(TAG, "OnPageAdd: status=$status, streamId=$streamId, page=$pageIndex, width=$pageWidth, height=$pageHeight")
            val self = ConfigService.getSelf()
            if (self != null && operatorId == self.userId) {
                // A fresh copy keeps later edits to the new page from changing preferredBackground
                // or the page it was taken from.
                val newBackground = BackgroundData(preferredBackground.backgroundColor, preferredBackground.backgroundShade)
                LogUtil.i(TAG, "OnPageAdd: page added by self, update page background: $newBackground")
                backgroundDataMap[pageIndex] = newBackground
            }
            whiteboardServiceCallBackList.forEach {
                it.onWhiteboardAddPage(status, operatorId, streamId, pageIndex, pageWidth, pageHeight)
            }
        }

        // Runs the plain instance-added path first, which applies the comment's attribute, and
        // then applies the attribute passed in. The second one wins if it parses, and listeners
        // may receive two background updates.
        override fun OnWhiteboardWithAttributeInstanceAdded(streamId: Long, pageCount: Long, pageWidth: Long, pageHeight: Long, attribute: String?, comment: IComment?) {
            if (isQuit) return
            LogUtil.i(TAG, "onWhiteboardWithAttributeInstanceAdded: streamId=$streamId strAttribute=$attribute")
            OnWhiteboardInstanceAdded(streamId, pageCount, pageWidth, pageHeight, comment)
            handleAttribute(attribute)
        }
    }

    /**
     * Accessing the lazy managers here resolves both of them at construction time.
     */
    init {
        meetingManager?.addMeetingCallBackList(meetingCallback)
        whiteboardManager?.addWhiteboardCallBackList(whiteboardCallBack)
    }

    /**
     * Returns 0 while quitting and 1 when the manager or its index is null. That value is also the
     * key the background methods use.
     */
    override fun getCurrentIndex(): Int {
        if (isQuit) return 0
        return whiteboardManager?.currentPageIndex?.toInt() ?: 1
    }

    override fun getComment(streamId: Long): IComment? {
        if (isQuit) return null
        return whiteboardManager?.getComment(streamId)
    }

    /**
     * Ignores null and listeners that are already registered, so each listener is notified once
     * per event.
     */
    override fun addWhiteboardCallback(whiteboardServiceCallBack: WhiteboardServiceCallBack?) {
        if (whiteboardServiceCallBack != null) {
            if (!whiteboardServiceCallBackList.contains(whiteboardServiceCallBack)) {
                whiteboardServiceCallBackList.add(whiteboardServiceCallBack)
            }
        }
    }

    /**
     * Like getCurrentIndex, this returns 0 while quitting and 1 when the manager reports nothing.
     * addPage relies on it for the page limit.
     */
    override fun getPageCount(): Int {
        if (isQuit) return 0
        return whiteboardManager?.pageCount?.toInt() ?: 1
    }

    /**
     * Does nothing when no comment exists for the stream, which includes every call after quitting
     * because getComment then returns null.
     */
    override fun elementDeleted(streamId: Long, graphicId: Long) {
        getComment(streamId)?.RemoveGraphic(graphicId)
    }

    override fun turnToPage(pageIndex: Int): Boolean {
        if (isQuit) return false
        return whiteboardManager?.turnToPage(pageIndex) ?: false
    }

    override fun updateShapeInfo(streamId: Long, graphicId: Long, shapeInfo: String) {
        getComment(streamId)?.UpdateShapeInfo(graphicId, shapeInfo)
    }

    /**
     * Creates the current page's entry with the default shade, or changes the color of the
     * existing entry. preferredBackground then points at that same entry. The change stays local
     * until updateAttribute sends it, and the method returns true in every case.
     */
    override fun setBackgroundColor(color: String): Boolean {
        if (backgroundDataMap[getCurrentIndex()] == null) {
            backgroundDataMap[getCurrentIndex()] = BackgroundData().apply {
                this.backgroundColor = color
            }
        } else {
            backgroundDataMap[getCurrentIndex()]?.apply { this.backgroundColor = color }
        }
        preferredBackground = backgroundDataMap[getCurrentIndex()] ?: BackgroundData()
        return true
    }

    /**
     * Mirrors setBackgroundColor for the shade: it keeps the page's existing color or uses the
     * default one.
     */
    override fun setBackgroundShade(shade: String): Boolean {
        if (backgroundDataMap[getCurrentIndex()] == null) {
            backgroundDataMap[getCurrentIndex()] = BackgroundData().apply {
                this.backgroundShade = shade
            }
        } else {
            backgroundDataMap[getCurrentIndex()]?.apply { this.backgroundShade = shade }
        }
        preferredBackground = backgroundDataMap[getCurrentIndex()] ?: BackgroundData()
        return true
    }

    data class CommentPageInfo(var currentIndex: Int, var pageCount: Int)

    /**
     * Reading a page with no entry inserts a default entry. That entry is then included in the
     * next updateAttribute, so simply showing page 3 sends a default background for it.
     */
    override fun getBackgroundColor(): String {
        if (backgroundDataMap[getCurrentIndex()] == null) backgroundDataMap[getCurrentIndex()] = BackgroundData()
        return backgroundDataMap[getCurrentIndex()]?.backgroundColor ?: ""
    }

    /**
     * Has the same insert-on-read effect as getBackgroundColor.
     */
    override fun getBackgroundShade(): String {
        if (backgroundDataMap[getCurrentIndex()] == null) backgroundDataMap[getCurrentIndex()] = BackgroundData()
        return backgroundDataMap[getCurrentIndex()]?.backgroundShade ?: ""
    }

    override fun getCommentInfo(streamId: Long, pageIndex: Int): CommentInfo? {
        return whiteboardManager?.getCommentInfo(streamId, pageIndex)
    }

    override fun updateLaserPointer(streamId: Long, x: Double, y: Double) {
        getComment(streamId)?.UpdateLaserPointer(x, y)
    }

    /**
     * Asks the manager to stop sharing only when a whiteboard stream with a positive id exists;
     * otherwise it returns false.
     */
    override fun stopWhiteboard(): Boolean {
        if (isQuit) return false
        if (hasWhiteboard()) return whiteboardManager?.stopShare() ?: false
        return false
    }

    /**
     * A missing stream counts as id 0, so only a positive stream id means a whiteboard is present.
     */
    override fun hasWhiteboard(): Boolean {
        val streamId = getWhiteboardStream()?.streamId ?: 0L
        Log.i(TAG, "hasWhiteboard: $streamId")
        return streamId > 0
    }

    /**
     * Returns 0 when no comment exists for the stream.
     */
    override fun getFigureId(streamId: Long): Long {
        return getComment(streamId)?.GetNextSerial() ?: 0L
    }

    /**
     * The sharing flag is set before the request and rolled back when it fails. The longer screen
     * side becomes the width, so a 1080 by 2340 screen requests 2340 by 1080 in either
     * orientation.
     */
    override fun startWhiteboard(): Boolean {
        LogUtil.i(TAG, "startWhiteboard")
        val height = DisplayHelper.getScreenHeight(TangSdkApp.appContext)
        val width = DisplayHelper.getScreenWidth(TangSdkApp.appContext)
        ConfigService.setSharing(true)
        val startShare = whiteboardManager?.startShare(
            1L,
            max(height, width),
            min(height, width)
        ) ?: false
        if (!startShare) ConfigService.setSharing(false)
        return startShare
    }

    override fun getWhiteboardStream(): StreamInfo? {
        if (isQuit) return null
        return whiteboardManager?.whiteboardStream
    }

    /**
     * Refuses once the reported page count reaches 10. New pages use the same long-side-first size
     * as startWhiteboard.
     */
    override fun addPage(): Boolean {
        val count = getPageCount()
        if (count >= 10) return false
        val height = DisplayHelper.getScreenHeight(TangSdkApp.appContext)
        val width = DisplayHelper.getScreenWidth(TangSdkApp.appContext)
        return whiteboardManager?.addPage(max(height, width), min(height, width))
            ?: false
    }


    /**
     * Null or unregistered listeners are ignored.
     */
    override fun removeWhiteboardCallback(whiteboardServiceCallBack: WhiteboardServiceCallBack?) {
        if (whiteboardServiceCallBack != null) {
            if (whiteboardServiceCallBackList.contains(whiteboardServiceCallBack)) {
                whiteboardServiceCallBackList.remove(whiteboardServiceCallBack)
            }
        }
    }


    /**
     * The recording flag is set only when the manager reports success; a null manager counts as
     * failure.
     */
    fun startRecord(streamId: Long): Boolean {
        if (isQuit) return false
        LogUtil.i(TAG, "startRecord $streamId")
        val result = whiteboardManager?.startRecord(streamId) ?: false
        LogUtil.i(TAG, "startRecord $streamId result:$result")
        if (result) {
            isWhiteboardRecording = true
        }
        return result
    }

    /**
     * Sends a frame to an explicit stream in RGBA order, using the caller's length. Unlike the
     * overload below, it is not gated by isQuit.
     */
    fun pushRecordData(streamId: Long, data: ByteArray, length: Long, width: Int, height: Int) {
        whiteboardManager?.pushRecordData(
            streamId,
            data,
            length,
            width,
            height,
            PixelFormat.pixel_rgba_8888
        )
    }

    /**
     * Targets the current whiteboard stream, or id 0 when there is none. The length is taken from
     * the array size and the pixel order is BGRA.
     */
    fun pushRecordData(data: ByteArray, width: Int, height: Int) {
        if (isQuit) return
        LogUtil.i(TAG, "pushRecordData bitmap $width $height size=${data.size}")
        whiteboardManager?.pushRecordData(
            whiteboardManager?.whiteboardStream?.streamId ?: 0L,
            data,
            data.size.toLong(),
            width,
            height,
            PixelFormat.pixel_bgra_8888
        )
    }

    /**
     * Clears the recording flag without checking the result of the manager call.
     */
    fun stopRecord(streamId: Long) {
        if (isQuit) return
        LogUtil.i(TAG, "stopRecord $streamId")
        whiteboardManager?.stopRecord(streamId)
        isWhiteboardRecording = false
    }

    /**
     * Passes all arguments straight to the manager and does nothing when the manager is null.
     */
    fun sendImage(
        imageURL: String,
        imageType: Int,
        resourceType: Int,
        width: Long,
        height: Long,
        strData: String
    ) {
        whiteboardManager?.SendImage(imageURL, imageType, resourceType, width, height, strData)
    }


    /**
     * Like sendImage, this forwards all arguments unchanged to the manager.
     */
    fun recordUserHead(
        userId: Long,
        type: Int,
        width: Long,
        height: Long,
        strData: String
    ) {
        whiteboardManager?.recordUserHead(userId, type, width, height, strData)
    }

    override fun deleteLaserPoint(streamId: Long) {
        getComment(streamId)?.DeleteLaserPoint()
    }

    /**
     * Serializes the local backgrounds and sends them with the current stream id and its source
     * id, both 0 when there is no stream. If serialization throws, null is sent as the attribute.
     */
    override fun updateAttribute() {
        val comment = whiteboardManager ?: return
        val streamId = getWhiteboardStream()?.streamId ?: 0L
        val operatorId = getWhiteboardStream()?.sourceId ?: 0L
        val attribute = getAttribute()
        val json = try {
            GsonUtils.toJson(attribute)
        } catch (e: Throwable) {
            LogUtil.w("toJson", "failed: $e")
            null
        }
        comment.UpdateAttribute(streamId, operatorId, json)
    }

    /**
     * Compares the whiteboard stream's source id with the local user's ID. When there is no
     * stream, it returns false.
     */
    fun isWhiteboardShareBySelf(): Boolean {
        if (isQuit) return false
        val shareUserId = getWhiteboardStream()?.sourceId ?: return false
        val ownerId = TangService.getInstance().getSelf().ID()
        return shareUserId == ownerId
    }

    /**
     * Unregisters both SDK callbacks and drops all listeners. isQuit and the stored backgrounds
     * are left as they are.
     */
    override fun release() {
        super.release()
        meetingManager?.removeMeetingCallBackList(meetingCallback)
        whiteboardManager?.removeWhiteboardCallBackList(whiteboardCallBack)
        whiteboardServiceCallBackList.clear()
    }

    companion object {
        private const val TAG = "WhiteboardService"
    }

    /**
     * Every method has an empty default body, so a listener overrides only the events it needs.
     */
    interface WhiteboardServiceCallBack {
        fun onWhiteboardTurnToPage(status: Long, operatorId: Long, streamId: Long, pageIndex: Int) {}
        fun onWhiteboardCommentStarted(commentId: Long, operatorId: Long) {}
        fun onWhiteboardShareStarted(streamId: Long, operatorId: Long, pageWidth: Long, pageHeight: Long) {}
        fun onWhiteboardShareStopped(streamId: Long) {}
        fun onWhiteboardClear(streamId: Long, shapeInfo: String) {}
        fun onWhiteboardResize(streamId: Long, pageID: Int, width: Int, height: Int) {}
        fun onWhiteboardAddFigure(streamId: Long, shapeInfo: String) {}
        fun onWhiteboardDelFigure(streamId: Long, shapeInfo: String) {}
        fun onWhiteboardUpdateLaserPointerEx(streamId: Long, uUserID: Long, info: String) {}
        fun onWhiteboardAddPage(status: Long, operatorId: Long, streamId: Long, pageIndex: Int, pageWidth: Int, pageHeight: Int) {}
        fun onWhiteboardStreamAdded(streamId: Long) {}
        fun onWhiteboardStreamRemoved(streamId: Long) {}
        fun onWhiteboardShapeInfoUpdated(ulReqShapeID: Long, ulShapeID: Long, usPageID: Int, ulOperatorID: Long, strShapeInfo: String?) {}
        fun onWhiteboardWithAttributeInstanceAdded(streamId: Long, attribute: String) {}
        fun onWhiteboardBackgroundUpdated() {}
    }
}
