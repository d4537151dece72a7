package com.cydelix.meeting.handup

import com.cydelix.meeting.InMeetingJobBase
import com.cydelix.service.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.CydelixMeetingRoutes
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Hand raise: an attendee raises a hand with a question and the host lets it speak. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting"])
class HandUpJobTest : InMeetingJobBase() {

    @Test
    fun attendeeRaisesHandAndIsAllowedToSpeak() {
        val vm = HandUpViewModel()
        val states = mutableListOf<Int>()
        vm.handUpStateData.observeForever { states.add(it) }

        vm.sendAsk(HandAskData(0, "a question"), "")
        val service = ServiceManager.serviceMap[HandUpServiceExt::class.java] as HandUpServiceExt
        await { service.handUpState == 1 } // waiting, once the server took the raised hand
        assertEquals("$selfId:1", CydelixMeetingRoutes.handUps.last())
        assertEquals(1, tang.handsupManager.count())
        assertEquals("[{\"type\":0,\"value\":\"a question\"}]", tang.handsupManager.getAt(0).Content())

        tang.handsupManager.allowClientMemberSpeak(selfId) // the host's grant reaches the attendee
        idle()
        assertEquals(2, states.last())
        await { CydelixMeetingRoutes.handUps.size >= 2 } // speaking (2), told to the server
        assertEquals("$selfId:2", CydelixMeetingRoutes.handUps.last())
        assertEquals(2, service.handUpState)
    }
}
