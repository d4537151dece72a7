/*
 * Activity extensions that hide or show the status bar through ImmersionBar.
 */
package app.statusbar

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

fun Activity.hideStatusBar(){
    ImmersionBar.hideStatusBar(window)
}

fun Activity.showStatusBar(){
    ImmersionBar.showStatusBar(window)
}
