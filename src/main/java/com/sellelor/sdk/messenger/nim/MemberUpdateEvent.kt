package com.sellelor.sdk.messenger.nim

/**
 * emitMemberUpdate always sends type 0 with this id.
 */
data class MemberUpdateEvent(val type: Int, val id: String)
