package com.sellelor.skin

import L5.a_2
import M5.e_2
import Q5.c_2
import Q5.d
import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.SkinAppCompatDelegateImpl
import skin.support.app.b_2

object SkinManager {

    private val isSkinChanged: Boolean
        get() = e_2.e().p()

    fun getAppCompactDelegate(activity: AppCompatActivity): AppCompatDelegate {
        return SkinAppCompatDelegateImpl.get(activity, activity)
    }

    fun getColor(context: Context, @ColorRes resId: Int): Int {
        // Contexts that do not opt in read plain app resources.
        return if (isSkinSupportable(context)) {
            e_2.b(context, resId)
        } else {
            context.resources.getColor(resId)
        }
    }

    fun getDrawable(context: Context, resId: Int): Drawable {
        return if (isSkinSupportable(context))
            e_2.d(context, resId)
        else
            context.resources.getDrawable(resId)
    }

    fun init(application: Application) {
        d.a = true
        K5.a_2.B(application).i(b_2())
                .i(N5.a_2())
                .i(a_2())
                .i(skin.support.app.c_2())
                .z(true)
                .A(true).v()
    }

    val skinName: String
        get() = c_2.b().c()

    /**
     * Dark holds only when the skin name is exactly "night.skin".
     */
    val isDark: Boolean
        get() = skinName == "night.skin"

    fun isDarkStatusBar(context: Context): Boolean {
        // This starts from the app's own value and is replaced only when the lookup returns a
        // nonzero id.
        var isDarkStatusBar = context.resources.getBoolean(R.bool.use_dark_status)
        val id = e_2.e().m(context, R.bool.use_dark_status)
        if (id != 0) {
            isDarkStatusBar = e_2.e().i().getBoolean(id)
        }
        return isDarkStatusBar
    }

    fun isSkinSupportable(context: Context): Boolean {
        // Contexts not implementing SkinSupportable never get skinned lookups.
        return if (context is SkinSupportable) {
            (context as SkinSupportable).isSkinSupportable()
        } else false
    }

    fun loadSkin(skinName: String) {
        K5.a_2.m().w(skinName, 0)
    }

    fun reset() {
        K5.a_2.m().y()
    }
}
