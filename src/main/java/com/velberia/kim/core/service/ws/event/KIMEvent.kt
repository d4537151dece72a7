/*
 * Carries a decoded event together with its receiver identity, if any.
 */
package com.velberia.kim.core.service.ws.event

import com.velberia.kim.proto.event.v3.Event
import com.velberia.kim.proto.kim.user.v3.Identity

class KIMEvent(val event: Event, val identity: Identity?)
