/*
 * Snapshot of a message's deletion flag and deletion time, copied once from a MsgDeleteInfo when
 * it is constructed.
 */
package com.velberia.kim.core.model

import com.velberia.kim.core.service.model.MsgDeleteInfo

import java.io.Serializable

class KIMDeleteInfo(info: MsgDeleteInfo) : Serializable {
    @JvmField
    var deleted: Boolean = info.isDeleted()
    @JvmField
    var time: Long = info.time
}
