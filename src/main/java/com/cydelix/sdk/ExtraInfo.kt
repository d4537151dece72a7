/*
 * Describes one serializable extra property of a given kind, with a name, a value and a visibility
 * flag.
 */
package com.cydelix.sdk

import java.io.Serializable

class ExtraInfo(

    /**
     * 额外信息的类型
     * @see TYPE
     */
    var type: TYPE,

    var propertyName: String?,

    var propertyValue: String?,

    var isVisible: Boolean,

    ) : Serializable {

    /**
     * The kinds of extra information that the type field can hold.
     */
    enum class TYPE {
        PCODE,
        LINK,
        DESC,
        HOST,
        LIVE_LINK,
        H323
    }

    /**
     * Builds a debug string; the Char.toString() calls only append quote and brace characters.
     */
    override fun toString(): String {
        return "ExtraInfo{" +
                "type='" + type + '\''.toString() +
                ", propertyName='" + propertyName + '\''.toString() +
                ", propertyValue='" + propertyValue + '\''.toString() +
                ", visible=" + isVisible +
                '}'.toString()
    }
}
