/*
 * Keeps an ImageView's image, tint and dark-mode alpha in step with the UI mode. applyAttribute
 * receives one attribute at a time. It applies and caches alphaChangeOnDarkMode at once, turns a
 * style reference into cached tint and src entries, and reports true only for the src and tint
 * attribute names. bindCache later reads the cached values back through applyTint, which resets
 * the image resource, the tint list and the alpha. Both paths share the UiModeAttrResolver passed
 * in, so what bindCache can restore depends on what was cached for that view beforehand.
 */
package com.norvavio.woa.lib.wui.uimode.appliers

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import app.text.DarkModeUtils
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import com.norvavio.woa.lib.wui.uimode.cache.ViewAttrBuilder
import density.AppRuntime
import kotlin.math.roundToInt
import theme.UiModeStyledView

class UiModeImageViewApplier : UiModeStyledView() {

    companion object {
        private const val TAG = "UiModeImageViewApplier"
    }

    /**
     * The flag is stored in the cache first so a later bindCache can recompute the alpha, and it
     * is then applied right away for the current mode.
     */
    fun applyAlphaChangeOnDarkMode(
        cache: UiModeAttrResolver,
        view: ImageView,
        alphaChangeOnDarkMode: Boolean
    ) {
        // cache
        cache.putCacheItem(view, ViewAttrBuilder().setAlphaChangeOnDarkMode(alphaChangeOnDarkMode))
        // set
        applyImageAlpha(view, alphaChangeOnDarkMode)
    }

    /**
     * Alpha is 0.85 only when the flag is set and night mode is active, and fully opaque
     * otherwise. imageAlpha takes 0 to 255, so 0.85 × 255 = 216.75 rounds to 217, and 1 gives 255.
     */
    private fun applyImageAlpha(view: ImageView, alphaChangeOnDarkMode: Boolean) {
        val alpha = if (alphaChangeOnDarkMode && DarkModeUtils.isNightModeActive()) {
            0.85f
        } else {
            1f
        }
        val alphaValue = (alpha * 255).roundToInt()
        view.imageAlpha = alphaValue
    }

    /**
     * Views other than ImageView are ignored, so any view can be passed in without effect.
     */
    override fun bindCache(view: View, cache: UiModeAttrResolver) {
        if (view !is ImageView) return
        applyTint(cache, view)
    }

    override fun onBindView(view: View) {

    }

    /**
     * Returns false for a view that is not an ImageView and for the two attributes handled here.
     * Otherwise it returns true only when the name is src, srcCompat, tint or one of the two
     * theme-colour tint names, which applyTint later reads from the cache.
     */
    override fun applyAttribute(
        view: View,
        attrName: String,
        attrValue: String,
        attrResValue: Int,
        cache: UiModeAttrResolver
    ): Boolean {
        if (view !is ImageView) return false
        if ("alphaChangeOnDarkMode" == attrName) {
            // The value arrives as a string, so only the exact text "true" turns the flag on;
            // anything else, including "True", turns it off.
            applyAlphaChangeOnDarkMode(
                cache,
                view,
                "true" == attrValue
            )

            if (AppRuntime.isDebuggable()) {
                WLog.debug(
                    TAG, "  - match:" + view.getId() + ", "
                            + attrName + ", " + attrValue + ", " + attrResValue + ", "
                            + view.hashCode()
                )
            }
            return false
        } else if ("style" == attrName) {
            applyStyle(cache, view, attrResValue)
            return false
        }
        return "src" == attrName
                || "srcCompat" == attrName
                || "tint" == attrName
                || "imageViewTintPhoneThemeColor" == attrName
                || "imageViewTintTabletThemeColor" == attrName
    }

    /**
     * The image is reset from the cached src id. With no id but a declared src or srcCompat,
     * resource 0 is set, so the image is cleared instead of kept from the previous mode.
     */
    private fun applyTint(
        cache: UiModeAttrResolver,
        imageView: ImageView
    ) {
        val srcId = cache.getSrcResId(imageView)
        val tintColor = UiModeAttrResolver.getThemeColor(
            imageView.context,
            cache.getAttribute(imageView, "tint"),
            cache.getAttribute(
                imageView,
                "imageViewTintPhoneThemeColor"
            ),
            cache.getAttribute(imageView, "imageViewTintTabletThemeColor")
        )
        // src
        if (srcId != null) {
            imageView.setImageResource(srcId)
        } else {
            if (cache.hasAttribute(imageView, "src") || cache.hasAttribute(imageView,
                    "srcCompat"
                )
            ) {
                imageView.setImageResource(0)
            }
        }
        // With no resolved colour, the tint list is cleared only when the view declared src or
        // srcCompat; otherwise the current tint stays.
        if (tintColor != null) {
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(tintColor))
        } else {
            if ((cache.hasAttribute(imageView, "src") || cache.hasAttribute(
                    imageView,
                    "srcCompat"
                ))
            ) {
                ImageViewCompat.setImageTintList(imageView, null)
            }
        }
        // alpha
        applyImageAlpha(imageView, cache.isAlphaChangeOnDarkMode(imageView))
    }

    /**
     * The style resource id is mapped to its name and back to an id; when that lookup yields null,
     * nothing is cached.
     */
    private fun applyStyle(cache: UiModeAttrResolver, view: View, resId: Int) {
        val context = view.context
        val imageStyleName = UiModeAttrResolver.getResourceName2(context, resId)
        val styleable = UiModeAttrResolver.getResourceId(view.context, imageStyleName)
        if (styleable != null) {
            applyStyleable(view, styleable, R.styleable.AppCompatImageView) { a ->
                val tintStyleId = a.getResourceId(R.styleable.AppCompatImageView_tint, -1)
                val builder = ViewAttrBuilder()
                // -1 is the default passed to getResourceId, so it marks an attribute the style
                // does not set. The same builder is passed to each putCacheItem call.
                if (tintStyleId != -1) {
                    cache.putCacheItem(view, builder.setTint(view.context, tintStyleId))
                }
                val srcStyleId = a.getResourceId(R.styleable.AppCompatImageView_android_src, -1)
                if (srcStyleId != -1) {
                    cache.putCacheItem(view, builder.setSrc(view.context, srcStyleId))
                }
                val srcCompatStyleId =
                    a.getResourceId(R.styleable.AppCompatImageView_srcCompat, -1)
                if (srcCompatStyleId != -1) {
                    // srcCompat is cached after android:src through the same setSrc call, so when
                    // a style sets both, srcCompat is the later entry.
                    cache.putCacheItem(view, builder.setSrc(view.context, srcCompatStyleId))
                }
            }
        }
    }
}
