/*
 * Links a document web view to the document, user, meeting and config services. Both constructors
 * call init, which registers four callbacks, and stopView removes them after the base stop and
 * destroy. startLoadDocument stores the group id and stream, and a document-ready change reloads
 * the view with those stored values. Document attribute updates are sent to onDocAttributeSet as
 * DocumentAttrsBean JSON. User-name and watermark changes go to the listener and to base-class
 * hooks.
 */
package com.cydelix.document.view

import android.content.Context
import android.util.AttributeSet
import com.sellelor.common.utils.LogUtil
import com.cydelix.document.bean.AttrBean
import com.cydelix.document.bean.Attribute
import com.cydelix.document.bean.DocumentAttrsBean
import com.cydelix.service.ConfigService
import com.cydelix.service.DocumentService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.bean.StreamInfo

class DocumentWebView : BaseDocWebView, DocumentService.DocumentServiceCallBack {

    /**
     * Set by startLoadDocument and reused on document-ready changes; stays 0 until then.
     */
    var groupId = 0L

    /**
     * Can also be filled by a user-name change if it is still null at that point.
     */
    var info: StreamInfo? = null
    var isDocumentReady = true

    private val meetingServiceCallBack = object : MeetingServiceCallBack {

        override fun onDocumentReadyChanged(documentReady: Boolean) {
            // The new ready flag is ignored, so any change reloads with the last stored group and
            // stream.
            startLoad(groupId,info)
        }
    }

    private val userServiceCallBack = object : UserServiceCallBack {

        override fun onUserNameChanged(user: GNetUser) {
            if (info == null) {
                // If the service returns null, the share-user check below is skipped.
                info = documentService.getDocumentStream(5)
            }
            info?.let {
                val userId = user.userId
                // Only a rename of the stream's source user reaches the listener; a null name is
                // sent as an empty string.
                if (userId == it.sourceId) {
                    followModelChangeListener?.let { listener->
                        listener.onShareUserNameChange(user.userName ?: "")
                    }
                }
            }
            if (user.isMySelf) {
                // A missing cmdline or userId falls back to 0.
                val userId = ConfigService.cmdline?.userId?.toLong()
                        ?: 0L
                    userId.let { onUserChange(it, user.umsUserId,
                        user.userName ?: "",
                        user.mobile ?: ""
                    ) }
            }
        }
    }

    private val configSyncCallBack = object : ConfigService.ConfigSyncCallBack {
        override fun onWaterMarkChanged() {
            // The watermark is sent as "1" or "0" and the opacity as text, both in one settings
            // change.
            val list = ArrayList<Attribute>()
            val waterMark =
                Attribute("watermark", if (ConfigService.isWaterMarkEnabled()) "1" else "0")
            val waterMarkOpacity = ConfigService.waterMarkOpacity
            val opacity = Attribute("watermarkOpacity", waterMarkOpacity.toString())
            list.add(waterMark)
            list.add(opacity)
            onSettingChange(list)
        }
    }

    override fun getFollowMode(): String? {
        // Stream attributes when a stream is known, otherwise the service's attributes
        val attrMap: Map<String, String>? =
            info.let { if (it != null) it.docAttrs else documentService.getAttrs() }
        // Returns the value of the first "followMode" key, or null when the map is null or has no
        // such key.
        attrMap?.apply {
            for (keyValue in this) {
                if (keyValue.key == "followMode") {
                    return keyValue.value
                }
            }
        }
        return null
    }

    override fun onSetDocumentAttr(streamId: Long, attrs: MutableMap<String, String>) {
        LogUtil.d("BaseDocWebView", "onSetDocumentAttr:" + streamId + " " + gson.toJson(attrs))
        val attributeList: MutableList<AttrBean> = java.util.ArrayList()
        // Each entry becomes an AttrBean, and a "followMode" entry also notifies the listener. An
        // empty map still sends a bean with an empty list.
        if (attrs.isNotEmpty()) {
            for (entry in attrs) {
                if (entry.key == "followMode") {
                    followModelChangeListener?.onModelChange(entry.value)
                }
                attributeList.add(AttrBean(entry.key, entry.value))
            }
        }
        val bean =
            DocumentAttrsBean(
                attributeList,
                streamId
            )
        val json = gson.toJson(bean)
        onDocAttributeSet(json)
    }

    override fun setDocAttrs(streamId: Long, docAttrs: MutableMap<String, String>): Boolean {
        // Stream ids of zero or less return false without calling the service.
        return if (streamId > 0) {
            documentService.setDocumentAttrs(streamId, docAttrs)
        }else false
    }


    fun startLoadDocument(
        groupId: Long,
        info: StreamInfo?
    ) {
        this.groupId = groupId
        // These values are stored so that later document-ready changes reload the same group and
        // stream.
        this.info = info
        startLoad(groupId, info)
    }

    private fun init(context: Context) {
        documentService.addDocumentCallBack(this)
        userService.addUserCallback(userServiceCallBack)
        meetingService.addMeetingCallback(meetingServiceCallBack)
        ConfigService.addSyncConfigCallback(configSyncCallBack)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }


    override fun stopView() {
        super.stopView()
        destroy()
        // Removes the same callback instances that init added.
        documentService.removeDocumentCallBack(this)
        meetingService.removeMeetingCallback(meetingServiceCallBack)
        userService.removeUserCallback(userServiceCallBack)
        ConfigService.removeSyncConfigCallback(configSyncCallBack)
    }
}
