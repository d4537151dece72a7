package com.sellelor.skin

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import skin.support.utils.SkinPreference

/** The per-user theme: the night skin is dark and is kept for the next start; reset goes back to the default. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = Application::class)
class SkinManagerTest {
    @Test
    fun nightSkinIsDarkAndKept() {
        val app = RuntimeEnvironment.getApplication()
        SkinManager.init(app)
        assertFalse(SkinManager.isDark())
        SkinManager.loadSkin("night.skin")
        assertTrue(SkinManager.isDark())
        SkinPreference.init(app)
        assertEquals("night.skin", SkinManager.getSkinName())
        SkinManager.reset()
        assertFalse(SkinManager.isDark())
        assertEquals("", SkinManager.getSkinName())
    }
}
