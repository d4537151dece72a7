/*
 * Treats a message entity as flagged exactly when it is marked recalled.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.db.entity.MsgEntity

internal object MessageTypeHelper {
    @JvmStatic
    fun isEntityFlagged(entity: MsgEntity): Boolean {
        return entity.isRecall
    }
}
