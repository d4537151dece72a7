/*
 * Builds outgoing KIMCoreMessage objects around a core content object and the per-message options
 * gathered in MessageParamBuilder. Every public factory method ends in the private create, which
 * stamps a send time and a fresh local id, copies the builder's settings with defaults for missing
 * ones, and fills sender fields from the login cache. The overloads without an assumer id pass an
 * empty string, which makes the logged-in business user the sender. A non-empty assumer id becomes
 * the sender instead, and the logged-in user is recorded as senderAssumerUserUid.
 */
package com.velberia.kim.core.api

import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.api.content.KIMCoreAppCustomizeMessage
import com.velberia.kim.core.api.content.KIMCoreCustomizeMessage
import com.velberia.kim.core.api.content.KIMCoreFileMessage
import com.velberia.kim.core.api.content.KIMCoreImageMessage
import com.velberia.kim.core.api.content.KIMCoreMessageContent
import com.velberia.kim.core.api.content.KIMCorePicTextMessage
import com.velberia.kim.core.api.content.KIMCoreTextMessage
import com.velberia.kim.core.api.content.KIMCoreVideoMessage
import com.velberia.kim.core.api.content.KIMCoreVoiceMessage
import com.velberia.kim.core.utils.KIMCollectionUtil
import com.velberia.kim.core.utils.KIMMessageUtil

/**
 * 信息工厂
 */
object KIMCoreMessageFactory {
    private fun create(
        senderAssumerId: String,
        content: KIMCoreMessageContent?,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        val message = KIMCoreMessage()
        // Null content is replaced by KIMCoreUnKnowMessage, so the message always carries some
        // content.
        message.content = content ?: com.velberia.kim.core.api.content.KIMCoreUnKnowMessage()
        // Send time and local id come from KIMMessageUtil on every call and are never taken from
        // the builder.
        message.sendTime = KIMMessageUtil.currentTimestampNanos()
        message.chatId = builder.chatId
        message.messageConfig = builder.messageConfig
        message.pushConfig = builder.pushConfig
        // Missing notices become an empty list and a missing ext becomes an empty string. refMsg
        // is assigned only when set, which leaves the message's own default otherwise.
        message.msgNotices = builder.msgNotices ?: ArrayList()
        message.localId = KIMMessageUtil.generateMessageId()
        message.ext = builder.ext ?: ""
        if (builder.refMsg != null) {
            message.refMsg = builder.refMsg
        }
        // extAttrs goes through KIMCollectionUtil.copyMap rather than being assigned directly.
        message.extAttrs = KIMCollectionUtil.copyMap(builder.extAttrs)
        message.senderAssumerId = senderAssumerId
        // The chat assumer id is set to the same value as the sender assumer id, including when it
        // is empty.
        message.setChatAssumerId(senderAssumerId)
        // Example: assumer id "a1" gives senderUid "a1" and sets senderAssumerUserUid to the
        // cached business uid. An empty assumer id gives senderUid equal to that cached uid and
        // leaves senderAssumerUserUid untouched.
        if (senderAssumerId.length > 0) {
            message.senderUid = senderAssumerId
            message.senderAssumerUserUid = KIMLoginDataCache.getBizUid()
        } else {
            message.senderUid = KIMLoginDataCache.getBizUid()
        }
        return message
    }

    @JvmStatic
    fun createAppCustomize(
        appCustomizeMessage: KIMCoreAppCustomizeMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        // An empty assumer id sends as the logged-in user. Every overload below that lacks an
        // assumer id delegates the same way.
        return createAppCustomize("", appCustomizeMessage, builder)
    }

    @JvmStatic
    fun createCustomize(
        customizeMessage: KIMCoreCustomizeMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        return createCustomize("", customizeMessage, builder)
    }

    @JvmStatic
    fun createFile(
        fileMessage: KIMCoreFileMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        return createFile("", fileMessage, builder)
    }

    @JvmStatic
    fun createPic(
        imageMessage: KIMCoreImageMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        return createPic("", imageMessage, builder)
    }

    @JvmStatic
    fun createPicText(
        picTextMessage: KIMCorePicTextMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        return createPicText("", picTextMessage, builder)
    }

    @JvmStatic
    fun createText(
        text: String?,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        return createText("", text, builder)
    }

    @JvmStatic
    fun createVideo(
        videoMessage: KIMCoreVideoMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        return createVideo("", videoMessage, builder)
    }

    @JvmStatic
    fun createVoice(
        voiceMessage: KIMCoreVoiceMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        return createVoice("", voiceMessage, builder)
    }

    @JvmStatic
    fun createAppCustomize(
        assumerId: String,
        appCustomizeMessage: KIMCoreAppCustomizeMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        // The upcast matches the private create's parameter type. The content object itself is
        // placed on the message.
        return create(assumerId, appCustomizeMessage as KIMCoreMessageContent?, builder)
    }

    @JvmStatic
    fun createCustomize(
        assumerId: String,
        customizeMessage: KIMCoreCustomizeMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        return create(assumerId, customizeMessage as KIMCoreMessageContent?, builder)
    }

    @JvmStatic
    fun createFile(
        assumerId: String,
        fileMessage: KIMCoreFileMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        return create(assumerId, fileMessage as KIMCoreMessageContent?, builder)
    }

    @JvmStatic
    fun createPic(
        assumerId: String,
        imageMessage: KIMCoreImageMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        return create(assumerId, imageMessage as KIMCoreMessageContent?, builder)
    }

    @JvmStatic
    fun createPicText(
        assumerId: String,
        picTextMessage: KIMCorePicTextMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        return create(assumerId, picTextMessage as KIMCoreMessageContent?, builder)
    }

    @JvmStatic
    fun createText(
        assumerId: String,
        text: String?,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        // A null text is sent as an empty text message rather than being rejected.
        val textMessage = KIMCoreTextMessage.create(text ?: "")
        return create(assumerId, textMessage as KIMCoreMessageContent?, builder)
    }

    @JvmStatic
    fun createVideo(
        assumerId: String,
        videoMessage: KIMCoreVideoMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        return create(assumerId, videoMessage as KIMCoreMessageContent?, builder)
    }

    @JvmStatic
    fun createVoice(
        assumerId: String,
        voiceMessage: KIMCoreVoiceMessage,
        builder: MessageParamBuilder
    ): KIMCoreMessage? {
        return create(assumerId, voiceMessage as KIMCoreMessageContent?, builder)
    }

    /**
     * Collects optional per-message settings, with chatId required. Each setter returns this for
     * chaining, and the private setters make these methods the only way to change the fields from
     * outside.
     */
    class MessageParamBuilder(val chatId: String) {
        var messageConfig: KIMCoreMessage.KIMCoreMessageConfig? = null
            private set
        var extAttrs: HashMap<String,String>? = null
            private set
        var pushConfig: KIMCoreMessage.KIMCorePushConfig? = null
            private set
        var ext: String? = null
            private set
        var refMsg: KIMCoreMessage? = null
            private set
        var msgNotices: List<KIMCoreMsgNotice>? = null
            private set

        fun setMessageConfig(messageConfig: KIMCoreMessage.KIMCoreMessageConfig?): MessageParamBuilder {
            this.messageConfig = messageConfig
            return this
        }

        fun setExtAttrs(extAttrs: HashMap<String,String>?): MessageParamBuilder {
            // A null map is stored as an empty map, unlike the other setters, which keep null as
            // given.
            this.extAttrs = extAttrs ?: HashMap(0)
            return this
        }

        fun setPushConfig(pushConfig: KIMCoreMessage.KIMCorePushConfig?): MessageParamBuilder {
            this.pushConfig = pushConfig
            return this
        }

        fun setExt(ext: String?): MessageParamBuilder {
            this.ext = ext
            return this
        }

        fun setRefMsg(refMsg: KIMCoreMessage?): MessageParamBuilder {
            this.refMsg = refMsg
            return this
        }

        fun setMsgNotices(msgNotices: List<KIMCoreMsgNotice>?): MessageParamBuilder {
            this.msgNotices = msgNotices
            return this
        }

    }
}
