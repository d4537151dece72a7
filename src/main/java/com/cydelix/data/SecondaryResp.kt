/*
 * Holds a conference's status codes, free-conference counters, Unix times and URLs, keyed by
 * conferenceId, its only non-null field.
 */
package com.cydelix.data

/**
 * Only requestTime is a var, so it alone can change after construction.
 */
data class SecondaryResp(
    val chargeUrl: String?,
    val conferenceId: String,
    val endUnixTime: Long? = 0,
    val freeConfCountdownMin: Int? = 0,
    val freeConfIntervalMin: Int? = 0,
    val freeConfLengthMin: Int? = 0,
    val freeConfMcmsUrl: String?,
    val freeConfQRcodeUrl: String?,
    val hostProductStatus: Int? = 0,
    val freeConfCountdownShow:Int?=0,
    val buyUrl: String?,
    val isFee: Int? = 0,
    val registUrl: String?,
    val serverUnixTime: Long? = 0,
    val webRegisterMcmsUrl: String?,
    var requestTime: Long? = 0L
)
