package com.velberia.kim.core.utils

import android.content.Intent
import com.norvavio.woa.lib.utils.AppContextHolder

/** Where a tapped chat notification leads when no listener takes it. */
object KIMChatRouterUtil {

    /**
     * The app's launcher screen in a new task, carrying the push intent's extras (its chat) for the
     * app to route; null when the app has no launcher screen.
     */
    @JvmStatic
    fun buildChatIntent(pushIntent: Intent): Intent? {
        val context = AppContextHolder.getContext()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        pushIntent.extras?.let { launch.putExtras(it) }
        return launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
