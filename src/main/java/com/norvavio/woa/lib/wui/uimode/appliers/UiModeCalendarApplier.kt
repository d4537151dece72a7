/*
 * Re-applies CalendarView colors for UI-mode changes in two phases that share the passed cache.
 * applyAttribute claims only the background name, and for a style it reads six calendar color
 * resources into the cache. bindCache reads the week background, the three text colors and the
 * selected theme color back from the cache and pushes them onto the calendar. Views of any other
 * type are ignored in both phases.
 */
package com.norvavio.woa.lib.wui.uimode.appliers

import android.view.View
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import com.norvavio.woa.lib.wui.uimode.cache.ViewAttrBuilder
import com.norvavio.woa.lib.wui.widget.calendar.lib.CalendarView
import theme.UiModeStyledView

/**
 * 只专门处理calendar
 */
class UiModeCalendarApplier : UiModeStyledView() {

    override fun applyAttribute(
        view: View,
        attrName: String,
        attrValue: String,
        attrResValue: Int,
        cache: UiModeAttrResolver
    ): Boolean {
        // Any view that is not a CalendarView gets false, so this applier claims nothing for it
        // and caches nothing.
        if (view !is CalendarView) {
            return false
        }
        // A style returns false even after its colors are cached. Among plain names, only
        // background returns true.
        return if ("style" == attrName) {
            obtainStyleCalendarColor(cache, view, attrResValue)
            false
        } else {
            "background" == attrName
        }
    }

    override fun bindCache(view: View, cache: UiModeAttrResolver) {
        // Nothing is bound for non-calendar views, matching the type check in applyAttribute.
        if (view !is CalendarView) {
            return
        }
        applyCalendarColors(view, cache)
    }

    /**
     * 设置日历各种颜色
     * @param view CalendarView
     * @param cache UiModeAttrResolver
     */
    private fun applyCalendarColors(view: CalendarView, cache: UiModeAttrResolver) {
        val curDayTextColor = cache.getCurDayTextColor(view)
        val curMonthTextColor = cache.getCurMonthTextColor(view)
        val otherMonthTextColor = cache.getOtherMonthTextColor(view)
        val weekBackgroundColor = cache.getWeekBackgroundColor(view)
        val selectedThemeColor = cache.getSelectedThemeColor(view)
        // Each of the week background and the selected theme color is applied on its own, whenever
        // the cache yields a value for it.
        weekBackgroundColor?.let { view.setWeeBackgroundColor(it) }
        // The three text colors are applied together or not at all. If the current-day and
        // current-month colors resolve but the other-month color is null, setTextColor is skipped
        // and none of the three changes.
        if (null != curDayTextColor && null != curMonthTextColor && null != otherMonthTextColor) {
            view.setTextColor(
                curDayTextColor, curMonthTextColor, otherMonthTextColor
            )
        }
        selectedThemeColor?.let { view.setSelectedThemeColor(it) }
    }

    private fun obtainStyleCalendarColor(
        cache: UiModeAttrResolver, view: CalendarView, attrResValue: Int
    ) {
        // The style resource is resolved to a name and back to an id. When no id is found, nothing
        // is cached for this style.
        val styleName = UiModeAttrResolver.getResourceName2(view.context, attrResValue)
        val styleId = UiModeAttrResolver.getResourceId(view.context, styleName)
        styleId?.let {
            applyStyleable(view, it, R.styleable.CalendarView) {
                // One builder serves every putCacheItem call in this style pass, and it is created
                // inside the block so that each pass starts with a fresh one.
                val builder = ViewAttrBuilder()
                val context = view.context
                // week_background
                val weekBackgroundId =
                    it.getResourceId(R.styleable.CalendarView_week_background, -1)
                // -1 marks an attribute the style does not set. The same check guards each of the
                // six reads below.
                if (weekBackgroundId != -1) {
                    cache.putCacheItem(
                        view, builder.setWeekBackground(
                            context, weekBackgroundId
                        )
                    )
                }
                // week_text_color
                val weekTextColorId =
                    it.getResourceId(R.styleable.CalendarView_week_text_color, -1)
                if (weekTextColorId != -1) {
                    cache.putCacheItem(
                        view, builder.setWeekTextColor(
                            context, weekTextColorId
                        )
                    )
                }
                // current_month_text_color
                val curMonthTextColorId =
                    it.getResourceId(R.styleable.CalendarView_current_month_text_color, -1)
                if (curMonthTextColorId != -1) {
                    cache.putCacheItem(
                        view, builder.setCurMonthTextColor(
                            context, curMonthTextColorId
                        )
                    )
                }
                // other_month_text_color
                val otherMonthTextColorId =
                    it.getResourceId(R.styleable.CalendarView_other_month_text_color, -1)
                if (otherMonthTextColorId != -1) {
                    cache.putCacheItem(
                        view, builder.setOtherMonthTextColor(
                            context, otherMonthTextColorId
                        )
                    )
                }
                // current_day_text_color
                val curDayTextColor =
                    it.getResourceId(R.styleable.CalendarView_current_day_text_color, -1)
                if (curDayTextColor != -1) {
                    cache.putCacheItem(view, builder.setCurDayTextColor(context, curDayTextColor))
                }
                // selected_theme_color
                val selectedThemeColorId =
                    it.getResourceId(R.styleable.CalendarView_selected_theme_color, -1)
                if (selectedThemeColorId != -1) {
                    cache.putCacheItem(
                        view, builder.setSelectedThemeColor(
                            context, selectedThemeColorId
                        )
                    )
                }
            }
        }
    }
}
