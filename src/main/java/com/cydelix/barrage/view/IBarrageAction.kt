/*
 * Callback fired when a picture inside a barrage message is tapped.
 */
package com.cydelix.barrage.view

import com.cydelix.barrage.model.LiveBarrageModel

interface IBarrageAction {
    fun onBarragePicClick(msg: LiveBarrageModel)
}
