/*
 * Bridges the document-sharing manager taken from TangService to app-level listeners. The
 * constructor registers a document callback and a meeting callback with the managers, and release
 * removes both and drops all listeners. Manager events are forwarded to every registered
 * DocumentServiceCallBack, and share and attribute requests go back down to the manager. Shared
 * state is isQuit: once the meeting signals it is about to quit, events are dropped and most
 * requests return false or an empty default. The ConfigService sharing flag is raised when a share
 * starts and lowered when the start result arrives.
 */
package com.cydelix.service

import androidx.collection.ArrayMap
import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.bean.ShareCheckBean
import com.cydelix.sdk.callback.DocumentCallBack
import com.cydelix.sdk.callback.MeetingCallBack
import com.cydelix.sdk.manager.DocumentManager
import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IDocumentService
import com.tang.meetingsdk.bean.StreamInfo
import java.util.concurrent.CopyOnWriteArrayList

class DocumentService : IDocumentService() {

    companion object {
        const val TAG = "DocumentService"
    }

    /**
     * Set by the meeting callback's pre-quit event. Nothing in this class sets it back to false,
     * so forwarding and most requests stay blocked for the rest of this instance's life.
     */
    private var isQuit = false

    /**
     * Resolved lazily from the TangService singleton on first use. It may be null, and every call
     * then falls back to a default result.
     */
    private val documentManager: DocumentManager? by lazy { TangService.getInstance().documentManager }
    /**
     * Copy-on-write, so each forEach below iterates a snapshot, and a listener added or removed
     * during dispatch does not affect the current loop.
     */
    private val documentServiceCallBackList = CopyOnWriteArrayList<DocumentServiceCallBack>()

    private val meetingManager: MeetingManager? by lazy { TangService.getInstance().meetingManager }
    /**
     * Only the pre-quit event is handled here, and only to set isQuit.
     */
    private val meetingCallback = object : MeetingCallBack {
        override fun OnBeforeQuit() {
            // Quit is recorded only when ConfigService.isMinimized(3) is false; otherwise document
            // events keep flowing.
            if (!ConfigService.isMinimized(3)) {
                isQuit = true
                LogUtil.i(TAG, "OnBeforeQuit::isQuit==$isQuit")
            }
        }
    }

    private val documentCallBack = object : DocumentCallBack {
        override fun OnDocumentStreamAdded(uGroupID: Long) {
            if (isQuit) return
            // 是WPS共享文档，未开启浏览器渲染，过滤逻辑
            var documentStream = getDocumentStream(16)
            // The stream is read from the manager rather than derived from uGroupID. The event is
            // dropped only when WPS rendering is unsupported and the current stream's extension is
            // a WPS type; with no stream, null is passed as the extension.
            if (!ConfigService.canSupportRenderWpsDoc(2) && ConfigService.isWpsDocType(documentStream?.docExt, 7)) return
            documentServiceCallBackList.forEach {
                it.onDocumentStreamAdded(uGroupID)
            }
        }

        override fun OnDocumentStreamRemoved(uGroupID: Long) {
            if (isQuit) return
            documentServiceCallBackList.forEach {
                it.onDocumentStreamRemoved(uGroupID)
            }
        }

        override fun OnRemoveDocumentAttr(streamId: Long, keys: MutableList<String>?) {
            if (isQuit) return
            documentServiceCallBackList.forEach {
                // A null key list becomes an empty ArrayList, so listeners always get a non-null
                // list.
                it.onRemoveDocumentAttr(streamId, keys ?: ArrayList())
            }
        }

        override fun OnRemoveDocumentServiceAttr(keys: MutableList<String>?) {
            if (isQuit) return
            documentServiceCallBackList.forEach {
                it.onRemoveDocumentServiceAttr(keys ?: ArrayList())
            }
        }

        override fun OnRobShareStatus(result: Long) {
            if (isQuit) return
            documentServiceCallBackList.forEach {
                it.onRobShareStatus(result)
            }
        }

        override fun OnSetDocumentAttr(streamId: Long, attrs: MutableMap<String, String>?) {
            if (isQuit) return
            documentServiceCallBackList.forEach {
                // A null map becomes an empty ArrayMap to fit the non-null listener signature.
                it.onSetDocumentAttr(streamId, attrs ?: ArrayMap())
            }
        }

        override fun OnSetDocumentServiceAttr(attrs: MutableMap<String, String>?) {
            if (isQuit) return
            documentServiceCallBackList.forEach {
                it.onSetDocumentServiceAttr(attrs ?: ArrayMap())
            }
        }

        override fun OnStartDocShareResult(streamId: Long, result: Long, error: String?) {
            if (isQuit) return
            // Clears the flag set in startDocShare whatever the outcome, so it is true only
            // between the request and its result.
            ConfigService.setSharing(false)
            // 0 means success; any other code goes to the fail listeners along with the error
            // text, or "" when the text is null.
            if (result == 0L) {
                documentServiceCallBackList.forEach {
                    it.onStartDocShareSuccess(streamId)
                }
            } else {
                documentServiceCallBackList.forEach {
                    it.onStartDocShareFail(result, error ?: "")
                }
            }
        }

        override fun OnStopDocShareResult(streamId: Long, result: Long, error: String?) {
            if (isQuit) return
            if (result == 0L) {
                documentServiceCallBackList.forEach {
                    it.onStopDocShareSuccess(streamId)
                }
            } else {
                documentServiceCallBackList.forEach {
                    it.onStopDocShareFail(result, error ?: "")
                }
            }
        }
    }

    init {
        LogUtil.i(TAG, "init::this==$this;isQuit==$isQuit")
        // Both callbacks are registered at construction, and release removes both.
        documentManager?.addDocumentCallBackList(documentCallBack)
        meetingManager?.addMeetingCallBackList(meetingCallback)
    }

    override fun addDocumentCallBack(documentServiceCallBack: DocumentServiceCallBack?) {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // event.
        if (documentServiceCallBack != null && !documentServiceCallBackList.contains(documentServiceCallBack)) {
            documentServiceCallBackList.add(documentServiceCallBack)
        }
    }

    override fun checkShare(): ShareCheckBean {
        // After quit, or with no manager, this returns ShareCheckBean(0, 0).
        if (isQuit) return ShareCheckBean(0, 0)
        return documentManager?.checkShare() ?: ShareCheckBean(0, 0)
    }

    override fun getAttrs(): Map<String, String>? {
        // Not guarded by isQuit; returns an empty ArrayMap when the manager is null or returns
        // null.
        return documentManager?.GetServiceAttrs() ?: ArrayMap()
    }

    /**
     * pos appears only in the log line, to tell callers apart (for example 16 from the
     * stream-added filter). The result is always the manager's current documentStream.
     */
    override fun getDocumentStream(pos: Int): StreamInfo? {
        val documentStream = documentManager?.documentStream
        LogUtil.i(TAG, "getDocumentStream::pos==$pos; documentStream.sourceId==${documentStream?.sourceId ?: 0L}")
        return documentStream
    }

    /**
     * 是否有共享文档
     */
    fun haDocumentShare(): Boolean {
        // True only when a stream exists and its sourceId is non-null. This check is not guarded
        // by isQuit.
        val documentStream = getDocumentStream(1)
        if (documentStream != null && documentStream.sourceId != null) {
            return true
        }
        return false
    }

    /**
     * 是否正在分享的（自己分享的文档）文档流id
     */
    fun isDocumentShareBySelf(): Long {
        LogUtil.i(TAG, "isDocumentShareBySelf::this==$this,isQuit==$isQuit")
        if (isQuit) return 0
        // If self or its ID is null, the let block is skipped and 0 is returned.
        val myUserId = TangService.getInstance().self?.ID()
        myUserId?.let {
            LogUtil.i(TAG, "isDocumentShareBySelf::selfUserId==$it")
            val documentStream = getDocumentStream(2)
            if (documentStream != null && documentStream.sourceId != null) {
                val sourceId = documentStream.sourceId
                // The stream id is returned only when the sharer is the local user. For example,
                // sourceId 42 with self ID 42 gives streamId, while self ID 7 gives 0.
                if (sourceId != null && sourceId == it) {
                    return documentStream.streamId
                }
            }
        }
        return 0L
    }

    override fun release() {
        // The parent release runs first; then the listeners are cleared, before the manager
        // callbacks are unregistered.
        super.release()
        LogUtil.i(TAG, "release::isQuit==$isQuit")
        documentServiceCallBackList.clear()
        documentManager?.removeDocumentCallBackList(documentCallBack)
        meetingManager?.removeMeetingCallBackList(meetingCallback)
    }

    override fun removeDocumentAttrs(streamId: Long, keys: List<String>): Boolean {
        if (isQuit) return false
        return documentManager?.RemoveDocumentAttrs(streamId, keys) ?: false
    }

    override fun removeDocumentCallBack(documentServiceCallBack: DocumentServiceCallBack?) {
        if (documentServiceCallBackList.contains(documentServiceCallBack)) {
            documentServiceCallBackList.remove(documentServiceCallBack)
        }
    }

    override fun setDocumentAttrs(streamId: Long, docAttrs: Map<String, String>): Boolean {
        if (isQuit) return false
        return documentManager?.SetDocumentAttrs(streamId, docAttrs) ?: false
    }

    override fun startDocShare(docName: String, docExt: String, docId: String, docAttrs: Map<String, String>): Boolean {
        if (isQuit) return false
        // The flag is raised before the request goes out and is lowered in OnStartDocShareResult.
        ConfigService.setSharing(true)
        return documentManager?.StartDocShare(docName, docExt, docId, docAttrs) ?: false
    }

    override fun stopDocShare(streamId: Long): Boolean {
        if (isQuit) return false
        LogUtil.i(TAG, "stopDocShare::streamId==$streamId")
        return documentManager?.StopDocShare(streamId) ?: false
    }

    /**
     * 停止分享自己的文档
     */
    fun stopShareMyDocument() {
        // Unlike stopDocShare, this is not guarded by isQuit, and the boolean returned by
        // StopDocShare is discarded.
        val documentStream = getDocumentStream(3)
        if (documentStream != null && documentStream.sourceId != null) {
            val sourceId = documentStream.sourceId
            val myUserId = TangService.getInstance().self.ID()
            if (sourceId != null && sourceId == myUserId) {
                LogUtil.i(TAG, "stop share my document, ${documentStream.streamId}")
                documentManager?.StopDocShare(documentStream.streamId)
            }
        }
    }

    /**
     * Every method has an empty default, so a listener overrides only what it needs. The last six
     * methods are never called by this class.
     */
    interface DocumentServiceCallBack {
        fun onDocumentStreamAdded(uGroupID: Long) {}
        fun onDocumentStreamRemoved(uGroupID: Long) {}
        fun onRemoveDocumentAttr(streamId: Long, keys: MutableList<String>) {}
        fun onRemoveDocumentServiceAttr(keys: MutableList<String>) {}
        fun onRobShareStatus(status: Long) {}
        fun onSetDocumentAttr(streamId: Long, attrs: MutableMap<String, String>) {}
        fun onSetDocumentServiceAttr(attrs: MutableMap<String, String>) {}
        fun onStartDocShareSuccess(streamId: Long) {}
        fun onStartDocShareFail(result: Long, error: String) {}
        fun onStopDocShareSuccess(streamId: Long) {}
        fun onStopDocShareFail(result: Long, error: String) {}
        fun onDocumentShareInfoSet(senderId: Long, streamInfo: StreamInfo?) {}
        fun onDocumentShare(senderId: Long, streamInfo: StreamInfo?, isNeedAutoSetMediaTab: Boolean) {}
        fun onDocumentCancel(senderId: Long, streamInfo: StreamInfo?, onWindowsCloseFromDocument: Boolean) {}
        fun onDocumentPageChange(senderId: Long, streamInfo: StreamInfo?) {}
        fun onDocumentPdfDraw(senderId: Long, streamInfo: StreamInfo?) {}
        fun onDocumentInfoUpdated(senderId: Long, streamInfo: StreamInfo?) {}
    }

}
