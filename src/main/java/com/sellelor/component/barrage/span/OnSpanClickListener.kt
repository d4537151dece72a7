/*
 * Callback that receives the barrage message whose span was clicked.
 */
package com.sellelor.component.barrage.span

import com.sellelor.component.model.QSBarrageMessage

interface OnSpanClickListener {
    fun onSpanClicked(message: QSBarrageMessage)
}
