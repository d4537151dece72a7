/*
 * Gives fragments a helper that returns the host activity, throwing when it is absent, and a toast
 * helper that uses the app-wide context.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cydelix.TangSdkApp
import com.cydelix.components.QsToast

fun Fragment.toContext(): Context {
    return activity ?: throw NullPointerException("null cannot be cast to non-null type android.content.Context")
}

fun Fragment.showToast(msg: String) {
    QsToast.showLastShort(TangSdkApp.appContext, msg)
}
