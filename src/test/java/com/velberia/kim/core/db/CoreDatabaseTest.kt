/*
 * Each test builds its own in-memory Room CoreDatabase with main-thread queries allowed, so every
 * DAO call runs inline and can be asserted straight away. The first test links the DAOs through
 * the row ids that msgDao().insert returns, which start at 1. Those ids key the status rows, while
 * the local id keys the upload rows. The second test checks that unread counts are kept apart per
 * account even when two accounts hold the same chat id.
 */
package com.velberia.kim.core.db

import android.app.Application
import androidx.room.Room
import com.velberia.kim.core.db.entity.ChatEntity
import com.velberia.kim.core.db.entity.ChatMemberEntity
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.db.entity.MsgStatusEntity
import com.velberia.kim.core.db.entity.UploadStatusEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** KIM messaging, the database part: messages of a chat are stored, sent and read back through the DAOs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreDatabaseTest {
    @Test
    fun storesAndReadsMessagesOfAChat() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CoreDatabase::class.java)
            .allowMainThreadQueries().build()
        // Message n gets createTime n*10 and a one-byte ext1 holding n, so row 2 reads back
        // ext1[0] == 2.
        val ids = (1..2).map { n ->
            val msg = MsgEntity().apply {
                chatId = "c1"; msgId = "m$n"; senderId = "u1"; content = "hi $n"; createTime = n * 10L
                isLocalMsg = true; ext1 = byteArrayOf(n.toByte()); setLocalId("local-$n")
            }
            // The returned row id becomes the first MsgStatusEntity argument, tying the status row
            // to its message; both start with status -1.
            db.msgDao().insert(msg).also { db.msgStatusDao().insert(MsgStatusEntity(it, "c1", -1, 0, 0)) }
        }
        assertEquals(listOf(1L, 2L), ids)
        val second = db.msgDao().findMsg("c1", "m2")
        assertEquals("hi 2", second.content)
        assertEquals("local-2", second.getLocalId())
        assertTrue(second.isLocalMsg)
        assertEquals(2, second.ext1!![0].toInt())
        // queryByLocalId("local-1") finds row 1, so setLocalId is stored and searchable.
        assertEquals(ids[0], db.msgDao().queryByLocalId("local-1").id)
        // The same msgId under another chat finds nothing, so msgId lookups are scoped to the
        // chat.
        assertNull(db.msgDao().queryByMsgId("c2", "m1"))

        second.isRecall = true
        db.msgDao().updateMsg(second)
        assertTrue(db.msgDao().getMsgById(ids[1]).isRecall)

        // Only the first message's status changes, to 0; the second keeps -1.
        db.msgStatusDao().updateProgressAndStatus(ids[0], 100, 0)
        assertEquals(0, db.msgStatusDao().queryById(ids[0]).messageStatus)
        assertEquals(-1, db.msgStatusDao().queryById(ids[1]).messageStatus)

        // Progress of a message is its uploaded bytes over the sizes of all its uploads.
        db.uploadStatusDao().insert(UploadStatusEntity("local-1", "r1", "/a", 300, 0))
        // The two uploads of local-1 total 300 + 100 = 400 bytes. After r1 reports 200 uploaded,
        // progress is (200 + 0) / 400 = 0.5.
        db.uploadStatusDao().insert(UploadStatusEntity("local-1", "r2", "/b", 100, 0))
        db.uploadStatusDao().updateUploadedSize("r1", 200)
        assertEquals(0.5, db.uploadStatusDao().getUploadProgress("local-1"), 1e-9)

        db.chatMemberDao().insertChatMembers(listOf("u1", "u2").map { u ->
            ChatMemberEntity().apply { chatId = "c1"; userId = u; role = if (u == "u2") 1 else 0 }
        })
        // One call sets state 3 on both members, so the owner lookup below sees 3 whichever member
        // it returns.
        db.chatMemberDao().updateMemberState("c1", 3, listOf("u1", "u2"))
        // u2, the member with role 1, is listed ahead of u1 even though u1 was inserted first.
        assertEquals(listOf("u2", "u1"), db.chatMemberDao().listChatMembers("c1").map { it.userId })
        assertEquals(3, db.chatMemberDao().getOwnerMember("c1")!!.state)
        db.close()
    }

    @Test
    fun countsBoxUnreadOfOneAccountOnly() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CoreDatabase::class.java)
            .allowMainThreadQueries().build()
        // Both rows share chat id c1 and differ only in assumerId, so a count that ignored the
        // account would return 7, not 2 or 5.
        db.chatDao().insertChatEntities(listOf("a", "b").map { account ->
            ChatEntity().apply { chatId = "c1"; assumerId = account; unreadCount = if (account == "a") 2 else 5 }
        })
        assertEquals(2, db.chatDao().countUnreadByBox("a", 0))
        assertEquals(5, db.chatDao().countUnreadByBox("b", 0))
        db.close()
    }
}
