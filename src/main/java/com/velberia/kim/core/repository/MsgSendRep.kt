/*
 * Stores outgoing chat messages locally and sends them through a job manager, with separate paths
 * for text, image, video, picture-text, voice and file messages, plus forwarding. Each public send
 * method fills the content's media fields, then on the database scheduler's urgent queue writes
 * the message, status and recent-chat rows with saveSendingMsg and the local file paths with
 * saveUploadAttachment. It then calls a per-type job builder, which chains upload jobs ahead of a
 * PushTextSendJob. Every job builder first calls markSending and then tries sendByCustomSender;
 * when that matches, one CustomizeSendJob replaces the whole chain. Job callbacks update the
 * shared KIMMessage.status and notify the caller, and saveTaskJobEntity records each message's job
 * ids. Forwarding turns string ids into Long and sends over HTTP only when an auth cookie exists
 * and WebSocket use is disabled, otherwise over WebSocket.
 */
package com.velberia.kim.core.repository

import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.api.KIMCoreMessageContentFactory
import com.velberia.kim.core.api.KIMCoreMsgNotice
import com.velberia.kim.core.api.content.KIMCoreFileMessage
import com.velberia.kim.core.api.content.KIMCoreImageMessage
import com.velberia.kim.core.api.content.KIMCorePicTextMessage
import com.velberia.kim.core.api.content.KIMCoreVideoMessage
import com.velberia.kim.core.api.content.KIMCoreVoiceMessage
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.db.entity.MsgStatusEntity
import com.velberia.kim.core.db.entity.TaskJobEntity
import com.velberia.kim.core.db.entity.UploadAttachment
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.jobs.send.CustomizeSendJob
import com.velberia.kim.core.jobs.send.PushTextSendJob
import com.velberia.kim.core.jobs.transmission.UploadMediaJob
import com.velberia.kim.core.jobs.transmission.UploadModel
import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.model.ws.SenderIdentityModel
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.repository.callback.ISendMediaMsgCallback
import com.velberia.kim.core.repository.callback.ISendMsgCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.env.WsUsageUtil
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.http.KIMRequestService
import com.velberia.kim.core.service.model.ForwardBatchResult
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.core.utils.KIMImageCompressHelper
import com.velberia.kim.core.utils.KIMJsonUtil
import com.velberia.kim.core.utils.KIMMediaUtil
import com.velberia.kim.core.utils.KIMMessageUtil
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.jobmanager.Job
import com.norvavio.woa.lib.jobmanager.JobCallback
import com.norvavio.woa.lib.jobmanager.CommonResult as JobCommonResult
import com.norvavio.woa.lib.utils.JsonUtil
import com.norvavio.woa.lib.wlog.WLog
import java.io.File

class MsgSendRep(private var database: CoreDatabase) {
    
    /**
     * 尝试用自定义sender
     */
    private fun sendByCustomSender(message: KIMMessage?, callback: ISendMsgCallback?):Boolean {
        if (message == null) {
            WLog.info(TAG, "sendByCustomSender, enter.")
            return false
        }
        WLog.info(TAG, "sendByCustomSender, enter. localId: ${message.uniqueKey}")
        val factory = CustomSenderHandler.instance.matchFactory(message)
        if (factory != null) {
            val msgId = message.uniqueKey
            val customizeSendJob = CustomizeSendJob(msgId)
            // A success with a null entity is treated as a failure with CommonResult.unknown().
            // Cancel and progress reach the caller only when the callback is an
            // ISendMediaMsgCallback; a plain ISendMsgCallback hears only success and error.
            customizeSendJob.jobCallback = object : JobCallback<MsgEntity> {
                override fun onSuss(result: MsgEntity?) {
                    if (result == null) {
                        WLog.info(TAG, "sendByCustomSender result is null")
                        failSend(
                            message, callback,
                            CommonResult.unknown()
                        )
                        return
                    }
                    completeSend(result, message, callback)
                }

                override fun onError(error: JobCommonResult) {
                    CommonResult.unknown()
                    // Copies the job library's result code and message into the repository's
                    // CommonResult type that callers receive.
                    val result = CommonResult(error.result, error.msg)
                    failSend(
                            message, callback,
                            result
                    )
                }

                override fun onCancel() {
                    (callback as? ISendMediaMsgCallback)?.apply {
                        completeMediaSend(message, this)
                    }
                }

                override fun onProgress(progress: Int) {
                    (callback as? ISendMediaMsgCallback)?.apply {
                        reportMediaProgress(message, progress, this)
                    }
                }
            }
            
            val jobManager = KIMDependencies.jobManager
            // This list stays empty, so the stored task row holds only the custom job's id.
            val taskIdList: MutableList<String> = ArrayList()
            jobManager.startChain(customizeSendJob).enqueue()
            // Writes the task row synchronously after the job is enqueued, on the current worker
            // thread.
            saveTaskJobEntity(msgId, customizeSendJob, taskIdList)
            
            WLog.info(TAG, "sendByCustomSender, end.")
            return true
        }
        
        WLog.info(TAG, "sendByCustomSender, end.")
        return false
    }

    /**
     * Assigns the given files, in order, to the items that have an imageMessage. The index
     * advances only when an image item receives a file, so for items [text, image, image] and
     * files [a], the first image gets a and the second is left unchanged. The content is
     * serialised to a String before the database work is posted, so the stored content reflects
     * the fields as set here.
     */
    fun sendMediaPicText(
        message: KIMCoreMessage,
        files: List<File>,
        oriThumbnails: List<File>?,
        callback: ISendMediaMsgCallback?
    ) {
        WLog.info(TAG, "sendMediaPicText, enter.")
        val picTextMessage = message.content as KIMCorePicTextMessage
        var index = 0
        picTextMessage.picTextMessageItemList.forEach {
            it.imageMessage?.apply {
                // Bounds check: once the files run out, the remaining image items keep their
                // existing fields.
                if (files.size > index) {
                    val originFile = files[index]
                    this.size = originFile.length()
                    this.format = KIMMediaUtil.getImageMimeType(originFile.absolutePath)
                    this.storeKey = originFile.absolutePath
                    this.setLocalPath(originFile.absolutePath)
                    index++
                }
            }
        }
        val msgType = KIMCoreMessageContentFactory.msgType(picTextMessage.type())
        val msgContent = KIMCoreMessageContentFactory.create(picTextMessage)
        val chatId = message.chatId
        // Read into locals so the posted block uses the values as they were at call time.
        val senderAssumerId = message.senderAssumerId

        DbModificationScheduler.getInstance().postToUrgentQueue("sendMediaPicText") {
            val msgEntity = saveSendingMsg(
                senderAssumerId,
                msgType, msgContent, chatId, null, message.messageConfig,
                message.ext, message.pushConfig, message.msgNotices, message.extAttrs
            )
            // A null oriThumbnails gives an empty list through toFilePaths, so the attachment's
            // thumbnail string is then "".
            val extraImages = toFilePaths(files)
            val thumbnailImages = toFilePaths(oriThumbnails)
            // Both path lists are stored as comma-joined strings with size 0. For type 6,
            // resendMessage splits localPath and thumbnailPath on commas and passes them in this
            // same order.
            saveUploadAttachment(
                msgEntity,
                joinWithComma(thumbnailImages), joinWithComma(extraImages), 0,
                ""
            )
            // The files' paths go into sendPicTextJob's thumbnails parameter and the oriThumbnails
            // paths into its origins parameter.
            sendPicTextJob(msgEntity, extraImages, thumbnailImages, callback)
            WLog.info(TAG, "sendMediaPicText, end.")
        }
    }

    /**
     * Null or empty input gives an empty list, never null.
     */
    private fun toFilePaths(origins: List<File>?): List<String> {
        val extraImages: MutableList<String> = ArrayList()
        origins?.forEach {
            extraImages.add(it.absolutePath)
        }
        return extraImages
    }

    /**
     * Everything, including cover extraction, runs on the urgent database queue. A cover path set
     * on the message is reused only if it is non-empty and the file exists. Otherwise
     * KIMMediaUtil.saveVideoThumbnail builds one from the video at the message's cover size. A
     * null result is stored as "" in the attachment and passed as "" to sendVideoJob.
     */
    fun sendMediaVideo(
        message: KIMCoreMessage,
        videoFile: File, callback: ISendMediaMsgCallback?
    ) {
        WLog.info(TAG, "sendMediaVideo, enter.")
        DbModificationScheduler.getInstance().postToUrgentQueue("sendMediaVideo") {
            val videoMessage = message.content as KIMCoreVideoMessage
            var coverFile: String? = videoMessage.getCoverLocalPath()
            // TextUtils.isEmpty is true for null, so the short-circuit keeps File() from receiving
            // a null path.
            if (TextUtils.isEmpty(coverFile) || !File(coverFile).exists()) {
                coverFile = KIMMediaUtil.saveVideoThumbnail(
                    videoFile.absolutePath, videoMessage.coverWidth,
                    videoMessage.coverHeight
                )
            }
            videoMessage.apply {
                this.size = videoFile.length()
                // The helper's duration in seconds is widened to Long for the content field.
                this.duration = KIMMediaUtil.getVideoDurationSeconds(videoFile.absolutePath).toLong()
                this.storeKey = videoFile.absolutePath
                this.setLocalPath(videoFile.absolutePath)
                this.coverStoreKey = coverFile
                this.setCoverLocalPath(coverFile)
            }
            val msgType = KIMCoreMessageContentFactory.msgType(videoMessage.type())
            val msgContent = KIMCoreMessageContentFactory.create(videoMessage)
            val chatId = message.chatId

            val msgEntity = saveSendingMsg(
                message.senderAssumerId, msgType, msgContent, chatId, null,
                message.messageConfig, message.ext, message.pushConfig, message.msgNotices, message.extAttrs
            )
            // For video, the attachment's thumbnail slot is left empty; the cover goes in
            // coverPath and the video in localPath with its size, which resendMessage reads back
            // for type 5.
            saveUploadAttachment(
                msgEntity,
                "", videoFile.absolutePath, videoFile.length(), coverFile ?: ""
            )

            sendVideoJob(msgEntity, videoFile.absolutePath, videoFile.length(), coverFile ?: "", callback)
            WLog.info(TAG, "sendMediaVideo, end.")
        }
    }

    /**
     * When no custom sender matches, each entry of thumbnails is uploaded under its own generated
     * id. A second path per entry is taken from origins[i], or, when origins is null or empty,
     * produced by KIMImageCompressHelper.compressImage. When origins is non-empty it must hold at
     * least thumbnails.size entries, or origins[i] throws. The extra path is uploaded too, but
     * only when it is non-empty and differs from thumbnails[i].
     */
    private fun sendPicTextJob(
        msgEntity: MsgEntity,
        thumbnails: List<String>, origins: List<String>?, callback: ISendMediaMsgCallback?
    ) {
        WLog.info(TAG, "sendPicTextJob, enter.")
        val message = KIMMessage(msgEntity.getSenderIdentityName(), msgEntity)
        markSending(message, callback)
        var sentByCustom = sendByCustomSender(message, callback)
        if (sentByCustom) {
            WLog.info(TAG, "sendPicTextJob, end.")
            return
        }

        val jobManager = KIMDependencies.jobManager
        val localId = msgEntity.getLocalId()
        val originJobs: MutableList<Job> = ArrayList()
        val thumbnailJobs: MutableList<Job> = ArrayList()
        val sendJobIdList: MutableList<String> = ArrayList()
        val compressThumbnails: MutableList<String> = ArrayList()

        // The first pass resolves every extra path before any job is built, so compression of all
        // images finishes before the second loop starts.
        for (i in thumbnails.indices) {
            var thumbnailPath = if (origins.isNullOrEmpty()) {
                KIMImageCompressHelper.compressImage(thumbnails[i])
            } else {
                origins[i]
            }
            compressThumbnails.add(thumbnailPath)
        }
        // Each image gets two fresh ids. For example, with two images whose extra paths are ["c0",
        // "p1"], where "p1" equals thumbnails[1], originJobs gets one job under o0 and
        // sendJobIdList becomes ["o0,t0", "o1"]. thumbnailJobs gets two jobs, under t0 and t1.
        for (i in thumbnails.indices) {
            var thumbMsgId = KIMMessageUtil.generateMessageId()
            var originMsgId = KIMMessageUtil.generateMessageId()

            var thumbnailPath = compressThumbnails[i]
            if (!TextUtils.isEmpty(thumbnailPath)
                && thumbnailPath != thumbnails[i]
            ) {
                // These extra uploads carry no jobCallback, so they report neither progress nor
                // completion to the caller.
                val uploadThumbJob = UploadMediaJob(
                    localId, originMsgId,
                    File(thumbnailPath).length(),
                    "pic", thumbnailPath, 100
                )
                originJobs.add(uploadThumbJob)
                // The pair is stored as one comma-joined entry, so PushTextSendJob gets one entry
                // per image whatever the number of uploads.
                sendJobIdList.add("$originMsgId,$thumbMsgId")
            } else {
                sendJobIdList.add(originMsgId)
            }

            val uploadJob = UploadMediaJob(
                localId, thumbMsgId, File(thumbnails[i]).length(),
                "pic", thumbnails[i], 100
            )
            // Only success and progress are forwarded. Success reports under the path
            // thumbnails[i], which the lambda captures for that loop index; error and cancel do
            // nothing here.
            uploadJob.jobCallback = object : JobCallback<UploadModel?> {
                override fun onSuss(result: UploadModel?) {
                    reportMediaUploaded(message, thumbnails[i], result, callback)
                }

                override fun onError(error: JobCommonResult) {
                }

                override fun onCancel() {
                }

                override fun onProgress(progress: Int) {
                    reportMediaProgress(message, progress, callback)
                }
            }
            thumbnailJobs.add(uploadJob)
        }

        // Job ids are gathered in chain order, extra uploads first, for the task row.
        // sendChatJob's own id is added in front of them by saveTaskJobEntity.
        val jobList: MutableList<String> = ArrayList()
        for (j in originJobs.indices) {
            jobList.add(originJobs[j].id)
        }
        for (j in thumbnailJobs.indices) {
            jobList.add(thumbnailJobs[j].id)
        }

        // The job receives the message's localId, its chat id and the per-image id entries built
        // above.
        val sendChatJob = PushTextSendJob(localId, msgEntity.chatId, sendJobIdList)
        sendChatJob.jobCallback = object : JobCallback<MsgEntity> {
            override fun onSuss(result: MsgEntity?) {
                if (result == null) {
                    WLog.info(TAG, "sendPicTextJob result is null")
                    failSend(
                        message, callback,
                        CommonResult.unknown()
                    )
                    return
                }
                completeSend(result, message, callback)
            }

            override fun onError(error: JobCommonResult) {
                CommonResult.unknown()
                val result = CommonResult(error.result, error.msg)
                failSend(
                        message, callback,
                        result
                )
            }

            // Cancelling the send job marks the message failed and calls onCanceled on the
            // caller's callback.
            override fun onCancel() {
                completeMediaSend(message, callback)
            }

            override fun onProgress(progress: Int) {
            }
        }
        // The chain runs in order: the extra uploads in originJobs, then the per-image uploads, then
        // the send job. The message is pushed only after its pictures are uploaded.
        jobManager.startChain(originJobs).then(thumbnailJobs).then(sendChatJob).enqueue()
        // A null localId is stored under "", which is the key for the task row.
        saveTaskJobEntity(localId ?: "", sendChatJob, jobList)

        WLog.info(TAG, "sendPicTextJob, end.")
    }

    // 多条转发
    fun forwardMergeMessage(
        assumerId: String,
        chatId: String,
        msgIds: List<String>,
        toChatIds: List<String>,
        callback: IResultCallback<ForwardBatchResult>?
    ) {
        // All ids are parsed before any thread hop. Any entry that is not a valid Long, for
        // example "12a", sends ParamError to the callback on the calling thread and issues no
        // request.
        val fromChatId: Long
        val longMsgIds: List<Long>
        val longToChatIds: List<Long>
        try {
            fromChatId = chatId.toLong()
            longMsgIds = toLongList(msgIds)
            longToChatIds = toLongList(toChatIds)
        } catch (e: Exception) {
            WLog.error(TAG, "forwardMergeMessage, error = " + KIMExpUtil.toStackTraceString(e))
            callback?.onError(CommonResult("ParamError", "ParamError"))
            return
        }
        // The request runs on the cached executor; when getInstance() returns no executor, the
        // post is skipped and the callback is not called.
        val threadPoolExecutor = KIMThreadManager.getInstance().cachedExecutor
        threadPoolExecutor?.post("forwardMergeMessage") {
            // HTTP is used only with an auth cookie and WebSocket use disabled; assumerId is used
            // only on the HTTP path.
            if (KIMLoginDataCache.hasAuthCookie() && !WsUsageUtil.isEnabled()) {
                batchForwardMergeMessageByHttp(assumerId, fromChatId, longMsgIds, longToChatIds, callback)
            } else {
                batchForwardMergeMessageByWs(fromChatId, longMsgIds, longToChatIds, callback)
            }
        }
    }

    /**
     * Null or empty input gives an empty list. Any non-numeric entry throws from toLong, which the
     * forwarding methods catch as a parameter error.
     */
    private fun toLongList(longStrList: List<String>?): List<Long> {
        val resultList: MutableList<Long> = ArrayList()
        if (longStrList.isNullOrEmpty()) {
            return resultList
        }
        for (item in longStrList) {
            resultList.add(item.toLong())
        }
        return resultList
    }

    /**
     * Passes the HTTP service's result or error straight to the caller's callback unchanged.
     */
    private fun batchForwardMergeMessageByHttp(
        assumerId: String,
        originalChatId: Long,
        originalMsgIds: List<Long>,
        targetChatIds: List<Long>,
        callback: IResultCallback<ForwardBatchResult>?
    ) {
        KIMRequestService.getInstance().batchForwardMergeMessageByHttp(
                assumerId,
                originalChatId, originalMsgIds, targetChatIds,
                object : KIMService.InvokeCallback<ForwardBatchResult> {
                    override fun onResult(result: ForwardBatchResult) {
                        callback?.onSuccess(result)
                    }

                    override fun onError(result: CommonResult) {
                        callback?.onError(result)
                    }
                })
    }

    /**
     * WebSocket counterpart: the request carries no assumerId, and results and errors reach the
     * caller unchanged.
     */
    private fun batchForwardMergeMessageByWs(
        originalChatId: Long,
        originalMsgIds: List<Long>,
        targetChatIds: List<Long>,
        callback: IResultCallback<ForwardBatchResult>?
    ) {
        KIMService.getInstance().forwardMergeMessages(
            originalChatId, originalMsgIds, targetChatIds,
            object : KIMService.InvokeCallback<ForwardBatchResult> {
                override fun onResult(result: ForwardBatchResult) {
                    callback?.onSuccess(result)
                }

                override fun onError(result: CommonResult) {
                    callback?.onError(result)
                }
            })
    }

    // 逐条转发
    fun forwardOneByOneMessage(
        assumerId: String,
        chatId: String,
        msgIds: List<String>,
        toChatIds: List<String>,
        callback: IResultCallback<ForwardBatchResult>?
    ) {
        // Parses and validates the same way as forwardMergeMessage, but the transport call below
        // is made on the calling thread with no executor post.
        val fromChatId: Long
        val longMsgIds: List<Long>
        val longToChatIds: List<Long>
        try {
            fromChatId = chatId.toLong()
            longMsgIds = toLongList(msgIds)
            longToChatIds = toLongList(toChatIds)
        } catch (e: Exception) {
            WLog.error(TAG, "forwardOneByOneMessage, error = " + KIMExpUtil.toStackTraceString(e))
            callback?.onError(CommonResult("ParamError", "ParamError"))
            return
        }
        if (KIMLoginDataCache.hasAuthCookie() && !WsUsageUtil.isEnabled()) {
            forwardMessageOneByOneByHttp(assumerId, fromChatId, longMsgIds, longToChatIds, callback)
        } else {
            forwardMessageOneByOneByWs(fromChatId, longMsgIds, longToChatIds, callback)
        }
    }

    /**
     * Relays the HTTP one-by-one result or error to the caller's callback without changes.
     */
    private fun forwardMessageOneByOneByHttp(
        assumerId: String,
        originalChatId: Long,
        originalMsgIds: List<Long>,
        targetChatIds: List<Long>,
        callback: IResultCallback<ForwardBatchResult>?
    ) {
        KIMRequestService.getInstance().batchForwardMessageOneByOne(
            assumerId,
            originalChatId, originalMsgIds, targetChatIds,
            object : KIMService.InvokeCallback<ForwardBatchResult> {
                override fun onResult(result: ForwardBatchResult) {
                    callback?.onSuccess(result)
                }

                override fun onError(result: CommonResult) {
                    callback?.onError(result)
                }
            })
    }

    /**
     * Relays the WebSocket one-by-one result or error to the caller's callback without changes.
     */
    private fun forwardMessageOneByOneByWs(
        originalChatId: Long,
        originalMsgIds: List<Long>,
        targetChatIds: List<Long>,
        callback: IResultCallback<ForwardBatchResult>?
    ) {
        KIMService.getInstance().forwardOneByOneViaWs(
            originalChatId, originalMsgIds, targetChatIds,
            object : KIMService.InvokeCallback<ForwardBatchResult> {
                override fun onResult(result: ForwardBatchResult) {
                    callback?.onSuccess(result)
                }

                override fun onError(result: CommonResult) {
                    callback?.onError(result)
                }
            })
    }

    /**
     * Stores one TaskJobEntity keyed by msgId, holding sendChatJob's id first and then the given
     * ids in their given order. The insert is synchronous, hence the worker-thread requirement.
     */
    @WorkerThread
    private fun saveTaskJobEntity(msgId: String, sendChatJob: Job, jobIdList: List<String>) {
        val totalJobIdList: MutableList<String> = ArrayList()
        totalJobIdList.add(sendChatJob.id)
        totalJobIdList.addAll(jobIdList)
        val taskEntity = TaskJobEntity(msgId, totalJobIdList)
        database.taskJobDao().insert(taskEntity)
    }

    /**
     * A cancelled send is recorded on the status as failed, while the caller is told through
     * onCanceled rather than onError.
     */
    private fun completeMediaSend(message: KIMMessage, callback: ISendMediaMsgCallback?) {
        message.status?.apply {
            markFailed()
        }
        callback?.onCanceled(message)
    }

    /**
     * Marks the shared status failed before notifying, so the callback sees the updated status.
     */
    private fun failSend(message: KIMMessage, callback: ISendMsgCallback?, result: CommonResult) {
        message.status?.markFailed()
        callback?.onError(message, result)
    }

    /**
     * The caller gets a new KIMMessage built from the entity the job returned. The original status
     * object is marked sent and carried over, so status state set during sending stays with the
     * result. The returned entity's isPending is set from the original message's isDeleted.
     */
    private fun completeSend(msgEntity: MsgEntity, message: KIMMessage, callback: ISendMsgCallback?) {
        val resultMessage = KIMMessage(msgEntity.getSenderIdentityName(), msgEntity)
        val status = message.status
        status?.markSent()
        resultMessage.status = status
        msgEntity.isPending = message.isDeleted
        callback?.onSuccess(resultMessage)
    }

    /**
     * Progress is written to the status first and then passed to the callback, so both show the
     * same value.
     */
    private fun reportMediaProgress(message: KIMMessage, progress: Int, callback: ISendMediaMsgCallback?) {
        message.status?.apply {
            setProgress(progress)
        }
        callback?.onProgress(message, progress)
    }

    /**
     * A missing result, store or storeKey is reported as "", so the callback never receives null
     * for these.
     */
    private fun reportMediaUploaded(message: KIMMessage, localPath: String, result: UploadModel?, callback: ISendMediaMsgCallback?) {
        callback?.onMediaUploaded(message, localPath, result?.store?: "", result?.storeKey?: "")
    }

    /**
     * Gives the message a fresh status, using "" for a null chat id. onAttached fires here, before
     * any custom or standard job is enqueued.
     */
    private fun markSending(message: KIMMessage, callback: ISendMsgCallback?) {
        message.status = KIMMessage.MsgStatus.create(message.localId, message.chatId?:"", "")
        callback?.onAttached(message)
    }

    /**
     * The row is keyed by the message's database row id set in saveSendingMsg; resendMessage looks
     * it up with that same id.
     */
    private fun saveUploadAttachment(msgEntity: MsgEntity, thumbnailPath: String, localPath: String, size: Long, coverPath: String) {
        WLog.info(TAG, "saveUploadAttachment, enter.")
        val mediaEntity = UploadAttachment()
        mediaEntity.msgId = msgEntity.id
        // 视频封面图（video使用）
        mediaEntity.coverPath = coverPath
        // 源图（pic使用）
        mediaEntity.localPath = localPath
        // 缩略图（pic使用）
        mediaEntity.thumbnailPath = thumbnailPath
        mediaEntity.size = size
        database.uploadAttachmentDao().insert(mediaEntity)
        WLog.info(TAG, "saveUploadAttachment, end.")
    }

    /**
     * Joins without a trailing comma, for example ["a", "b"] gives "a,b", and an empty list gives
     * "". Paths must not contain commas, because resendMessage splits these strings on ",".
     */
    private fun joinWithComma(list: List<String>): String {
        val sb = StringBuilder()
        for (item in list) {
            sb.append(item).append(",")
        }
        return if (sb.isNotEmpty()) {
            sb.substring(0, sb.length - 1)
        } else {
            sb.toString()
        }
    }

    /**
     * 保存发送中的消息及其状态
     */
    @WorkerThread
    private fun saveSendingMsg(
        senderAssumerId: String,
        msgType:Int, msgContent:String,
        chatId: String, refMsgId: String?, config: KIMCoreMessage.KIMCoreMessageConfig?,
        exts: String,
        pushConfig: KIMCoreMessage.KIMCorePushConfig?, msgNotices: List<KIMCoreMsgNotice>?,
        extAttrs: HashMap<String, String>?
    ):MsgEntity {
        WLog.info(TAG, "saveSendingMsg, enter.")
        val msgEntity = MsgEntity()
        val start = System.currentTimeMillis()
        val msgId = KIMMessageUtil.generateMessageId()
        val createTime = KIMMessageUtil.currentTimestampNanos()
        if (senderAssumerId.isNotEmpty()) {
            msgEntity.senderId = senderAssumerId
            msgEntity.senderIdentity =  JsonUtil.toJson(SenderIdentityModel(senderAssumerId, 5, KIMLoginDataCache.getBizUid())
            )
        }else{
            msgEntity.senderId = KIMLoginDataCache.getBizUid()
        }
        msgEntity.createTime = createTime
        msgEntity.msgId = msgId
        //发送的消息，localId与msgId相同
        msgEntity.setLocalId(msgId)
        msgEntity.chatId = chatId
        msgEntity.msgType = msgType
        msgEntity.content = msgContent
        msgEntity.isLocalMsg = true
        msgEntity.refMsgId = refMsgId
        if (msgNotices != null) {
            msgEntity.notice = KIMJsonUtil.toJson(msgNotices)
        }
        if (pushConfig != null) {
            msgEntity.pushCnf = KIMJsonUtil.toJson(pushConfig)
        }

        if (config != null) {
            msgEntity.isNeedUnreadCount = config.markUnread
            msgEntity.isNeedRecentChat = config.markRecentChat
        } else {
            msgEntity.isNeedUnreadCount = true
            msgEntity.isNeedRecentChat = true
        }
        msgEntity.exts = exts
        extAttrs?.apply {
            if (isNotEmpty()) {
                msgEntity.ext2 = KIMJsonUtil.toJson(this)
            }
        }

        // add to msg status
        val msgStatusEntity = MsgStatusEntity()
        msgStatusEntity.chatId = msgEntity.chatId
        msgStatusEntity.messageStatus = 1
        msgStatusEntity.createTime = KIMMessageUtil.currentTimestampNanos()
        msgStatusEntity.assumerId = senderAssumerId

        // The message insert, last-message update, reference lookup, status insert and recent-chat
        // update run in one Room transaction, so an exception rolls all of them back. The status
        // row's id is set from the message's new row id, which is why it is inserted after the
        // message.
        database.runInTransaction {
            msgEntity.id = database.msgDao().insert(msgEntity)
            // 更新最近会话
            val lastMsgId = msgEntity.msgId
            // The last-message update is skipped when recent-chat updating is off or the msgId is
            // null or empty.
            if (msgEntity.isNeedRecentChat && lastMsgId != null && lastMsgId.isNotEmpty()) {
                WLog.info(TAG, "saveSendingMsg updateLastM: $lastMsgId in chat:$chatId")
                database.recentChatDao().updateLastMsg(senderAssumerId, chatId, lastMsgId, msgEntity.createTime)
            }
            // sendMessage passes "" when the message is not a reply, so this lookup is skipped in
            // that case.
            if (refMsgId != null && refMsgId.isNotEmpty()) {
                msgEntity.refMsg = database.msgDao().getMsgByMsgId(chatId, refMsgId)
            }

            msgStatusEntity.id = msgEntity.id
            database.msgStatusDao().insert(msgStatusEntity)
            KIMDependencies.getRecentChatRepo().updateRecentChat(senderAssumerId, KIMLoginDataCache.getBizUid(), chatId)
        }

        val end = System.currentTimeMillis()
        WLog.info(TAG, "saveSendingMsg, cost time: " + (end - start))
        return msgEntity
    }

    /**
     * The whole job runs on the urgent database queue. An existing thumbnailFile is used as it is;
     * otherwise the image is compressed, and a null result is stored and passed on as "".
     */
    fun sendMediaImage(
        message: KIMCoreMessage,
        imageFile: File, thumbnailFile: File?, callback: ISendMediaMsgCallback?
    ) {
        WLog.info(TAG, "sendMediaImage, enter.")
        DbModificationScheduler.getInstance().postToUrgentQueue("sendMediaImage") {
            // 优先使用传入的缩略图，否则压缩原图
            var thumbnailPath = if (null != thumbnailFile && thumbnailFile.exists()) {
                thumbnailFile.absolutePath
            } else {
                KIMImageCompressHelper.compressImage(imageFile.absolutePath)
            }

            val picMessage = message.content as KIMCoreImageMessage
            picMessage.apply {
                size = imageFile.length()
                setThumbnail(thumbnailPath)
                storeKey = imageFile.absolutePath
                setLocalPath(imageFile.absolutePath)
            }
            val originMsgType = KIMCoreMessageContentFactory.msgType(picMessage.type())
            val originMsgContent = KIMCoreMessageContentFactory.create(picMessage)
            val chatId = message.chatId
            val msgEntity = saveSendingMsg(
                message.senderAssumerId, originMsgType,
                originMsgContent, chatId, null,
                message.messageConfig, message.ext,
                message.pushConfig, message.msgNotices, message.extAttrs
            )
            saveUploadAttachment(
                msgEntity,
                thumbnailPath ?: "",
                imageFile.absolutePath,
                imageFile.length(), ""
            )
            // The same thumbnail and original paths are also saved in the attachment row, so
            // resendMessage for type 2 rebuilds the same jobs.
            sendImageJob(
                msgEntity, thumbnailPath ?: "",
                imageFile.absolutePath, imageFile.length(), callback
            )
            WLog.info(TAG, "sendMediaImage, end.")
        }
    }

    /**
     * After the custom-sender check, the original is uploaded under a new id. The thumbnail is
     * uploaded under a second id only when it is non-empty and differs from the original. With
     * both, the send job's id list is [thumbnailMsgId, originMsgId] and both uploads share one
     * chain stage; otherwise the list is [originMsgId] alone.
     */
    private fun sendImageJob(
        msgEntity: MsgEntity,
        thumbnailPath: String, originPath: String, fileSize: Long,
        callback: ISendMediaMsgCallback?
    ) {
        val localId = msgEntity.getLocalId()
        WLog.info(TAG, "sendImageJob, enter. localId:$localId")
        val message = KIMMessage(msgEntity.getSenderIdentityName(), msgEntity)
        markSending(message, callback)
        var sentByCustom = sendByCustomSender(message, callback)
        if (sentByCustom) {
            return;
        }
        val jobManager = KIMDependencies.jobManager
        val originMsgId = KIMMessageUtil.generateMessageId()
        val thumbnailMsgId = KIMMessageUtil.generateMessageId()

        val uploadPicJob = UploadMediaJob(
            localId, originMsgId, fileSize,
            "pic", originPath, 100
        )
        var totalJobList: MutableList<Job> = ArrayList()
        val totalJobIdList: MutableList<String> = ArrayList()
        val jobIdList: MutableList<String> = ArrayList()
        if (!TextUtils.isEmpty(thumbnailPath) && thumbnailPath != originPath) {
            val uploadPicThumbnailJob = UploadMediaJob(
                localId, thumbnailMsgId, File(thumbnailPath).length(),
                "pic", thumbnailPath, 100
            )
            // Replaces the empty list so both uploads start together in the first stage of the
            // chain.
            totalJobList = mutableListOf(uploadPicJob, uploadPicThumbnailJob)
            totalJobIdList.add(uploadPicJob.id)
            totalJobIdList.add(uploadPicThumbnailJob.id)
            jobIdList.add(thumbnailMsgId)
        } else {
            totalJobList.add(uploadPicJob)
            totalJobIdList.add(uploadPicJob.id)
        }
        jobIdList.add(originMsgId)
        // Only the original's upload reports progress and completion to the caller; the thumbnail
        // upload has no callback.
        uploadPicJob.jobCallback = object : JobCallback<UploadModel?> {
            override fun onSuss(result: UploadModel?) {
                reportMediaUploaded(message, originPath, result, callback)
            }

            override fun onError(error: JobCommonResult) {
            }

            override fun onCancel() {
            }

            override fun onProgress(progress: Int) {
                reportMediaProgress(message, progress, callback)
            }
        }

        val sendChatJob = PushTextSendJob(localId, msgEntity.chatId, jobIdList)
        sendChatJob.jobCallback = object : JobCallback<MsgEntity> {
            override fun onSuss(result: MsgEntity?) {
                if (result == null) {
                    WLog.info(TAG, "sendImageJob result is null")
                    failSend(
                        message, callback,
                        CommonResult.unknown()
                    )
                    return
                }
                completeSend(result, message, callback)
            }

            override fun onError(error: JobCommonResult) {
                CommonResult.unknown()
                val result = CommonResult(error.result, error.msg)
                failSend(
                        message, callback,
                        result
                )
            }

            override fun onCancel() {
                completeMediaSend(message, callback)
            }

            override fun onProgress(progress: Int) {
            }
        }
        // The send job is chained after the upload stage. The task row stores the send job's id
        // followed by the upload job ids.
        jobManager.startChain(totalJobList).then(sendChatJob).enqueue()
        saveTaskJobEntity(localId ?: "", sendChatJob, totalJobIdList)
        WLog.info(TAG, "sendImageJob, end.")
    }

    /**
     * Uploads the video, plus the cover when coverPath is non-empty and the file exists. Unlike
     * the image and picture-text paths, the send job is not chained with then. It is added
     * separately, with the upload job ids as the second argument.
     */
    private fun sendVideoJob(
        msgEntity: MsgEntity,
        videoPath: String,
        fileSize: Long,
        coverPath: String,
        callback: ISendMediaMsgCallback?
    ) {
        val localId = msgEntity.getLocalId()
        WLog.info(TAG, "sendVideoJob, enter. localId:$localId")
        val message = KIMMessage(msgEntity.getSenderIdentityName(), msgEntity)
        markSending(message, callback)
        var sentByCustom = sendByCustomSender(message, callback)
        if (sentByCustom) {
            return;
        }
        val jobManager = KIMDependencies.jobManager

        val originMsgId = KIMMessageUtil.generateMessageId()
        val thumbnailMsgId = KIMMessageUtil.generateMessageId()

        val uploadVideoJob = UploadMediaJob(
            localId, originMsgId, fileSize,
            "video", videoPath, 100
        )
        val totalJobList: MutableList<Job> = ArrayList()
        totalJobList.add(uploadVideoJob)
        // This list holds job ids, not message ids, and is used both for jobManager.add and for
        // the task row.
        val sendChatJobIdList: MutableList<String> = ArrayList()
        sendChatJobIdList.add(uploadVideoJob.id)

        // 上传缩略图Job， 执行在发消息job之前
        if (!TextUtils.isEmpty(coverPath) && File(coverPath).exists()) {
            val uploadPicThumbnailJob = UploadMediaJob(
                localId, thumbnailMsgId, File(coverPath).length(),
                "pic", coverPath, 100
            )
            totalJobList.add(uploadPicThumbnailJob)
            sendChatJobIdList.add(uploadPicThumbnailJob.id)
        }

        uploadVideoJob.jobCallback = object : JobCallback<UploadModel?> {
            override fun onSuss(result: UploadModel?) {
                reportMediaUploaded(message, videoPath, result, callback)
            }

            override fun onError(error: JobCommonResult) {
            }

            override fun onCancel() {
            }

            override fun onProgress(progress: Int) {
                reportMediaProgress(message, progress, callback)
            }
        }
        // The send job always lists both generated message ids, whether or not a cover upload job
        // was created.
        val sendChatJob = PushTextSendJob(
            localId, msgEntity.chatId,
            listOf(thumbnailMsgId, originMsgId)
        )
        sendChatJob.jobCallback = object : JobCallback<MsgEntity> {
            override fun onSuss(result: MsgEntity?) {
                if (result == null) {
                    WLog.info(TAG, "sendVideoJob result is null")
                    failSend(
                        message, callback,
                        CommonResult.unknown()
                    )
                    return
                }
                completeSend(result, message, callback)
            }

            override fun onError(error: JobCommonResult) {
                val result = CommonResult(error.result, error.msg)
                failSend(
                        message, callback,
                        result
                )
            }

            override fun onCancel() {
                completeMediaSend(message, callback)
            }

            override fun onProgress(progress: Int) {
            }
        }

        // The uploads are enqueued as one chain stage. The send job is then added on its own with
        // the upload job ids.
        jobManager.startChain(totalJobList).enqueue()
        jobManager.add(sendChatJob, sendChatJobIdList)

        saveTaskJobEntity(localId ?: "", sendChatJob, sendChatJobIdList)
        WLog.info(TAG, "sendVideoJob, end.")
    }

    // 发送语音、文件
    fun sendMedia(
        message: KIMCoreMessage,
        file: File, callback: ISendMediaMsgCallback?
    ) {
        WLog.info(TAG, "sendMedia, enter.")
        val threadPoolExecutor = KIMThreadManager.getInstance().diskWriteExecutor
        threadPoolExecutor?.post("sendMedia") {
            val originMsgContent = message.content
            val msgType = KIMCoreMessageContentFactory.msgType(originMsgContent.type())
            when (msgType) {
                3 -> run {
                    val fileMessage = originMsgContent as KIMCoreVoiceMessage
                    fileMessage.apply {
                        duration = KIMMediaUtil.getVoiceDurationSeconds(file).toLong()
                        size = file.length()
                        storeKey = file.absolutePath
                        setLocalPath(file.absolutePath)
                    }
                }

                1 -> run {
                    val fileMessage = originMsgContent as KIMCoreFileMessage
                    fileMessage.apply {
                        name = file.name
                        size = file.length()
                        storeKey = file.absolutePath
                        setLocalPath(file.absolutePath)
                    }
                }
            }

            val originMsgType = msgType
            // Serialised after the fields above are set, so the stored JSON includes the file's
            // size and path.
            val originMsgContent_ = KIMCoreMessageContentFactory.create(originMsgContent)

            val chatId = message.chatId
            val senderAssumerId = message.senderAssumerId
            // The database write is posted again to the urgent queue, so it runs after the file
            // inspection above. A null chatId throws at the !! here.
            DbModificationScheduler.getInstance().postToUrgentQueue("sendMedia") {
                val msgEntity: MsgEntity = saveSendingMsg(
                    senderAssumerId,
                    originMsgType, originMsgContent_, chatId!!,
                    null, message.messageConfig,
                    message.ext, message.pushConfig, message.msgNotices, message.extAttrs
                )
                saveUploadAttachment(
                    msgEntity, "",
                    file.absolutePath,
                    file.length(), ""
                )
                sendMediaJob(msgEntity, file.absolutePath, file.length(), callback)
                WLog.info(TAG, "sendMedia, end.")
            }
        }
    }

    /**
     * Only type 3 gets the "voice" file type; every other type, including files, passes "". The
     * upload job uses the message's own localId as its message id, and the send job lists that
     * same id, so no new ids are generated.
     */
    private fun sendMediaJob(
        msgEntity: MsgEntity,
        mediaPath: String,
        fileSize: Long,
        callback: ISendMediaMsgCallback?
    ) {
        WLog.info(TAG, "sendMediaJob, enter. localId: ${msgEntity.getLocalId()}")

        var fileType = ""
        when (msgEntity.msgType) {
            3 -> fileType = "voice"
        }

        val message = KIMMessage(msgEntity.getSenderIdentityName(), msgEntity)
        markSending(message, callback)
        var sentByCustom = sendByCustomSender(message, callback)
        if (sentByCustom) {
            WLog.info(TAG, "sendMediaJob, end.")
            return;
        }
        
        val localId = msgEntity.getLocalId()
        val jobManager = KIMDependencies.jobManager
        val uploadMediaJob = UploadMediaJob(
            localId, localId ?: "", fileSize,
            fileType, mediaPath, 100
        )

        // Holds the upload job's id for the task row, and sendChatJob's id is added in front of
        // it.
        val sendChatJobIdList: MutableList<String> = ArrayList()
        sendChatJobIdList.add(uploadMediaJob.id)

        uploadMediaJob.jobCallback = object : JobCallback<UploadModel?> {
            override fun onSuss(result: UploadModel?) {
                reportMediaUploaded(message, mediaPath, result, callback)
            }

            override fun onError(error: JobCommonResult) {
            }

            override fun onCancel() {
            }

            override fun onProgress(progress: Int) {
                reportMediaProgress(message, progress, callback)
            }
        }
        val sendChatJob = PushTextSendJob(
            localId, msgEntity.chatId,
            listOf(localId)
        )
        sendChatJob.jobCallback = object : JobCallback<MsgEntity> {
            override fun onSuss(result: MsgEntity?) {
                if (result == null) {
                    WLog.info(TAG, "sendMediaJob result is null")
                    failSend(
                        message, callback,
                        CommonResult.unknown()
                    )
                    return
                }
                completeSend(result, message, callback)
            }

            override fun onError(error: JobCommonResult) {
                val result = CommonResult(error.result, error.msg)
                failSend(
                        message, callback,
                        result
                )
            }

            override fun onCancel() {
                completeMediaSend(message, callback)
            }

            override fun onProgress(progress: Int) {
            }
        }
        // 先上传，再发送消息
        jobManager.startChain(uploadMediaJob).then(sendChatJob).enqueue()

        saveTaskJobEntity(localId ?: "", sendChatJob, sendChatJobIdList)
        WLog.info(TAG, "sendMediaJob, end.")
    }

    /**
     * Loads the stored message by row id on the default executor and rebuilds its jobs by type.
     * Types 1 and 3 use sendMediaJob, 2 images, 5 video and 6 picture-text. Types 0 and 9 send as
     * plain messages, and 7 sends as media when an attachment exists, else as plain. A media type
     * with no attachment row, or any other type, sends nothing and does not call the callback. A
     * missing message reports ParamError with a null message.
     */
    fun resendMessage(
        localId: Long,
        callback: ISendMediaMsgCallback?
    ) {
        WLog.info(TAG, "resendMessage, enter.")
        val executor = KIMThreadManager.getInstance().defaultExecutor
        executor?.post("resendMessage") {
            val msgEntity = database.msgDao().getMsgById(localId)
            if (msgEntity == null) {
                callback?.onError(null, CommonResult("ParamError", "ParamError"))
                return@post
            }
            val uploadAttachment = database.uploadAttachmentDao().getByMsgId(localId)
            // Set on the loaded entity before the job builders wrap it in a KIMMessage; this block
            // does not write it back to the database.
            msgEntity.isPending = true
            if (msgEntity.msgType == 1 && uploadAttachment != null) {
                sendMediaJob(
                    msgEntity,
                    uploadAttachment.localPath,
                    uploadAttachment.size,
                    callback
                )
            }
            if (msgEntity.msgType == 2 && uploadAttachment != null) {
                sendImageJob(
                    msgEntity,
                    uploadAttachment.thumbnailPath, uploadAttachment.localPath,
                    uploadAttachment.size, callback
                )
            }
            if (msgEntity.msgType == 5 && uploadAttachment != null) {
                sendVideoJob(
                    msgEntity,
                    uploadAttachment.localPath, uploadAttachment.size,
                    uploadAttachment.coverPath, callback
                )
            }
            if (msgEntity.msgType == 3 && uploadAttachment != null) {
                sendMediaJob(
                    msgEntity,
                    uploadAttachment.localPath, uploadAttachment.size, callback
                )
            }
            if (msgEntity.msgType == 0) {
                sendCommonJob(msgEntity, callback)
            }
            // The comma-joined strings from sendMediaPicText are split back into lists, for
            // example "a,b" into ["a", "b"]. An empty string gives an empty list rather than [""].
            if (msgEntity.msgType == 6 && uploadAttachment != null) {
                val extraPathList: MutableList<String> = ArrayList()
                if (!TextUtils.isEmpty(uploadAttachment.localPath)) {
                    extraPathList.addAll(uploadAttachment.localPath.split(","))
                }
                val thumbnailPathList: MutableList<String> = ArrayList()
                if (!TextUtils.isEmpty(uploadAttachment.thumbnailPath)) {
                    thumbnailPathList.addAll(uploadAttachment.thumbnailPath.split(","))
                }
                sendPicTextJob(msgEntity, extraPathList, thumbnailPathList, callback)
            }
            if (msgEntity.msgType == 7) {
                if (uploadAttachment != null) {
                    sendMediaJob(
                        msgEntity,
                        uploadAttachment.localPath,
                        uploadAttachment.size, callback
                    )
                } else {
                    sendCommonJob(msgEntity, callback)
                }
            }
            if (msgEntity.msgType == 9) {
                sendCommonJob(msgEntity, callback)
            }
            
            WLog.info(TAG, "resendMessage, end.")
        }
    }

    /**
     * Sends without uploads: a PushTextSendJob given only localId and chatId is added straight to
     * the job manager. Cancel and progress are ignored, and unlike the media paths no task row is
     * saved.
     */
    private fun sendCommonJob(
        msgEntity: MsgEntity,
        callback: ISendMsgCallback?
    ) {
        WLog.info(TAG, "sendCommonJob, enter.")
        val message = KIMMessage(msgEntity.getSenderIdentityName(), msgEntity)
        markSending(message, callback)
        var sentByCustom = sendByCustomSender(message, callback)
        if (sentByCustom) {
            WLog.info(TAG, "sendCommonJob, end.")
            return;
        }
        
        val jobManager = KIMDependencies.jobManager
        val sendChatJob = PushTextSendJob(msgEntity.getLocalId(), msgEntity.chatId)
        sendChatJob.jobCallback = object : JobCallback<MsgEntity> {
            override fun onSuss(result: MsgEntity?) {
                if (result == null) {
                    WLog.info(TAG, "sendCommonJob result is null")
                    failSend(
                        message, callback,
                        CommonResult.unknown()
                    )
                    return
                }
                completeSend(result, message, callback)
            }

            override fun onError(error: JobCommonResult) {
                val result = CommonResult(error.result, error.msg)
                failSend(
                        message, callback,
                        result
                )
            }

            override fun onCancel() {
            }

            override fun onProgress(progress: Int) {
            }
        }
        jobManager.add(sendChatJob)
        WLog.info(TAG, "sendCommonJob, end.")
    }

    /**
     * The reference id is taken only when the message is a reply and carries a refMsg; otherwise
     * "" is passed, which saveSendingMsg treats as no reference.
     */
    fun sendMessage(message: KIMCoreMessage, callback: ISendMsgCallback?) {
        WLog.info(TAG, "sendMessage, enter.")
        var refMsgId: String? = null
        if (message.isReply()) {
            val refMsg = message.refMsg
            if (refMsg != null) {
                refMsgId = refMsg.msgId
            }
        }
        val originMsgType = KIMCoreMessageContentFactory.msgType(message.content.type())
        val originMsgContent = KIMCoreMessageContentFactory.create(message.content)
        sendCommon(
            message.senderAssumerId, originMsgType,
            originMsgContent, message.chatId, refMsgId ?: "",
            message.ext, callback, message.messageConfig, message.pushConfig, message.msgNotices, message.extAttrs
        )
        WLog.info(TAG, "sendMessage, end.")
    }

    /**
     * Saving and job creation both happen on the urgent database queue, so the message row exists
     * before sendCommonJob reads the entity.
     */
    private fun sendCommon(
        senderAssumerId: String,
        msgType:Int, msgContent:String,
        chatId: String, refMsgId: String?, exts: String, callback: ISendMsgCallback?,
        config: KIMCoreMessage.KIMCoreMessageConfig?, pushConfig: KIMCoreMessage.KIMCorePushConfig?,
        msgNotices: List<KIMCoreMsgNotice>?,
        extAttrs: HashMap<String, String>?
    ) {
        WLog.info(TAG, "sendCommon, enter.")
        DbModificationScheduler.getInstance().postToUrgentQueue("sendCommon") {
            val msgEntity = saveSendingMsg(
                senderAssumerId,
                msgType, msgContent, chatId!!, refMsgId, config,
                exts, pushConfig, msgNotices, extAttrs
            )
            sendCommonJob(msgEntity, callback)
            WLog.info(TAG, "sendCommon, end.")
        }
    }

    companion object {
        private const val TAG: String = "MsgSendRep"
    }
}
