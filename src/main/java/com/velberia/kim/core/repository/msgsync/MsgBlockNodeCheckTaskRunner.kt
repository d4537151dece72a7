/*
 * Runs one message check or load for a single chat and hands each batch of Messages it finds to
 * the listener through onResult. The factories pick the mode. createFromEntities keeps local
 * entities and leaves seqId at -1, while createFromSeq stores a seqId and no entities. run looks
 * at seqId first; in entity mode it then picks either the sequential first-page check or the
 * concurrent check. All reads go through the one task instance.
 */
package com.velberia.kim.core.repository.msgsync

import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.repository.MsgRepositoryUtil
import com.velberia.kim.core.service.model.Messages
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.CountDownLatch

class MsgBlockNodeCheckTaskRunner private constructor(
    private val assumerId: String,
    private val chatId: String,
    private val msgEntities: List<MsgEntity>?,
    private val limit: Int,
    private val reverse: Boolean,
    private val checkByFirstPage: Boolean,
    private val listener: MsgNodeCheckTaskListener?
) : Runnable {

    companion object {
        /**
         * Entity mode: seqId stays -1, so run checks the given entities; isReverse is passed
         * before checkByFirstPage to match the primary constructor's order.
         */
        fun createFromEntities(
            assumerId: String,
            chatId: String,
            msgEntitys: List<MsgEntity>,
            limit: Int,
            checkByFirstPage: Boolean,
            isReverse: Boolean,
            listener: MsgNodeCheckTaskListener
        ): Runnable {
            return MsgBlockNodeCheckTaskRunner(
                assumerId, chatId, msgEntitys, limit,
                isReverse, checkByFirstPage, listener
            )
        }

        /**
         * Seq mode: seqId 0 loads from the start and any other value but -1 loads at that seq; a
         * seqId of -1 would fall into entity mode with no entities and end in onError.
         */
        fun createFromSeq(
            assumerId: String,
            chatId: String,
            limit: Int,
            seqId: Long,
            needReverse: Boolean,
            listener: MsgNodeCheckTaskListener
        ): Runnable {
            return MsgBlockNodeCheckTaskRunner(
                assumerId, chatId, limit, seqId,
                needReverse, listener
            )
        }
    }

    private val task = MsgBlockNodeCheckTask()

    // -1: check by entities, 0: load from the start, otherwise load at this seq
    private var seqId = -1L

    /**
     * The body runs after the property initializers, so the assignment replaces the default -1;
     * checkByFirstPage is fixed to false here.
     */
    private constructor(
        assumerId: String,
        chatId: String,
        limit: Int,
        seqId: Long,
        reverse: Boolean,
        listener: MsgNodeCheckTaskListener?
    ) : this(assumerId, chatId, null, limit, reverse, false, listener) {
        this.seqId = seqId
    }

    /**
     * May notify the listener up to three times: for nodes above the newest local entity, for the
     * latest page when too few messages are known, and for the entities' own nodes. If none
     * produced data, one empty list is sent so the caller still gets a result.
     */
    private fun checkPosByFirstPage() {
        val sorted = msgEntities!!.sortedByDescending { it.pos }
        // Index 0 holds the highest pos; the list is non-empty because run returns early on an
        // empty one.
        val curAf = sorted[0]
        var hitCount = 0
        var hasNotify = false
        val fetchAf = task.fetchQueryHasMoreNodeBetweenPos(
            assumerId, chatId, Long.Companion.MAX_VALUE,
            curAf.pos, limit, false
        )
        var hasFirstPage = false
        if (!fetchAf.isNullOrEmpty()) {
            hasFirstPage = true
            // Null batches or null msgs count as zero.
            fetchAf.forEach { hitCount += it?.msgs?.size ?: 0 }
            if (hitCount > 0) {
                listener?.onResult(chatId, fetchAf)
                hasNotify = true
            }
        }

        val isBlockNeedFetch: Boolean =
            task.checkIsNeedFetch(msgEntities, reverse, limit)
        if (needMoreMessages(isBlockNeedFetch, hasFirstPage, hitCount)) {
            val latestPage = task.fetchMsgByPosReq(
                assumerId, chatId, limit, false,
                Long.Companion.MAX_VALUE
            )
            if (!latestPage.isNullOrEmpty()) {
                listener?.onResult(chatId, latestPage)
                hasNotify = true
            }
        }
        val msgs = task.fetchMsgsByNodes(
            assumerId, chatId,
            msgEntities
        )
        if (msgs != null && !msgs.msgs.isNullOrEmpty()) {
            listener?.onResult(chatId, listOf(msgs))
            hasNotify = true
        }
        if (!hasNotify) {
            WLog.info(
                "MsgBlockNodeCheckTaskRunner",
                "checkPosByFirstPage empty notify"
            )
            listener?.onResult(chatId, emptyList())
        }
    }

    override fun run() {
        try {
            WLog.info(
                "MsgBlockNodeCheckTaskRunner",
                "runner is working:$chatId"
            )
            if (seqId != -1L) {
                if (seqId == 0L) {
                    loadMessages(chatId, limit, reverse)
                } else {
                    loadMessagesAtSeq(chatId, limit, reverse, seqId)
                }
            } else {
                if (msgEntities.isNullOrEmpty()) {
                    listener?.onError(chatId, "msgEntitys is null")
                    return
                }
                if (checkByFirstPage) {
                    checkPosByFirstPage()
                    return
                }
                checkPosConcurrently()
            }
        } catch (e: Exception) {
            // Any exception ends the run with only a log line; the listener gets neither onResult
            // nor onError.
            WLog.info(
                "MsgBlockNodeCheckTaskRunner", "run error:"
                        + KIMExpUtil.toStackTraceString(e)
            )
        }
    }

    /**
     * Reverse reads start at pos 0 and forward reads start at Long.MAX_VALUE; the task's return
     * value goes straight to onResult without an emptiness check.
     */
    private fun loadMessages(chatId: String, limit: Int, reverse: Boolean) {
        listener?.onResult(
            chatId,
            task.fetchMsgByPosReq(assumerId, chatId, limit, reverse, if (reverse) 0 else Long.Companion.MAX_VALUE)
        )
    }

    private fun loadMessagesAtSeq(chatId: String, limit: Int, reverse: Boolean, seqId: Long) {
        val fetchMsgByPosSeq =
            task.fetchAllMsgByPos(assumerId, chatId, limit, reverse, seqId)
        val msgs = ArrayList<Messages?>()
        // Only a batch that holds messages is wrapped, so an empty or null fetch reports an empty
        // list.
        if (fetchMsgByPosSeq != null && !fetchMsgByPosSeq.msgs.isNullOrEmpty()) {
            msgs.add(fetchMsgByPosSeq)
        }
        listener?.onResult(chatId, msgs)
    }

    /**
     * If the block needs fetching or no first page came back, only new hits count toward limit;
     * otherwise local entities count too. With limit 20 and 15 entities, 3 hits gives 18 < 20, so
     * the latest page is fetched; 5 hits gives 20, so it is not.
     */
    private fun needMoreMessages(
        isBlockNeedFetch: Boolean,
        hasFirstPage: Boolean,
        hitCount: Int
    ): Boolean {
        return if (isBlockNeedFetch || !hasFirstPage) {
            hitCount < limit
        } else msgEntities!!.size + hitCount < limit
    }

    /**
     * Runs the lost-node check and the node fetch in parallel and reports both in a single
     * onResult; batch order in result depends on which worker finishes first.
     */
    private fun checkPosConcurrently() {
        val startTime = System.currentTimeMillis()
        val cdl = CountDownLatch(2)
        val result = ArrayList<Messages>()
        KIMThreadManager.getInstance().cachedExecutor?.execute {
            try {
                val lostNodes = task.checkAndGetLostNode(
                    assumerId, chatId,
                    msgEntities!!, reverse, limit
                )
                synchronized(result) {
                    result.addAll(lostNodes)
                }
            } finally {
                // Counting down in finally lets await return even if the worker throws.
                cdl.countDown()
            }
        }
        KIMThreadManager.getInstance().cachedExecutor?.execute {
            try {
                val fetchAf = task.fetchMsgsByNodes(
                    assumerId, chatId,
                    msgEntities
                )
                if (fetchAf != null && !fetchAf.msgs.isNullOrEmpty()) {
                    synchronized(result) {
                        result.add(fetchAf)
                    }
                }
            } finally {
                cdl.countDown()
            }
        }
        try {
            // An interrupt here is only logged, and whatever is in result so far is still
            // reported.
            cdl.await()
        } catch (e: Exception) {
            WLog.info(
                "MsgBlockNodeCheckTaskRunner",
                KIMExpUtil.toStackTraceString(e)
            )
        }
        WLog.info(
            "MsgBlockNodeCheckTaskRunner", "checkPos cost:"
                    + (System.currentTimeMillis() - startTime) + " result size:"
                    + MsgRepositoryUtil.countMessages(result)
        )
        val startUpdate = System.currentTimeMillis()
        listener?.onResult(chatId, result)
        WLog.info(
            "MsgBlockNodeCheckTaskRunner", "checkPos update cost:"
                    + (System.currentTimeMillis() - startUpdate)
        )
    }
}
