/*
 * Converts message content between the model types and the core content types, in both directions.
 * The public create that takes KIMMessageContent chooses a core type by runtime type check and
 * copies fields and local paths, falling back to KIMCoreUnKnowMessage. The public create that
 * takes KIMCoreMessageContent goes the other way through private create overloads, then serializes
 * the model object with KIMJsonUtil. An integer upload method and the boolean isUploadIsCustom map
 * 1 to true and true to 1, so any method other than 1 becomes 0 after a round trip. msgType maps
 * MessageType values to integer codes.
 */
package com.velberia.kim.core.api

import android.text.TextUtils
import com.velberia.kim.core.api.content.KIMCoreAppCustomizeMessage
import com.velberia.kim.core.api.content.KIMCoreCardMessage
import com.velberia.kim.core.api.content.KIMCoreCustomizeMessage
import com.velberia.kim.core.api.content.KIMCoreFileMessage
import com.velberia.kim.core.api.content.KIMCoreImageMessage
import com.velberia.kim.core.api.content.KIMCoreMergeForwardMessage
import com.velberia.kim.core.api.content.KIMCoreMessageContent
import com.velberia.kim.core.api.content.KIMCorePicTextMessage
import com.velberia.kim.core.api.content.KIMCoreTextMessage
import com.velberia.kim.core.api.content.KIMCoreUnKnowMessage
import com.velberia.kim.core.api.content.KIMCoreVideoMessage
import com.velberia.kim.core.api.content.KIMCoreVoiceMessage
import com.velberia.kim.core.model.KIMAppCustomize
import com.velberia.kim.core.model.KIMCard
import com.velberia.kim.core.model.KIMCustomize
import com.velberia.kim.core.model.KIMFile
import com.velberia.kim.core.model.KIMImage
import com.velberia.kim.core.model.KIMMergeForward
import com.velberia.kim.core.model.KIMMessageContent
import com.velberia.kim.core.model.KIMPicText
import com.velberia.kim.core.model.KIMText
import com.velberia.kim.core.model.KIMVideo
import com.velberia.kim.core.model.KIMVoice
import com.velberia.kim.core.model.MessageType
import com.velberia.kim.core.utils.KIMJsonUtil

/**
 * 信息内容工厂
 */
object KIMCoreMessageContentFactory {
    @JvmStatic
    fun create(content: KIMMessageContent?): KIMCoreMessageContent {
        if (content is KIMText) {
            return KIMCoreTextMessage.create(content.text)
        } else if (content is KIMFile) {
            val kimCoreFileMessage =
                KIMCoreFileMessage.create(content.method == 1, content.storeKey, content.size, content.name)
            kimCoreFileMessage.setLocalPath(content.localPath)
            return kimCoreFileMessage
        } else if (content is KIMImage) {
            val kimCoreImageMessage = KIMCoreImageMessage.create(
                content.method == 1,
                content.storeKey,
                content.thumbnail,
                content.size,
                content.format,
                content.width,
                content.height,
                content.name
            )
            kimCoreImageMessage.setLocalPath(content.localPath)
            return kimCoreImageMessage
        } else if (content is KIMVideo) {
            // For video and voice, storeKey comes before the upload flag, while file and image
            // take the flag first, so the argument order differs between these create calls.
            val kimCoreVideoMessage = KIMCoreVideoMessage.create(
                content.storeKey,
                content.method == 1,
                content.size,
                content.format,
                content.codec,
                content.duration,
                content.coverStoreKey,
                content.coverHeight,
                content.coverWidth,
                content.name
            )
            kimCoreVideoMessage.setLocalPath(content.localPath)
            kimCoreVideoMessage.setCoverLocalPath(content.coverLocalPath)
            return kimCoreVideoMessage
        } else if (content is KIMVoice) {
            val kimCoreVoiceMessage = KIMCoreVoiceMessage.create(
                content.storeKey,
                content.method == 1,
                content.size,
                content.format,
                content.codes,
                content.duration,
                content.sampleBits,
                content.sampleRate,
                content.channel
            )
            kimCoreVoiceMessage.setLocalPath(content.localPath)
            return kimCoreVoiceMessage
        } else if (content is KIMPicText) {
            // A null item list yields a pic-text message with no items.
            val itemList = content.itemList ?: emptyList()
            val picTextItemList: MutableList<KIMCorePicTextMessage.KIMCorePicTextMessageItem> = ArrayList()
            for (i in itemList.indices) {
                val item = itemList[i]
                // Null items are skipped. The tag decides which core type, if any, the item
                // becomes, and an item whose tag is in neither group below is dropped.
                if (item != null) {
                    val tag = item.tag
                    val extra = item.extra
                    if ("text" == tag || "link" == tag) {
                        val text = item.text
                        val kimCoreTextMessage: KIMCoreTextMessage
                        // A missing text object or empty text gives a default KIMCoreTextMessage
                        // instead of one built by create, so the item is still kept in the list.
                        kimCoreTextMessage = if (text == null || TextUtils.isEmpty(text.text)) {
                            KIMCoreTextMessage()
                        } else {
                            KIMCoreTextMessage.create(text.text)
                        }
                        // Extra is copied only when non-empty, so an empty string leaves the
                        // message's default extra. The tag is always copied, which lets the
                        // reverse conversion restore it.
                        if (!TextUtils.isEmpty(extra)) {
                            kimCoreTextMessage.extra = extra
                        }
                        kimCoreTextMessage.tag = tag
                        picTextItemList.add(KIMCorePicTextMessage.KIMCorePicTextMessageItem(kimCoreTextMessage))
                    }
                    // This is a separate if rather than an else branch, but the two tag sets share
                    // no value, so each item still adds at most one entry.
                    if ("sticker" == tag || "emoji" == tag || "img" == tag || "image-grid" == tag) {
                        val image = item.image
                        val kimCoreImageMessage: KIMCoreImageMessage
                        // A null image still produces an item, backed by a default
                        // KIMCoreImageMessage.
                        kimCoreImageMessage = if (image != null) {
                            val message =
                                KIMCoreImageMessage.create(
                                    image.method == 1,
                                    image.storeKey,
                                    image.thumbnail,
                                    image.size,
                                    image.format,
                                    image.width,
                                    image.height,
                                    image.name
                                )
                            message.setLocalPath(image.localPath)
                            message
                        } else {
                            KIMCoreImageMessage()
                        }
                        if (!TextUtils.isEmpty(extra)) {
                            kimCoreImageMessage.extra = extra
                        }
                        kimCoreImageMessage.tag = tag
                        picTextItemList.add(KIMCorePicTextMessage.KIMCorePicTextMessageItem(kimCoreImageMessage))
                    }
                }
            }
            // Items keep the source order, minus null items and items with unrecognised tags.
            return KIMCorePicTextMessage.create(picTextItemList)
        } else if (content is KIMMergeForward) {
            // Merge-forward and card content are handed over whole instead of field by field.
            return KIMCoreMergeForwardMessage(content)
        } else if (content is KIMCustomize) {
            return KIMCoreCustomizeMessage.create(content.content, content.customizeType)
        }else if (content is KIMCard){
            return KIMCoreCardMessage.create(content)
        }else if (content is KIMAppCustomize){
            return KIMCoreAppCustomizeMessage.create(content.content,content.customizeType,content.msgDesc)
        }
        return KIMCoreUnKnowMessage()
    }

    @JvmStatic
    fun msgType(type: MessageType?): Int {
        return when (type) {
            MessageType.TYPE_TEXT -> 0
            MessageType.TYPE_FILE -> 1
            MessageType.TYPE_IMAGE -> 2
            MessageType.TYPE_VOICE -> 3
            MessageType.TYPE_VIDEO -> 5
            MessageType.TYPE_PIC_TEXT -> 6
            MessageType.TYPE_CUSTOMIZE -> 7
            MessageType.TYPE_APP_CUSTOMIZE -> 9
            else -> 100
        }
    }

    /**
     * A null message or a null text both yield a KIMText holding an empty string.
     */
    private fun create(message: KIMCoreTextMessage?): KIMText {
        return KIMText(message?.text ?: "")
    }

    private fun create(message: KIMCoreImageMessage?): KIMImage {
        val image = KIMImage()
        // A null message returns a KIMImage with only its default field values.
        if (message == null) {
            return image
        }
        image.format = message.format
        image.height = message.height
        // Reverses the method == 1 check in the public create: true becomes 1 and false becomes 0.
        image.method = if (message.isUploadIsCustom) 1 else 0
        image.size = message.size
        image.width = message.width
        image.thumbnail = message.thumbnail
        image.storeKey = message.storeKey
        image.localPath = message.getLocalPath()
        image.name = message.name
        return image
    }

    private fun create(message: KIMCoreFileMessage): KIMFile {
        val file = KIMFile()
        file.name = message.name
        file.method = if (message.isUploadIsCustom) 1 else 0
        file.storeKey = message.storeKey
        file.size = message.size
        file.localPath = message.getLocalPath()
        return file
    }

    private fun create(message: KIMCoreVoiceMessage): KIMVoice {
        val voice = KIMVoice()
        voice.codes = message.codes
        voice.channel = message.channel
        voice.duration = message.duration
        voice.format = message.format
        voice.method = if (message.isUploadIsCustom) 1 else 0
        voice.sampleBits = message.sampleBits
        voice.size = message.size
        voice.storeKey = message.storeKey
        voice.sampleRate = message.sampleRate
        voice.localPath = message.getLocalPath()
        voice.coverLocalPath = message.getCoverLocalPath()
        return voice
    }

    private fun create(message: KIMCoreVideoMessage): KIMVideo {
        val video = KIMVideo()
        video.name = message.name
        video.codec = message.codec
        video.coverHeight = message.coverHeight
        video.coverStoreKey = message.coverStoreKey
        video.coverWidth = message.coverWidth
        video.duration = message.duration
        video.format = message.format
        video.method = if (message.isUploadIsCustom) 1 else 0
        video.size = message.size
        video.storeKey = message.storeKey
        video.localPath = message.getLocalPath()
        video.coverLocalPath = message.getCoverLocalPath()
        return video
    }

    /**
     * Each core item may hold an image, a text, or both. When both are present, the image entry is
     * added before the text entry, so one core item becomes two model items. Tag and extra are
     * copied only when non-null; otherwise the model defaults stay.
     */
    private fun create(message: KIMCorePicTextMessage): KIMPicText {
        val image = KIMPicText()
        val itemList = ArrayList<KIMPicText.KIMPicTextItem>()
        val add = message.picTextMessageItemList
        for (i in add.indices) {
            val item = add[i]
            if (item.imageMessage != null) {
                val kimImage = create(item.imageMessage)
                kimImage.localPath = item.imageMessage!!.getLocalPath()
                val imageItem = KIMPicText.KIMPicTextItem(kimImage)
                item.imageMessage!!.tag?.let { imageItem.tag = it }
                item.imageMessage!!.extra?.let { imageItem.extra = it }
                itemList.add(imageItem)
            }
            if (item.textMessage != null) {
                val textItem = KIMPicText.KIMPicTextItem(create(item.textMessage))
                item.textMessage!!.tag?.let { textItem.tag = it }
                item.textMessage!!.extra?.let { textItem.extra = it }
                itemList.add(textItem)
            }
        }
        image.itemList = itemList
        return image
    }

    private fun create(message: KIMCoreCustomizeMessage): KIMCustomize {
        return KIMCustomize(message.content, message.customizeType)
    }

    private fun create(message: KIMCoreAppCustomizeMessage): KIMAppCustomize {
        return KIMAppCustomize(message.content, message.customizeType,message.msgDesc)
    }

    @JvmStatic
    fun create(content: KIMCoreMessageContent?): String {
        if (content is KIMCoreTextMessage) {
            return KIMJsonUtil.toJson(create(content))
        } else if (content is KIMCoreImageMessage) {
            return KIMJsonUtil.toJson(create(content))
        } else if (content is KIMCoreFileMessage) {
            return KIMJsonUtil.toJson(create(content))
        } else if (content is KIMCoreVideoMessage) {
            return KIMJsonUtil.toJson(create(content))
        } else if (content is KIMCoreVoiceMessage) {
            return KIMJsonUtil.toJson(create(content))
        } else if (content is KIMCorePicTextMessage) {
            return KIMJsonUtil.toJson(create(content))
        } else if (content is KIMCoreCustomizeMessage) {
            return KIMJsonUtil.toJson(create(content))
        } else if (content is KIMCoreAppCustomizeMessage) {
            return KIMJsonUtil.toJson(create(content))
        }
        return ""
    }
}
