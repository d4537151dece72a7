package lifecycle

import android.view.View
import androidx.lifecycle.LifecycleOwner
import uikit.getLifecycleOwner
import uikit.getLifecycleOwner2

/** The owner this view's cached UI mode attributes are bound to, or null. */
fun View.boundLifecycleOwner(): LifecycleOwner? = getLifecycleOwner2()

/** The owner of this view's tree, else of its context. */
fun View.findLifecycleOwner(): LifecycleOwner? = getLifecycleOwner()
