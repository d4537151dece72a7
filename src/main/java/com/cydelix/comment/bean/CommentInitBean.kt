/*
 * Holds setup values; every field starts null, meaning not yet set.
 */
package com.cydelix.comment.bean

/**
 * 初始化批注bean
 */
class CommentInitBean {

    var clear: String? = null
    var pageWidth: Int? = null
    var pageHeight: Int? = null
    var containerWidth: Int? = null
    var containerHeight: Int? = null
    var isWhiteboard: Boolean? = null
    var mySelf: User? = null

    /**
     * Id and both role flags are required; only userName may be omitted.
     */
    class User(

        var id: Long,

        var isSpeaker: Boolean,

        var isHostOrJointHost: Boolean,

        var userName: String? = null
    )

}
