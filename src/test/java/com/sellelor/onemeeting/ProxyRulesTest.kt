/*
 * Checks how SDKProxyManager binds the phone proxy and how SettingsProxy treats stored settings,
 * under Robolectric with a plain Application. TangSdkApp is initialised before SDKProxyManager or
 * DataStore in every test. The phone tests end with SDKProxyManager.logout() so that the manager's
 * bound proxy does not carry over into the next test.
 */
package com.sellelor.onemeeting

import android.app.Application
import com.cydelix.TangSdkApp
import com.cydelix.service.ConfigService
import com.sellelor.common.utils.store.DataStore
import com.sellelor.onemeeting.proxy.PhoneProxy
import com.sellelor.onemeeting.proxy.SettingsProxy
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.api.ISettingsLocal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The phone proxy's binding rules: off binds nothing, on makes one once and keeps it, logout drops it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sfeat.proxyrules"])
class ProxyRulesTest {
    @Test
    fun phoneProxyIsMadeOnceWhileEnabled() {
        val app = RuntimeEnvironment.getApplication()
        TangSdkApp.init(app)  // as PluginProvider's start does
        SDKProxyManager.init(app)
        // With enable = false no proxy is created at all, so phoneProxy stays null.
        SDKProxyManager.bindPhoneProxy(enable = false)
        assertNull(SDKProxyManager.phoneProxy)

        SDKProxyManager.bindPhoneProxy(enable = true)
        val made = SDKProxyManager.phoneProxy
        assertTrue(made is PhoneProxy && made.enablePhone())
        // A second bind with a fresh PhoneProxy while one is already bound keeps the first
        // instance, and assertSame checks that identity.
        SDKProxyManager.bindPhoneProxy(PhoneProxy(), enable = true)
        assertSame(made, SDKProxyManager.phoneProxy)

        // logout clears the bound proxy, which also resets the state the next test starts from.
        SDKProxyManager.logout()
        assertNull(SDKProxyManager.phoneProxy)
    }

    @Test
    fun storedShareDesktopLeavesTheStoredMirrorModeAlone() {
        val app = RuntimeEnvironment.getApplication()
        TangSdkApp.init(app)
        DataStore.init(app).build()
        SettingsApi.save(ISettingsLocal.Attribute.monitorMode, "0")  // mirror off
        SettingsApi.save(ISettingsLocal.Attribute.shareDesktopAndVideo, "1")
        // Constructing SettingsProxy is the only step here. The assertions then check that
        // ConfigService's mirror flag follows monitorMode "0" and that both stored values stay as
        // saved.
        SettingsProxy()
        assertFalse(ConfigService.isVideoMirror)  // was on: the share-desktop value was set as the mirror mode
        assertEquals("0", SettingsApi.get(ISettingsLocal.Attribute.monitorMode))
        assertEquals("1", SettingsApi.get(ISettingsLocal.Attribute.shareDesktopAndVideo))
    }

    @Test
    fun phoneTurnedOffAfterItWasOnIsOff() {
        TangSdkApp.init(RuntimeEnvironment.getApplication())
        SDKProxyManager.init(RuntimeEnvironment.getApplication())
        SDKProxyManager.bindPhoneProxy(enable = true)
        SDKProxyManager.bindPhoneProxy(enable = false)  // the settings callback's phone value "0"
        // After on then off the proxy stays bound (the cast would throw on null), and its
        // enablePhone() reports false.
        assertFalse((SDKProxyManager.phoneProxy as PhoneProxy).enablePhone())
        SDKProxyManager.logout()
    }
}
