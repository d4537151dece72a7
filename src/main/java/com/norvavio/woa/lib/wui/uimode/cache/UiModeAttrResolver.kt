/*
 * Turns packed resource names of the form "package:type/entry" into ids, colors, color state lists
 * and drawables, and keeps a per-view store of such names for views whose look depends on the UI
 * mode. The companion lookups go through getResourceId, which caches name-to-id results in one
 * LruCache shared by the whole process. Themed lookups first try the name with "_" plus the
 * current theme name appended, then fall back to the plain name. Several lookups also choose
 * between a phone name and a tablet name from the current screen width. The instance methods read
 * an attribute string from the view's ViewAttrBuilder, kept in resourcesCache, and resolve it
 * through the companion helpers.
 */
package com.norvavio.woa.lib.wui.uimode.cache

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.LruCache
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import com.norvavio.woa.lib.wlog.WLog
import density.AppRuntime
import density.DensityUtils2
import density.ScreenUtils2
import kotlin.jvm.JvmStatic
import theme.ThemeManager

class UiModeAttrResolver {
    /**
     * Per-view attribute store; each instance method reads or writes it, so two resolver instances
     * do not see each other's views.
     */
    private val resourcesCache = UiModeLifecycleResourcesCache()

    /**
     * The shared cache holds up to 500 entries and stores the raw getIdentifier result, including
     * 0 for a name that was not found. A miss is therefore also cached, and callers filter 0 with
     * takeIf.
     */
    companion object {
        // 资源名到资源 id 的缓存
        private var resourceCache = LruCache<String, Int>(500)

        // Returns the live shared cache rather than a copy, so callers can inspect or evict
        // entries that every resolver uses.
        fun getResourceCache(): LruCache<String, Int> = resourceCache

        // Lookup order: the themed form of the phone or tablet name, then that name unthemed, then
        // originColorResName unthemed. For example, with phone style, phone name "app:color/bg"
        // and theme "blue", it tries "app:color/bg_blue", then "app:color/bg". It returns null
        // only if no name resolves to a non-zero id.
        @ColorInt
        fun getThemeColor(
            context: Context,
            originColorResName: String?,
            phoneThemeColorResName: String?,
            tabletThemeColorResName: String?
        ): Int? {
            // The phone or tablet choice follows the width of the current configuration, so the
            // same view can get a different color after rotation or a window resize.
            val screenSizeDp = context.resources.configuration.screenWidthDp
            val screenSizePx = DensityUtils2.dpToPx(screenSizeDp.toFloat())
            val phoneStyle = ScreenUtils2.isSmallScreen(context, screenSizePx)
            val themedColorResName =
                if (phoneStyle) phoneThemeColorResName else tabletThemeColorResName

            // The takeIf drops a cached 0, so an unknown plain name counts as absent instead of
            // being passed to getColor.
            val themedColorResId = if (!themedColorResName.isNullOrEmpty()) {
                getThemeResId(context, themedColorResName) ?: getResourceId(
                    context,
                    themedColorResName
                )?.takeIf { it != 0 }
            } else {
                null
            }

            val color: Int
            if (themedColorResId != null) {
                color = ContextCompat.getColor(context, themedColorResId)
            } else if (!originColorResName.isNullOrEmpty()) {
                // The origin name is never themed; if it does not resolve, the whole lookup
                // returns null rather than throwing.
                val originColorResId = getResourceId(context, originColorResName)?.takeIf { it != 0 } ?: return null
                color = ContextCompat.getColor(
                    context,
                    originColorResId
                )
            } else {
                return null
            }

            return color
        }

        // Any exception from loading the drawable is swallowed and reported as null, the same
        // result as an unknown name.
        fun getDrawable(context: Context?, packedResName: String?): Drawable? {
            if (context == null) {
                return null
            }
            if (packedResName == null) {
                return null
            }
            return getResourceId(context, packedResName)?.takeIf { it != 0 }?.let {
                try {
                    return ResourcesCompat.getDrawable(context.resources, it, null)
                } catch (e: Exception) {
                }
                return null
            }
        }

        // Four cases, chosen by which of backgroundResName and the phone or tablet color name are
        // non-empty: neither, background only, color only, or both. Radii are applied only where a
        // GradientDrawable is produced or edited.
        fun getBackgroundDrawable(
            context: Context,
            backgroundResName: String?,
            phoneThemeColorResName: String?,
            tabletThemeColorResName: String?,
            radiusArray: FloatArray?
        ): Drawable? {
            val screenSizeDp = context.resources.configuration.screenWidthDp
            val screenSizePx = DensityUtils2.dpToPx(screenSizeDp.toFloat())
            val phoneStyle = ScreenUtils2.isSmallScreen(context, screenSizePx)
            val themedColorResName =
                if (phoneStyle) phoneThemeColorResName else tabletThemeColorResName
            if (backgroundResName.isNullOrEmpty() && themedColorResName.isNullOrEmpty()) {
                return null
            }

            // Background only: the drawable is returned as loaded, except that radii are applied
            // to a GradientDrawable or, on API 29 and later, to a StateListDrawable.
            if (!backgroundResName.isNullOrEmpty() && themedColorResName.isNullOrEmpty()) {
                val drawable = getDrawable(context, backgroundResName) ?: return null
                if (drawable is GradientDrawable && radiusArray != null) {
                    // Drawables loaded from one resource share constant state, so mutate comes
                    // first; without it, changing the corner radii would reshape every other user
                    // of the same resource.
                    drawable.mutate()
                    drawable.cornerRadii = radiusArray
                } else if (drawable is StateListDrawable && radiusArray != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The per-state accessors used here exist only from API 29 (Q). A copy is
                    // built in which ColorDrawable states become rounded rectangles of the same
                    // color, GradientDrawable states are mutated and rounded, and other states are
                    // kept unchanged. Below Q the original drawable is returned without radii.
                    val stateListDrawable = StateListDrawable()
                    for (i in 0 until drawable.stateCount) {
                        val stateSet = drawable.getStateSet(i)
                        val stateDrawable = drawable.getStateDrawable(i)
                        if (stateDrawable is ColorDrawable) {
                            val gradientDrawable = GradientDrawable()
                            gradientDrawable.shape = GradientDrawable.RECTANGLE
                            gradientDrawable.setColor(stateDrawable.color)
                            gradientDrawable.cornerRadii = radiusArray
                            stateListDrawable.addState(stateSet, gradientDrawable)
                        } else if (stateDrawable is GradientDrawable) {
                            stateDrawable.mutate()
                            stateDrawable.cornerRadii = radiusArray
                            stateListDrawable.addState(stateSet, stateDrawable)
                        } else {
                            stateListDrawable.addState(stateSet, stateDrawable)
                        }
                    }
                    return stateListDrawable
                }
                return drawable
            } else if (backgroundResName.isNullOrEmpty() && !themedColorResName.isNullOrEmpty()) {
                (getThemeResId(context, themedColorResName)
                    ?: getResourceId(context, themedColorResName)?.takeIf { it != 0 })?.let { resId ->
                    val gradientDrawable = GradientDrawable()
                    gradientDrawable.color =
                        ColorStateList.valueOf(ContextCompat.getColor(context, resId))
                    if (radiusArray != null) {
                        gradientDrawable.cornerRadii = radiusArray
                    }
                    return gradientDrawable
                }
            } else if (!backgroundResName.isNullOrEmpty() && !themedColorResName.isNullOrEmpty()) {
                // Both names: the background is recolored with the themed color. A
                // GradientDrawable is recolored in place, a ColorDrawable is replaced by a rounded
                // GradientDrawable, and a StateListDrawable is rebuilt on API 29 and later. For
                // any other type, or if the color does not resolve, the loaded drawable is
                // returned unchanged, possibly null.
                var drawable = getDrawable(context, backgroundResName)
                val resId = getThemeResId(context, themedColorResName)
                    ?: getResourceId(context, themedColorResName)?.takeIf { it != 0 }
                if (resId != null) {
                    if (drawable is GradientDrawable) {
                        drawable.mutate()
                        drawable.color = ColorStateList.valueOf(ContextCompat.getColor(context, resId))
                        if (radiusArray != null) {
                            drawable.cornerRadii = radiusArray
                        }
                    } else if (drawable is StateListDrawable) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val stateListDrawable = StateListDrawable()
                            for (i in 0 until drawable.stateCount) {
                                val stateSet = drawable.getStateSet(i)
                                val stateDrawable = drawable.getStateDrawable(i)
                                if (stateDrawable is ColorDrawable) {
                                    val gradientDrawable = GradientDrawable()
                                    gradientDrawable.shape = GradientDrawable.RECTANGLE
                                    // An empty state set is the default entry that matches any
                                    // state. Only that entry takes the themed color; for example,
                                    // a pressed state keeps its own color while the default one is
                                    // themed. All ColorDrawable entries still get the radii.
                                    if (stateSet.isEmpty()) {
                                        gradientDrawable.setColor(ContextCompat.getColor(context, resId))
                                    } else {
                                        gradientDrawable.setColor(stateDrawable.color)
                                    }
                                    if (radiusArray != null) {
                                        gradientDrawable.cornerRadii = radiusArray
                                    }
                                    stateListDrawable.addState(stateSet, gradientDrawable)
                                } else {
                                    stateListDrawable.addState(stateSet, stateDrawable)
                                }
                            }
                            drawable = stateListDrawable
                        }
                    } else if (drawable is ColorDrawable) {
                        val gradientDrawable = GradientDrawable()
                        gradientDrawable.color = ColorStateList.valueOf(ContextCompat.getColor(context, resId))
                        if (radiusArray != null) {
                            gradientDrawable.cornerRadii = radiusArray
                        }
                        drawable = gradientDrawable
                    }
                }
                return drawable
            }
            // Reached only in the color-only case, when the color name did not resolve.
            return null
        }

        /** 应用主题后获取对应的 ColorRes 资源 id [resName] */
        @JvmStatic
        @ColorRes
        @DrawableRes
        fun getThemeResId(context: Context, resName: String?): Int? {
            // When no theme is active, getThemedResName returns the name unchanged, so this
            // becomes a plain lookup that differs only by filtering out 0.
            return getResourceId(context, getThemedResName(resName))?.takeIf { it != 0 }
        }

        /** 应用主题后获取对应的资源名称 [resName] */
        @JvmStatic
        fun getThemedResName(resName: String?): String? {
            if (resName == null) {
                return null
            }
            // The suffix is appended to the whole packed string, so it lands on the entry part:
            // "app:color/text" with theme "blue" becomes "app:color/text_blue".
            val themeName = ThemeManager.getInstance().currentThemeName()
            return if (themeName.isNullOrEmpty()) {
                resName
            } else {
                appendThemeName(resName, themeName)
            }
        }

        /** 为 [resName] 添加主题 [themeName] */
        @JvmStatic
        fun appendThemeName(resName: String, themeName: String) = resName + "_" + themeName

        /**
         * 获取 [context] 资源当中名字为 [packedResName] 的id
         *
         * @param packedResName 名字的格式为 "<package-name>:<type>/<entry>"
         */
        @JvmStatic
        fun getResourceId(context: Context?, packedResName: String?): Int? {
            if (context == null) {
                return null
            }
            packedResName ?: return null
            if (packedResName.isEmpty()) {
                return null
            }
            // 1. 获取缓存，如果有对应id，直接返回
            var resId: Int? = resourceCache[packedResName]
            // A cached 0 is returned as is, so getIdentifier is not repeated for names already
            // known to be missing.
            if (resId != null) {
                return resId
            }
            // 2. 从 [packedResName] 获取对应id
            val nameParts = packedResName.split("/")
            if (nameParts.size != 2) {
                return null
            }
            val packageAndType = nameParts[0].split(":")
            if (packageAndType.size != 2) {
                return null
            }
            // getIdentifier returns 0 when nothing matches; that 0 is cached below like any other
            // id.
            resId = context.resources.getIdentifier(nameParts[1], packageAndType[1], packageAndType[0])

            // 3. 获取到值，存入缓存
            resourceCache.put(packedResName, resId)
            return resId
        }

        // This is the reverse of getResourceId: it returns the full "package:type/entry" name for
        // an id. Null or 0 gives null, and an id the resources do not know is caught and also
        // gives null.
        @JvmStatic
        fun getResourceName2(context: Context, attributeResourceValue: Int?): String? {
            try {
                if (attributeResourceValue == null || attributeResourceValue == 0) {
                    return null
                }
                return context.resources.getResourceName(attributeResourceValue)
            } catch (e: Exception) {
            }
            return null
        }
    }

    fun getWeekBackgroundColor(view: View): Int? {
        // The stored attribute value is a packed resource name, resolved through getColor2 against
        // the view's own context.
        return resourcesCache.getCacheItem(view)?.getAttr("weekBackground")?.let { getColor2(view.context, it) }
    }

    /**
     * Only absence counts as false; an attribute set to "" by clearAttribute still reports true.
     */
    fun hasAttribute(view: View?, attrName: String): Boolean {
        val store = resourcesCache.getCacheItem(view)
        return store?.getAttr(attrName) != null
    }

    /**
     * Iteration and any splitting into chunks are handled entirely by the lifecycle cache.
     */
    fun traverse(activity: Activity, chunked: Boolean, operation: (View) -> Unit) {
        resourcesCache.iterateChunked(activity, chunked, operation)
    }

    fun putCacheItem(view: View?, cacheItem: ViewAttrBuilder?) {
        putCacheItemWithOwner(null, view, cacheItem)
    }

    /**
     * If the view already has a store, the incoming builder is merged into that existing store.
     * Either way the store is put again under a new LifecycleKey that carries the view's context
     * and the given owner. hasFoundLifecycleOwner is set only when an owner is passed.
     */
    fun putCacheItemWithOwner(lifecycleOwner: LifecycleOwner?, view: View?, cacheItem: ViewAttrBuilder?) {
        if (view == null) {
            return
        }
        cacheItem ?: return
        val item = resourcesCache.getCacheItem(view)
        val key = LifecycleKey.obtain().also {
            it.lifecycleOwner = lifecycleOwner
            it.context = view.context
            it.hasFoundLifecycleOwner = lifecycleOwner != null
        }
        if (item != null) {
            item.mergeFrom(cacheItem)
            resourcesCache.put(key, view, item)
        } else {
            resourcesCache.put(key, view, cacheItem)
        }
    }

    /**
     * Deletes the key, so hasAttribute turns false, unlike clearAttribute below.
     */
    fun removeAttribute(view: View?, attrName: String) {
        if (view == null) {
            return
        }
        val store = resourcesCache.getCacheItem(view)
        store?.removeAttr(attrName)
    }

    /**
     * Stores "" instead of deleting, so hasAttribute stays true. getResourceId returns null for an
     * empty name, so the resolving getters then yield null.
     */
    fun clearAttribute(view: View?, attrName: String) {
        val store = resourcesCache.getCacheItem(view)
        store?.putAttr(attrName, "")
    }

    fun getSize(): Int {
        return resourcesCache.count()
    }

    /**
     * Drops the view's whole store. The debug log reports whether anything was removed and the
     * remaining count, and it runs only in debuggable builds.
     */
    fun clean(view: View?) {
        if (view == null) {
            return
        }
        val viewAttrBuilder = resourcesCache.removeCacheItem(view)
        if (AppRuntime.isDebuggable()) {
            val desc = if (view is TextView) view.text else ""
            WLog.debug(
                "UiModeResourcesCache",
                "clean, hit:${viewAttrBuilder != null}, size:${resourcesCache.count()}, $desc#$view"
            )
        }
    }

    fun getCacheItem(view: View?): ViewAttrBuilder? {
        return resourcesCache.getCacheItem(view)
    }

    fun isAlphaChangeOnDarkMode(view: View): Boolean {
        val viewStore = resourcesCache.getCacheItem(view)
        // toBooleanStrictOrNull accepts only "true" or "false" exactly; a missing value or any
        // other string, such as "True", gives false.
        return viewStore?.getAttr("alphaChangeOnDarkMode")?.toBooleanStrictOrNull() ?: false
    }

    fun getAttribute(view: View?, attrName: String): String? {
        return resourcesCache.getCacheItem(view)?.getAttr(attrName)
    }

    //--------------------------------自定义属性读写方法--------------------------------
    fun getBackgroundTintList(view: View): ColorStateList? {
        return resourcesCache.getCacheItem(view)?.getAttr("backgroundTint")?.let {
            getColorStateList(view.context, it)
        }
    }

    fun getCardBackgroundColor(view: View): Int? {
        return resourcesCache.getCacheItem(view)?.getAttr("cardBackgroundColor")
            ?.let { getColor2(view.context, it) }
    }

    /**
     * An unknown name, a null context or a failed load all give null; exceptions do not propagate.
     */
    fun getColorStateList(context: Context?, packedResName: String): ColorStateList? {
        if (context == null) {
            return null
        }
        return getResourceId(context, packedResName)?.takeIf { it != 0 }?.let {
            try {
                return ResourcesCompat.getColorStateList(context.resources, it, null)
            } catch (e: Exception) {
            }
            return null
        }
    }

    fun getCurDayTextColor(view: View): Int? {
        return resourcesCache.getCacheItem(view)?.getAttr("curDayTextColor")?.let { getColor2(view.context, it) }
    }

    fun getCurMonthTextColor(view: View): Int? {
        return resourcesCache.getCacheItem(view)?.getAttr("curMonthTextColor")
            ?.let { getColor2(view.context, it) }
    }

    fun getForegroundDrawable(view: View): Drawable? {
        return resourcesCache.getCacheItem(view)?.getAttr("foreground")?.let { getDrawable(view.context, it) }
    }

    fun getForegroundTintList(view: View): ColorStateList? {
        return resourcesCache.getCacheItem(view)?.getAttr("foregroundTint")
            ?.let { getColorStateList(view.context, it) }
    }

    fun getSrcResId(view: View): Int? {
        // "src" wins over "srcCompat" when both are set. Unlike the other getters, the id is not
        // filtered, so an unresolved name returns 0 rather than null.
        val resName: String? = resourcesCache.getCacheItem(view)?.getAttr("src")
        var name: String
        if (resName != null) {
            name = resName
        } else {
            name = resourcesCache.getCacheItem(view)?.getAttr("srcCompat") ?: return null
        }
        return getResourceId(view.context, name)
    }

    fun getOtherMonthTextColor(view: View): Int? {
        return resourcesCache.getCacheItem(view)?.getAttr("otherMonthTextColor")
            ?.let { getColor2(view.context, it) }
    }

    fun getSelectedThemeColor(view: View): Int? {
        return resourcesCache.getCacheItem(view)?.getAttr("selectedThemeColor")
            ?.let { getColor2(view.context, it) }
    }

    fun getTabIndicatorDrawable(view: View): Drawable? {
        return resourcesCache.getCacheItem(view)?.getAttr("tabIndicator")?.let { getDrawable(view.context, it) }
    }

    /** 获取TabLayout属性：tabIndicatorColor */
    @ColorInt
    fun getTabIndicatorColor(view: View): Int? {
        return resourcesCache.getCacheItem(view)?.getAttr("tabIndicatorColor")
            ?.let { getColor2(view.context, it) }
    }

    /** 获取TabLayout属性：tabRippleColor */
    @ColorInt
    fun getTabRippleColor(view: View): Int? {
        return resourcesCache.getCacheItem(view)?.getAttr("tabRippleColor")?.let { getColor2(view.context, it) }
    }

    fun getDrawableLeft(view: View): Drawable? {
        // "drawableLeft" wins over "drawableStart" by presence alone; layout direction is not
        // considered.
        val resName: String? = resourcesCache.getCacheItem(view)?.getAttr("drawableLeft")
        val name = resName
            ?: resourcesCache.getCacheItem(view)?.getAttr("drawableStart") ?: return null
        return getDrawable(view.context, name)
    }

    fun getDrawableRight(view: View): Drawable? {
        // "drawableRight" wins over "drawableEnd" by presence alone, in the same way as the left
        // side.
        val resName: String? = resourcesCache.getCacheItem(view)?.getAttr("drawableRight")
        val name = resName
            ?: resourcesCache.getCacheItem(view)?.getAttr("drawableEnd") ?: return null
        return getDrawable(view.context, name)
    }

    fun getDrawableTop(view: View): Drawable? {
        return resourcesCache.getCacheItem(view)?.getAttr("drawableTop")
            ?.let { getDrawable(view.context, it) }
    }

    fun getThumbDrawable(view: View): Drawable? {
        return resourcesCache.getCacheItem(view)?.getAttr("thumb")?.let { getDrawable(view.context, it) }
    }

    fun getThumbTintList(view: View): ColorStateList? {
        return resourcesCache.getCacheItem(view)?.getAttr("thumbTint")?.let {
            getColorStateList(view.context, it)
        }
    }

    fun getTrackDrawable(view: View): Drawable? {
        return resourcesCache.getCacheItem(view)?.getAttr("track")?.let { getDrawable(view.context, it) }
    }

    fun getTrackTintList(view: View): ColorStateList? {
        return resourcesCache.getCacheItem(view)?.getAttr("trackTint")?.let {
            getColorStateList(view.context, it)
        }
    }

    /**
     * Resolves with a null theme, so theme attributes inside the color resource are not applied.
     * An unknown name or a failed load gives null.
     */
    @ColorInt
    fun getColor2(context: Context?, packedResName: String?): Int? {
        if (packedResName == null) {
            return null
        }
        if (context == null) {
            return null
        }
        return getResourceId(context, packedResName)?.takeIf { it != 0 }?.let {
            try {
                return ResourcesCompat.getColor(context.resources, it, null)
            } catch (e: Exception) {
            }
            return null
        }
    }
}
