package com.sellelor.common.utils

/**
 * Checks of user input before it is sent to the meeting server.
 */
object VerifyUtil {
    private const val ILLEGAL_NAME_CHARS = "<>\"'&\\/"

    /**
     * A user or nick name may not hold control characters, markup or path characters, or
     * characters outside the basic plane (emoji), which the join request does not carry.
     */
    @JvmStatic
    fun isValidUserName(name: String?): Boolean {
        if (name == null) return false
        return name.none { Character.isISOControl(it) || Character.isSurrogate(it) || ILLEGAL_NAME_CHARS.indexOf(it) >= 0 }
    }
}
