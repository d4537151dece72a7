/*
 * Builds a map from view attribute names to full resource-name strings. Callers pass resource ids,
 * and each id is turned into a name through the Context's Resources. Each setter resolves its id,
 * stores the result under a fixed attribute key and returns the same builder, so calls can be
 * chained. A failed lookup leaves the map unchanged. mergeFrom combines two builders. Equality and
 * hashing look only at the attribute map, not at backgroundRadii.
 */
package com.norvavio.woa.lib.wui.uimode.cache

import android.content.Context
import android.util.ArrayMap
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes

class ViewAttrBuilder {
    /**
     * Keys are attribute names such as "tint" or "src". Values come from getResourceName, in the
     * "package:type/entry" form, except that alphaChangeOnDarkMode stores the literal "true" or
     * "false".
     */
    private val attrs = ArrayMap<String, String>()
    /**
     * Not part of equals or hashCode, and replaced outright by a non-empty mergeFrom.
     */
    var backgroundRadii: BackgroundRadii? = null

    class Placeholder

    class BackgroundRadii(val radii: FloatArray?)

    /**
     * Always null; no Placeholder is ever stored.
     */
    val placeholder: Placeholder?
        get() = null

    /**
     * For example, if this builder holds tint=A and newAttrs holds tint=B and src=C, then
     * skipExists=true gives tint=A, src=C, and false gives tint=B, src=C. Both modes mutate and
     * return this builder.
     */
    fun mergeFrom(newAttrs: ViewAttrBuilder, skipExists: Boolean = false): ViewAttrBuilder {
        // An empty source returns early, so its backgroundRadii is not copied either.
        if (newAttrs.attrs.isEmpty()) {
            return this
        }
        if (skipExists) {
            for (new in newAttrs.attrs.entries) {
                if (!attrs.containsKey(new.key)) {
                    attrs[new.key] = new.value
                }
            }
        } else {
            attrs.putAll(newAttrs.attrs)
        }
        // Taken from newAttrs even when it is null, which drops this builder's own radii.
        backgroundRadii = newAttrs.backgroundRadii
        return this
    }

    fun getAttr(attrName: String): String? {
        return attrs[attrName]
    }

    /**
     * A null resName is ignored and leaves any earlier value in place; removeAttr is the only way
     * to clear a key.
     */
    fun putAttr(attrName: String, resName: String?): ViewAttrBuilder {
        if (resName == null) {
            return this
        }
        attrs[attrName] = resName
        return this
    }

    fun removeAttr(attrName: String): ViewAttrBuilder {
        attrs.remove(attrName)
        return this
    }

    fun hasAttrs(): Boolean {
        return attrs.isNotEmpty()
    }

    /**
     * getResourceName throws for an id it does not know, and any exception here becomes null.
     * Callers treat null as "leave the map as it is".
     */
    private fun resolveResName(context: Context, id: Int): String? {
        try {
            return context.resources.getResourceName(id)
        } catch (ignored: Exception) {
        }

        return null
    }

    /**
     * Shared path for the named setters below it. It overwrites an existing value only when the id
     * resolves.
     */
    fun setAttrResource(context: Context, attrName: String, @ColorRes id: Int): ViewAttrBuilder {
        val resName = resolveResName(context, id)
        if (resName != null) {
            attrs[attrName] = resName
        }
        return this
    }

    fun setTint(context: Context, @ColorRes id: Int): ViewAttrBuilder {
        return setAttrResource(context, "tint", id)
    }

    fun setThumbTint(context: Context, @ColorRes id: Int): ViewAttrBuilder {
        return setAttrResource(context, "thumbTint", id)
    }

    fun setThumb(context: Context, @DrawableRes id: Int): ViewAttrBuilder {
        return setAttrResource(context, "thumb", id)
    }

    fun setTrack(context: Context, @DrawableRes id: Int): ViewAttrBuilder {
        return setAttrResource(context, "track", id)
    }

    fun setTrackTint(context: Context, @ColorRes id: Int): ViewAttrBuilder {
        return setAttrResource(context, "trackTint", id)
    }

    fun setDrawableLeft(context: Context, @DrawableRes id: Int): ViewAttrBuilder {
        return setAttrResource(context, "drawableLeft", id)
    }

    /**
     * Stores a boolean string rather than a resource name, so readers of this key must parse
     * "true" or "false".
     */
    fun setAlphaChangeOnDarkMode(alphaChangeOnDarkMode: Boolean): ViewAttrBuilder {
        return putAttr("alphaChangeOnDarkMode", alphaChangeOnDarkMode.toString())
    }


    fun setBackground(context: Context, @DrawableRes id: Int): ViewAttrBuilder {
        // Same resolve-then-store pattern as setAttrResource, applied to the "background" key.
        val resName = resolveResName(context, id)
        if (resName != null) {
            attrs["background"] = resName
        }
        return this
    }

    fun setTextColorHint(context: Context, @ColorRes id: Int): ViewAttrBuilder {
        val resName = resolveResName(context, id)
        if (resName != null) {
            attrs["textColorHint"] = resName
        }
        return this
    }

    fun setTextColor(context: Context, @ColorRes id: Int): ViewAttrBuilder {
        val resName = resolveResName(context, id)
        if (resName != null) {
            attrs["textColor"] = resName
        }
        return this
    }

    fun setSrc(context: Context, @DrawableRes id: Int): ViewAttrBuilder {
        val resName = resolveResName(context, id)
        if (resName != null) {
            attrs["src"] = resName
        }
        return this
    }

    /**
     * 自定义属性
     */
    fun setCardBackgroundColor(context: Context, @StyleRes id: Int): ViewAttrBuilder {
        // The card background value is also kept as a resource name, not a resolved color.
        val resName = resolveResName(context, id)
        if (resName != null) {
            attrs["cardBackgroundColor"] = resName
        }
        return this
    }

    /**
     * calendar-view自定义属性
     */

    /**
     * 非本月日期文字色
     */
    fun setOtherMonthTextColor(context: Context, @DrawableRes id: Int): ViewAttrBuilder {
        // The calendar setters from here on store only the resource name, under keys matching the
        // calendar attribute names.
        val resName = resolveResName(context, id)
        if (resName != null) {
            attrs["otherMonthTextColor"] = resName
        }
        return this
    }

    /**
     * 周背景
     */
    fun setWeekBackground(context: Context, @DrawableRes id: Int): ViewAttrBuilder {
        val resName = resolveResName(context, id)
        if (resName != null) {
            attrs["weekBackground"] = resName
        }
        return this
    }

    /**
     * 当日文字色
     */
    fun setCurDayTextColor(context: Context, @DrawableRes id: Int): ViewAttrBuilder {
        val resName = resolveResName(context, id)
        if (resName != null) {
            attrs["curDayTextColor"] = resName
        }
        return this
    }

    /**
     * 当月日期色
     */
    fun setCurMonthTextColor(context: Context, @DrawableRes id: Int): ViewAttrBuilder {
        val resName = resolveResName(context, id)
        if (resName != null) {
            attrs["curMonthTextColor"] = resName
        }
        return this
    }

    /**
     * 选中主题色
     */
    fun setSelectedThemeColor(context: Context, @DrawableRes id: Int): ViewAttrBuilder {
        // As with the other calendar keys, an id that fails to resolve leaves any previous value
        // in place.
        val resName = resolveResName(context, id)
        if (resName != null) {
            attrs["selectedThemeColor"] = resName
        }
        return this
    }

    /**
     * 周文字色
     */
    fun setWeekTextColor(context: Context, @DrawableRes id: Int): ViewAttrBuilder {
        val resName = resolveResName(context, id)
        if (resName != null) {
            attrs["weekTextColor"] = resName
        }
        return this
    }


    /**
     * Two builders that differ only in backgroundRadii compare as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ViewAttrBuilder) {
            return false
        }
        if (other === this) {
            return true
        } else if (other.attrs.size != attrs.size) {
            return false
        } else {
            return other.attrs == attrs
        }
    }

    /**
     * Hashes only the map, which matches equals, so equal builders share a hash code.
     */
    override fun hashCode(): Int {
        return attrs.hashCode()
    }

}
