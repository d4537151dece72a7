package com.sellelor.market.bean

/**
 * The meeting the shop offers a room for: its conference id, whether it runs in a free public room,
 * and the product. showDelay and expireInSeconds count seconds from now.
 */
data class MeetingMarketInfo(val conferenceId: String?, val isPublicRoom: Boolean, val productId: Int) {
    var hostUserId = 0L
    var buyUrl: String? = null
    var showDelay = 0L
    var expireInSeconds = 0L
}
