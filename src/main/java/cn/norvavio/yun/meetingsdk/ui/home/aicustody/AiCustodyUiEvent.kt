/*
 * Describes one-off UI events for the home AI custody screen. Each event is tagged by a type code
 * and built only through its factories, which fill just the fields that type uses. Unused fields
 * keep their defaults: an empty key, a null session, a zero message resource and empty fallback
 * text.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import androidx.annotation.StringRes

/**
 * 首页 AI 托管界面事件
 */
data class AiCustodyUiEvent private constructor(
    @JvmField val type: Int,
    @JvmField val itemKey: String = "",
    @JvmField val session: AiCustodySession? = null,
    @StringRes @JvmField val messageRes: Int = 0,
    @JvmField val fallbackMessage: String = ""
) {
    companion object {
        const val SHOW_FIRST_CONFIRM = 1

        const val SHOW_TOAST = 2

        const val OPEN_PAGE = 3

        const val REFRESH_AFTER_CANCEL = 4

        @JvmStatic
        fun confirm(
            itemKey: String,
            session: AiCustodySession
        ): AiCustodyUiEvent =
            AiCustodyUiEvent(
                type = SHOW_FIRST_CONFIRM,
                itemKey = itemKey,
                session = session
            )

        /**
         * Toast events carry no item key or session.
         */
        @JvmStatic
        fun toast(
            @StringRes messageRes: Int,
            fallbackMessage: String
        ): AiCustodyUiEvent =
            AiCustodyUiEvent(
                type = SHOW_TOAST,
                messageRes = messageRes,
                fallbackMessage = fallbackMessage
            )

        /** After a cancel succeeds; the row is named by itemKey. */
        @JvmStatic
        fun refreshAfterCancel(itemKey: String): AiCustodyUiEvent =
            AiCustodyUiEvent(type = REFRESH_AFTER_CANCEL, itemKey = itemKey)

        /**
         * Unlike confirm, this takes the key from the session itself rather than from a separate
         * argument.
         */
        @JvmStatic
        fun open(session: AiCustodySession): AiCustodyUiEvent =
            AiCustodyUiEvent(
                type = OPEN_PAGE,
                itemKey = session.itemKey,
                session = session
            )
    }
}
