/*
 * Drives the engine session that CydelixJobBase joins before each test: meeting status listeners,
 * the keep-alive service, the reconnect watch and the refusal of a second join. A lost link is
 * simulated by setting the meeting manager's status property to disconnected and then to 201,
 * after CydelixSdkRoutes.CONFERENCES has been given the server state for c100. Timers run on the
 * main looper, so the tests move Robolectric's clock forward with idleFor. Between steps they
 * sleep briefly so that work off the main thread can post back, and they collect results through
 * callbacks into lists.
 */
package com.cydelix.service

import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IJoinService
import com.cydelix.service.keeplive.KeepLiveService
import com.tang.meetingsdk.VariantValue
import com.tang.meetingsdk.bean.MeetingStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.CydelixSdkRoutes
import java.time.Duration

/** The engine session (JoinService, MeetingService), its reconnect watch and keep-alive. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelix.session"])
class EngineSessionJobTest : CydelixJobBase() {

    /**
     * Wraps a status code in the engine's VariantValue as its 64-bit integer value.
     */
    private fun status(value: Long) = VariantValue().apply { m_i64Val = value }

    @Test
    fun sessionKeepsAliveWatchesTheLinkAndLeaves() {
        // The base setup's join must have succeeded, since only that callback sets meetingId.
        assertTrue(meetingId > 0)
        val statuses = mutableListOf<TangInterface.MeetingStatus?>()
        val listener = TangCallback<TangInterface.MeetingStatus> { statuses.add(it?.data) }
        TangInterface.addMeetingStatusListener(listener)
        // Once the meeting service has been obtained, isConferenceCreated is expected to be true.
        ServiceManager.meetingService()
        assertTrue(TangInterface.isConferenceCreated)

        // five seconds into the meeting the keep-alive service is started in the foreground (the
        // microphone is granted: a foreground type is allowed)
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.FOREGROUND_SERVICE_MICROPHONE)
        // Six simulated seconds pass the five-second mark, so KeepLiveService has been started by
        // the time the queue is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(KeepLiveService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // the link drops, the engine reports 201 and the conference is over on the server: network error
        CydelixSdkRoutes.CONFERENCES["c100"] = 3
        val errors = mutableListOf<Long>()
        val reconnect = ServiceManager.getService(MeetingReconnectService::class.java)
        reconnect.addCallback(object : MeetingReconnectService.MeetingReconnectCallback {
            override fun onCheckServerStatusFailed() = Unit
            override fun onNetworkError(status: Long) { errors.add(status) }
        })
        val meetingManager = TangService.getInstance().meetingManager
        // The status goes to disconnected and then to 201, and exactly one network error carrying
        // 201 is expected.
        meetingManager.setPropertyValue("status", status(MeetingStatus.STATUS_DISCONNECTED.ordinal.toLong()), 0)
        meetingManager.setPropertyValue("status", status(201), 0)
        until { errors.isNotEmpty() }
        assertEquals(listOf(201L), errors)

        // Leaving must tell the listeners LEAVE and nothing else, clear isConferenceCreated and
        // stop the keep-alive service.
        assertTrue(ServiceManager.meetingService().leaveMeeting())
        assertEquals(listOf<TangInterface.MeetingStatus?>(TangInterface.MeetingStatus.LEAVE), statuses)
        assertFalse(TangInterface.isConferenceCreated)
        assertEquals(KeepLiveService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Removed so that the listener does not outlive this test.
        TangInterface.removeMeetingStatusListener(listener)
    }

    @Test
    fun keepAliveGoesForegroundInAConferenceAndStopsOutsideOne() {
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.FOREGROUND_SERVICE_MICROPHONE)
        ServiceManager.meetingService()
        // startCommand(0, 1) passes no flags and start id 1. While the conference counts as
        // created, the service goes foreground and does not stop itself.
        val inMeeting = Robolectric.buildService(KeepLiveService::class.java).create().startCommand(0, 1).get()
        assertTrue(shadowOf(inMeeting).lastForegroundNotification != null)
        assertFalse(shadowOf(inMeeting).isStoppedBySelf)

        TangInterface.isConferenceCreated = false   // a start that comes after the meeting ended
        val late = Robolectric.buildService(KeepLiveService::class.java).create().startCommand(0, 1).get()
        assertTrue(shadowOf(late).lastForegroundNotification != null) // still goes foreground as the system asks
        assertTrue(shadowOf(late).isStoppedBySelf)
    }

    @Test
    fun aRunningConferenceIsRetriedForAboutTwoMinutesThenTheNetworkErrorComes() {
        val errors = reconnectARunningConference()
        var seconds = 0
        // Moves the clock one simulated second at a time, for at most 300 steps, and counts the
        // seconds until the first error.
        while (errors.isEmpty() && seconds < 300) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(5)
            seconds++
        }
        assertEquals(listOf(201L), errors)
        // Twelve reconnects 10 s apart give about 120 s; the range 110..140 leaves room for where
        // the first and last attempts fall.
        assertTrue("after $seconds s", seconds in 110..140)   // 12 reconnects 10 s apart
    }

    @Test
    fun aMeetingErrorStopsTheReconnectsOfARunningConference() {
        val errors = reconnectARunningConference()
        // Fifteen simulated seconds, with 150 ms real sleeps per step, leave the reconnect cycle
        // running before the error status arrives.
        repeat(15) { // the conference runs: reconnects 10 s apart
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(150)
        }
        TangService.getInstance().meetingManager.setPropertyValue("status", status(MeetingStatus.STATUS_MEETING_ERROR.ordinal.toLong()), 0)
        // 180 more seconds is well past the roughly 120 s retry window of the previous test, so an
        // empty list shows that the retries stopped, not that they had yet to run out.
        repeat(180) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(5)
        }
        assertEquals(emptyList<Long>(), errors)
    }

    /** A running conference drops and comes back as 201; the reconnect errors are collected. */
    private fun reconnectARunningConference(): MutableList<Long> {
        // Sets 2 for c100, the state under which the watch keeps retrying. A failed status check
        // is recorded as -1, so it would also make the list non-empty.
        CydelixSdkRoutes.CONFERENCES["c100"] = 2
        val errors = mutableListOf<Long>()
        ServiceManager.getService(MeetingReconnectService::class.java).addCallback(object : MeetingReconnectService.MeetingReconnectCallback {
            override fun onCheckServerStatusFailed() { errors.add(-1) }
            override fun onNetworkError(status: Long) { errors.add(status) }
        })
        val meetingManager = TangService.getInstance().meetingManager
        meetingManager.setPropertyValue("status", status(MeetingStatus.STATUS_DISCONNECTED.ordinal.toLong()), 0)
        meetingManager.setPropertyValue("status", status(201), 0)
        return errors
    }

    @Test
    fun aJoinThatIsNotStartedFailsWith40015() {
        val failures = mutableListOf<Long>()
        // The base setup has already joined, so this join is refused at once: the failure is in
        // the list right after the call, without any idling.
        JoinService().joinMeeting(joinKey, object : IJoinService.JoinServiceCallback {   // one meeting at a time
            override fun onJoinMeetingSucceed(meetingId: Long) = Unit
            override fun onJoinMeetingFailed(guid: Long, errorCode: Long, message: String?) { failures.add(errorCode) }
        })
        assertEquals(listOf(40015L), failures)
    }
}
