package theme

import android.view.View
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver

/** Applies the cached UI mode attributes of a view. */
interface UiModeAttrHandler {
    /** True when this handler takes care of attribute [name] (value [valueStr], resource id [resourceValue] or -1). */
    fun applyAttribute(view: View, name: String, valueStr: String, resourceValue: Int, resAttrResolver: UiModeAttrResolver): Boolean

    /** Reapplies the cached attributes of [view] for the current mode. */
    fun bindCache(view: View, cache: UiModeAttrResolver)

    /** Called once a view is created and cached. */
    fun onBindView(view: View)
}
