/*
 * Repairs local message blocks by asking the server. It builds per-message version nodes with a
 * sync flag to fetch newer copies, and checks a block for pos holes through
 * MsgBlockNodeCheckAlgorithm. It pages through the server by pos, by seq or between two pos values
 * until enough messages arrive or the cursor stops moving. Backward pos paging hands off to seq
 * paging when a page has no next pos but still has a seq. Pages flagged fixed are tagged with the
 * pos range they cover.
 */
package com.velberia.kim.core.repository.msgsync

import android.annotation.SuppressLint
import android.util.Pair
import androidx.annotation.WorkerThread
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.api.KIMCoreGlobalConfig
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.model.KIMMsgReadStatus
import com.velberia.kim.core.repository.MsgRepositoryUtil
import com.velberia.kim.core.service.http.KIMRequestService
import com.velberia.kim.core.service.model.Messages
import com.norvavio.woa.lib.utils.AppUtil
import com.norvavio.woa.lib.utils.JsonUtil
import com.norvavio.woa.lib.wlog.WLog
import kotlin.math.max
import kotlin.math.min

@SuppressLint("WlogSensitiveDetectorError")
class MsgBlockNodeCheckTask {

    /**
     * App name and the local flush timestamp are read once per instance, so a task created before
     * they change keeps the old values.
     */
    private val appName = getAppName()
    private val appVersionUpgradeTs = getAppVersionUpgradeTs()

    @WorkerThread
    fun fetchMsgsByNodes(
        assumerId: String,
        chatId: String,
        msgEntityList: List<MsgEntity>?
    ): Messages? {
        // Null or empty input returns null without a request.
        msgEntityList ?: return null
        if (msgEntityList.isEmpty()) return null

        val nodes = buildMsgTriples(msgEntityList)
        // 最新版块 fetch
        return KIMRequestService.getInstance().queryNewestNodeVersion(assumerId, chatId, nodes)
    }

    private fun buildMsgTriples(msgEntityList: List<MsgEntity>): List<Triple<String, Long, Int>> {
        val nodes = mutableListOf<Triple<String, Long, Int>>()

        // Each referenced message is requested once, with version -1 and flag 1, and placed before
        // the first message that replies to it; e.g. two replies to r give (r,-1,1), (m1,v1,f1),
        // (m2,v2,f2). Messages without a msgId add no node.
        val replyMsgIds = mutableSetOf<String>()
        for (msgEntity in msgEntityList) {
            // 回复消息 fetch
            val refMsgId = msgEntity.refMsgId
            if (!refMsgId.isNullOrEmpty() && !replyMsgIds.contains(refMsgId)) {
                replyMsgIds.add(refMsgId)
                nodes.add(Triple(refMsgId, -1L, 1))
            }
            msgEntity.msgId?.let { msgId ->
                nodes.add(Triple(msgId, msgEntity.msgVersion, getMsgSyncFlag(msgEntity)))
            }
        }

        return nodes
    }

    // 服务端推送的强刷版本
    private fun isNeedForceFetchByFlashVersion(msgEntity: MsgEntity): Boolean {
        // Without a pushed force-refresh version, nothing is forced here.
        val msgFlashVersion = MsgBlockNodeCheckTaskManager.forceFlashVersion ?: return false
        // 消息更新时间在最后一条强刷消息时间之前 -> 强刷消息
        if (msgFlashVersion.isBeforeMsgFlashVersion(msgEntity.updateTime)) {
            return true
        }
        WLog.d(TAG, "isNeedForceFetchMsgByFlashVersion msgEntity.updateTime:${msgEntity.updateTime} appVersionUpgradeTs:$appVersionUpgradeTs")
        // Otherwise a force is needed only if the pushed version lists this app and product and
        // the message was last updated before the local flush timestamp.
        return msgFlashVersion.hasVersion(appName, KIMCoreGlobalConfig.instance.productName)
                && msgEntity.updateTime < appVersionUpgradeTs // 消息更新时间在客户端升级版本时间之前 -> 强刷消息
    }

    private fun getAppVersionUpgradeTs(): Long = KIMLoginDataCache.getLocalFlushTs()

    private fun getAppName(): String = AppUtil.getAppName() ?: ""

    // 1 表示需要同步该消息，0 表示不需要
    private fun getMsgSyncFlag(msgEntity: MsgEntity): Int {
        // Checks run in order: force refresh, then force-fetch type, then read status, which is
        // checked only for messages the current user sent; e.g. an own message with stored unread
        // 2 gives 1, and one with unread 0 or an unparsable status gives 0.
        if (isNeedForceFetchByFlashVersion(msgEntity)) {
            return 1
        }
        if (MsgRepositoryUtil.isNeedForceFetchType(msgEntity.msgType ?: "")) {
            return 1
        }
        // 只有自己发的消息需要同步已读状态
        if (KIMLoginDataCache.getBizUid() != msgEntity.senderId) {
            return 0
        }
        val readStatus = msgEntity.readStatus
        if (readStatus.isNullOrEmpty()) {
            return 0
        }
        val msgReadStatus = JsonUtil.fromJson(readStatus, KIMMsgReadStatus::class.java) ?: return 0
        if (msgReadStatus.unread <= 0) {
            return 0
        }
        return 1
    }

    @WorkerThread
    fun checkAndGetLostNode(
        assumerId: String,
        chatId: String,
        msgs: List<MsgEntity>,
        forward: Boolean,
        count: Int
    ): List<Messages> {
        WLog.info(TAG, "checkAndGetLostNode entry id:$chatId")
        val isNeedFetch = checkIsNeedFetch(msgs, forward, count)
        // A block with no hole and at least count messages needs no request.
        if (!isNeedFetch && msgs.size >= count) {
            WLog.info(TAG, "the block is perfect")
            return emptyList()
        }
        val sortedMsgs = msgs.sortedByDescending { it.pos }
        val minPos = sortedMsgs[sortedMsgs.size - 1].pos
        val maxPos = sortedMsgs[0].pos
        // Forward paging restarts from the lowest pos when there is a hole and continues from the
        // highest when the block is only short; backward paging is the mirror. E.g. contiguous pos
        // 20..25 with count 10, forward, starts at 25.
        val startPos = if (if (forward) isNeedFetch else !isNeedFetch) minPos else maxPos
        val startTime = System.currentTimeMillis()
        val fetchResult = fetchMsgByPosReq(assumerId, chatId, count, forward, startPos)
        WLog.info(TAG, "checkAndGetLostNode fetchMsgByPosReq finish cost:${System.currentTimeMillis() - startTime} size:${MsgRepositoryUtil.countMessages(fetchResult)}")
        return fetchResult
    }

    fun checkIsNeedFetch(msgEntityList: List<MsgEntity>?, forward: Boolean, count: Int): Boolean {
        if (forward) {
            return MsgBlockNodeCheckAlgorithm.checkPosPairForwardIsNeedFetch(msgEntityList, count)
        }
        return MsgBlockNodeCheckAlgorithm.checkPosPairIsNeedFetch(msgEntityList, count)
    }

    /**
     * Pages by seq rather than pos, with 0 meaning forward and 1 backward. Stops on a failed
     * response, nextSeq -1, or a cursor that did not move, then merges all pages into one result.
     * loopCount counts the messages left after duplicate removal.
     */
    fun fetchAllMsgByPos(
        assumerId: String,
        chatId: String,
        count: Int,
        forward: Boolean,
        pos: Long
    ): Messages? {
        val fetchResult = mutableListOf<Messages>()
        var nextPos = pos
        var loopCount = 0
        while (loopCount < count) {
            val messages = KIMRequestService.getInstance()
                .getChatMessageList(assumerId, chatId, count, if (forward) 0 else 1, nextPos)
            if (messages == null || messages.msgs == null) {
                // 接口返回失败
                break
            }
            PosMessageUtil.removeDuplicates(messages)

            fetchResult.add(messages)
            if (messages.nextSeq == -1L) {
                break
            }

            // 未按照预期游标移动，退出
            if (nextPos == messages.nextSeq) {
                break
            }

            nextPos = messages.nextSeq
            loopCount += messages.msgs!!.size
        }
        // 合并多次拉取的结果
        return PosMessageUtil.mergeMessages(fetchResult)
    }

    /**
     * 按 pos 分页拉取消息，直到拉满 count 条或没有下一段
     */
    fun fetchMsgByPosReq(
        assumerId: String,
        chatId: String,
        count: Int,
        forward: Boolean,
        pos: Long
    ): MutableList<Messages> {
        // Pages are collected in request order; the loop ends on a failed call, an unchanged
        // nextPos, nextPos -1, or once the deduplicated message total reaches count.
        val fetchResult = mutableListOf<Messages>()
        var nextPos = pos
        var loopCount = 0
        while (loopCount < count) {
            val messages = KIMRequestService.getInstance()
                .getChatMessagePosList(assumerId, chatId, count, if (forward) 0 else 1, nextPos)
            // 接口返回失败
            if (messages == null) {
                break
            }

            PosMessageUtil.removeDuplicates(messages)

            // 标记本次拉取到的 pos 区间
            if (messages.isFixed && !messages.msgs.isNullOrEmpty()) {
                // A single-message page gets a null range.
                val posRange = getPosRange(messages)
                messages.fixedPosPair = posRange
                WLog.info(TAG, "fetchMsgByPosReq buildFixedPrePos:$chatId prePos:${posRange?.first} maxPos:${posRange?.second} size:${messages.msgs!!.size}")
            }

            fetchResult.add(messages)

            // Checked before counting, so a page with a repeated cursor is kept but ends the loop.
            if (nextPos == messages.nextPos) {
                WLog.info(TAG, "fetchMsgByPosReq 返回的nextPos跟请求pos相同, 退出")
                break
            }

            if (!messages.msgs.isNullOrEmpty()) {
                loopCount += messages.msgs!!.size
            }

            // 没有下一个 pos 区间且数量不足时，根据返回的 nextSeq 继续拉取
            if (isHistoryPosZero(count, loopCount, forward, messages.nextPos, messages.nextSeq)) {
                WLog.info(TAG, "fetchMsgByPosReq 遇到历史pos=0的数据， 使用 seq:${messages.nextSeq} $chatId $count $forward 继续查")
                // The seq fallback starts from nextSeq with the full count, not the remainder, and
                // its merged result becomes the last entry in the list.
                fetchAllMsgByPos(assumerId, chatId, count, forward, messages.nextSeq)?.let { fetchResult.add(it) }
                break
            }

            if (messages.nextPos == -1L) {
                break
            }

            nextPos = messages.nextPos
        }

        return fetchResult
    }

    private fun isHistoryPosZero(
        count: Int,
        loopCount: Int,
        forward: Boolean,
        nextPos: Long,
        nextSeq: Long
    ): Boolean {
        if (forward) { // 正向不处理
            return false
        }

        // nextPos 返回值没有下一个区间时，使用 seq 拉取
        return nextPos == -1L && nextSeq > 0 && loopCount < count
    }

    /**
     * @return Pair(minPos,maxPos)
     */
    private fun getPosRange(messages: Messages):Pair<Long, Long>? {
        // Example: pos 7, 3, 9 gives (3, 9). The only caller passes non-empty lists.
        val messageList = messages.msgs

        if (messageList.size == 1) {
            return null
        }

        var minPos:Long = Long.MAX_VALUE
        var maxPos :Long= -1

        for (message in messageList) {
            if (message.pos > maxPos){
                maxPos = message.pos
            }

            if (message.pos < minPos){
                minPos = message.pos
            }
        }

        return Pair(minPos,maxPos)
    }

    /**
     * 查询多个区间是否有消息存在
     *
     * @param assumerId 请求方id
     * @param chatId 聊天窗id
     * @param pos 待查询的消息起始位置
     * @param maxPos 待查询的消息终点位置，会一直查询到maxPos
     * @param count 拉取数量上限
     * @param forward 拉取方向
     */
    fun fetchQueryHasMoreNodeBetweenPos(assumerId: String, chatId: String, pos: Long, maxPos: Long,
                                        count:Int, forward:Boolean): MutableList<Messages> {
        // Unlike the pos fetch, the tagged range is the queried span: from the requested pos to
        // the returned nextPos, or to maxPos when nextPos is -1. It is ordered low to high so
        // either direction works; e.g. a request at 100 with nextPos 60 gives (60, 100).
        val fetchResult = mutableListOf<Messages>()
        var nextPos = pos

        var loopCount = 0
        while (loopCount < count) {
            val messages = KIMRequestService.getInstance().queryHasMoreNodeBetweenPos(
                assumerId,
                chatId,
                nextPos,
                maxPos,
                count,
                forward
            )
            // 接口返回失败
            if (messages == null) {
                break
            }

            PosMessageUtil.removeDuplicates(messages)

            // 标记本次查询的 pos 区间
            if (messages.isFixed) {
                val tempNextPos = if (messages.nextPos == -1L) {
                    maxPos
                } else {
                    messages.nextPos
                }
                val prePos = min(nextPos,tempNextPos)
                // This local maxPos shadows the parameter only inside the block; the next request
                // still uses the parameter.
                val maxPos = max(nextPos,tempNextPos)
                messages.fixedPosPair = Pair(prePos,maxPos)
                WLog.info(TAG, "fetchQueryHasMoreNodeBetweenPos buildFixedPrePos:$chatId prePos:$prePos maxPos:$maxPos")
            }

            fetchResult.add(messages)


            // Stops when the server reports no further pos or repeats the cursor, before that
            // page's messages are counted.
            if (messages.nextPos == -1L || nextPos == messages.nextPos) {
                break
            }

            nextPos = messages.nextPos

            loopCount += messages.msgs?.size ?: 0
        }

        return fetchResult
    }

    companion object {
        private const val TAG = "MsgBlockNodeCheckTask"
    }
}
