/*
 * Helpers that join several Messages batches into one and strip repeated messages in place.
 * mergeMessages returns null for no input and returns a lone batch as the same instance.
 * removeDuplicates keeps the first occurrence of each message and changes the given object's msgs.
 */
package com.velberia.kim.core.repository.msgsync

import com.velberia.kim.core.service.model.Messages
import com.velberia.kim.core.service.model.MsgModel

class PosMessageUtil {
    companion object {
        fun mergeMessages(fetchAf: List<Messages>?): Messages? {
            if (fetchAf.isNullOrEmpty()) return null
            if (fetchAf.size == 1) {
                return fetchAf[0]
            }
            val message = Messages()
            val msgs = ArrayList<MsgModel.ChatMsg>()
            for (i in fetchAf.indices) {
                val itemMsgs = fetchAf[i].msgs
                if (itemMsgs.isNullOrEmpty()) continue
                msgs.addAll(itemMsgs)
            }
            message.msgs = msgs
            // The paging cursors come from the last batch, whatever the earlier batches held.
            message.nextSeq = fetchAf[fetchAf.size - 1].nextSeq
            message.nextPos = fetchAf[fetchAf.size - 1].nextPos
            return message
        }

        fun removeDuplicates(message: Messages?) {
            if (message == null) {
                return
            }
            val msgs = message.msgs
            if (msgs.isNullOrEmpty()) {
                return
            }

            val uniques: LinkedHashSet<String> = LinkedHashSet<String>()
            val afterList = LinkedHashSet<String>()
            val result = ArrayList<MsgModel.ChatMsg>()

            val size = msgs.size
            for (i in 0..<size) {
                val cid = msgs[i].cid
                val msgId = msgs[i].msgId
                // A message is dropped if its cid or its msgId was already seen. Empty cids are
                // never recorded, so they block nothing. Example: [A cid c1 id 1, B cid c1 id 2, C
                // cid empty id 1] keeps only A; B repeats the cid and C repeats the msgId.
                if (!uniques.contains(cid) && !afterList.contains(msgId)) {
                    result.add(msgs[i])
                    if (!cid.isNullOrEmpty()) {
                        uniques.add(cid)
                    }
                    afterList.add(msgId)
                }
            }
            message.msgs = result
        }
    }
}
