/*
 * Checks AppFeatureManager's template fetch when the server first serves a template and then
 * refuses it. Each getRemoteTemplate run is awaited through its callback flag before asserting.
 * initTemplate stands in for the next start and reads whatever copy was kept.
 */
package com.sellelor.settings

import android.app.Application
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.SellelorSettingsRoutes

/** Error path: a refused template fetch keeps this run's template but drops the kept copy for the next start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sbase.featurerules"])
class AppFeatureRulesTest : SellelorSignedInBase() {
    @Test
    fun refusedTemplateDropsTheKeptOneAtTheNextStart() {
        SettingsApi.init(app, settingsConfiguration = SettingsConfiguration(delayLoadingFromServer = true))
        SellelorSettingsRoutes.setTemplate(user, "{\"data\":{\"abilities\":{\"chat\":0}}}")
        var done = false
        AppFeatureManager.getRemoteTemplate(MainScope(), user) { done = true }
        idleUntil { done }
        assertFalse(AppFeatureManager.isChatEnabled())

        // A null template makes the server refuse the next fetch.
        SellelorSettingsRoutes.setTemplate(user, null)
        done = false
        AppFeatureManager.getRemoteTemplate(MainScope(), user) { done = true }
        idleUntil { done }
        assertFalse(AppFeatureManager.isChatEnabled())  // this run keeps what it had
        AppFeatureManager.initTemplate(user)
        // With the kept copy dropped, the next start falls back to chat being enabled.
        assertTrue(AppFeatureManager.isChatEnabled())
    }
}
