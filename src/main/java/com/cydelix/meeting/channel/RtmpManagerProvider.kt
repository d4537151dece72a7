/*
 * Supplies a lambda returning the RtmpManager held by TangService's shared instance.
 */
package com.cydelix.meeting.channel

import com.cydelix.sdk.manager.RtmpManager
import com.cydelix.sdk.manager.TangService

internal val rtmpManagerInit: () -> RtmpManager = { TangService.getInstance().rtmpManager }
