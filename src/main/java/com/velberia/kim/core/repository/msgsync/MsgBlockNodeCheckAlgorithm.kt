/*
 * Decides whether a block of locally stored messages has a hole in its pos sequence. A block
 * counts as whole when its pos span equals its size minus one. Otherwise each neighbouring pair
 * with a jump greater than one counts as a hole, unless the higher message's prePos points back to
 * the lower pos. The forward and reverse checks differ only in the order they walk, and give the
 * same answer for the same list.
 */
package com.velberia.kim.core.repository.msgsync

import android.util.Pair
import com.velberia.kim.core.db.entity.MsgEntity
import com.norvavio.woa.lib.wlog.WLog

class MsgBlockNodeCheckAlgorithm {

    companion object {

        /**
         * 顺序遍历消息块，判断是否存在缺失的段
         */
        fun checkPosPairForwardIsNeedFetch(msgEntityList: List<MsgEntity>?, count: Int): Boolean {
            // Null, empty and one-message lists never report a hole; count is not used by either
            // check.
            if (msgEntityList.isNullOrEmpty() || msgEntityList.size <= 1) {
                WLog.info("MsgBlockNodeCheckAlgorithm", "checkPosPairForward 消息块数量为1或者空")
                return false
            }

            val sortedMsgEntityList = msgEntityList.sortedBy { it.pos }
            val fromPos = sortedMsgEntityList[0].pos
            // Example: pos 10, 11, 12 spans 2 with 3 messages, so the block is whole and the walk
            // is skipped.
            val toPos = sortedMsgEntityList[sortedMsgEntityList.size - 1].pos
            //如果消息数量等于最大减去最小,那么可以确定其中的消息是连续的
            if ((toPos - fromPos).toInt() == sortedMsgEntityList.size - 1) {
                WLog.info("MsgBlockNodeCheckAlgorithm", "checkPosPairForward 消息块判定连续")
                return false
            }

            //此时，需要遍历，发现缺失的段
            //正向缺漏 判断 pos2 == pos1 +1 || pos2.pre == pos1
            val result = mutableListOf<Pair<Long, Long>>()
            for (i in sortedMsgEntityList.indices) {
                val currentIndex = i + 1
                if (currentIndex >= sortedMsgEntityList.size) {//下一个出了界
                    break
                }
                val pos1 = sortedMsgEntityList[i].pos
                val pos2 = sortedMsgEntityList[currentIndex].pos
                val prePos = sortedMsgEntityList[currentIndex].prePos
                // Example: pos 10 then 13 is not a hole when message 13 has prePos 10, but is one
                // when its prePos is 12 or not set (zero or below).
                if (pos2 - pos1 > 1) {//缺漏可能
                    if (prePos <= 0) {
                        result.add(Pair(pos1, pos2))
                    } else if (prePos != pos1) {
                        result.add(Pair(pos1, pos2))
                    }
                }
            }
            // The collected pairs are only tested for emptiness.
            return result.isNotEmpty()
        }

        /**
         *  逆序遍历消息块，判断是否存在缺失的段
         */
        fun checkPosPairIsNeedFetch(msgEntityList: List<MsgEntity>?, count: Int): Boolean {
            if (msgEntityList.isNullOrEmpty() || msgEntityList.size <= 1) {
                WLog.info("MsgBlockNodeCheckAlgorithm", "checkPosPair 消息块数量为1或者空")
                return false
            }

            // Sorted from the highest pos down, so each pair is (higher, lower) and the higher
            // message's own prePos is checked.
            val sortedMsgEntityList = msgEntityList.sortedByDescending { it.pos }
            val fromPos = sortedMsgEntityList[0].pos
            val toPos = sortedMsgEntityList[sortedMsgEntityList.size - 1].pos
            //如果消息数量等于最大减去最小,那么可以确定其中的消息是连续的
            if ((fromPos - toPos).toInt() == sortedMsgEntityList.size - 1) {
                WLog.info("MsgBlockNodeCheckAlgorithm", "checkPosPair 消息块判定连续")
                return false
            }

            //此时，需要遍历，发现缺失的段
            //逆向缺漏 判断 pos1 == pos2 + 1 || pos1.pre == pos2
            val result = mutableListOf<Pair<Long, Long>>()
            for (i in sortedMsgEntityList.indices) {
                val currentIndex = i + 1
                if (currentIndex >= sortedMsgEntityList.size) {//下一个出了界
                    break
                }
                val pos1 = sortedMsgEntityList[i].pos
                val prePos1 = sortedMsgEntityList[i].prePos
                val pos2 = sortedMsgEntityList[currentIndex].pos
                if (pos1 - pos2 > 1) {//区间太大，疑似缺漏
                    // A missing prePos cannot show that the jump is expected, so the gap is
                    // counted.
                    if (prePos1 <= 0) {//首条消息，手动fetch
                        result.add(Pair(pos1, pos2))
                    } else if (prePos1 != pos2) {//正常逻辑，prePos反向判断
                        result.add(Pair(pos1, pos2))
                    }
                }
            }
            return result.isNotEmpty()
        }
    }
}
