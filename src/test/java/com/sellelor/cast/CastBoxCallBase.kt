package com.sellelor.cast

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.EditText
import com.cydelix.TangSdkApp
import com.cydelix.screenShare.ScreenShareService
import com.cydelix.sdk.ServiceHosts
import com.cydelix.sdk.TangInterface
import com.sellelor.cast.core.R
import com.sellelor.cast.core.callback.State
import com.sellelor.cast.ui.CastActivity
import com.sellelor.cast.ui.CastInputActivity
import com.sellelor.cast.ui.CastUI
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.imlib.IMSDK
import com.sellelor.imlib.mgr.IMUser
import com.sellelor.settings.SellelorSignedInBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import standin.SellelorSettingsRoutes
import standin.TangReadyRoutes
import standin.UcasStandIn

/**
 * A cast started as CastUI starts it, with the IM channel up, carried to the box call for a box found
 * for the code; the box answers the call with projection_change signals pushed over the IM channel.
 */
abstract class CastBoxCallBase : SellelorSignedInBase() {
    private val ucas = UcasStandIn()
    protected val states = mutableListOf<State>()

    @After
    fun closeChannel() {
        IMSDK.logout()
        IMSDK.releaseUCAS()
        SellelorSettingsRoutes.setBoxAnswers(null)
        ucas.stop()
    }

    /** Casts until the first state arrives; the box answers the call with these cmdIds, in order. */
    protected fun castToBox(vararg answers: String) {
        PersistUtil.initDefault(app)
        TangSdkApp.init(app)  // as PluginProvider's start does
        val url = "http://127.0.0.1:${server.port}/"
        TangInterface.setUniformDomain(ServiceHosts(url, url, url))
        SellelorSettingsRoutes.BOX_CALLS.clear()
        SellelorSettingsRoutes.setBoxAnswers(ucas, *answers)
        SellelorSettingsRoutes.addBox("XY34ZW", "133456789", 88, "Room A")
        TangReadyRoutes.addMeeting("133456789", "511")

        // the IM channel up, as after login; CastUI's check lets the cast start only then
        IMSDK.initContext(app)
        IMSDK.login(IMUser(user, 1, "tok", 2, "tcp://127.0.0.1:${ucas.port}", null, "ch", "sess"), "", "", "")
        IMSDK.startUCAS()
        assertTrue(ucas.awaitClient(5))
        waitFor { IMSDK.getChannelState() == 2 }
        ShadowSettings.setCanDrawOverlays(true)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(2, CastUI.startInputActivity(host) { states += it })
        val input = Robolectric.buildActivity(CastInputActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        input.findViewById<EditText>(R.id.input).setText("XY34ZW")
        val cast = Robolectric.buildActivity(CastActivity::class.java, shadowOf(input).nextStartedActivity).setup().get()
        val ask = shadowOf(cast).nextStartedActivityForResult  // the screen-capture consent
        shadowOf(cast).receiveResult(ask.intent, Activity.RESULT_OK, Intent())
        val service = shadowOf(app).nextStartedService  // the screen-share service that holds the projection
        assertEquals(ScreenShareService::class.java.name, service.component?.className)
        Robolectric.buildService(ScreenShareService::class.java, service).create().startCommand(0, 1)
        waitFor { states.isNotEmpty() }
        assertTrue(SellelorSettingsRoutes.BOX_CALLS.single().contains("\"toId\":\"88\""))
    }

    /** Runs what is due without moving the clock, so the box call's timeout does not run out while the server answers. */
    protected fun waitFor(tries: Int = 400, done: () -> Boolean) {
        repeat(tries) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }
}
