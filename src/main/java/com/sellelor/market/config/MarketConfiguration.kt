package com.sellelor.market.config

/** The login's market settings: the user, the environment and the servers of the room shop. */
class MarketConfiguration(val userId: Long) {
    var onlineEnvir = true
    var roomBuyUrl: String? = null
    var meetingServer = ""
    var umsAuthServer = ""
    var collectionserver = ""
}
