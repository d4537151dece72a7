/*
 * Keeps the thumb and track drawables and tints of a framework Switch or an AppCompat SwitchCompat
 * in step with the UI mode. applyAttribute reads a style reference into cached track, thumb and
 * tint entries and reports true for the thumb, track, thumbTint and trackTint names; any other
 * view type gets false at once. bindCache reads the cached drawables and tint lists back and
 * pushes them onto the view, handling track and thumb separately. applyThumb and applyTrack hide
 * the difference between the two switch classes, including the API level at which the framework
 * Switch accepts tint lists.
 */
package com.norvavio.woa.lib.wui.uimode.appliers

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.Switch
import androidx.appcompat.widget.SwitchCompat
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import com.norvavio.woa.lib.wui.uimode.cache.ViewAttrBuilder
import theme.UiModeStyledView

class UiModeSwitchApplier : UiModeStyledView() {

    override fun applyAttribute(
        view: View,
        attrName: String,
        attrValue: String,
        attrResValue: Int,
        cache: UiModeAttrResolver
    ): Boolean {
        // Switch and SwitchCompat are separate classes, so both are checked; any other view
        // returns false before the name is looked at.
        if (view !is Switch
            && view !is SwitchCompat
        ) return false
        if ("style" == attrName) {
            applyStyle(cache, view, attrResValue)
            return false
        }
        // style gives false once its values are cached; otherwise this is true only for these four
        // names.
        return attrName == "thumb"
                || attrName == "track"
                || attrName == "trackTint"
                || attrName == "thumbTint"
    }

    override fun bindCache(view: View, cache: UiModeAttrResolver) {
        if (view !is Switch
            && view !is SwitchCompat
        ) return

        applySwitchDrawables(cache, view)
    }

    /**
     * Each part has three cases. A cached drawable or a declared attribute replaces the drawable
     * and the tint together, even when the drawable is null. A tint alone, cached or declared,
     * re-tints the drawable already shown. With neither, the part is left untouched.
     */
    private fun applySwitchDrawables(
        cache: UiModeAttrResolver,
        view: View
    ) {
        val trackDrawable = cache.getTrackDrawable(view)
        val trackTintList = cache.getTrackTintList(view)

        if (trackDrawable != null
            || cache.hasAttribute(view, "track")
        ) {
            // Track and thumb are decided separately, so one bind can replace the track while only
            // re-tinting the thumb.
            applyTrack(view, trackDrawable, trackTintList)
        } else if (trackTintList != null
            || cache.hasAttribute(view, "trackTint")
        ) {
            // Only a tint was declared, so the current drawable is kept and re-tinted.
            applyTrack(
                view,
                (view as? Switch)?.trackDrawable ?: (view as? SwitchCompat)?.trackDrawable,
                trackTintList
            )
        }

        val thumbDrawable = cache.getThumbDrawable(view)
        val thumbTintList = cache.getThumbTintList(view)

        if (thumbDrawable != null
            || cache.hasAttribute(view, "thumb")
        ) {
            applyThumb(view, thumbDrawable, thumbTintList)
        } else if (thumbTintList != null
            || cache.hasAttribute(view, "thumbTint")
        ) {
            // This is the same tint-only path as the track: the switch's current thumb is passed
            // back, so only its tint changes.
            applyThumb(
                view,
                (view as? Switch)?.thumbDrawable ?: (view as? SwitchCompat)?.thumbDrawable,
                thumbTintList
            )
        }
    }

    private fun applyStyle(
        cache: UiModeAttrResolver,
        view: View,
        resId: Int
    ) {
        // Without a context no resource names can be resolved, so the style is skipped.
        val context = view.context ?: return
        // The style id is mapped to a name and back to an id; a null result leaves the cache
        // unchanged.
        val themeName = UiModeAttrResolver.getResourceName2(context, resId)
        val styleableId = UiModeAttrResolver.getResourceId(
            view.context, themeName
        )
        if (styleableId != null) {
            applyStyleable(view, styleableId, R.styleable.SwitchCompat) { array ->
                // track 样式
                val trackId = array.getResourceId(
                    R.styleable.SwitchCompat_track,
                    -1
                )
                val builder = ViewAttrBuilder()
                // -1 is the default passed to getResourceId, so an attribute the style does not
                // set is skipped and only the ones present reach the cache.
                if (trackId != -1) {
                    cache.putCacheItem(
                        view, builder.setTrack(context, trackId)
                    )
                }
                // thumb 样式
                val thumbId = array.getResourceId(
                    R.styleable.SwitchCompat_android_thumb,
                    -1
                )
                if (thumbId != -1) {
                    cache.putCacheItem(
                        view, builder.setThumb(context, thumbId)
                    )
                }
                // thumbTint 样式
                val thumbTintId = array.getResourceId(
                    R.styleable.SwitchCompat_thumbTint, -1
                )
                if (thumbTintId != -1) {
                    cache.putCacheItem(
                        view,
                        builder.setThumbTint(context, thumbTintId)
                    )
                }
                // trackTint 样式
                val trackTintId = array.getResourceId(
                    R.styleable.SwitchCompat_trackTint,
                    -1
                )
                if (trackTintId != -1) {
                    cache.putCacheItem(
                        view,
                        builder.setTrackTint(context, trackTintId)
                    )
                }
            }
        }
    }

    private fun applyThumb(
        view: View,
        thumb: Drawable?,
        thumbTint: ColorStateList?
    ) {
        // The framework Switch gains thumbTintList only at API 23 (M), so below that only the
        // drawable is set; SwitchCompat takes the tint on every level.
        if (view is Switch) {
            // 加载背景
            val switchView = view
            switchView.thumbDrawable = thumb
            // 加载 tint 颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switchView.thumbTintList = thumbTint
            }
        } else if (view is SwitchCompat) {
            // 加载背景
            val switchView = view
            switchView.thumbDrawable = thumb
            // 加载 tint 颜色
            switchView.thumbTintList = thumbTint
        }
    }

    private fun applyTrack(
        view: View,
        track: Drawable?,
        trackTint: ColorStateList?
    ) {
        // This follows the same split as applyThumb: below API 23 a framework Switch gets its new
        // track drawable but keeps its old tint.
        if (view is Switch) {
            // 加载背景
            val switchView = view
            switchView.trackDrawable = track
            // 加载 tint 颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switchView.trackTintList = trackTint
            }
        } else if (view is SwitchCompat) {
            // 加载背景
            val switchView = view
            switchView.trackDrawable = track
            // 加载 tint 颜色
            switchView.trackTintList = trackTint
        }
    }
}
