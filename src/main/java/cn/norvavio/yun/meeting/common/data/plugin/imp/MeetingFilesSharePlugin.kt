/*
 * Keeps the meeting's shared-file state in step with the server. Request replies (meeting info,
 * open-file result, file check, open token) and server pushes (file changed, permission change)
 * are turned into bus objects and published through DataEngine.dataHelper. Each path that carries
 * a file builds its own anonymous mapper, which compares the server fields with the current bus
 * file and rewrites them only when something differs, so a repeated identical push is logged
 * instead of published again. Stopping a share goes through the companion's closeFileShare, and
 * open failures become a localized FileOpenFailedNotify posted on the event bus.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import cn.norvavio.yun.meeting.common.bean.bus.FileOpenFailedNotify
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileCheckBus
import cn.norvavio.yun.meeting.common.bean.mapper.MeetingFileCheckDataMapper
import cn.norvavio.yun.meeting.common.bean.mapper.MeetingFileDataMapper
import cn.norvavio.yun.meeting.common.bean.server.FileOpenTokenGetResponse
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse
import cn.norvavio.yun.meeting.common.bean.server.NFilePermissionChange
import cn.norvavio.yun.meeting.common.bean.server.NotificationFileChanged
import cn.norvavio.yun.meeting.common.bean.server.ResponseFileCheck
import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingFIle
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.data.plugin.DataPluginBase
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meeting.common.util.DecodeHelper
import cn.norvavio.yun.meetingbase.MeetingBaseResources
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import com.dalralia.annotation.MAutoService
import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder
import cn.norvavio.yun.meetingbase.event.EventBusHelper

/**
 * Registered as a singleton under the key "FileShare", so every lookup through the listed
 * interfaces shares the one instance and the two callback objects below.
 */
@MAutoService(
    key = "FileShare",
    mInterface = [IMSCallBack::class, ICommonLifeCycle::class, IParamsInitialization::class],
    singleton = true
)
class MeetingFilesSharePlugin : DataPluginBase() {

    /**
     * Handles replies to requests. The null passed to the adapter constructor is kept as it
     * stands.
     */
    private val responseCallBack = object : MSResponseCallBackAdapter(null) {
        override fun onMeetingInfo(response: MeetingGetInfoResponse?) {
            LogUtil.d("DataEngine-FileShare", "onMeetingInfo() called")
            // The file sits three levels down in the meeting info. A null at any level (response,
            // data, meeting or file) is treated as "no file shared" and goes to closeFileShare,
            // which publishes only if a share was active.
            val serverData = response?.data?.meeting?.file
            if (serverData == null) {
                LogUtil.d("DataEngine-FileShare", "onMeetingInfo | server file data is null")
                closeFileShare(this@MeetingFilesSharePlugin)
                return
            }
            val dataMapper = object : MeetingFileDataMapper<MeetingGetInfoResponse.MeetingFile>() {

                // On a change, every tracked field is overwritten and isShareIng is set. Returning
                // false leaves busData untouched, so the bus keeps its previous values.
                override fun map(serverData: MeetingGetInfoResponse.MeetingFile, busData: MeetingFileBus.MeetingFile): Boolean {
                    return if (isMeetingFileChanged(serverData, busData)) {
                        busData.run {
                            isShareIng = true
                            fileId = serverData.fileId
                            fileUrl = serverData.fileURL
                            fileName = serverData.fileName
                            fileSize = serverData.fileSize
                            fileType = serverData.fileType
                            group_id = serverData.group_id
                            group_permission = serverData.group_permission
                            fileIsSecurity = serverData.fileIsSecurity
                        }
                        true
                    } else {
                        false
                    }
                }

                // True when the server file differs from the file currently on the bus
                private fun isMeetingFileChanged(file: MeetingGetInfoResponse.MeetingFile, busFile: MeetingFileBus.MeetingFile): Boolean {
                    LogUtil.d("NotifyDataMapper", "onMeetingInfo | cur bus data is $busFile")
                    // A bus file not marked as sharing always counts as changed, so the first file
                    // after a close is published even when all its fields match. The URL is
                    // compared in its EntryUrlBuilder.clear form, so URLs that differ only in what
                    // clear removes count as equal.
                    return (!busFile.isShareIng || file.fileId != busFile.fileId || EntryUrlBuilder.clear(file.fileURL) != busFile.fileUrl
                            || file.fileName != busFile.fileName || file.fileSize != busFile.fileSize || file.fileType != busFile.fileType
                            || file.group_id != busFile.group_id || file.group_permission != busFile.group_permission
                            || file.fileIsSecurity != busFile.fileIsSecurity)
                }
            }

            // The current bus may be null here. The "open.doc" event name is handed to
            // notifyMapper together with the server file.
            val busData = dataMapper.notifyMapper("open.doc",
                serverData, DataEngine.dataHelper.getMeetingFileBus())
            if (busData.isSend) {
                LogUtil.d("DataEngine-FileShare", "onMeetingInfo | result data is $busData")
                DataEngine.dataHelper.setMeetingFile(busData)
            } else {
                // The data is unchanged but a share is active, so the stored bus object itself
                // gets its event replaced with "trigger_doc_follow" and is published again.
                // Listeners therefore still receive a follow signal when meeting info repeats the
                // same file.
                if (DataEngine.dataHelper.getMeetingFileBus()?.data?.isShareIng == true) {
                    LogUtil.d("DataEngine-FileShare", "onMeetingInfo | data no change")
                    DataEngine.dataHelper.getMeetingFileBus()?.also {
                        it.event = "trigger_doc_follow"
                        DataEngine.dataHelper.setMeetingFile(it)
                    }
                    // The return keeps the trailing "no change" log from being written twice for
                    // this case.
                    return
                }
                // Reached only when nothing changed and no share is active. Nothing is published
                // on this path.
                LogUtil.d("DataEngine-FileShare", "onMeetingInfo | data no change")
            }
        }

        // A null response is dropped silently. errorCode 0 is the only success value, and any
        // other code, including negative ones, goes to notifyOpenFailed.
        override fun onOpenShareFile(response: ResponseMeetingFIle?) {
            LogUtil.d("DataEngine-FileShare", "onOpenShareFile | serverData code is ${response?.errorCode}")
            if (response == null) {
                return
            }
            when (response.errorCode) {
                0 -> {
                    // A success reply without data returns quietly: no bus update and no failure
                    // notify.
                    val serverData = response.data ?: return
                    val dataMapper = object : MeetingFileDataMapper<ResponseMeetingFIle.DataDTO>() {

                        // Same update as in onMeetingInfo, but it reads fileUrl (lower-case "rl")
                        // from the open-file reply's DataDTO.
                        override fun map(serverData: ResponseMeetingFIle.DataDTO, busData: MeetingFileBus.MeetingFile): Boolean {
                            return if (isOpenFileChanged(serverData, busData)) {
                                busData.run {
                                    isShareIng = true
                                    fileId = serverData.fileId
                                    fileUrl = serverData.fileUrl
                                    fileName = serverData.fileName
                                    fileSize = serverData.fileSize
                                    fileType = serverData.fileType
                                    group_permission = serverData.group_permission
                                    group_id = serverData.group_id
                                    fileIsSecurity = serverData.fileIsSecurity
                                }
                                true
                            } else {
                                false
                            }
                        }

                        private fun isOpenFileChanged(dto: ResponseMeetingFIle.DataDTO, file: MeetingFileBus.MeetingFile): Boolean {
                            LogUtil.d("NotifyDataMapper", "onOpenShareFile | cur bus data is $file")
                            // Checks the same nine conditions as in onMeetingInfo, with the URL
                            // again compared after EntryUrlBuilder.clear.
                            return (!file.isShareIng || dto.fileId != file.fileId || EntryUrlBuilder.clear(dto.fileUrl) != file.fileUrl
                                    || dto.fileName != file.fileName || dto.fileSize != file.fileSize || dto.fileType != file.fileType
                                    || dto.group_permission != file.group_permission || dto.group_id != file.group_id
                                    || dto.fileIsSecurity != file.fileIsSecurity)
                        }
                    }

                    val busData = dataMapper.notifyMapper("open.doc", serverData, DataEngine.dataHelper.getMeetingFileBus())
                    // Unlike onMeetingInfo, an unchanged result here is never published again as
                    // "trigger_doc_follow". It is only logged.
                    if (busData.isSend) {
                        LogUtil.d("DataEngine-FileShare", "onOpenShareFile | result data is $busData")
                        DataEngine.dataHelper.setMeetingFile(busData)
                    } else {
                        LogUtil.d("DataEngine-FileShare", "onOpenShareFile | data no change")
                    }
                }
                else -> {
                    notifyOpenFailed(
                        this@MeetingFilesSharePlugin,
                        response.errorCode,
                        response.errorMsg
                    )
                }
            }
        }

        // errorCode is only logged. Any reply with non-null data is mapped and published, whatever
        // its code.
        override fun onFileCheck(check: ResponseFileCheck?) {
            LogUtil.d("DataEngine-FileShare", "onFileCheck | serverData code is ${check?.errorCode}")
            val serverData = check?.data ?: return
            val dataMapper = object : MeetingFileCheckDataMapper<ResponseFileCheck.DataDTO>() {

                // Always returns true: the check result is copied wholesale by busData.map, so no
                // comparison is made.
                override fun map(serverData: ResponseFileCheck.DataDTO, busData: MeetingFileCheckBus.MeetingFileCheck): Boolean {
                    busData.map(serverData)
                    return true
                }
            }
            // Unlike the file paths, this one passes an empty event name and no existing bus to
            // notifyMapper, then publishes the result without checking isSend.
            val busData = dataMapper.notifyMapper("", serverData, null)
            DataEngine.dataHelper.setMeetingFileCheck(busData)
        }
        
        // Does nothing unless a file bus already exists. It relabels that same bus object with
        // "file.open.token.get", stores the speakerWpsSid decoded from the local user id, the
        // meeting accessCode and the token (each of which may be null), and publishes it. If the
        // bus has no data, it is still published with the new event but without a sid.
        override fun onGetFileOpenToken(response: FileOpenTokenGetResponse?) {
            DataEngine.dataHelper.getMeetingFileBus()?.let {
                it.event = "file.open.token.get"
                it.data?.apply {
                    speakerWpsSid = DecodeHelper.decodeWpsSidFromToken(
                        DataEngine.dataHelper.getLocalUserId(),
                        DataEngine.dataHelper.getMeetingInfo()?.data?.accessCode,
                        response?.data?.token
                    )
                }
                LogUtil.d("DataEngine-FileShare", "onGetFileOpenToken | result data is ${it.data?.speakerWpsSid}")
                DataEngine.dataHelper.setMeetingFile(it)
            }
        }
    }

    /**
     * Handles pushes the server sends without a request.
     */
    private val notifyCallBack = object : MSNotifyCallBackAdapter() {
        override fun notifyFileChanged(changed: NotificationFileChanged?) {
            LogUtil.d("DataEngine-FileShare", "notifyFileChanged")
            // A push without data closes the share, just as onMeetingInfo does when its file is
            // missing.
            val serverData = changed?.data
            if (serverData == null) {
                closeFileShare(this@MeetingFilesSharePlugin)
                return
            }
            // fileId is compared as a Long, so only an exact 0 stops the share. Any other value,
            // even a negative one, goes on to the mapper.
            if (serverData.fileId == 0L) {
                /**
                 * fileId = 0 时认为是停止共享
                 */
                LogUtil.d("DataEngine-FileShare", "notifyFileChanged | fileId is 0")
                closeFileShare(this@MeetingFilesSharePlugin)
                return
            }
            val dataMapper = object : MeetingFileDataMapper<NotificationFileChanged.NotificationFileChangeData>() {

                // Same field copy as the other file mappers, fed from the push's
                // NotificationFileChangeData.
                override fun map(serverData: NotificationFileChanged.NotificationFileChangeData, busData: MeetingFileBus.MeetingFile): Boolean {
                    return if (isFileChanged(serverData, busData)) {
                        busData.run {
                            isShareIng = true
                            fileId = serverData.fileId
                            fileUrl = serverData.fileUrl
                            fileName = serverData.fileName
                            fileSize = serverData.fileSize
                            fileType = serverData.fileType
                            group_id = serverData.group_id
                            group_permission = serverData.group_permission
                            fileIsSecurity = serverData.fileIsSecurity
                        }
                        true
                    } else {
                        false
                    }
                }

                private fun isFileChanged(serverData: NotificationFileChanged.NotificationFileChangeData, busData: MeetingFileBus.MeetingFile): Boolean {
                    LogUtil.d("NotifyDataMapper", "notifyFileChanged | bus data is $busData")
                    // Checks the same nine conditions as the reply mappers, only written from the
                    // bus side, with the pushed URL passed through EntryUrlBuilder.clear.
                    return !busData.isShareIng || busData.fileId != serverData.fileId
                            || busData.fileUrl != EntryUrlBuilder.clear(serverData.fileUrl) || busData.fileName != serverData.fileName || busData.fileSize != serverData.fileSize
                            || busData.fileType != serverData.fileType || busData.group_id != serverData.group_id
                            || busData.group_permission != serverData.group_permission || busData.fileIsSecurity != serverData.fileIsSecurity
                }
            }
            // "open.doc" is used here as well, so listeners cannot tell a push-driven file change
            // from a reply-driven one by the event name.
            val busData = dataMapper.notifyMapper("open.doc", serverData,
                DataEngine.dataHelper.getMeetingFileBus())
            if (busData.isSend) {
                LogUtil.d("DataEngine-FileShare", "notifyFileChanged | result data is $busData")
                DataEngine.dataHelper.setMeetingFile(busData)
            } else {
                LogUtil.d("DataEngine-FileShare", "notifyFileChanged | data no change")
            }
        }

        // A push with null data is ignored; unlike notifyFileChanged, it does not close the share.
        override fun notifyDocPermission(change: NFilePermissionChange?) {
            LogUtil.d("DataEngine-FileShare", "notifyDocPermission | change | group_permission=${change?.data?.group_permission}")
            val data = change?.data
            if (data != null) {
                val dataMapper = object : MeetingFileDataMapper<NFilePermissionChange.NFilePermissionChangeData>() {

                    // Only group_permission is copied, and it always returns true. So every
                    // non-null push is published as "doc.permission.update", even when the
                    // permission value is the same as before.
                    override fun map(serverData: NFilePermissionChange.NFilePermissionChangeData, busData: MeetingFileBus.MeetingFile): Boolean {
                        busData.group_permission = serverData.group_permission
                        return true
                    }
                }
                val busData = dataMapper.notifyMapper("doc.permission.update", data,
                    DataEngine.dataHelper.getMeetingFileBus())
                LogUtil.d("DataEngine-FileShare", "notifyDocPermission | result data is $busData")
                // Published without checking isSend, in line with the mapper that always reports a
                // change.
                DataEngine.dataHelper.setMeetingFile(busData)
            }
        }
    }

    /**
     * Both teardown paths clear the published file the same way, by setting it to null. No
     * "close.doc" event is sent first.
     */
    override fun destroy() {
        LogUtil.d("DataEngine-FileShare", "destroy")
        DataEngine.dataHelper.setMeetingFile(null)
    }

    override fun destroyFromMeeting() {
        LogUtil.d("DataEngine-FileShare", "destroyFromMeeting")
        DataEngine.dataHelper.setMeetingFile(null)
    }

    /**
     * Both getters hand back the fixed callback objects created with the instance, never null.
     */
    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? {
        return notifyCallBack
    }

    override fun getMSResponseCallBack(): MSResponseCallBackAdapter? {
        return responseCallBack
    }

    companion object {
        // Publishes a "close.doc" event only when a file is currently being shared
        private fun closeFileShare(plugin: MeetingFilesSharePlugin) {
            DataEngine.dataHelper.getMeetingFileBus()?.also {
                if (it.data?.isShareIng == true) {
                    LogUtil.d("DataEngine-FileShare", "real close file share")
                    val busData = MeetingFileBus().apply {
                        this.event = "close.doc"
                        this.data = MeetingFileBus.MeetingFile()
                    }
                    DataEngine.dataHelper.setMeetingFile(busData)
                }
            }
        }


        /**
         * Passes errorCode and errorMsg straight to sendOpenFailedNotify. The server's errorMsg is
         * only logged there and never shown.
         */
        private fun notifyOpenFailed(plugin: MeetingFilesSharePlugin, errorCode: Int, errorMsg: String?) {
            sendOpenFailedNotify(errorCode, errorMsg)
        }

        /**
         * Picks the text by code: 300 gives the no-permission string, 301 the file-missing string,
         * and any other non-zero code the generic share-failure string. For example, code 500
         * falls through to meetingbase_share_fail. Each lookup passes "" as its format argument.
         */
        private fun sendOpenFailedNotify(errorCode: Int, errorMsg: String?) {
            LogUtil.e("DataEngine-FileShare", "errorCode : $errorCode , errorMsg : $errorMsg")
            val message: String?
            when (errorCode) {
                300 -> {
                    message = AppUtil.getString(MeetingBaseResources.string.meetingbase_no_open_per, "")
                    LogUtil.e("DataEngine-FileShare", "onOpenShareFile | no permission")
                }
                301 -> {
                    message = AppUtil.getString(MeetingBaseResources.string.meetingbase_file_on_exit, "")
                    LogUtil.e("DataEngine-FileShare", "onOpenShareFile | file no exists")
                }
                else -> {
                    message = AppUtil.getString(MeetingBaseResources.string.meetingbase_share_fail, "")
                    LogUtil.e("DataEngine-FileShare", "onOpenShareFile | other error")
                }
            }
            val notify = FileOpenFailedNotify().also {
                it.errorCode = errorCode
                // A null lookup result becomes an empty string, so errorMessage is never null.
                it.errorMessage = message ?: ""
            }
            LogUtil.e("DataEngine-FileShare", "send file open failed notify")
            // Posted on the default EventBus rather than through dataHelper, so listeners must
            // subscribe to FileOpenFailedNotify there. The file bus is not changed by a failure.
            EventBusHelper.getDefault().post(notify)
        }
    }

}
