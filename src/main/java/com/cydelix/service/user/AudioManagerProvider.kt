/*
 * Fetches the audio manager from the TangService singleton anew on every invocation.
 */
package com.cydelix.service.user

import com.cydelix.sdk.manager.AudioManager
import com.cydelix.sdk.manager.TangService

object AudioManagerProvider : () -> AudioManager{
    override fun invoke(): AudioManager {
        return TangService.getInstance().audioManager
    }
}
