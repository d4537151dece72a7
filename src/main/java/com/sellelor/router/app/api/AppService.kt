package com.sellelor.router.app.api

/** The app's own settings as the host hands them to the modules after login. */
object AppService {
    @Volatile
    private var appSettings: AppSettings? = null

    fun getAppSettings(): AppSettings? = appSettings

    fun setAppSettings(settings: AppSettings?) {
        appSettings = settings
    }

    class AppSettings(val config: Config?) {
        class Config(val isVideoAspectRatioSetToOriginalRatioByDefault: Switch?)
        class Switch(val enable: Boolean)
    }
}
