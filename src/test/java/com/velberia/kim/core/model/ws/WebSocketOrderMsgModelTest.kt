/*
 * Builds a command frame layer by layer: a CmdCommonOperation is packed as Any into a CmdMsg, and
 * the CmdMsg's bytes become PushData.data. WebSocketOrderMsgModel is then given only the raw frame
 * bytes and must expose the target, operation kind, ids and receiver. A chat target with a read
 * operation must give isChat and isRead, but not isBoxUpdate.
 */
package com.velberia.kim.core.model.ws

import android.app.Application
import com.google.protobuf.Any
import com.velberia.kim.proto.kim.msg.v3.CmdCommonOperation
import com.velberia.kim.proto.kim.msg.v3.CmdMsg
import com.velberia.kim.proto.kim.msg.v3.CmdTarget
import com.velberia.kim.proto.kim.msg.v3.CmdType
import com.velberia.kim.proto.kim.msg.v3.CommonOperation
import com.velberia.kim.proto.kim.push.v4.PushData
import com.velberia.kim.proto.kim.user.v3.Identity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** KIM messaging, the socket side: a pushed command frame (PushData carrying a CmdMsg) is read as a read operation on a chat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebSocketOrderMsgModelTest {
    @Test
    fun readCommandOfAChat() {
        val op = CmdCommonOperation.newBuilder().setOperation(CommonOperation.COMMON_OPERATION_READ)
            .setTargetId(42).setSeq(7).setNowSeq(9).build()
        val cmd = CmdMsg.newBuilder().setTarget(CmdTarget.CMD_TARGET_CHAT).setType(CmdType.CMD_TYPE_OPERATION)
            .setData(Any.pack(op)).build()
        // The receiver's bizUid "u1" must come back through model.receiver.
        val frame = PushData.newBuilder().setData(cmd.toByteString()).setReceiver(Identity.newBuilder().setBizUid("u1")).build()

        // The model gets only the serialized PushData, so it must unwrap all three layers itself.
        val model = WebSocketOrderMsgModel(frame.toByteArray())

        assertTrue(model.isChat)
        assertTrue(model.isRead)
        assertFalse(model.isBoxUpdate)
        assertEquals(42L, model.targetId)
        assertEquals(7L, model.seq)
        assertEquals(9L, model.nowSeq)
        assertEquals("u1", model.receiver?.bizUid)
    }
}
