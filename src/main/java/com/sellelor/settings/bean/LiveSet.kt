/*
 * Pairs two nullable Status values in one Serializable holder.
 */
package com.sellelor.settings.bean

import java.io.Serializable

data class LiveSet(val liveAudit: Status?, val poster: Status?) :Serializable
