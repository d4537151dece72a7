/*
 * Base class for receiving lists of KIMEvent; the default onWoaEvents ignores them.
 */
package com.velberia.kim.core.service

import com.velberia.kim.core.service.ws.event.KIMEvent

abstract class OnStreamEventListener {
    open fun onWoaEvents(woaEventList: List<KIMEvent>) {}
}
