/*
 * Opens two toolkit screens the way features open them and checks what they show. The shop path
 * inits MarketManager with a room-buy URL and a token provider, lets applySelfRoom start an
 * activity from a host, then builds that activity from the started intent and reads its title and
 * the URL its web view was told to load. The MVM path attaches the toolkit's context, inits
 * settings, saves "fr" as the language in default shared preferences, then builds a settings
 * screen and checks its view model, its list view and the locale of its resources.
 */
package com.sellelor.common.base

import android.app.Activity
import android.app.Application
import android.webkit.WebView
import android.preference.PreferenceManager
import com.sellelor.common.baselib.R_2
import com.sellelor.common.baselib.ui.AppBarBlue
import com.sellelor.common.baselib.widget.CommonWebViewUI
import com.sellelor.common.mvvm.provider.ContextProvider
import com.sellelor.market.MarketManager
import com.sellelor.market.config.MarketConfiguration
import com.sellelor.router.token.ITokenProvider
import com.sellelor.settings.ui.HotWordInputActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * The toolkit's screens as the features open them: the shop opens its page in the
 * common web view, and an MVM screen gets its layout and view model from the toolkit in the
 * language the user saved.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sbase.toolkit"])
class ToolkitScreensJobTest {
    /**
     * A getter, so each access asks Robolectric for the current test's application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun shopPageOpensInTheCommonWebView() {
        // Only compared with the web view's last loaded URL; the test does not need the page to
        // answer.
        val url = "http://127.0.0.1:9/shop/room"
        MarketManager.init(app, MarketConfiguration(9).apply { roomBuyUrl = url }, object : ITokenProvider {
            override fun getToken() = "t"
        })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MarketManager.applySelfRoom(host)
        // The intent applySelfRoom started from the host, which is then used to build the web
        // screen.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(CommonWebViewUI::class.java.name, started.component!!.className)

        val web = Robolectric.buildActivity(CommonWebViewUI::class.java, started).setup().get()
        // The app bar title stays empty for this page.
        assertEquals("", web.findViewById<AppBarBlue>(R_2.id.app_bar).titleTv.text.toString())
        assertEquals(url, shadowOf(web.findViewById<WebView>(R_2.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun mvmScreenIsBuiltInTheSavedLanguage() {
        ContextProvider.attachContext(app)  // registers the toolkit's screen callbacks, as the SDK's start does
        com.sellelor.settings.SettingsApi.init(app, settingsConfiguration = com.sellelor.settings.SettingsConfiguration(delayLoadingFromServer = true))
        // commit writes synchronously, so the language is saved before the screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language", "fr").commit()
        // Kept so the finally block restores the JVM default locale whatever the screen build
        // changed, so later tests see the original default.
        val before = Locale.getDefault()
        try {
            val screen = Robolectric.buildActivity(HotWordInputActivity::class.java).setup().get()
            assertNotNull(screen.viewModel)
            assertNotNull(screen.findViewById(com.sellelor.settings.R.id.rv_hotwords))
            // The screen's own resources use the saved language, not the default locale.
            assertEquals("fr", screen.resources.configuration.locales[0].language)
        } finally {
            Locale.setDefault(before)
        }
    }
}
