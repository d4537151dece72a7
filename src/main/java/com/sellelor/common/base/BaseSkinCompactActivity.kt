/*
 * An abstract activity that routes its AppCompat delegate through SkinManager when skinning is
 * supported, and sets up the status bar in one of two ways. When enableImmersionBar returns true,
 * initWidows creates and initializes an ImmersionBar, which hideStatusBar, showStatusBar and
 * hideStatusWhenLandscape then reconfigure. Otherwise updateStatusBar makes the bar translucent
 * and picks dark or light mode. The show and hide methods act only if initWidows has created
 * immersionBar.
 */
package com.sellelor.common.base

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.sellelor.common.R_2
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.helper.StatusBarHelper
import com.sellelor.skin.SkinManager
import com.sellelor.skin.SkinSupportable
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

@Suppress("DEPRECATION")
abstract class BaseSkinCompactActivity : BaseMvmActivity(), SkinSupportable {

    /**
     * Stays null unless enableImmersionBar was true when initWidows ran; every safe call on it
     * then does nothing.
     */
    protected var immersionBar: ImmersionBar? = null

    open fun enableImmersionBar(): Boolean = false

    /**
     * Overriding isSkinSupportable to return false falls back to the stock AppCompat delegate.
     */
    override fun getDelegate(): AppCompatDelegate =
        if (isSkinSupportable()) SkinManager.getAppCompactDelegate(this) else super.getDelegate()

    fun hideStatusBar() {
        // The font is dark exactly when SkinManager.isDark() is false.
        immersionBar?.hideBar(BarHide.FLAG_HIDE_STATUS_BAR)?.statusBarDarkFont(!SkinManager.isDark())?.transparentStatusBar()?.keyboardEnable(false)?.init()
    }

    fun hideStatusWhenLandscape() {
        // Only portrait shows the bar; every other orientation value, including undefined, hides
        // it.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showStatusBar()
        } else {
            hideStatusBar()
        }
    }

    override fun initWidows() {
        if (enableImmersionBar()) {
            immersionBar = ImmersionBar.with(this).apply {
                init()
            }
        } else {
            updateStatusBar()
        }
    }

    override fun isSkinSupportable(): Boolean = true

    /**
     * Consulted by updateStatusBar only when isSkinSupportable is true.
     */
    open fun isStatusBarDark(): Boolean = SkinManager.isDarkStatusBar(this)

    override fun applySkin() {}

    fun showStatusBar() {
        immersionBar?.hideBar(BarHide.FLAG_SHOW_BAR)?.statusBarDarkFont(!SkinManager.isDark())?.transparentStatusBar()?.keyboardEnable(false)?.init()
    }

    open fun updateStatusBar() {
        StatusBarHelper.translucent(this, ResUtils.getColor(this, R_2.color.gnet_transparent))
        // With skinning unsupported, light mode is used whatever isStatusBarDark returns.
        if (isSkinSupportable() && isStatusBarDark()) {
            StatusBarHelper.setStatusBarDarkMode(this)
        } else {
            StatusBarHelper.setStatusBarLightMode(this)
        }
    }
}
