/*
 * Checks that AudioRouterManager sets the audio mode and moves sound between the speaker and a
 * wired headset. The test initialises the singleton and listens for route changes, then enters a
 * meeting. It sends ACTION_HEADSET_PLUG broadcasts with state 1 and then 0, idling the main looper
 * so the manager's receiver runs before each check. Leaving the meeting restores MODE_NORMAL.
 */
package com.cydelix.sdk.audiorouter

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** In a meeting the sound goes to the speaker, follows a wired headset in and back out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.cydelix.audiorouter"]) // the SDK start inits the router once per sandbox
class AudioRouterManagerTest {
    @Test
    fun meetingRouteFollowsWiredHeadset() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val manager = AudioRouterManager.getInstance()
        // The listener is added after init, so heard.last() is always the most recent route the
        // manager reported.
        manager.init(app, 0)
        val heard = mutableListOf<AudioRouterType>()
        manager.addRouterChangeListener { heard += it }

        // Entering the meeting switches to MODE_IN_COMMUNICATION and routes to the speaker.
        manager.setInMeeting(true)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        assertTrue(manager.isSpeakerphoneOn)
        assertEquals(AudioRouterType.SPEAKER, heard.last())

        // state 1 marks the headset plugged in and 0 unplugged; the broadcast only reaches the
        // receiver once the looper is idled.
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.isWireHeadSetConnected)
        assertFalse(audio.isSpeakerphoneOn)
        assertEquals(AudioRouterType.WIRED_HEADSET, heard.last())

        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.isWireHeadSetConnected)
        assertTrue(audio.isSpeakerphoneOn)
        assertEquals(AudioRouterType.SPEAKER, heard.last())

        manager.setInMeeting(false)
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
    }
}
