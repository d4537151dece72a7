/*
 * Holds one chat message record and derives a conversation key and a parsed view of its content
 * from it. Assigning msgContent runs parseMsgContent, which reads value, name and type from a JSON
 * object, from the first object of a JSON array, or from a JSON string. Any other input keeps the
 * raw text as the value, with no name and type 0. isJsonObjectString is a separate check for
 * whether text parses as a JSON object.
 */
package com.cydelix.service.bean

import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import java.math.BigInteger

class GNetChatMessage(val cid: String) {

    var uuid: String? = null

    var senderId: Long = 0L
    var senderName: String? = null
    var userAvatar: String? = null
    var receiverId: Long = 0

    var receiverName: String? = null
    var timeStamp: String? = null
    var isSend: Boolean = false
    var msgDate: String? = null
    var msgTime: String? = null
    var messageId: BigInteger? = null

    var msgContent: String? = null
        set(value) {
            // The three derived fields are rebuilt on every assignment. A null value skips the
            // parse, so value and name become null and the type falls back to 0.
            field = value
            msgContentValue = value?.parseMsgContent()?.value
            msgContentName = value?.parseMsgContent()?.name
            msgContentType = value?.parseMsgContent()?.type ?: 0
        }

    var msgContentValue: String? = null
    var msgContentName: String? = null
    var msgContentType: Long = 0

    var templateRole: Long? = null
    var templateRoleName: String? = null

    var isRead: Boolean = false

    /**
     * Keys the conversation by the other party: the receiver for sent messages and the sender for
     * received ones. A receiverId of 0 gives "0" in both directions; for example, isSend with
     * receiverId 42 gives "42", and receiverId 0 gives "0".
     */
    val sessionId: String
        get() {
            return if (isSend) {
                if (isAllType) "0" else "${receiverId}"
            } else {
                if (isAllType) "0" else "${senderId}"
            }
        }

    val isAllType: Boolean
        get() {
            return receiverId == 0L
        }

    var isWaitingRoomMsg: Int = 0

    var chatType: Long = 0 //聊天消息类型，0文本、1图片

    var msgPicPath: String? = null //发送的图片路径

    var msgPicPathProgress: Int = 0  // 发送图片的进度

    /**
     * Alias of isPublicMessage; the JvmName annotations stop its accessors from clashing on the
     * JVM with the setPublicMessage setter that isPublicMessage already generates.
     */
    var publicMessage: Boolean
        @JvmName("publicMessageValue") get() = isPublicMessage
        @JvmName("publicMessageAssign") set(value) { isPublicMessage = value }
    var isPublicMessage: Boolean = false    //是否为公共聊天消息

    var roomId: Long = 0L

    var role: Int = 0

    var fromChatRoom: Boolean = false

    var redPacketOrderNo : String = ""

    var isRedPacket : Boolean = false

    companion object {
        const val CHAT_TYPE_TEXT = 0
        const val CHAT_TYPE_IMAGE = 1
        const val CHAT_SEND_IMAGE_FAIL = -1
    }

}

/**
 * Null and malformed text both give false, and malformed text is also logged.
 */
fun isJsonObjectString(jsonStr: String?): Boolean {
    if (jsonStr == null) return false

    return try {
        val gson = Gson()
        val jsonElement = gson.fromJson(jsonStr, JsonElement::class.java)
        jsonElement?.isJsonObject == true
    } catch (e: JsonParseException) {
        LogUtil.e("ChatDialog", "Failed to parse string as JSON object", e)
        false
    }
}

fun String?.parseMsgContent(): MessageContent {
    if (this.isNullOrEmpty()) {
        LogUtil.e("ChatDialog", "Input string is null or empty")
        return MessageContent(this, null, 0)
    }

    try {
        val gson = Gson()
        val jsonElement = gson.fromJson(this, JsonElement::class.java)

        // An empty array, a non-object first element, a non-string primitive and malformed text
        // all end in the raw-text fallback instead of throwing. For example,
        // [{"value":"a","name":"b","type":1}] gives value "a", name "b" and type 1, and later
        // elements are ignored.
        when {
            jsonElement.isJsonArray -> {
                val jsonArray = jsonElement.asJsonArray
                if (jsonArray.size() > 0) {
                    val firstElement = jsonArray[0].asJsonObject
                    return MessageContent(
                        firstElement["value"]?.asString,
                        firstElement["name"]?.asString,
                        firstElement["type"]?.asLong ?: 0
                    )
                }
            }

            jsonElement.isJsonObject -> {
                val msgContentObj = jsonElement.asJsonObject
                return MessageContent(
                    msgContentObj["value"]?.asString,
                    msgContentObj["name"]?.asString,
                    msgContentObj["type"]?.asLong ?: 0
                )
            }

            jsonElement.isJsonPrimitive -> {
                val jsonPrimitive = jsonElement.asJsonPrimitive
                if (jsonPrimitive.isString) {
                    return MessageContent(jsonPrimitive.asString, null, 0)
                }
            }
        }
    } catch (e: JsonSyntaxException) {
        LogUtil.e("ChatDialog", "Failed to parse JSON: ${e.message}")
        return MessageContent(this, null, 0)
    } catch (e: Exception) {
        LogUtil.e("ChatDialog", "Unexpected error parsing JSON: ${e.message}")
        return MessageContent(this, null, 0)
    }

    LogUtil.e("ChatDialog", "Failed to parse msgContent as JSON")
    return MessageContent(this, null, 0)
}
