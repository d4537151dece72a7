/*
 * Carries one whiteboard's settings as a Serializable value, so a whole config can be stored under
 * the EXTRA_CONFIG key. Constructor defaults stamp the ID from the current millisecond clock and
 * read the language code from WhiteboardLocale as each instance is built. The two factories differ
 * only in mode, ID prefix and fallback name, and a null ID or name takes those fallbacks.
 */
package cn.norvavio.yun.meetingsdk.ui.whiteboard

import java.io.Serializable

/**
 * 白板配置
 */
data class WhiteboardConfig(
    /** 白板 ID（默认使用时间戳生成） */
    val boardId: String = "board_${System.currentTimeMillis()}",

    /** 白板名称 */
    val boardName: String = "白板",

    /** 运行模式 */
    val mode: Mode = Mode.STANDALONE,

    /** 主题，默认 "light" */
    val theme: String = "light",

    /**
     * 语言代码，如 "zh-CN"、"en-US"。
     * 默认通过 [WhiteboardLocale.resolveLangCode] 自动推断，
     * 跟随 MultiLanguage 当前语言。
     */
    val langCode: String = WhiteboardLocale.resolveLangCode(),

    /** 退出按钮是否使用简洁模式 */
    val isSimpleExit: Boolean = true
) : Serializable {

    /**
     * The primary constructor defaults to STANDALONE, and only inMeeting sets IN_MEETING.
     */
    enum class Mode {
        /** 独立白板 */
        STANDALONE,

        /** 会议内白板 */
        IN_MEETING
    }

    /**
     * JvmOverloads gives Java callers overloads that drop trailing arguments, so inMeeting()
     * yields "meeting_" plus epoch millis and the name 会议白板.
     */
    companion object {
        const val EXTRA_CONFIG = "whiteboard_config"

        /** 快速创建会议内白板配置 */
        @JvmOverloads
        fun inMeeting(
            boardId: String? = null,
            boardName: String? = null,
            isSimpleExit: Boolean = true
        ) = WhiteboardConfig(
            boardId = boardId ?: "meeting_${System.currentTimeMillis()}",
            boardName = boardName ?: "会议白板",
            mode = Mode.IN_MEETING,
            langCode = WhiteboardLocale.resolveLangCode(),
            isSimpleExit = isSimpleExit
        )

        /** 快速创建独立白板配置 */
        @JvmOverloads
        fun standalone(
            boardId: String? = null,
            boardName: String? = null,
            isSimpleExit: Boolean = true
        ) = WhiteboardConfig(
            boardId = boardId ?: "board_${System.currentTimeMillis()}",
            boardName = boardName ?: "白板",
            mode = Mode.STANDALONE,
            langCode = WhiteboardLocale.resolveLangCode(),
            isSimpleExit = isSimpleExit
        )
    }
}
