package view.lifecycle

import android.view.View
import androidx.lifecycle.LifecycleOwner
import uikit.identity

/** Log labels for lifecycle owners and views. */
object LifecycleLabels {
    /** "Class@hash", with the lifecycle state for an owner and the id name for a view. */
    @JvmStatic
    fun describe(target: Any): String = when (target) {
        is LifecycleOwner -> "${target.identity()}[${target.lifecycle.currentState}]"
        is View -> if (target.id == View.NO_ID) target.identity() else "${target.identity()}#" +
                (runCatching { target.resources.getResourceEntryName(target.id) }.getOrNull() ?: target.id)
        else -> target.identity()
    }
}
