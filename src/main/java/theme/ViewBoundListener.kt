package theme

import android.view.View

/** Told when a view bound to the UI mode layer should restyle itself for the current mode. */
fun interface ViewBoundListener {
    fun onViewBound(view: View)
}
