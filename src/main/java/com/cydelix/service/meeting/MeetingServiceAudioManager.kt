/*
 * Supplies the audio manager held by the TangService singleton whenever invoked.
 */
package com.cydelix.service.meeting

import com.cydelix.sdk.manager.AudioManager
import com.cydelix.sdk.manager.TangService

private object MeetingServiceAudioManager : () -> AudioManager {
    override fun invoke(): AudioManager {
        return TangService.getInstance().audioManager
    }
}
