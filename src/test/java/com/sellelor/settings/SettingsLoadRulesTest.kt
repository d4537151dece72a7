/*
 * Opens the settings for user 0, which the server refuses. It checks that the callback gets
 * success false with code 10400, that the host starts no activity, and that SettingsApi holds no
 * requested user id afterwards.
 */
package com.sellelor.settings

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Error path: a load the server refuses reports its code, opens no screen and drops the asked-for user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sbase.settingsload"])
class SettingsLoadRulesTest : SellelorSignedInBase() {
    @Test
    fun refusedLoadOpensNoScreenAndForgetsTheUser() {
        QSSettingSDK.init(app, settingsConfiguration = SettingsConfiguration(delayLoadingFromServer = true))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var result: Pair<Boolean, Int?>? = null
        // The result arrives asynchronously, so it is stored and polled with idleUntil rather than
        // asserted inside the callback.
        QSSettingSDK.openSetting(host, 0, object : QSSettingSDK.OpenSettingCallback {
            override fun onOpenSettingResult(success: Boolean, code: Int?, msg: String?) { result = success to code }
        })
        idleUntil { result != null }
        assertEquals(false to 10400, result)
        assertNull(shadowOf(host).nextStartedActivity)
        assertNull(SettingsApi.getCurrentRequestUserId())
    }
}
