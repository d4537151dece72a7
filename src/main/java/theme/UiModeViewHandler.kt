package theme

import android.view.View
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver

/** Intercepts a view before the appliers run; true means the view restyles itself. */
interface UiModeViewHandler {
    fun handleView(view: View, cache: UiModeAttrResolver): Boolean
}
