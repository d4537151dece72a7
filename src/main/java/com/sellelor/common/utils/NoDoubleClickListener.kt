/*
 * Drops a tap that ToolsUtil reports as too fast and forwards the rest to onNoDoubleClick.
 */
package com.sellelor.common.utils

import android.view.View

abstract class NoDoubleClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        if (ToolsUtil.isFastDoubleClick()) {
            return
        } else {
            onNoDoubleClick(v)
        }
    }

    abstract fun onNoDoubleClick(v: View?)
}
