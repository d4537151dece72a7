/*
 * Chooses which voice-active participant StreamService shows in its floating view. The current
 * speaker stays while they remain in the list; otherwise another one is promoted. The shared state
 * lives on the service: speakingInfo records who is speaking and since when, inspireInstance holds
 * the shown view, and setFloatViewInstance publishes it. notify returns true only when no share
 * instance exists and the list is non-empty.
 */
package com.cydelix.service

import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.overall.SpeakingInfo

private class VoiceInspireNotify(private val service: StreamService, private val viewInstances: List<ViewInstance>) {

    fun notify(): Boolean = if (service.containShareInstance()) {
        false
    } else {
        val count = viewInstances.size

        if (count == 0) {
            // With no active voices, an existing floating speaker is only marked silent, and its
            // view instance is kept.
            if ((service.inspireInstance != null) && service.speakingInfo!!.speaking) {
                service.speakingInfo!!.speaking = false
            }
            false
        } else {

            var hasInstance = false
            var lastIndex = -1

            for (index in 0 until count) {

                val instance = viewInstances[index]
                if (service.speakingInfo != null && (service.inspireInstance != null)) {

                    val speakingInfo = service.speakingInfo!!
                    val inspireInstance = service.inspireInstance

                    // The current speaker is kept wherever they appear in the list, and speakTime
                    // is reset only when they go from silent to speaking.
                    if ((speakingInfo.userId == instance.userId) && (inspireInstance != null) && (inspireInstance.userId == instance.userId)) {
                        if (!speakingInfo.speaking) {
                            service.speakingInfo!!.speaking = true
                            service.speakingInfo!!.speakTime = System.currentTimeMillis()
                        }
                        hasInstance = true
                        continue
                    }

                    lastIndex = index

                } else {

                    // With no speaker yet, the first listed instance is taken at once and the loop
                    // stops.
                    service.speakingInfo = SpeakingInfo(instance.userId, System.currentTimeMillis(), true)

                    val streamId1 = service.userVideoMap[instance.userId]
                    // A video view is used when userVideoMap holds a stream for the user,
                    // otherwise an avatar view.
                    service.inspireInstance = if (streamId1 != null) {
                        ViewInstance.newVideoInstance(instance.user, streamId1)
                    } else {
                        ViewInstance.newAvatarViewInstance(instance.user)
                    }

                    service.inspireInstance?.run {
                        service.setFloatViewInstance(this, "stream service voiceInspireJob 1")
                    }
                    hasInstance = true
                    break

                }

            }

            // For example, with list [A, B] and C shown, nothing matches and lastIndex ends at 1,
            // so B replaces C. With A shown, A matches and B is ignored.
            if (!hasInstance && (lastIndex >= 0)) {
                val instance = viewInstances[lastIndex]
                service.speakingInfo = SpeakingInfo(instance.userId, System.currentTimeMillis(), true)

                val streamId2 = service.userVideoMap[instance.userId]
                service.inspireInstance = if (streamId2 != null) {
                    ViewInstance.newVideoInstance(instance.user, streamId2)
                } else {
                    ViewInstance.newAvatarViewInstance(instance.user)
                }
                service.inspireInstance?.run {
                    service.setFloatViewInstance(this, "stream service voiceInspireJob 2")
                }
            }

            true
        }

    }

}
