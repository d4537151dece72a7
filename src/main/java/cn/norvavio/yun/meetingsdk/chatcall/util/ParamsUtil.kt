/*
 * Builds meeting URLs. One method appends caller-supplied query parameters and a fixed call_from
 * marker to an existing URL, and the other joins a fixed base address with an access code.
 */
package cn.norvavio.yun.meetingsdk.chatcall.util

import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper

class ParamsUtil {

    companion object {

        // Appends each extra entry as a query parameter, then marks the call source.
        fun appendParams(meetingUrl: String?, extra: HashMap<String, Any?>?): String? {
            if (meetingUrl == null) {
                return null
            }
            val builder = java.lang.StringBuilder(meetingUrl)


            // extra is forced non-null, so a null map throws, and an empty map adds nothing. Keys
            // and values go in without URL encoding, and a null value is written as the text null.
            // Example: "u" with {a=1, b=2} gives "u?a=1&b=2&call_from=StartChatCallHelper".
            for (key in extra!!.keys) {
                if (builder.toString().contains("?")) {
                    builder.append("&").append(key).append("=").append(extra[key])
                } else {
                    builder.append("?").append(key).append("=").append(extra[key])
                }
            }

            // The marker is added even when extra was empty, picking ? or & by the same test the
            // loop uses.
            val newMeetingUrl =
                if (builder.toString().contains("?")) {
                    "$builder&call_from=StartChatCallHelper"
                } else {
                    "$builder?call_from=StartChatCallHelper"
                }
            return newMeetingUrl
        }

        /**
         * 拼装一个会议链接,用于打开网页会议.
         */
        fun buildMeetingUrl(mCallParams: StartChatCallHelper.CallParams): String {
            return "https://meeting.example/office/meeting/" + mCallParams.accessCode
        }

    }

}
