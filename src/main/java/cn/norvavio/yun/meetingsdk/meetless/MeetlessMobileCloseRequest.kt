/*
 * Describes why a Meetless page is closing and builds that description from the web side's JSON.
 * Anything missing falls back to an ordinary, non-terminal close with an empty cleanupMode.
 */
package cn.norvavio.yun.meetingsdk.meetless

import org.json.JSONObject

/**
 * 关闭 Meetless 页面的请求：原因、是否终态、清理方式。
 */
data class MeetlessMobileCloseRequest(
    val reason: Reason,
    val terminal: Boolean = false,
    val cleanupMode: String = ""
) {
    enum class Reason(val value: String) {
        USER_END("user_end"),
        SERVER_TERMINAL("server_terminal"),
        SESSION_SWITCH("session_switch"),
        ORDINARY_CLOSE("ordinary_close");

        companion object {
            /**
             * Only the incoming text is trimmed, so " user_end " gives USER_END, while null, "" or
             * an unknown value gives ORDINARY_CLOSE.
             */
            fun of(value: String?): Reason = values().firstOrNull { it.value == value?.trim() } ?: ORDINARY_CLOSE
        }
    }

    /** Web 侧 closeWindow 参数，如 {"reason":"user_end","terminal":true,"cleanupMode":"web"}；无法解析时按普通关闭处理。 */
    object CloseRequestParser {
        fun parse(paramsJson: String?): MeetlessMobileCloseRequest {
            val json = try {
                // Null becomes "", which JSONObject rejects, so null and malformed text both end
                // up as an empty object with every field at its default.
                JSONObject(paramsJson.orEmpty())
            } catch (e: Exception) {
                JSONObject()
            }
            return MeetlessMobileCloseRequest(
                Reason.of(json.optString("reason")),
                json.optBoolean("terminal", false),
                json.optString("cleanupMode", "")
            )
        }
    }

    companion object {
        fun ordinary(): MeetlessMobileCloseRequest = MeetlessMobileCloseRequest(Reason.ORDINARY_CLOSE)
    }
}
