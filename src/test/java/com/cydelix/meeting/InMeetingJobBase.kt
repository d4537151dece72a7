package com.cydelix.meeting

import org.robolectric.RuntimeEnvironment
import com.cydelix.TangSdkApp
import com.cydelix.sdk.audiorouter.AudioRouterManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ServiceManager
import com.sellelor.common.mvvm.GnetTool
import com.tang.meetingsdk.IUser
import org.junit.After
import org.junit.Before
import org.robolectric.shadows.ShadowLooper

/** A meeting joined through the Tang stand-in, as the join screen leaves it for the in-meeting jobs. */
abstract class InMeetingJobBase {
    protected val tang: TangService = TangService.getInstance()
    protected val selfId = 1001L

    /** Roles of the local user when it joins (0x04 host). */
    protected open val selfRoles = 0L

    @Before
    fun joinMeeting() {
        val app = RuntimeEnvironment.getApplication()
        GnetTool.init(app)
        TangSdkApp.init(app)
        AudioRouterManager.getInstance().init(app, 0) // the audio route the meeting service takes over
        tang.init(null, null, "", null)
        tang.setSelf(IUser(selfId, "Ann").apply { setRoles(selfRoles) })
        check(tang.joinMeeting("key", null) > 0)
    }

    @After
    fun leave() {
        ServiceManager.release()
        tang.release()
    }

    protected fun idle() = ShadowLooper.idleMainLooper()
}
