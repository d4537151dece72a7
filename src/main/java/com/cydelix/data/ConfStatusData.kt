/*
 * Pairs a nullable conference id with a nullable integer status, so either may be absent.
 */
package com.cydelix.data

data class ConfStatusData(val conferenceId: String?, val status: Int?)
