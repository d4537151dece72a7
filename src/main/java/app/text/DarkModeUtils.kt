/*
 * Decides whether the app should render dark. If AppCompat's default night mode or the mode saved
 * under "mode" in the "dark_mode_conf" MmkvStore is follow-system, the device configuration
 * decides; otherwise only a MODE_NIGHT_YES default counts as dark.
 */
package app.text

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import density.AppRuntime
import density.MmkvStore

object DarkModeUtils {

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNightModeActive(): Boolean {
        val isActivityDarMode =
            AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        return if (isFollowingSystem(AppRuntime.getApplication())) {
            // Resources.getSystem reads the device-wide configuration, not a night mode the app
            // set on its own resources.
            val currentNightMode = Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK;
            return currentNightMode == Configuration.UI_MODE_NIGHT_YES
        } else {
            return isActivityDarMode
        }
    }

    @JvmStatic
    fun isFollowingSystem(context: Context): Boolean {
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM ||
            getSavedMode(context) == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }

    @JvmStatic
    fun getSavedMode(context: Context): Int {
        // With nothing saved the default is follow-system, so isFollowingSystem stays true until
        // another mode is stored.
        return getPrefs(context).getInt("mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @JvmStatic
    private fun getPrefs(context: Context): MmkvStore {
        return MmkvStore.getInstance(context, "dark_mode_conf")
    }
}
