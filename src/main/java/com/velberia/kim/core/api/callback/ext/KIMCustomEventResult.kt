/*
 * Mutable holder pairing a proto Event with a receiver identity that may be null.
 */
package com.velberia.kim.core.api.callback.ext

import com.velberia.kim.core.api.KIMCoreIdentity
import com.velberia.kim.proto.event.v3.Event

class KIMCustomEventResult(var event: Event, var receiver: KIMCoreIdentity?)
