package com.cydelix

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.cydelix.sdk.ServiceHosts
import com.cydelix.sdk.audiorouter.AudioRouterManager
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.data.CmdlineBean
import com.cydelix.meeting.bizeditor.BizService
import com.tang.meetingsdk.IUser
import com.sellelor.common.baselib.util.BaseContextHolder
import com.sellelor.common.domain.Domain
import com.sellelor.common.baselib.BaselibManager
import com.sellelor.common.utils.file.FileManager
import com.sellelor.common.utils.store.DataStore
import com.sellelor.common.mvvm.provider.ContextProvider
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The meeting SDK started as PluginProvider starts it, joined to a meeting through the Tang stand-in. */
abstract class FeatureJobBase {
    protected val server: StandInServer = StandInServer(0).start()
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected val tang: TangService = TangService.getInstance()

    @Before
    fun joinMeeting() {
        BaseContextHolder.initContext(app)
        Domain.init(app)
        FileManager.init(app)
        BaselibManager.init(app)
        ContextProvider.attachContext(app)
        DataStore.init(app).build() // as the other sellelor tests do: nothing in the tree builds it yet
        TangSdkApp.init(app)
        AudioRouterManager.getInstance().init(app, 0) // nothing in the tree starts it yet
        TangInterface.setUniformDomain(ServiceHosts(meetService = "http://127.0.0.1:${server.port}"))
        ConfigService.cmdline = CmdlineBean.parse("confId=c1&cid=5&huid=11&userId=11&puid=11")
        BizService.initData(null, null, null) // the meeting's info as the ready screen hands it on: no business template
        tang.init(null, null, "", null)
        tang.setSelf(IUser(11, "Ann").apply { setRoles(0x06) }) // host and main speaker
        tang.joinMeeting("key", null)
    }

    @After
    fun leave() {
        ServiceManager.release()
        tang.release()
        server.stop()
    }

    protected fun idleUntil(what: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
