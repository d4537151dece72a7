/*
 * Holds one viewer's profile for a live room. String fields default to empty, role and roleId to
 * 0, tags to "[]", and tempUserId and extraInfo to null.
 */
package com.cydelix.messenger

data class LiveUserInfo(
        var liveId: String = "",
        var avatar: String = "",
        var userName: String = "",
        var company: String = "",
        var group: String = "",
        var role: Int = 0,
        var roleId: Int = 0,
        var email: String = "",
        var phone: String = "",
        var tempUserId: String? = null,
        var enterTime: Long = 0L,
        var countryCode: String = "",
        var country: String = "",
        var tags: String = "[]",
        var extraInfo: String? = null
) {
    /**
     * Overrides the generated data-class text, which leaves out country and tags.
     */
    override fun toString(): String {
        return "LiveUserInfo(liveId='$liveId', avatar='$avatar', userName='$userName', company='$company', " +
                "group='$group', role=$role, roleId=$roleId, email='$email', phone='$phone', " +
                "tempUserId=$tempUserId, enterTime=$enterTime, countryCode='$countryCode', extraInfo=$extraInfo)"
    }
}
