package view.lifecycle

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import uikit.findParentUntilCallback2

/** Hooks on lifecycles, and the lifecycle a view lives in. */
object ViewLifecycleHelper {

    /** Calls [callback] once, when [owner] reaches [event]; the hook is then removed. */
    @JvmStatic
    fun observeEvent(owner: LifecycleOwner, event: Lifecycle.Event, callback: (LifecycleOwner?) -> Unit) {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, e: Lifecycle.Event) {
                if (e != event) return
                source.lifecycle.removeObserver(this)
                callback(source)
            }
        })
    }

    /**
     * Finds the lifecycle [view] lives in (once it is attached, if it is not yet), reports it to
     * [onFound] (null when there is none) and adds [observer] to it.
     */
    @JvmStatic
    fun bindViewLifecycle(view: View, onFound: (LifecycleOwner?) -> Unit, observer: LifecycleEventObserver) {
        view.findParentUntilCallback2 { owner ->
            onFound(owner)
            owner?.lifecycle?.addObserver(observer)
        }
    }
}
