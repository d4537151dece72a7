/*
 * Covers two factory paths: building text messages with and without an assumer id, and turning a
 * pic-text message into content JSON and back. The first test sets up the provider and the login
 * cache's app key and biz uid before building, because the factory takes the signed-in user from
 * that cache.
 */
package com.velberia.kim.core.api

import android.app.Application
import com.velberia.kim.core.KIMCoreInitProvider
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.api.content.KIMCoreMessageContent
import com.velberia.kim.core.api.content.KIMCorePicTextMessage
import com.velberia.kim.core.api.content.KIMCoreTextMessage
import com.velberia.kim.core.model.KIMMessageContentFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * KIM messaging, the send side: the messages the app hands to the core are built by the factory. An
 * assumer id makes the message an assumer-chat message sent as that id; without one the signed-in
 * user is the sender, and unset builder values take the message's own defaults.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KIMCoreMessageFactoryTest {
    @Test
    fun senderAndChatAssumerFollowTheAssumerId() {
        Robolectric.setupContentProvider(KIMCoreInitProvider::class.java)
        KIMLoginDataCache.setAppKey("app")
        KIMLoginDataCache.setBizUid("u1")

        val attrs = hashMapOf("k" to "v")
        // With an assumer id, that id becomes the sender, and the signed-in user u1 is kept as
        // senderAssumerUserUid.
        val asAssumer = KIMCoreMessageFactory.createText(
            "a7", "hi", KIMCoreMessageFactory.MessageParamBuilder("c1").setExtAttrs(attrs))!!
        assertEquals("a7", asAssumer.senderUid)
        assertEquals("u1", asAssumer.senderAssumerUserUid)
        assertEquals("a7", asAssumer.chatAssumerId())
        assertTrue(asAssumer.isFromAssumerChat)
        assertEquals("v", asAssumer.extAttrs!!["k"])
        // The caller's map is left as it was after the build.
        assertEquals(mapOf("k" to "v"), attrs)

        // Without an assumer id, the sender is u1 from the login cache and chatAssumerId is empty.
        // Notices and ext keep their empty defaults.
        val own = KIMCoreMessageFactory.createText("hi", KIMCoreMessageFactory.MessageParamBuilder("c1"))!!
        assertEquals("u1", own.senderUid)
        assertEquals("", own.chatAssumerId())
        assertFalse(own.isFromAssumerChat)
        assertEquals("c1", own.chatId)
        assertTrue(own.content is KIMCoreTextMessage)
        assertTrue(own.msgNotices.isEmpty())
        assertEquals("", own.ext)
        // Each build gets its own local id.
        assertNotEquals(asAssumer.localId, own.localId)
    }

    @Test
    fun picTextItemsKeepTheirTagAndExtraThroughTheContentJson() {
        val link = KIMCoreTextMessage.create("see")
        link.tag = "link"
        link.extra = "https://a.example"
        val sent: KIMCoreMessageContent =
            KIMCorePicTextMessage.create(listOf(KIMCorePicTextMessage.KIMCorePicTextMessageItem(link)))
        // create on the content yields JSON. createContent then parses that JSON with type 6, and
        // create turns the result back into a typed message.
        val json = KIMCoreMessageContentFactory.create(sent)
        val back = KIMCoreMessageContentFactory.create(
            KIMMessageContentFactory.createContent(6, json)) as KIMCorePicTextMessage
        // The single item must come back with its text message's tag and extra intact.
        assertEquals(1, back.picTextMessageItemList.size)
        assertEquals("link", back.picTextMessageItemList[0].textMessage!!.tag)
        assertEquals("https://a.example", back.picTextMessageItemList[0].textMessage!!.extra)
    }
}
