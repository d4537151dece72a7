/*
 * Returns the Activity itself, typed as a Context.
 */
package unnamed

import android.app.Activity
import android.content.Context

fun Activity.asContext(): Context = this
