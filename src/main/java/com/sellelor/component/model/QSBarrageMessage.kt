/*
 * Mutable model of one barrage chat message, with sender and target sessions, sender role, content
 * and rendered text.
 */
package com.sellelor.component.model

import android.text.SpannableStringBuilder

class QSBarrageMessage {
    var uuid: String? = null

    var role: Int = 0

    var nickName: String? = null

    var fromSessionId: String? = null

    var toSessionId: String? = null

    var time: Long? = null

    var msgContentType: Int? = 0

    var message: String? = null

    var isSelf: Boolean = false

    /**
     * When set, these override the role's id and label in the rendered role tag.
     */
    var templateRole: Long? = null

    var templateRoleName: String? = null

    /**
     * The backing field is marked transient, so serializers that honour it skip the rendered text.
     */
    @Transient
    var spannableString: SpannableStringBuilder? = null

    companion object {
        const val CHAT_TYPE_TEXT: Int = 0
        const val CHAT_TYPE_IMAGE: Int = 1
        const val CHAT_SEND_IMAGE_FAIL: Int = -1
    }

}
