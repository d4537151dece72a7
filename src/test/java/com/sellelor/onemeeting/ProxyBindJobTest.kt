package com.sellelor.onemeeting

import android.app.Application
import com.cydelix.TangSdkApp
import com.sellelor.interaction.api.API
import com.sellelor.onemeeting.ext.LoginInfo
import com.sellelor.onemeeting.proxy.InteractionProxy
import com.sellelor.onemeeting.proxy.SettingsProxy
import com.sellelor.router.token.ITokenProvider
import com.sellelor.settings.SellelorSignedInBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.SellelorSettingsRoutes

/**
 * The proxies SDKProxyManager binds reach the meeting SDK, and login applies the
 * user's settings to them: the phone proxy comes when the phone set is on, private contacts go
 * when they are off; logout drops the phone proxy.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sfeat.proxy"])
class ProxyBindJobTest : SellelorSignedInBase() {
    @Test
    fun boundProxiesFollowTheLogin() {
        SellelorSettingsRoutes.setSetting(user, "phoneset", "phone", "1")
        SellelorSettingsRoutes.setSetting(user, "conferenceset", "pContacts", "0")
        TangSdkApp.init(app)  // as PluginProvider's start does
        SDKProxyManager.init(app)
        val settings = SettingsProxy()
        SDKProxyManager.bindSettingsProxy(settings).bindInteractionProxy(InteractionProxy(app))
        assertSame(settings, TangSdkApp.modules.settingProxy)

        val info = LoginInfo("$user", "Ann", "1", "s1").apply { umsAuthServer = "http://127.0.0.1:${server.port}/ums" }
        SDKProxyManager.login(info, token = object : ITokenProvider {
            override fun getToken() = "t"
        })
        idleUntil { SDKProxyManager.phoneProxy != null }

        assertTrue(SDKProxyManager.phoneProxy!!.enablePhone())
        assertFalse(3 in info.contactsType)
        assertEquals("s1", settings.getSessionId())
        assertEquals(info.umsAuthServer, API.UMS_AUTH_URL)
        SDKProxyManager.logout()
        assertNull(SDKProxyManager.phoneProxy)
        assertFalse(settings.isLogined())
    }
}
