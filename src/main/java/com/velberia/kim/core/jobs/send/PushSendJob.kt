/*
 * Base for push-style send jobs that adds retry and status helpers on top of SendJob.
 * constructParameters supplies the shared job settings. On a retry, shouldSkipRetry checks the
 * stored message and, if it no longer needs sending, reports success instead. updateCache pushes a
 * message's chat row into the chat cache. tryUpdateMessageFailed marks a local, not-yet-successful
 * message failed inside a transaction and returns the new status row.
 */
package com.velberia.kim.core.jobs.send

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.db.entity.MsgStatusEntity
import com.velberia.kim.core.model.KIMChat
import com.norvavio.woa.lib.jobmanager.Data
import com.norvavio.woa.lib.jobmanager.Job
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * 正在重试的时候，判断本地去获取是否发送成功。如果发送成功则不再重试；如果失败则重试。
 */
internal abstract class PushSendJob : SendJob {
    protected constructor(
        parameters: Job.Parameters,
        data: Data
    ) : super(parameters, data)

    companion object {
        private const val TAG2 = "PushSendJob"

        /**
         * 一天内为时限，最多重试5次
         */
        @JvmStatic
        protected fun constructParameters(): Job.Parameters {
            // The job waits on the named connection constraint, expires one day after creation, is
            // attempted at most 5 times and is kept in memory only.
            return Job.Parameters.Builder()
                .addConstraint("RetryWhenWsConnectedConstraint")
                .setLifespan(TimeUnit.DAYS.toMillis(1))
                .setMaxAttempts(5)
                .setMemoryOnly(true)
                .build()
        }
    }

    protected constructor(parameters: Job.Parameters) : super(parameters)

    /** A run after the first attempt failed. */
    protected fun isOnRetry(): Boolean = runAttempt > 0

    /** The retry still has to send: the message is stored here and has not reached the success status (0). */
    private fun checkIfMetRetryConstraint(chatId: String, senderId: String, cid: String): Boolean {
        val database = CoreDatabase.getInstance(KIMDependencies.getContext())
        // A message that is missing locally does not meet the constraint, so the retry is skipped.
        val msg = database.msgDao().queryByLocalId(cid) ?: return false
        // If the status row is missing, the comparison with 0 is true, so the retry proceeds.
        return msg.chatId == chatId && msg.senderId == senderId && database.msgStatusDao().queryById(msg.id)?.messageStatus != 0
    }

    /**
     * 是否应该跳过重试：重试中且不满足重试条件时，回调成功并返回 true
     */
    fun shouldSkipRetry(msgEntity: MsgEntity): Boolean {
        val cid = msgEntity.getLocalId()
        val chatId = msgEntity.chatId
        val senderId = msgEntity.senderId
        // The first attempt never skips. On a retry, all three ids must be non-null for the stored
        // row to be checked.
        if (isOnRetry() && chatId != null && senderId != null && cid != null) {
            // 不满足重试条件，不再重试
            if (!checkIfMetRetryConstraint(chatId, senderId, cid)) {
                WLog.info(
                    "PushTextSendJob",
                    "checkIfMsgSendAlreadyWhenRetry, checkIfMetRetryConstraint is not met, return. cid: $cid"
                )
                // 返回表示发送成功
                if (jobCallback != null) {
                    // The entity is flagged as not local before it is passed to onSuss. The method
                    // returns true even when no callback is set.
                    msgEntity.isLocalMsg = false
                    jobCallback!!.onSuss(msgEntity)
                }
                return true
            }
        }
        WLog.info(
            TAG2,
            "checkIfMsgSendAlreadyWhenRetry need retry, isOnRetry(): ${isOnRetry()} cid: $cid"
        )
        return false
    }

    /**
     * 更新缓存信息中最后一条消息数据
     */
    protected fun updateCache(msgEntity: MsgEntity, database: CoreDatabase) {
        val chatId = msgEntity.chatId
        // Messages without a chatId leave the cache untouched.
        if (!chatId.isNullOrEmpty()) {
            val now = System.currentTimeMillis()
            val chatName = msgEntity.getSenderIdentityName()
            // The chat is looked up by the sender identity name together with chatId, and only
            // that one chat is pushed into the cache.
            val temp = database.chatDao().getChat(chatName, chatId)

            if (temp != null) {
                val chats = listOf(temp)
                KIMDependencies.getCacheManager().getChatCache().updateChats(KIMChat.toChatList(chats))
                WLog.info(TAG2, "updateCacheBySendStatusChange, cost:${System.currentTimeMillis() - now}")
            }
        }
    }

    /**
     * @param isFinal 是否达到最大重试次数
     */
    protected fun tryUpdateMessageFailed(isFinal: Boolean, localMsgId: String): MsgStatusEntity? {
        val start = System.currentTimeMillis()
        val database = CoreDatabase.getInstance(KIMDependencies.getContext())
        // The read, the checks and the write happen in one transaction. It returns null when the
        // message is missing, not local or already at status 0.
        val ret = database.runInTransaction(Callable {
            val msg = database.msgDao().queryByLocalId(localMsgId)
                ?: return@Callable null
            if (!msg.isLocalMsg) {
                // 只更新本地发送的消息
                return@Callable null
            }
            if (database.msgStatusDao().queryById(msg.id).messageStatus == 0) {
                // 已经成功的消息无需更新状态
                return@Callable null
            }
            // isFinal selects status 5 and otherwise status 2. Both cases set progress to -1.
            val status: Int = if (isFinal) {
                5
            } else {
                2
            }
            database.msgStatusDao().updateProgressAndStatus(msg.id, -1, status)
            updateCache(msg, database)
            database.msgStatusDao().queryById(msg.id)
        })
        WLog.info(TAG2, "tryUpdateMessageFailed, cost:${System.currentTimeMillis() - start}")
        return ret
    }
}
