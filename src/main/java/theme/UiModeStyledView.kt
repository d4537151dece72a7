package theme

import android.view.View

/** Base of the appliers; most appliers have nothing to do when a view is first bound. */
abstract class UiModeStyledView : UiModeAttrHandler {
    override fun onBindView(view: View) {}
}
