/*
 * Mutable record of one network check's kind, timing, status, media-server results and whether its
 * row is expanded.
 */
package com.cydelix.meeting.wifi

import com.tang.meetingsdk.MediaServerConnectRes
import com.tang.meetingsdk.NetworkDetectionStatus

/**
 * Defaults: duration -1, status detecting, res null, not expanded.
 */
data class NetworkDetectResult(
    var typeName: NetworkDetectionType,
    var duration: Long = -1L,
    var status: NetworkDetectionStatus? = NetworkDetectionStatus.ND_STATUS_DETECTING,
    var res: MutableList<MediaServerConnectRes>? = null,
    var isExpand: Boolean = false
)
