package uikit

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/** Owners recorded per view by [setViewLifecycleOwner2]; both sides are held weakly. */
private val viewOwners = WeakHashMap<View, WeakReference<LifecycleOwner>>()

/** A short label for logs: simple class name and identity hash. */
fun Any.identity(): String = javaClass.simpleName + "@" + Integer.toHexString(System.identityHashCode(this))

/** The owner recorded on this view, or null. */
fun View?.getLifecycleOwner2(): LifecycleOwner? = this?.let { viewOwners[it]?.get() }

/** Records [owner] on this view; null clears it. */
fun View.setViewLifecycleOwner2(owner: LifecycleOwner?) {
    if (owner == null) viewOwners.remove(this) else viewOwners[this] = WeakReference(owner)
}

/** The owner of the view tree (Fragment view, Activity) this view is in, else its context's. */
fun View.getLifecycleOwner(): LifecycleOwner? = findViewTreeLifecycleOwner() ?: context.lifecycleOwner()

private fun Context?.lifecycleOwner(): LifecycleOwner? = when (this) {
    is LifecycleOwner -> this
    is ContextWrapper -> baseContext.lifecycleOwner()
    else -> null
}

/**
 * Walks up from this view to the first owner recorded on it or a parent, else the tree's owner,
 * and passes it (or null) to [callback]. A detached view is looked up once it is attached.
 */
fun View.findParentUntilCallback2(callback: (LifecycleOwner?) -> Unit) {
    val find = {
        var v: View? = this
        var owner: LifecycleOwner? = null
        while (v != null && owner == null) {
            owner = v.getLifecycleOwner2()
            v = v.parent as? View
        }
        callback(owner ?: getLifecycleOwner())
    }
    if (isAttachedToWindow) {
        find()
        return
    }
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            find()
        }

        override fun onViewDetachedFromWindow(v: View) {}
    })
}
