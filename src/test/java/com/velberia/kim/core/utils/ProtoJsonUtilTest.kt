/*
 * Checks under Robolectric, with a plain Application, that ProtoJsonUtil.json2Proto fills a
 * QueryEventsReply from JSON. In that JSON the 64-bit numbers arrive as strings, one Any holds
 * another Any, and an unrecognised key sits at top level. The test then unpacks both payload
 * levels, so it passes only if the whole parse succeeds.
 */
package com.velberia.kim.core.utils

import android.app.Application
import com.velberia.kim.proto.event.v3.ChatEvent
import com.velberia.kim.proto.event.v3.ChatNameEvent
import com.velberia.kim.proto.event.v3.OpType
import com.velberia.kim.proto.event.v3.QueryEventsReply
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** KIM messaging, the HTTP side: an event-stream answer in JSON, with bare "@type" names and nested Any payloads, is read into protos. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProtoJsonUtilTest {
    @Test
    fun readsEventStreamAnswerWithNestedAnyPayloads() {
        // The int64 fields such as offset and chat_id are quoted strings, and the enums are given
        // by name, as the proto3 JSON mapping writes them.
        val json = """{"events":[{"offset":"12","prev":"11","event_type":"EVENT_TYPE_CHAT","op_data":
            {"@type":"event.v3.ChatEvent","chat_id":"42","op_type":"OP_TYPE_CHAT_RENAME",
             "op_data":{"@type":"event.v3.ChatNameEvent","name":"team","utime":"5"}}}],
            "next_offset":"13","has_next":true,"unknown_field":1}"""

        // The !! makes a null result fail the test with an exception, not a later assertion.
        val reply: QueryEventsReply = ProtoJsonUtil.json2Proto(json, QueryEventsReply.newBuilder())!!

        assertEquals(13L, reply.nextOffset)
        assertTrue(reply.hasNext)
        // unpack throws if the stored type is not ChatEvent, so this also proves the bare "@type"
        // name resolved to the right message.
        val chatEvent = reply.getEvents(0).opData.unpack(ChatEvent::class.java)
        assertEquals(42L, chatEvent.chatId)
        assertEquals(OpType.OP_TYPE_CHAT_RENAME, chatEvent.opType)
        // This is the second level of nesting: the rename payload inside the ChatEvent's own Any.
        assertEquals("team", chatEvent.opData.unpack(ChatNameEvent::class.java).name)
    }
}
