/*
 * Sends one stored outgoing message as a job and rebuilds it after a restart. The factory and
 * writeToData carry its local id, chat id and upload ids through Data. doSend loads the row and
 * turns its JSON content into a CreateChatMsgRequest, filling in the store keys its uploads left.
 * It then blocks until the HTTP send answers, and stores the server's ids and sent status in one
 * transaction. onFailure marks the row failed and reports the error through the job callback.
 * onCancel only passes the cancel on.
 */
package com.velberia.kim.core.jobs.send

import com.google.protobuf.Message
import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.client.SendStatusManager
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.jobs.error.JobError
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.http.KIMRequestService
import com.velberia.kim.core.service.model.SendMsgModel
import com.velberia.kim.core.upload.UploadResult
import com.velberia.kim.core.utils.KIMJsonUtil
import com.velberia.kim.core.utils.KIMMsgTypeUtil
import com.velberia.kim.core.utils.ProtoJsonUtil
import com.velberia.kim.proto.kim.msg.v3.CreateChatMsgRequest
import com.velberia.kim.proto.kim.msg.v3.CustomizeMsg
import com.velberia.kim.proto.kim.msg.v3.Elements
import com.velberia.kim.proto.kim.msg.v3.FileMsg
import com.velberia.kim.proto.kim.msg.v3.ImageMsg
import com.velberia.kim.proto.kim.msg.v3.TextMsg
import com.velberia.kim.proto.kim.msg.v3.VideoMsg
import com.velberia.kim.proto.kim.msg.v3.VoiceMsg
import com.norvavio.woa.lib.jobmanager.Data
import com.norvavio.woa.lib.jobmanager.Job
import com.norvavio.woa.lib.jobmanager.JobCanceled
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.CountDownLatch

/**
 * Sends one stored message (its row found by its local id) to the server once the uploads it waits
 * on are done. uploadIds are the request ids of those uploads in the order MsgSendRep lists them:
 * for an image or a video the thumbnail (cover) first and the file last, for a picture-text message
 * one entry a picture ("file,thumbnail" or just the file). The store keys they got go into the
 * message's content; the server's answer makes the row a sent message (status 0).
 */
internal class PushTextSendJob : PushSendJob {

    /**
     * These three values are fixed at construction and make up the whole of the job's serialized
     * state.
     */
    private val localId: String
    private val chatId: String
    private val uploadIds: List<String>

    class Factory : Job.Factory<PushTextSendJob> {
        // Missing strings become "". Upload ids are split on SEP and empty parts are dropped, so
        // an empty stored string gives an empty list.
        override fun create(parameters: Job.Parameters, data: Data): PushTextSendJob =
            PushTextSendJob(parameters, data.getString(KEY_LOCAL_ID) ?: "", data.getString(KEY_CHAT_ID) ?: "",
                (data.getString(KEY_UPLOAD_IDS) ?: "").split(SEP).filter { it.isNotEmpty() })
    }

    /**
     * The queue is the chat id, or the local id when the chat id is null, so every job of one chat
     * shares a queue name.
     */
    constructor(localId: String, chatId: String?, uploadIds: List<String> = emptyList()) :
        this(constructParameters().toBuilder().setQueue(chatId ?: localId).build(), localId, chatId ?: "", uploadIds)

    private constructor(parameters: Job.Parameters, localId: String, chatId: String, uploadIds: List<String>) : super(parameters) {
        this.localId = localId
        this.chatId = chatId
        this.uploadIds = uploadIds
    }

    override fun getFactoryKey(): String = KEY

    /**
     * Entries are joined with ";" while each entry keeps its own "file,thumbnail" commas. The two
     * separators must stay different for the factory and buildRequest to split them back apart.
     */
    override fun writeToData(serializeDataBuild: Data.Builder) {
        serializeDataBuild.putString(KEY_LOCAL_ID, localId)
            .putString(KEY_CHAT_ID, chatId)
            .putString(KEY_UPLOAD_IDS, uploadIds.joinToString(SEP))
    }

    @Throws(JobError::class, JobCanceled::class)
    override fun doSend() {
        val database = CoreDatabase.getInstance(KIMDependencies.getContext())
        // A row that can no longer be found by its local id fails the job with msgNotFound.
        val msg = database.msgDao().queryByLocalId(localId) ?: throw JobError.msgNotFound()
        if (shouldSkipRetry(msg)) return
        val request = buildRequest(database, msg)
        // The asynchronous send is made blocking: answer holds whichever of the result or the
        // error comes first, and the latch frees this job thread once either callback fires.
        val answer = arrayOfNulls<Any>(1)
        val latch = CountDownLatch(1)
        KIMRequestService.getInstance().sendMsg(msg.getSenderIdentityName(), request, object : KIMService.InvokeCallback<Any> {
            override fun onResult(data: Any) {
                answer[0] = data
                latch.countDown()
            }

            override fun onError(error: CommonResult) {
                answer[0] = error
                latch.countDown()
            }
        })
        latch.await()
        val rsp = answer[0]
        // Anything other than a SendMsgModel.Rsp is a failure. A CommonResult becomes the JobError
        // as it is, and any other answer, null included, becomes an unknown result.
        if (rsp !is SendMsgModel.Rsp) {
            throw JobError.fromCommonResult(rsp as? CommonResult ?: CommonResult.unknown())
        }
        // The server's id, seq, pos and time, together with progress 100 and status 0, are written
        // in one transaction so the row and its status change together.
        database.runInTransaction {
            msg.msgId = rsp.msgid.toString()
            msg.seq = rsp.seq
            msg.pos = rsp.pos
            msg.createTime = rsp.ctime
            msg.isLocalMsg = false
            database.msgDao().update(msg)
            database.msgStatusDao().updateProgressAndStatus(msg.id, 100, 0)
        }
        updateCache(msg, database)
        // The status is read again after the commit, so listeners get the row as stored.
        database.msgStatusDao().queryById(msg.id)?.let { SendStatusManager.getInstance().dispatchStatus(it) }
        WLog.info(TAG, "sent cid:$localId msgId:${rsp.msgid}")
        jobCallback?.onSuss(msg)
    }

    override fun onFailure(e: Throwable) {
        val failed = tryUpdateMessageFailed(true, localId)
        failed?.let { SendStatusManager.getInstance().dispatchStatus(it) }
        // A JobError's message is read as the JSON of a CommonResult. For any other throwable, or
        // when that read gives null, e.message fills both the result and the msg.
        val error = (e as? JobError)?.message?.let { KIMJsonUtil.fromJson(it, CommonResult::class.java) }
        jobCallback?.onError(com.norvavio.woa.lib.jobmanager.CommonResult(error?.result ?: e.message, error?.msg ?: e.message))
    }

    override fun onCancel() {
        jobCallback?.onCancel()
    }

    private fun buildRequest(database: CoreDatabase, msg: MsgEntity): CreateChatMsgRequest {
        // Each entry is split on commas and each request id is mapped to its store key. For
        // example, a video with uploadIds ["t1", "f1"] gives [[key(t1)], [key(f1)]]. Any id
        // without a stored result stops the build.
        val keys = uploadIds.map { entry -> entry.split(",").map { storeKey(database, it) } }
        val content = msg.content ?: ""
        val builder = CreateChatMsgRequest.newBuilder()
            .setChatId(msg.chatId?.toLongOrNull() ?: chatId.toLongOrNull() ?: 0L)
            .setCid(localId)
            .setMsgType(KIMMsgTypeUtil.turn(msg.msgType))
        msg.exts?.let { builder.setExtra(it) }
        msg.refMsgId?.toLongOrNull()?.let { builder.setRefMsgId(it) }
        // With two or more entries, file is the first key of the last entry and thumb the first
        // key of the first. [[kT], [kF]] gives file kF and thumb kT, [[kF]] gives kF for both, and
        // no uploads gives "" for both.
        val file = keys.lastOrNull()?.firstOrNull() ?: ""
        val thumb = if (keys.size > 1) keys.first().first() else file
        when (msg.msgType) {
            TYPE_TEXT -> builder.setTextMsg(parse<TextMsg>(content, TextMsg.newBuilder()))
            TYPE_FILE -> builder.setFileMsg(parse<FileMsg>(content, FileMsg.newBuilder()).toBuilder().setStoreKey(file))
            TYPE_IMAGE -> builder.setImgMsg(parse<ImageMsg>(content, ImageMsg.newBuilder()).toBuilder().setStoreKey(file).setThumbnail(thumb))
            TYPE_VOICE -> builder.setVoiceMsg(parse<VoiceMsg>(content, VoiceMsg.newBuilder()).toBuilder().setStoreKey(file))
            TYPE_VIDEO -> builder.setVideoMsg(parse<VideoMsg>(content, VideoMsg.newBuilder()).toBuilder().setStoreKey(file).setCoverStoreKey(thumb))
            // Keys go to image elements in order. picture counts image elements only, and image
            // elements past the last entry keep their parsed content. For example, the entry "f,t"
            // sets store key f and thumbnail t, while a lone "f" sets f for both.
            TYPE_PIC_TEXT -> {
                val elements = parse<Elements>(content, Elements.newBuilder()).toBuilder()
                var picture = 0
                for (i in 0 until elements.emtCount) {
                    val element = elements.getEmt(i)
                    if (!element.hasImgMsg()) continue
                    val pair = keys.getOrNull(picture++) ?: continue
                    elements.setEmt(i, element.toBuilder().setImgMsg(element.imgMsg.toBuilder()
                        .setStoreKey(pair.first()).setThumbnail(pair.getOrNull(1) ?: pair.first())))
                }
                builder.setElementMsg(elements)
            }
            TYPE_CUSTOMIZE -> builder.setCustomizeMsg(parse<CustomizeMsg>(content, CustomizeMsg.newBuilder()))
            else -> throw JobError.unknownError()
        }
        return builder.build()
    }

    /**
     * Empty content, or a null result from json2Proto, fails the job as unknownError.
     */
    private fun <T : Message> parse(json: String, builder: Message.Builder): T =
        (if (json.isEmpty()) null else ProtoJsonUtil.json2Proto<T>(json, builder)) ?: throw JobError.unknownError()

    private fun storeKey(database: CoreDatabase, requestId: String): String {
        // A request id with no stored upload result, or a result without a store key, is reported
        // as networkError.
        val json = database.mediaUploadUrlDao().getContent(requestId) ?: throw JobError.networkError()
        return KIMJsonUtil.fromJson(json, UploadResult::class.java)?.storeKey ?: throw JobError.networkError()
    }

    companion object {
        const val KEY = "PushTextSendJob"
        private const val TAG = "PushTextSendJob"
        private const val KEY_LOCAL_ID = "local_id"
        private const val KEY_CHAT_ID = "chat_id"
        private const val KEY_UPLOAD_IDS = "upload_ids"
        private const val SEP = ";"
        /**
         * These are the msgType codes buildRequest handles. A code not listed here, such as 4,
         * falls to unknownError.
         */
        private const val TYPE_TEXT = 0
        private const val TYPE_FILE = 1
        private const val TYPE_IMAGE = 2
        private const val TYPE_VOICE = 3
        private const val TYPE_VIDEO = 5
        private const val TYPE_PIC_TEXT = 6
        private const val TYPE_CUSTOMIZE = 7
    }
}
