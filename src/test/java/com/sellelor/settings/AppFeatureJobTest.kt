package com.sellelor.settings

import android.app.Application
import com.cydelix.TangSdkApp
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.onemeeting.ext.LoginInfo
import com.sellelor.onemeeting.proxy.SettingsProxy
import com.sellelor.router.token.ITokenProvider
import com.sellelor.settings.bean.base.SetType
import com.sellelor.skin.SkinManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.SellelorSettingsRoutes

/**
 * After login the SDK fetches the user's feature template and settings; the template
 * hides chat and is kept for the next start, and a light theme in the settings undoes a dark skin.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sbase.feature"])
class AppFeatureJobTest : SellelorSignedInBase() {
    @Test
    fun templateAndThemeFollowTheUserAfterLogin() {
        SellelorSettingsRoutes.setTemplate(user, "{\"data\":{\"abilities\":{\"chat\":0,\"calendar\":1}}}")
        SellelorSettingsRoutes.setSetting(user, "common", "theme", "0")
        TangSdkApp.init(app)  // as PluginProvider's start does
        SDKProxyManager.init(app)
        SDKProxyManager.bindSettingsProxy(SettingsProxy())  // as CydeLixPlugin.initSetting does
        SkinManager.init(app)
        SkinManager.loadSkin("night.skin")
        assertTrue(AppFeatureManager.isChatEnabled())

        SDKProxyManager.login(LoginInfo("$user", "Ann", "1", "s1"), token = object : ITokenProvider {
            override fun getToken() = "t"
        })
        idleUntil { AppFeatureManager.isTemplateEnabled() && SettingsApi.getConfig(arrayOf(SetType.common.type)) != null && !SkinManager.isDark() }

        assertFalse(AppFeatureManager.isChatEnabled())
        assertTrue(AppFeatureManager.isMeetingEnabled())
        assertEquals("0", SettingsApi.getConfig(arrayOf(SetType.common.type))?.common?.theme?.v)
        assertFalse(SkinManager.isDark())
        AppFeatureManager.initTemplate(user)  // the next start reads the kept template
        assertFalse(AppFeatureManager.isChatEnabled())
    }
}
