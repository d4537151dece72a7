/*
 * Callbacks for a server chat sync: start, box batches, no data, finish.
 */
package com.velberia.kim.core.repository.callback

import com.velberia.kim.core.api.KIMCoreBox

interface OnChatSyncServerCallback {
    fun onStart()
    fun onBoxesReceived(boxes: List<KIMCoreBox>)
    fun onNoData()
    fun onFinish()
}
