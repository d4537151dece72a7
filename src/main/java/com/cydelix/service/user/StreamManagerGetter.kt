/*
 * Function object that fetches the StreamManager from the TangService singleton on every call,
 * with no caching.
 */
package com.cydelix.service.user

import com.cydelix.sdk.manager.StreamManager
import com.cydelix.sdk.manager.TangService

object StreamManagerGetter : ()->StreamManager {
    override fun invoke(): StreamManager {
        return TangService.getInstance().streamManager
    }
}
