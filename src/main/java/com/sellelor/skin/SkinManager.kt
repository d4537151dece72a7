/*
 * Wraps the skin support library: init registers view inflaters for AppCompat, Material,
 * ConstraintLayout and CardView, enables status bar and window background skinning, and loads the
 * saved skin. Color and drawable lookups use the skin only when the context implements
 * SkinSupportable and opts in; otherwise they read the app's own resources. loadSkin and reset
 * switch between a named skin and the default theme.
 */
package com.sellelor.skin

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.SkinAppCompatDelegateImpl
import com.sellelor.common.R
import skin.support.SkinCompatManager
import skin.support.app.SkinAppCompatViewInflater
import skin.support.app.SkinCardViewInflater
import skin.support.constraint.app.SkinConstraintViewInflater
import skin.support.content.res.SkinCompatResources
import skin.support.design.app.SkinMaterialViewInflater
import skin.support.utils.SkinPreference
import skin.support.utils.Slog

object SkinManager {

    private val isSkinChanged: Boolean
        get() = SkinCompatResources.getInstance().isDefaultSkin()

    fun getAppCompactDelegate(activity: AppCompatActivity): AppCompatDelegate {
        return SkinAppCompatDelegateImpl.get(activity, activity)
    }

    fun getColor(context: Context, @ColorRes resId: Int): Int {
        // Contexts that do not opt in get unskinned colors even while a skin is loaded.
        return if (isSkinSupportable(context)) {
            SkinCompatResources.getColor(context, resId)
        } else {
            context.resources.getColor(resId)
        }
    }

    fun getDrawable(context: Context, resId: Int): Drawable {
        return if (isSkinSupportable(context))
            SkinCompatResources.getDrawable(context, resId)
        else
            context.resources.getDrawable(resId)
    }

    fun init(application: Application) {
        Slog.DEBUG = true
        SkinCompatManager.withoutActivity(application).addInflater(SkinAppCompatViewInflater())
                .addInflater(SkinMaterialViewInflater())
                .addInflater(SkinConstraintViewInflater())
                .addInflater(SkinCardViewInflater())
                .setSkinStatusBarColorEnable(true)
                .setSkinWindowBackgroundEnable(true).loadSkin()
    }

    fun getSkinName(): String = SkinPreference.getInstance().skinName

    /**
     * Compares the persisted skin name exactly, so any other skin name counts as not dark.
     */
    fun isDark(): Boolean = getSkinName() == "night.skin"

    fun isDarkStatusBar(context: Context): Boolean {
        // Starts from the app's own flag and overrides it only when the active skin defines a
        // matching resource; id 0 means it has none.
        var isDarkStatusBar = context.resources.getBoolean(R.bool.use_dark_status)
        val id = SkinCompatResources.getInstance().getTargetResId(context, R.bool.use_dark_status)
        if (id != 0) {
            isDarkStatusBar = SkinCompatResources.getInstance().getSkinResources().getBoolean(id)
        }
        return isDarkStatusBar
    }

    fun isSkinSupportable(context: Context): Boolean {
        return if (context is SkinSupportable) {
            (context as SkinSupportable).isSkinSupportable()
        } else false
    }

    fun loadSkin(skinName: String) {
        SkinCompatManager.getInstance().loadSkin(skinName, 0)
    }

    fun reset() {
        // Returns lookups to the app's built-in resources.
        SkinCompatManager.getInstance().restoreDefaultTheme()
    }
}
