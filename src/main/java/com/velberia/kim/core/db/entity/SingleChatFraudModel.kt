/*
 * Gson-mapped payload whose chat_security_reminder object carries a type string. The companion
 * object holds string values of that kind. @Keep keeps the fields that Gson maps by name.
 */
package com.velberia.kim.core.db.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SingleChatFraudModel(
    @SerializedName("chat_security_reminder")
    val chatSecurityReminder: SingleChatFraudTypeItem?,
) {
    companion object {
        // 非本企业账号反诈消息提醒
        const val CHAT_SECURITY_REMINDER_DIFF_COMPANY = "remind_with_diff_company"

        const val CHAT_SECURITY_REMINDER_SELF_COMPANY = "remind_with_same_company"

        //发送的消息异常
        const val CHAT_SECURITY_REMINDER_IS_RICKY = "chat_content_is_ricky"
    }

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor. A missing "type" key
     * then leaves getType returning null.
     */
    data class SingleChatFraudTypeItem(
        @SerializedName("type")
        private var type: String? = null,
    ) {
        fun getType(): String? {
            return type
        }
    }

}
