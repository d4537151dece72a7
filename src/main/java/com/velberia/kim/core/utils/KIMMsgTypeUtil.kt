package com.velberia.kim.core.utils

/**
 * Turns the core's numeric message type (KIMMessage.msgType: 0 text, 1 file, 2 image, 3 voice,
 * 4 merge forward, 5 video, 6 pic-text, 7 customize, 8 card, 9 app customize) into the wire type
 * of KIMCoreMessage and the server's ChatMsg ("kim-text", …), and back. Unknown names give 100,
 * the content factory's code for an unknown type; unknown codes give "".
 */
object KIMMsgTypeUtil {
    private val NAMES = arrayOf(
        "kim-text", "kim-file", "kim-image", "kim-voice", "kim-merge-forward",
        "kim-video", "kim-elements", "kim-customize", "kim-card", "kim-app-customize"
    )

    @JvmStatic
    fun turn(msgType: Int): String = NAMES.getOrNull(msgType) ?: ""

    @JvmStatic
    fun convertMsgType(msgType: String?): Int = NAMES.indexOf(msgType).let { if (it < 0) 100 else it }
}
