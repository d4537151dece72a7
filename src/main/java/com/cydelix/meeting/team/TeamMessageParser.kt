/*
 * Turns a raw team chat string into a MeetingBroadcastMessage. parseMessage reads a JSON object
 * whose "t" field gives the content type and whose "d" field holds a Base64 payload, then hands
 * the payload to parseDataByType. That method decodes the payload to UTF-8 text and converts it by
 * type. Text is kept as is, images are read with Gson into BroadcastImageData, and unknown content
 * becomes null.
 */
package com.cydelix.meeting.team

import android.util.Base64
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.utils.GsonUtils
import com.cydelix.meeting.broadcast.BroadcastImageData
import com.cydelix.meeting.broadcast.BroadcastMessageContentType
import com.cydelix.meeting.broadcast.MeetingBroadcastMessage
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset

private const val TAG = "TeamMessageParser"

class TeamMessageParser {

    /**
     * Decoding runs before the type check, so the payload of even an UNKNOWN message must be valid
     * Base64. Otherwise Base64.decode throws IllegalArgumentException, which lands in the
     * Throwable branch of parseMessage.
     */
    private fun parseDataByType(transformedData: String, type: BroadcastMessageContentType): Any? {
        val bytes = Base64.decode(transformedData, Base64.DEFAULT)
        val dataStr = String(bytes, Charset.forName("UTF-8"))
        return when (type) {
            BroadcastMessageContentType.UNKNOWN -> null
            BroadcastMessageContentType.TEXT -> dataStr
            BroadcastMessageContentType.IMAGE -> GsonUtils.fromJson(dataStr, BroadcastImageData::class.java)
        }
    }

    fun parseMessage(
            userId: Long,
            timestamp: Long,
            message: String
    ): MeetingBroadcastMessage {
        return try {
            val jsonObj = JSONObject(message)
            val messageTypeValue = jsonObj.optInt("t")
            val type = BroadcastMessageContentType.fromValue(messageTypeValue)

            val transformedData = jsonObj.optString("d")
            val data = parseDataByType(transformedData, type)

            MeetingBroadcastMessage(
                    timestamp = timestamp,
                    userId = userId,
                    type = type,
                    data = data
            )
        } catch (e: JSONException) {
            LogUtil.w(TAG, "parse failed: not json, consider this as a plain text message")

            MeetingBroadcastMessage(
                    timestamp = timestamp,
                    userId = userId,
                    type = BroadcastMessageContentType.TEXT,
                    data = message
            )
        } catch (t: Throwable) {
            LogUtil.w(TAG, "parse failed: $t, consider this as an unknown message")
            MeetingBroadcastMessage(
                    timestamp = timestamp,
                    userId = userId,
                    type = BroadcastMessageContentType.UNKNOWN,
                    data = null
            )
        }
    }

}
