/*
 * Holds the attribute names, as string constants in the companion object, that the ui-mode
 * appliers compare in applyAttribute and pass to the resolver's getAttribute and hasAttribute. The
 * annotation class declares no members of its own. Matching uses exact string equality, so
 * changing a value changes which attribute an applier claims.
 */
package com.norvavio.woa.lib.wui.uimode.cache

/**
 * 说明 ：集中维护自定义 View 可识别的 XML 属性名。
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class UiModeAttrs {

    /**
     * These are const vals, so their values are inlined into callers such as the appliers.
     * Dependent code must be recompiled after a value changes.
     */
    companion object {

        // ---------- 颜色相关 ----------
        const val TEXT_COLOR = "textColor"
        const val TEXT_COLOR_HINT = "textColorHint"
        const val BACKGROUND = "background"
        const val BACKGROUND_TINT = "backgroundTint"
        /**
         * src and srcCompat are separate names, so code that wants either must check both.
         */
        const val SRC = "src"
        const val SRC_COMPAT = "srcCompat"
        const val THUMB = "thumb"
        const val THUMB_TINT = "thumbTint"
        const val TRACK = "track"
        const val TRACK_TINT = "trackTint"

        // ---------- Drawables ----------
        const val DRAWABLE_TOP = "drawableTop"
        /**
         * <p>left 和 start，在 rtl 下可能不完全相同</p>
         */
        const val DRAWABLE_LEFT = "drawableLeft"
        /**
         * Left/right and start/end stay distinct because under right-to-left layout, start
         * corresponds to right and end to left.
         */
        const val DRAWABLE_RIGHT = "drawableRight"
        const val DRAWABLE_START = "drawableStart"
        const val DRAWABLE_END = "drawableEnd"
        /**
         * The Compat variants are distinct names from the plain drawable ones, and matching one
         * never matches the other.
         */
        const val DRAWABLE_COMPAT_TOP = "drawableTopCompat"
        const val DRAWABLE_COMPAT_LEFT = "drawableLeftCompat"
        const val DRAWABLE_COMPAT_RIGHT = "drawableRightCompat"
        const val DRAWABLE_COMPAT_START = "drawableStartCompat"
        const val DRAWABLE_COMPAT_END = "drawableEndCompat"
        const val DRAWABLE_TINT = "drawableTint"
        /**
         * Phone and tablet theme-colour names come in pairs. TabLayoutApplier passes such a pair
         * together with its base name to UiModeAttrResolver.getThemeColor.
         */
        const val TEXTVIEW_DRAWABLE_PHONE_THEME_COLOR = "textViewDrawablePhoneThemeColor"
        const val TEXTVIEW_DRAWABLE_TABLET_THEME_COLOR = "textViewDrawableTabletThemeColor"

        // ---------- 主题色兜底 ----------
        const val TEXTVIEW_HINT_PHONE_THEME_COLOR = "textViewHintPhoneThemeColor"
        const val TEXTVIEW_HINT_TABLET_THEME_COLOR = "textViewHintTabletThemeColor"
        const val TEXTVIEW_PHONE_THEME_COLOR = "textViewPhoneThemeColor"
        const val TEXTVIEW_TABLET_THEME_COLOR = "textViewTabletThemeColor"

        const val IMAGEVIEW_TINT_PHONE_THEME_COLOR = "imageViewTintPhoneThemeColor"
        const val IMAGEVIEW_TINT_TABLET_THEME_COLOR = "imageViewTintTabletThemeColor"

        const val BACKGROUND_PHONE_THEME_COLOR = "backgroundPhoneThemeColor"
        const val BACKGROUND_TABLET_THEME_COLOR = "backgroundTabletThemeColor"

        // ---------- Foreground ----------
        const val FOREGROUND = "foreground"
        /**
         * ForegroundApplier claims both foreground names for any view type.
         */
        const val FOREGROUND_TINT = "foregroundTint"

        // ---------- Calendar ----------
        const val CALENDAR_CURMONTH_TEXT_COLOR = "curMonthTextColor"
        const val CALENDAR_OTHERMONTH_TEXT_COLOR = "otherMonthTextColor"
        const val CALENDAR_CURDAY_TEXT_COLOR = "curDayTextColor"
        const val CALENDAR_WEEK_TEXT_COLOR = "weekTextColor"
        const val CALENDAR_WEEK_BACKGROUND = "weekBackground"
        const val CALENDAR_SELECTED_THEME_COLOR = "selectedThemeColor"

        // ---------- CardView / alpha ----------
        const val CARD_BACKGROUND_COLOR = "cardBackgroundColor"
        const val ALPHA_CHANGE_ON_DARK_MODE = "alphaChangeOnDarkMode"

        // ---------- TabLayout ----------
        const val TAB_TEXT_COLOR = "tabTextColor"
        /**
         * TabLayoutApplier claims all nine TabLayout names, including tabIndicator, but only when
         * the view is a TabLayout.
         */
        const val TAB_SELECTED_TEXT_COLOR = "tabSelectedTextColor"
        const val TAB_RIPPLE_COLOR = "tabRippleColor"
        const val TAB_INDICATOR_COLOR = "tabIndicatorColor"
        const val TAB_LAYOUT_PHONE_TEXT_THEME_COLOR = "tabLayoutPhoneTextThemeColor"
        const val TAB_LAYOUT_PHONE_SELECT_TEXT_THEME_COLOR = "tabLayoutPhoneSelectTextThemeColor"
        const val TAB_LAYOUT_TABLET_TEXT_THEME_COLOR = "tabLayoutTabletTextThemeColor"
        const val TAB_LAYOUT_TABLET_SELECT_TEXT_THEME_COLOR = "tabLayoutTabletSelectTextThemeColor"
        const val TAB_INDICATOR = "tabIndicator"

        // ---------- SwipeRefresh / Progress ----------
        const val SWIPE_REFRESH_SCHEME_COLOR = "swipeRefreshSchemeColor"
        /**
         * In SwipeRefreshApplier, SWIPE_REFRESH_SCHEME_COLOR sets the spinner colour through
         * setColorSchemeColors. SWIPE_PROGRESS_SCHEME_COLOR sets the spinner's background colour.
         */
        const val SWIPE_PROGRESS_SCHEME_COLOR = "swipeProgressSchemeColor"
        // ---------- style ----------
        const val STYLE = "style"
    }
}
