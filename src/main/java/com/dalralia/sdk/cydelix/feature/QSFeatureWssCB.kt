/*
 * Turns meeting socket traffic into calls on QSFeatureManager. Raw socket text goes to the
 * file-share view's script callback. Notifications update the speaker, the shared file, its
 * permission, risk warnings, the user limit and the invite list. Responses deliver meeting info,
 * file checks and connection results. The base class reaches the three private handler objects
 * through the getter overrides. File data from notifications and from meeting info both pass
 * through a mapper keyed "open.doc" and end in QSFeatureManager.onFileDataUpdate, where null means
 * the share is closed.
 */
package com.dalralia.sdk.cydelix.feature

import androidx.annotation.Keep
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBusExternal
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileCheckBus
import cn.norvavio.yun.meeting.common.bean.mapper.MeetingFileCheckDataMapper
import cn.norvavio.yun.meeting.common.bean.mapper.MeetingFileDataMapperExternal
import cn.norvavio.yun.meeting.common.bean.mapper.MeetingUserDataMapper
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse
import cn.norvavio.yun.meeting.common.bean.server.NFilePermissionChange
import cn.norvavio.yun.meeting.common.bean.server.NotificationAuditRisk
import cn.norvavio.yun.meeting.common.bean.server.NotificationFileChanged
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingSpeakerChanged
import cn.norvavio.yun.meeting.common.bean.server.NotificationOutofLimit
import cn.norvavio.yun.meeting.common.bean.server.ResponseFileCheck
import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingFIle
import cn.norvavio.yun.meeting.common.bean.server.ResponseWssConnectSuccess
import cn.norvavio.yun.meeting.common.bean.server.BrimeZoUnJoinResponse
import cn.norvavio.yun.meeting.common.bean.server.UnjoinUserUpdateNotification
import cn.norvavio.yun.meeting.common.bean.server.WSUserBean
import cn.norvavio.yun.meeting.common.net.socket.callback.MSBaseCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.ErrorResponse
import cn.norvavio.yun.meetingbase.util.LogUtil

@Keep
class QSFeatureWssCB: MeetingSocketCallBackAdapter() {

    companion object{
        const val TAG = "QSFeatureWssCB"
    }
    /**
     * Each getter hands the base class one of the handler objects declared below.
     */
    override fun getMSBaseCallBack(): MSBaseCallBackAdapter? {
        return baseCb
    }

    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? {
        return notifyCb
    }

    override fun getMSResponseCallBack(): MSResponseCallBackAdapter? {
        return responseCb
    }

    /**
     * Of the base socket events, only the message text is passed on; close, failure and open are
     * only logged.
     */
    private val baseCb = object: MSBaseCallBackAdapter(){

        override fun onSocketMessage(text: String?) {
            super.onSocketMessage(text)
            // The view is held through a weak reference, so the message is dropped without error
            // when the view is unset or already collected.
            QSFeatureManager.fileShareViewWeak?.get()?.jsCb?.onSocketMessage(text)
        }

        override fun onSocketClosed(code: Int, reason: String?) {
            super.onSocketClosed(code, reason)
            LogUtil.d(TAG, "onSocketClosed code:$code reason:$reason")
        }

        override fun onSocketFailure(reason: String?) {
            super.onSocketFailure(reason)
            LogUtil.d(TAG, "onSocketFailure reason:$reason")
        }

        override fun onSocketOpen() {
            super.onSocketOpen()
            LogUtil.d(TAG, "onSocketOpen")
        }
    }

    private val notifyCb = object: MSNotifyCallBackAdapter(){
        /* 发言人变化 */
        override fun notifySpeakerChanged(data: NotificationMeetingSpeakerChanged?) {
            LogUtil.d(TAG, "notifySpeakerChanged() called with: data = $data")
            // A notification without a payload leaves the current speaker unchanged; otherwise the
            // new id is stored as given, null included.
            data?.data?.let {
                val info = it.newSpeakerWpsUserId
                QSFeatureManager.speakerWpsUID = info
            }
        }
        /* 文件变化 */
        override fun notifyFileChanged(data: NotificationFileChanged?) {
            LogUtil.d(TAG, "notifyFileChanged")
            val fileData = data?.data
            // A missing payload and a fileId of 0 both mean no file is shared, so the share is
            // closed instead of mapped.
            if (fileData == null) {
                closeFileShareIfNeed()
                return
            }else if (fileData.fileId == 0L){
                LogUtil.d(TAG, "notifyFileChanged | fileId is 0")
                closeFileShareIfNeed()
                return
            }
            // map always returns true, and null is passed where the meeting-info path passes the
            // current share data, so no comparison with existing state is made here.
            val busData = object : MeetingFileDataMapperExternal<NotificationFileChanged.NotificationFileChangeData>(){
                override fun map(
                    serverData: NotificationFileChanged.NotificationFileChangeData,
                    busData: MeetingFileBusExternal.MeetingFile
                ): Boolean {
                    busData.isShareIng = true
                    busData.fileId = serverData.fileId
                    busData.fileUrl = serverData.fileUrl
                    busData.fileName = serverData.fileName
                    busData.fileSize = serverData.fileSize
                    busData.fileType = serverData.fileType
                    busData.group_id = serverData.group_id
                    busData.group_permission = serverData.group_permission
                    busData.fileIsSecurity = serverData.fileIsSecurity
                    // thirdUserId comes from the notification itself, while the meeting-info path
                    // fills it from the meeting user's speaker id.
                    busData.thirdUserId = serverData.third_user_id
                    return true
                }
            }.notifyMapper("open.doc", fileData, null)
            LogUtil.d(TAG, "notifyFileChanged | result data is $busData")
            QSFeatureManager.onFileDataUpdate(busData)
            // A null mapper result also ends the share.
            if (busData == null){
                closeFileShareIfNeed()
            }
        }
        /* 风险预警通知 */
        override fun notifyRiskWarning(data: NotificationAuditRisk?) {
            super.notifyRiskWarning(data)
            LogUtil.d(TAG, "notifyRiskWarning data:${data}")
            data?.data?.let {
                // Missing tips become an empty string so onRiskWarning always gets non-null text;
                // the level is passed through as is.
                val text = it.tips ?: ""
                val riskLevel = it.level
                QSFeatureManager.onRiskWarning(text,riskLevel)
            }
        }
        /* 文件权限变化 */
        override fun notifyDocPermission(data: NFilePermissionChange?) {
            LogUtil.d(TAG, "notifyDocPermission | change | group_permission=${data?.data?.group_permission}")
            data?.data?.apply {
                // group_permission is read from the payload inside apply, so a notification
                // without a payload makes no call.
                QSFeatureManager.onFilePermissionChange(group_permission)
            }
        }
        /* 超出人数 */
        override fun notifyUserOutofLimit(data: NotificationOutofLimit?) {
            super.notifyUserOutofLimit(data)
            LogUtil.d(TAG, "notifyUserOutofLimit data:${data}")
            // Only a non-null msg reaches the manager.
            data?.data?.msg?.let {
                QSFeatureManager.onUserOutofLimit(it)
            }
        }

        override fun notifyUnJoinUserUpdate(data: UnjoinUserUpdateNotification?) {
            super.notifyUnJoinUserUpdate(data)
            LogUtil.d(TAG, "notifyUnJoinUserUpdate")
            // Unlike the other handlers, the whole notification is forwarded, even when it is
            // null.
            QSFeatureManager.onUserInvListUpdate(data)
        }
    }

    private val responseCb = object: MSResponseCallBackAdapter(){
        // The speaker is applied first, then the file share, each from the same response.
        override fun onMeetingInfo(data: MeetingGetInfoResponse?) {
            LogUtil.d(TAG, "onMeetingInfo() called")
            onMeetingInfoToSpeak(data)
            onMeetingInfoToFileShare(data)
        }

        override fun onOpenShareFile(data: ResponseMeetingFIle?) {
            LogUtil.d(TAG,"onOpenShareFile | serverData code is ${data?.errorCode.toString()}")
            // Only a non-zero errorCode clears the file share; success adds nothing here, the
            // return inside apply leaves the method, and null data does nothing.
            data?.apply {
                if (errorCode != 0){
                    QSFeatureManager.onFileDataUpdate(null)
                }
                return
            }
        }

        override fun onFileCheck(data: ResponseFileCheck?) {
            LogUtil.d(TAG,"onFileCheck | serverData code is ${data?.errorCode.toString()}")
            // Without a payload nothing is forwarded.
            val serverData = data?.data?:return
            // map delegates to the bus object's own map(serverData) and always returns true; no
            // key and no previous data are given.
            val busData = object : MeetingFileCheckDataMapper<ResponseFileCheck.DataDTO>(){
                override fun map(
                    serverData: ResponseFileCheck.DataDTO,
                    busData: MeetingFileCheckBus.MeetingFileCheck
                ): Boolean {
                    busData.map(serverData)
                    return true
                }
            }.notifyMapper("", serverData, null)
            QSFeatureManager.onFileCheckData(busData)
        }

        override fun onThirdUnJoinResponse(data: BrimeZoUnJoinResponse?) {
            super.onThirdUnJoinResponse(data)
            LogUtil.d(TAG, "onThirdUnJoinResponse data:${data}")
            QSFeatureManager.onThirdUnJoinResponse(data)
        }

        override fun onConnectError(data: ErrorResponse?) {
            super.onConnectError(data)
            // Connect errors are only logged here.
            LogUtil.d(TAG, "onConnectError data:${data}")
        }

        override fun wssConnectSuccess(data: ResponseWssConnectSuccess?) {
            super.wssConnectSuccess(data)
            LogUtil.d(TAG, "wssConnectSuccess data:${data}")
            // The response is forwarded even when it is null.
            QSFeatureManager.onWssConnectSuccess(data)
        }
    }

    /**
     * Every path that ends the share goes through here by sending null to onFileDataUpdate.
     */
    private fun closeFileShareIfNeed() {
        QSFeatureManager.onFileDataUpdate(null)
    }

    // 初始化的时候已经存在的发言人对象
    private fun onMeetingInfoToSpeak(data: MeetingGetInfoResponse?) {
        // A missing speaker leaves speakerWpsUID untouched; a mapped result without wpsUserId sets
        // it to 0L.
        val serverData = data?.data?.meeting?.speaker?:return
        val busData = object : MeetingUserDataMapper<WSUserBean>(){
            override fun map(serverData: WSUserBean, busData: BaseUserBus.SimpleUser): Boolean {
                busData.copyProperties(serverData)
                return true
            }
        }.notifyMapper("", serverData, null)
        QSFeatureManager.speakerWpsUID = busData.data?.wpsUserId?:0L
    }

    private fun onMeetingInfoToFileShare(data: MeetingGetInfoResponse?) {
        val serverData = data?.data?.meeting?.file
        // Meeting info without a file means nothing is being shared now, so any local share is
        // closed.
        if (serverData == null){
            LogUtil.d(TAG, "onMeetingInfo | server file data is null")
            closeFileShareIfNeed()
            return
        }
        val meetingUser = data?.data?.meeting_user
        // Falls back to an empty string when meeting_user or its speaker id is absent; the value
        // becomes thirdUserId.
        val speakerId = meetingUser?.speaker_third_user_id ?: ""
        val busData = object : MeetingFileDataMapperExternal<MeetingGetInfoResponse.MeetingFile>(){

            // True when the local copy is not sharing or any listed field differs. For example, a
            // sharing local copy with the same fileId, URL, name, size, type, group and security
            // yields false. thirdUserId is not compared, so a speaker change alone does not count.
            private fun isChange(
                serverData: MeetingGetInfoResponse.MeetingFile,
                busData: MeetingFileBusExternal.MeetingFile
            ): Boolean {
                LogUtil.d("NotifyDataMapper", "onMeetingInfo | cur bus data is $busData")
                return  !busData.isShareIng ||
                        serverData.fileId != busData.fileId ||
                        serverData.fileURL != busData.fileUrl ||
                        serverData.fileName != busData.fileName ||
                        serverData.fileSize != busData.fileSize ||
                        serverData.fileType != busData.fileType ||
                        serverData.group_id != busData.group_id ||
                        serverData.group_permission != busData.group_permission ||
                        serverData.fileIsSecurity != busData.fileIsSecurity
            }

            // Writes the fields only on a change; returning false leaves busData as it was.
            override fun map(
                serverData: MeetingGetInfoResponse.MeetingFile,
                busData: MeetingFileBusExternal.MeetingFile
            ): Boolean {
                if (isChange(serverData, busData)){
                    busData.isShareIng = true
                    busData.fileId = serverData.fileId
                    busData.fileUrl = serverData.fileURL
                    busData.fileName = serverData.fileName
                    busData.fileSize = serverData.fileSize
                    busData.fileType = serverData.fileType
                    busData.group_id = serverData.group_id
                    busData.group_permission = serverData.group_permission
                    busData.fileIsSecurity = serverData.fileIsSecurity
                    busData.thirdUserId = speakerId
                    return true
                }
                return false
            }
        }.notifyMapper("open.doc", serverData, QSFeatureManager.fileShareData)
        // An unchanged file is only logged, so the manager is not updated again with identical
        // data.
        if (!busData.isSend){
            LogUtil.d(TAG, "onMeetingInfo | data no change")
        }else{
            LogUtil.d(TAG, "onMeetingInfo | result data is $busData")
            QSFeatureManager.onFileDataUpdate(busData)
        }
    }
}
