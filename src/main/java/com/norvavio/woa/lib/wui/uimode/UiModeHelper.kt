/*
 * Keeps day/night (UI mode) styling in sync by remembering, for each view, the resource names
 * behind its colors, tints, images and backgrounds, and re-applying them when the mode changes.
 * The set* helpers apply a value to the view right away, then record the resource name in the
 * shared attrCache, optionally tied to a LifecycleOwner. attach installs a LayoutInflater factory
 * that shares the same cache and appliers, so inflated views and code-set values end up in one
 * place. applyToActivity hands that cache to appliers to restyle an activity. Most caching,
 * binding and registration paths do nothing unless the phone or tablet theme flag is on.
 */
package com.norvavio.woa.lib.wui.uimode

import android.app.Activity
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.text.DarkModeUtils
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.lib.wui.uimode.appliers.UiModeAppliers
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrs
import com.norvavio.woa.lib.wui.uimode.cache.ViewAttrBuilder
import theme.UiModeChangeListener
import theme.ViewBoundListener
import lifecycle.boundLifecycleOwner
import lifecycle.findLifecycleOwner

/**
 * 白天黑夜模式的主要帮助类：
 * 一、缓存视图的资源、属性
 * 二、通过 [android.view.LayoutInflater.Factory2] 接管 Activity 中视图的创建
 * 三、在 UI 模式变化时对缓存的视图属性进行应用
 */
@MainThread
object UiModeHelper {


    /**
     * Holds the view and UI-mode listeners and performs the re-apply pass; the inflate factory
     * below is given this same instance.
     */
    private val appliers: UiModeAppliers = UiModeAppliers()

    private val attrCache: UiModeAttrResolver = UiModeAttrResolver()

    /**
     * Built from the same cache and appliers, so attributes captured during inflation are what
     * applyToActivity and detachView later act on.
     */
    private val layoutFactory = UiModeInflateFactory(attrCache, appliers)

    /**
     * 是否支持手机的主题
     */
    private var phoneThemeEnabled = false


    /**
     * 是否支持平板的主题
     */
    private var tabletThemeEnabled = false


    /*针对系统影响的开关*/
    private var systemChangeEnabled = false

    @JvmStatic
    fun setImageSrc(view: ImageView?, @DrawableRes resId: Int?) {
        // The image is always set on the view; setAttrRes records "src" only while a theme flag is
        // on. A null id clears both "src" and "srcCompat", so neither cached name is left for this
        // view.
        if (view == null) return
        if (resId != null) {
            view.setImageResource(resId)
            setAttrRes(view, "src", resId)
        } else {
            view.setImageResource(0)
            attrCache.run {
                clearAttribute(view, "src")
                clearAttribute(view, "srcCompat")
            }
        }


    }

    @JvmStatic
    fun setImageTintRes(view: ImageView?, @ColorRes resId: Int?) {
        setImageTint(view, resId, null)
    }


    @JvmStatic
    fun setImageTint(view: ImageView?, @ColorRes resId: Int?, kThemeData: ThemeData?) {
        if (view == null) return
        // The normal, phone and tablet ids become resource names, and getThemeColor picks one
        // color from them. When it returns null, a null tint list is passed, which removes the
        // tint.
        ImageViewCompat.setImageTintList(
            view,
            UiModeAttrResolver.getThemeColor(
                view.context,
                UiModeAttrResolver.getResourceName2(view.context, resId),
                UiModeAttrResolver.getResourceName2(view.context, kThemeData?.phoneColorResId),
                UiModeAttrResolver.getResourceName2(view.context, kThemeData?.tabletColorResId)
            )?.run {
                ColorStateList.valueOf(this)
            }
        )
        if (resId == null) {
            attrCache.clearAttribute(view, "tint")
        } else {
            /*设置tint属性*/
            setAttrRes(view, "tint", resId)
        }
        // Phone and tablet colors are stored under their own attribute names. When absent, they
        // are removed, so a theme color from an earlier call does not linger.
        val phoneRes = kThemeData?.phoneColorResId
        val tabletRes = kThemeData?.tabletColorResId
        if (phoneRes != null) {
            setAttrRes(view, "imageViewTintPhoneThemeColor", phoneRes)
        } else {
            removeAttr(view, "imageViewTintPhoneThemeColor")
        }
        if (tabletRes != null) {
            setAttrRes(view, "imageViewTintTabletThemeColor", tabletRes)
        } else {
            removeAttr(view, "imageViewTintTabletThemeColor")
        }

    }

    @JvmStatic
    fun setTextColorRes(view: TextView?, @ColorRes resId: Int) {
        // Same as setTextColor with no phone or tablet color.
        setTextColor(view, resId, null)

    }

    @JvmStatic
    fun setTextColor(view: TextView?, @ColorRes normalModeResId: Int?, kThemeData: ThemeData?) {
        if (view == null) return
        // The text color changes only when getThemeColor resolves a color; otherwise the view
        // keeps its current color, but the cache entries below are still updated.
        UiModeAttrResolver.getThemeColor(
            view.context,
            UiModeAttrResolver.getResourceName2(view.context, normalModeResId),
            UiModeAttrResolver.getResourceName2(view.context, kThemeData?.phoneColorResId),
            UiModeAttrResolver.getResourceName2(view.context, kThemeData?.tabletColorResId)
        )?.run {
            view.setTextColor(this)
        }
        if (normalModeResId != null) {
            setAttrRes(view, "textColor", normalModeResId)
        } else {
            removeAttr(view, "textColor")
        }
        val phoneRes = kThemeData?.phoneColorResId
        val tabletRes = kThemeData?.tabletColorResId
        if (phoneRes != null) {
            setAttrRes(view, "textViewPhoneThemeColor", phoneRes)
        } else {
            removeAttr(view, "textViewPhoneThemeColor")
        }
        if (tabletRes != null) {
            setAttrRes(view, "textViewTabletThemeColor", tabletRes)
        } else {
            removeAttr(view, "textViewTabletThemeColor")
        }

    }

    @JvmStatic
    fun removeUiModeChangeListener(listener: theme.UiModeChangeListener) {
        appliers.unregisterUiModeChangeListener(listener)
    }

    /**
     * 取消视图的资源绑定
     */
    @JvmStatic
    fun unbindView(view: View?) {
        // Only the listeners are removed; cached attributes stay. detachView does both.
        if (view == null) return
        appliers.removeViewListener(view)
    }


    /**
     * 应用白天黑夜模式到 activity
     */
    @JvmStatic
    fun applyToActivity(activity: Activity, uiModeChangeBySystem: Boolean) {
        // Example: with a flag on, uiModeChangeBySystem=false and systemChangeEnabled=false,
        // nothing is re-applied. If either of those two is true, appliers restyles the activity
        // from attrCache.
        if (!phoneThemeEnabled && !tabletThemeEnabled) return
        if (uiModeChangeBySystem || isSystemChangeEnabled()) {
            appliers.apply(activity, attrCache)
        }
    }

    /**
     * 附加白天黑夜模式到 activity 上边
     */
    @JvmStatic
    fun attach(activity: Activity) {
        if (!phoneThemeEnabled && !tabletThemeEnabled) return

        // Both configurations are read only for the log line; installing the factory is the only
        // lasting effect.
        val configuration = Resources.getSystem().configuration
        val darkModeIsOpen = isNightMode(configuration);
        val hostDarkModeIsOpen = isNightMode(activity.resources.configuration)
        WLog.log(
            "UiModeHelper",
            "attach, darkMode:($darkModeIsOpen, ${hostDarkModeIsOpen}, ${DarkModeUtils.isNightModeActive()}, ${activity})"
        );


        // A LayoutInflater accepts a factory only once and throws if one is already set. So attach
        // must run before anything else installs a factory and before inflating the views to be
        // tracked. Turning a flag on after this call does not install it retroactively.
        activity.layoutInflater.setFactory2(layoutFactory);
    }

    /**
     * 将 Fragment 的生命周期绑定到其视图上
     */
    @JvmStatic
    fun attachFragment(fragment: Fragment, rootView: View?) {
        // A fragment is itself a LifecycleOwner, so its cached views under rootView are bound to
        // it.
        attachLifecycleOnViews(fragment, rootView)
    }

    /**
     * 将生命周期绑定到根视图及其子视图已缓存的属性上
     */
    @JvmStatic
    fun attachLifecycleOnViews(lifecycleOwner: LifecycleOwner?, rootView: View?) {
        if (!phoneThemeEnabled && !tabletThemeEnabled) return
        if (lifecycleOwner == null) return
        if (rootView == null) return
        WLog.log("UiModeHelper", "attachLifecycleOnViews, $lifecycleOwner")
        // Timing is used only for the cost log below.
        val currentTimeMillis = System.currentTimeMillis()
        // Only views that already have a cache item are touched, and only if they are bound to a
        // different owner. The existing item is re-put with this owner, so no new entries are
        // created here.
        appliers.forEachView(rootView) {
            if (attrCache.getCacheItem(it) != null && lifecycleOwner != it.boundLifecycleOwner()) {
                attrCache.putCacheItemWithOwner(lifecycleOwner, it, attrCache.getCacheItem(it))
            }
        }
        WLog.log(
            "UiModeHelper",
            "attachLifecycleOnViews, $lifecycleOwner" + ", cost:${System.currentTimeMillis() - currentTimeMillis}"
        )
    }

    /**
     * 解除 activity 的白天黑夜模式绑定
     */
    @JvmStatic
    fun detachActivity(activity: Activity) {
        if (!phoneThemeEnabled && !tabletThemeEnabled) return
        // Starting from the activity's content frame, every tracked view under it is unbound and
        // removed from the cache.
        val content = activity.findViewById<View>(android.R.id.content)
        detachView(content as? View)
        WLog.log("UiModeHelper", "detach ($activity)");
    }

    /**
     * 解除 view 的白天黑夜模式绑定
     */
    @JvmStatic
    fun detachView(rootView: View?) {
        if (!phoneThemeEnabled && !tabletThemeEnabled) return
        if (rootView == null) return
        WLog.log("UiModeHelper", "detach ($rootView)");
        // Each visited view loses its listeners and its cached attributes.
        appliers.forEachView(rootView) {
            appliers.removeViewListener(it)
            attrCache.clean(it)
        }
    }

    /**
     * 增加属性到缓存
     */
    @JvmStatic
    fun setAttrItem(view: View?, attrItem: ViewAttrBuilder) {
        setAttrItemWithOwner(null, view, attrItem)
    }


    /**
     * 针对资源添加属性
     */
    @JvmStatic
    fun setAttrRes(view: View?, @UiModeAttrs attrName: String, resId: Int) {
        setAttrResWithOwner(null, view, attrName, resId)
    }

    @JvmStatic
    fun setAttrItemWithOwner(
        lifecycleOwner: LifecycleOwner?, view: View?, attrItem: ViewAttrBuilder
    ) {
        // An existing item is merged with the new attributes, so earlier attributes of the view
        // are kept. attachLifecycleOnViews then returns at once when the owner is null.
        if (!phoneThemeEnabled && !tabletThemeEnabled) return
        if (view == null) return
        /*将其缓存起来*/
        attrCache.getCacheItem(view)?.apply {
            mergeFrom(attrItem)
            attrCache.putCacheItemWithOwner(lifecycleOwner, view, this)
        } ?: attrCache.putCacheItemWithOwner(lifecycleOwner, view, attrItem)
        attachLifecycleOnViews(lifecycleOwner, view);
    }

    @JvmStatic
    fun setAttrResWithOwner(
        lifecycleOwner: LifecycleOwner?, view: View?, @UiModeAttrs attrName: String, resId: Int
    ) {
        if (!phoneThemeEnabled && !tabletThemeEnabled) return
        if (view == null) return

        (try {
            // The id is stored as its full resource name. An invalid id such as 0 makes
            // getResourceName throw; that gives null, and the method returns without caching
            // anything.
            view.resources.getResourceName(resId)
        } catch (e: Exception) {
            null
        }.also { if (it == null) return }).let {
            /*将其缓存起来*/
            attrCache.getCacheItem(view)?.apply {
                putAttr(attrName, it)
                attrCache.putCacheItemWithOwner(lifecycleOwner, view, this)
            } ?: attrCache.putCacheItemWithOwner(
                lifecycleOwner,
                view,
                ViewAttrBuilder().putAttr(attrName, it)
            )
            attachLifecycleOnViews(lifecycleOwner, view);
        }
    }

    /**
     * 这个响应在 UI模式发生变化的时候，比如我们要根据模式设置一些View，但是这些View又
     * 无法使用样式直接设置，我们可以动态进行设置
     */
    @JvmStatic
    fun addUiModeChangeListener(
        lifecycleOwner: LifecycleOwner?,
        invokeImmediately: Boolean,
        listener: theme.UiModeChangeListener
    ) {
        // The callback fires even with both flags off, but it is registered only when a flag is
        // on. With themes disabled, it runs at most this once.
        if (invokeImmediately) {
            listener.onUiModeChange()
        }
        if (!phoneThemeEnabled && !tabletThemeEnabled) return
        appliers.registerUiModeChangeListener(lifecycleOwner, listener)
    }

    @JvmStatic
    fun addViewListener(view: View?, listener: ViewBoundListener) {
        return addViewListenerWithInvoke(view, false, listener);
    }

    @JvmStatic
    fun addViewListenerWithInvoke(
        view: View?, invokeImmediately: Boolean, listener: ViewBoundListener
    ) {
        // The owner is whatever findLifecycleOwner returns for the view, which may be null.
        return addViewListenerWithOwner(
            view?.findLifecycleOwner(), view, invokeImmediately, listener
        )
    }

    /**
     * invokeImmediately 为 true 时，会在注册前立刻触发一次回调
     */
    @JvmStatic
    fun addViewListenerWithOwner(
        lifecycleOwner: LifecycleOwner?,
        view: View?,
        invokeImmediately: Boolean,
        listener: ViewBoundListener
    ) {
        if (view == null) return
        if (invokeImmediately) {
            listener.onViewBound(view)
        }
        if (!phoneThemeEnabled && !tabletThemeEnabled) return
        // An empty item is cached so the view counts as tracked. attachLifecycleOnViews skips
        // views without a cache item.
        if (attrCache.getCacheItem(view) == null) {
            attrCache.putCacheItemWithOwner(lifecycleOwner, view, ViewAttrBuilder())
        }
        appliers.registerViewUiModeChangeListener(lifecycleOwner, view, listener)
    }


    @JvmStatic
    fun removeAttr(view: View?, attrName: String?) {
        // Unlike the set paths, removal does not check the theme flags.
        if (view == null) return
        if (attrName == null) return
        attrCache.removeAttribute(view, attrName)
    }

    /**
     * @param resId {@link ColorRes} | {@link DrawableRes}
     */
    @JvmStatic
    fun setBackgroundRes(view: View?, @ColorRes @DrawableRes resId: Int?) {
        setBackgroundWithTheme(view, resId, null)

    }



    @JvmStatic
    fun setBackgroundWithTheme(
        view: View?, @ColorRes @DrawableRes resId: Int?, kThemeData: ThemeData?
    ) {
        if (view == null) return
        // Normal, phone and tablet names plus optional corner radii are resolved into a single
        // drawable. A null result clears the background through resource 0.
        val drawable = UiModeAttrResolver.getBackgroundDrawable(
            view.context,
            UiModeAttrResolver.getResourceName2(view.context, resId),
            UiModeAttrResolver.getResourceName2(view.context, kThemeData?.phoneColorResId),
            UiModeAttrResolver.getResourceName2(view.context, kThemeData?.tabletColorResId),
            kThemeData?.cornerRadii
        )
        if (drawable != null) {
            view.setBackground(drawable)
        } else {
            view.setBackgroundResource(0);
        }

        if (resId != null) {
            setAttrRes(view, "background", resId)
        } else {
            attrCache.clearAttribute(view, "background")
        }
        val phoneRes = kThemeData?.phoneColorResId
        val tabletRes = kThemeData?.tabletColorResId
        if (phoneRes != null) {
            setAttrRes(view, "backgroundPhoneThemeColor", phoneRes)
        } else {
            removeAttr(view, "backgroundPhoneThemeColor")
        }
        if (tabletRes != null) {
            setAttrRes(view, "backgroundTabletThemeColor", tabletRes)
        } else {
            removeAttr(view, "backgroundTabletThemeColor")
        }

        // Radii are written onto the cache item after the attributes above have been stored. If
        // the view has no cache item, for example with both flags off, the radii are not recorded.
        val corners = kThemeData?.cornerRadii
        val item = attrCache.getCacheItem(view)
        if (corners != null) {
            item?.backgroundRadii = ViewAttrBuilder.BackgroundRadii(corners)
        } else {

            item?.backgroundRadii = null
        }


    }


    @JvmStatic
    fun setCardBackgroundColor(cardView: CardView?, @ColorRes colorRes: Int?) {
        if (cardView == null) return
        if (colorRes != null) {
            // The color is resolved once from the current configuration. Only
            // "cardBackgroundColor" is recorded; cards have no phone or tablet variants here.
            cardView.setCardBackgroundColor(
                ContextCompat.getColor(
                    cardView.context, colorRes
                )
            )
            setAttrRes(cardView, "cardBackgroundColor", colorRes)

        } else {
            cardView.setCardBackgroundColor(null)
            attrCache.clearAttribute(cardView, "cardBackgroundColor")
        }
    }


    @JvmStatic
    fun setHintColorRes(view: TextView?, @ColorRes colorRes: Int) {
        setHintColor(view, colorRes, null)

    }

    @JvmStatic
    fun setHintColor(view: TextView?, @ColorRes normalModeResId: Int?, kThemeData: ThemeData?) {
        if (view == null) return
        // Mirrors setTextColor, using the hint color and hint-specific attribute names.
        UiModeAttrResolver.getThemeColor(
            view.context,
            UiModeAttrResolver.getResourceName2(view.context, normalModeResId),
            UiModeAttrResolver.getResourceName2(view.context, kThemeData?.phoneColorResId),
            UiModeAttrResolver.getResourceName2(view.context, kThemeData?.tabletColorResId)
        )?.run {
            view.setHintTextColor(this)
        }
        if (normalModeResId != null) {
            setAttrRes(view, "textColorHint", normalModeResId)
        } else {
            removeAttr(view, "textColorHint")
        }
        val phoneRes = kThemeData?.phoneColorResId
        val tabletRes = kThemeData?.tabletColorResId
        if (phoneRes != null) {
            setAttrRes(view, "textViewHintPhoneThemeColor", phoneRes)
        } else {
            removeAttr(view, "textViewHintPhoneThemeColor")
        }
        if (tabletRes != null) {
            setAttrRes(view, "textViewHintTabletThemeColor", tabletRes)
        } else {
            removeAttr(view, "textViewHintTabletThemeColor")
        }

    }


    @JvmStatic
    fun isNightMode(configuration: Configuration): Boolean {
        // Example: uiMode 0x21 (normal type with night on) masked by 0x30 gives 0x20, which equals
        // UI_MODE_NIGHT_YES, so the result is true.
        return Configuration.UI_MODE_NIGHT_YES == configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
    }

    /**
     * Phone and tablet color ids used alongside a normal id. Either may be null, which removes the
     * matching cached attribute in the set* helpers.
     */
    class ThemeData(
        @ColorRes val phoneColorResId: Int?, @ColorRes val tabletColorResId: Int?
    ) {
        /**
         * Passed to getBackgroundDrawable and copied into the cache item's BackgroundRadii by
         * setBackgroundWithTheme.
         */
        var cornerRadii: FloatArray? = null
            private set

    }


    //region getset
    private fun isSystemChangeEnabled(): Boolean {
        // Read only by applyToActivity.
        return systemChangeEnabled
    }

    @JvmStatic
    fun getIsPhoneThemeEnabled(): Boolean {
        return phoneThemeEnabled
    }

    @JvmStatic
    fun getIsTabletThemeEnabled(): Boolean {
        return tabletThemeEnabled
    }

    @JvmStatic
    fun setIsPhoneThemeEnabled(enabled: Boolean) {
        // The flag is checked on each call, so turning it off stops further caching and
        // registration. Existing cache entries and listeners stay in place.
        phoneThemeEnabled = enabled
    }

    @JvmStatic
    fun setIsTabletThemeEnabled(enabled: Boolean) {
        tabletThemeEnabled = enabled
    }

    @JvmStatic
    fun setSystemChangeEnabled(enabled: Boolean) {
        // When true, applyToActivity re-applies even for changes the caller does not report as
        // system-driven.
        systemChangeEnabled = enabled
    }

    //endregion

}
