/*
 * Sends one locally stored message, named by its local id, through a pluggable custom sender and
 * mirrors the outcome into the database and SendStatusManager. onAdded writes an initial status
 * row. doSend loads the message, picks a sender from CustomSenderHandler, feeds throttled progress
 * into the status table and, on success, replaces the local row, marks it sent, drops the
 * send-queue entry and calls jobCallback. onShouldRetry treats only connect, network and timeout
 * errors as retryable. onFailure turns the error into a failed status plus an error or cancel
 * callback. writeToData and Factory save and restore the job through the local id alone.
 */
package com.velberia.kim.core.jobs.send

import android.text.TextUtils
import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.api.config.ICustomMessageSender
import com.velberia.kim.core.api.config.KIMCoreBaseCustomSender
import com.velberia.kim.core.client.SendStatusManager
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.db.entity.MsgStatusEntity
import com.velberia.kim.core.jobs.error.JobError
import com.velberia.kim.core.repository.CustomSenderHandler
import com.velberia.kim.core.utils.KIMJsonUtil
import com.velberia.kim.core.utils.KIMMessageUtil
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.jobmanager.CommonResult
import com.norvavio.woa.lib.jobmanager.Data
import com.norvavio.woa.lib.jobmanager.Job
import com.norvavio.woa.lib.jobmanager.JobCanceled
import com.norvavio.woa.lib.wlog.WLog
import kotlin.math.abs

internal class CustomizeSendJob : PushSendJob {

    private val localMsgId: String

    private val database: CoreDatabase

    /**
     * Kept in a field so onCancel can reach the sender that doSend creates; it stays null until
     * doSend runs.
     */
    private var sender: KIMCoreBaseCustomSender? = null

    /**
     * @param localMsgId 本地消息id。
     */
    constructor(localMsgId: String) : this(
        localMsgId,
        constructParameters().toBuilder()
            .setQueue(localMsgId)
            .build()
    )

    /**
     * Factory uses this constructor when restoring a job. The one-argument constructor also routes
     * here, using the push-send parameters with the queue set to localMsgId, so jobs for the same
     * local id share one queue.
     */
    constructor(
        localMsgId: String, parameters: Job.Parameters
    ) : super(parameters) {
        this.database = CoreDatabase.getInstance(KIMDependencies.getContext())
        this.localMsgId = localMsgId
    }

    /**
     * Sets progress to 100 and status 0, refreshes the chat cache, then re-reads the status row so
     * listeners receive what is stored. The status writes use the field database; the cache
     * refresh uses the database passed in.
     */
    private fun notifySendSuccess(msgEntity: MsgEntity, database: CoreDatabase) {
        val cid = msgEntity.id
        val start = System.currentTimeMillis()
        this.database.msgStatusDao().updateProgressAndStatus(cid, 100, 0)
        updateCache(msgEntity, database)
        val msgStatusEntity = this.database.msgStatusDao().queryById(cid)
        WLog.info("CustomizeSendJob", "notifySendSuccess cost:${System.currentTimeMillis() - start}")
        SendStatusManager.getInstance().dispatchStatus(msgStatusEntity)
    }

    private fun removeFromQueue() {
        database.sendQueueDao().deleteByLocalId(localMsgId)
    }

    /**
     * 给UI通过DB显示'发送'|'发送中...' 等pre状态
     */
    private fun insertInitialStatus() {
        // If no message row exists, nothing is inserted or dispatched.
        val historyInfo: MsgEntity = database.msgDao().queryByLocalId(localMsgId)
            ?: return
        val status = MsgStatusEntity()
        status.id = historyInfo.id
        status.chatId = historyInfo.chatId
        status.messageStatus = 1
        status.createTime = KIMMessageUtil.currentTimestampNanos()
        database.msgStatusDao().insert(status)
        SendStatusManager.getInstance().dispatchStatus(status)
    }

    @Throws(JobError::class, JobCanceled::class)
    override fun doSend() {
        WLog.info("CustomizeSendJob", "onSend start")
        // A missing row is reported as msgNotFound. onShouldRetry does not treat that as
        // retryable, so onFailure reports it as an error.
        val msg = database.msgDao().queryByLocalId(localMsgId) ?: run {
            throw JobError.msgNotFound()
        }

        // The quoted message is looked up only when refMsgId and chatId are both non-empty,
        // because the lookup needs both.
        if (msg.refMsgId.isNullOrEmpty().not() && msg.chatId.isNullOrEmpty().not()) {
            val quoteMsgId = msg.refMsgId
            msg.refMsg = database.msgDao().queryByMsgId(msg.chatId!!, quoteMsgId!!)
        }

        val factory = CustomSenderHandler.instance.findFactory(msg)
                ?: run {
                    throw JobError.customSenderNotFound()
                }
        // 上一次更新进度的时间。用于限制更新频率
        var lastUpdateTimestamp = 0L

        // onProgress runs the update on smallExecutor and skips it if less than 100 ms have passed
        // since the last applied update. For example, calls at 0, 50 and 120 ms apply the first,
        // skip the second (50 ≤ 100) and apply the third (120 > 100). A call with force set is
        // always applied.
        val newNotifier = object : ICustomMessageSender.Notifier {
            override fun onProgress(progress: Int, force: Boolean) {
                // progress 0~100
                WLog.info("CustomizeSendJob", "notify send progress:${progress}")
                KIMThreadManager.getInstance().smallExecutor?.execute("onSend") {
                    val now = System.currentTimeMillis()
                    // 上次进度距离现在超过100ms则更新进度
                    if (force || abs(now - lastUpdateTimestamp) > 100L) {
                        updateProgress(progress, force)
                        jobCallback?.onProgress(progress)
                        lastUpdateTimestamp = now
                    }
                }
            }
        }

        // A new sender is created for each run, and the notifier must be attached before
        // sendCustomMessage so that progress reports reach this job.
        sender = factory.newSender()

        sender!!.notifier = newNotifier

        // An exception thrown after the job was canceled is rethrown as JobCanceled. Any other
        // exception propagates unchanged.
        val newEntity = try {
            CustomSenderHandler.instance.sendCustomMessage(msg, sender!!)
        } catch (e: Exception) {
            if (isCanceled) {
                throw JobCanceled()
            } else {
                throw e
            }
        }

        // 发送返回新消息时，用它替换本地消息
        if (newEntity != null && newEntity.getLocalId() == localMsgId) {
            val start = System.currentTimeMillis()
            // The re-read, the isLocalMsg check and the update run in one transaction, so a row
            // that is no longer local is never overwritten.
            database.runInTransaction(Runnable {
                val msgEntity = database.msgDao().queryByLocalId(localMsgId)
                // 只更新本地发送的消息，使用新的替换
                if (msgEntity != null && msgEntity.isLocalMsg) {
                    database.msgDao().update(newEntity)
                }
            })
            WLog.info(
                "CustomizeSendJob",
                "onSend, update newEntity cost:${System.currentTimeMillis() - start}"
            )
        }

        // The message loaded before sending is passed in. Only its id, chatId and sender identity
        // name are used, so the row is still found after a replacement.
        notifySendSuccess(msg, database)

        this.removeFromQueue()

        // The message is re-queried so that jobCallback receives the replaced entity when one was
        // written.
        val msgEntity = database.msgDao().queryByLocalId(localMsgId)
        if (msgEntity != null) {
            jobCallback?.onSuss(msgEntity)
        }
        WLog.info("CustomizeSendJob", "onSend end")
    }

    override fun onAdded() {
        WLog.info("CustomizeSendJob", "onAdded")
        insertInitialStatus()
    }

    override fun writeToData(serializeDataBuild: Data.Builder) {
        serializeDataBuild.putString(KEY_MESSAGE_ID, localMsgId)
    }

    override fun getFactoryKey() = "CustomizeSendJob"

    /**
     * Progress is dropped after cancellation, and also when the row is gone or no longer local, so
     * a finished message keeps its final status.
     */
    private fun updateProgress(progress: Int, force: Boolean) {
        if (isCanceled) {
            return
        }
        val msgEntity = database.msgDao().queryByLocalId(localMsgId)
        if (msgEntity == null || msgEntity.isLocalMsg.not()) {
            return
        }
        database.msgStatusDao().updateProgress(msgEntity.id, progress)
        database.msgStatusDao().queryById(msgEntity.id)
            ?.let { information ->
                SendStatusManager.getInstance().dispatchStatus(information)
            }
    }

    /**
     * Marks the message failed with status 2. The status is dispatched and onError is called only
     * when tryUpdateMessageFailed returned a row, that is, when the message is local and not yet
     * successful.
     */
    private fun notifyError(result: CommonResult) {
        tryUpdateMessageFailed(isFinal = false, localMsgId = localMsgId)?.let {
            SendStatusManager.getInstance().dispatchStatus(it)
            jobCallback?.onError(
                CommonResult(
                    result.result,
                    result.msg
                )
            )
        }
    }

    /**
     * Only a JobError whose text matches cant-connect, network or timeout counts as retryable.
     * Every other exception, including JobCanceled, returns false.
     */
    override fun onShouldRetry(e: Exception): Boolean {
        if (e is JobError) {
            return when {
                e.isCantConnectToHost() -> true
                e.isNetworkOrTimeout() -> true
                else -> false
            }
        }
        return false
    }

    override fun onCancel() {
        super.onCancel()
        if (sender?.isCanceled == false) {
            sender?.onCanceled()
        }
    }

    override fun onFailure(e: Throwable) {
        // A retryable error that reaches onFailure marks the message final-failed (status 5),
        // reports onCancel and removes the queue entry, but only when a status row was updated.
        if (e is Exception && onShouldRetry(e)) {
            tryUpdateMessageFailed(true, localMsgId = localMsgId)?.let {
                SendStatusManager.getInstance().dispatchStatus(it)
                jobCallback?.onCancel()
                removeFromQueue()
            }
        } else {
            if (e is JobError) {
                val errorMessage = e.message ?: "unknown"
                // The message is parsed as CommonResult JSON. If parsing yields null or an empty
                // result, the raw text is used for both fields. For example, msgNotFound() becomes
                // CommonResult("MsgNotFound", "MsgNotFound").
                val error = if (TextUtils.isEmpty(errorMessage)) {
                    null
                } else {
                    KIMJsonUtil.fromJson(
                        errorMessage,
                        CommonResult::class.java
                    )
                }
                val errorBody =
                    if (error == null || TextUtils.isEmpty(error.result)) CommonResult(
                        errorMessage,
                        errorMessage
                    ) else error
                notifyError(errorBody)
            } else {
                notifyError(CommonResult.unknownError())
            }
        }
    }

    internal class Factory : Job.Factory<CustomizeSendJob> {
        /**
         * The job is rebuilt from the id that writeToData stored under KEY_MESSAGE_ID. The !!
         * requires that key to be present in the data.
         */
        override fun create(parameters: Job.Parameters, data: Data): CustomizeSendJob {
            return CustomizeSendJob(
                localMsgId = data.getString(KEY_MESSAGE_ID)!!,
                parameters = parameters
            )
        }
    }

    companion object {
        private const val KEY_MESSAGE_ID = "message_id"
    }
}
