/*
 * Opens DatabaseManager on the Robolectric application, writes a chat message and a red packet
 * through its DAOs, and reads both back by column name. This also pins the "conference_id",
 * "order_no" and "opened" column names. The red packet is changed with an update builder before it
 * is read.
 */
package com.cydelix.db

import android.app.Application
import com.cydelix.db.bean.BeanChatMessage
import com.cydelix.db.bean.BeanRedPacketMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.math.BigInteger

/** A chat message and a red packet are stored and read back from the meeting's database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseManagerTest {
    @Test
    fun storesChatMessageAndRedPacket() {
        val db = DatabaseManager(RuntimeEnvironment.getApplication())
        db.chatMessageDao.create(BeanChatMessage().apply {
            cid = "c1"; conferenceId = "9"; sessionID = "0"; msgContent = "hi"
            // 18446744073709551615 is larger than Long.MAX_VALUE, so the equality check below
            // shows that messageID keeps a value wider than a signed long.
            isSendMsg = 1; messageID = BigInteger("18446744073709551615"); isRedPacket = true
        })
        val chat = db.chatMessageDao.queryBuilder().where().eq("conference_id", "9").queryForFirst()
        assertEquals("hi", chat.msgContent)
        assertEquals(BigInteger("18446744073709551615"), chat.messageID)
        assertTrue(chat.isRedPacket)

        db.redPacketDao.create(BeanRedPacketMessage().apply { orderNo = "o1"; totalAmount = 500; totalNum = 2 })
        val update = db.redPacketDao.updateBuilder()
        update.where().eq("order_no", "o1")
        update.updateColumnValue("opened", true)
        // update() returns the number of changed rows, so 1 means exactly the "o1" packet matched.
        assertEquals(1, update.update())
        // single() also fails if create and update left more than one row for "o1".
        val packet = db.redPacketDao.queryForEq("order_no", "o1").single()
        assertTrue(packet.isOpened)
        assertEquals(500L, packet.totalAmount)
        db.close()
    }
}
