/*
 * Supplies a lambda that returns the VoiceInspire object each time it is called.
 */
package com.cydelix.interact.third

import com.cydelix.service.util.VoiceInspire

internal val VoiceInspireGetter = { VoiceInspire }
