/*
 * Turns a CmdBoxUpdate protobuf message into a serializable update that holds the scene, the
 * key/value ext entries and, optionally, the box it refers to.
 */
package com.velberia.kim.core.api

import com.velberia.kim.proto.kim.msg.v3.CmdBoxUpdate
import java.io.Serializable

class KIMCoreBoxUpdate : Serializable {
    var boxInfo: KIMCoreBox? = null
    var scene: String? = null
    var ext: KIMCoreBoxUpdateExt? = null

    constructor()

    /**
     * Runs the protobuf constructor first, then attaches the box, which may be null.
     */
    constructor(boxInfo: KIMCoreBox?, cmdBoxUpdate: CmdBoxUpdate) : this(cmdBoxUpdate) {
        this.boxInfo = boxInfo
    }

    constructor(cmdBoxUpdate: CmdBoxUpdate) {
        scene = cmdBoxUpdate.scene
        // Created in every case, so ext is an empty list when the message has none.
        ext = KIMCoreBoxUpdateExt()
        if (cmdBoxUpdate.hasExt()) {
            cmdBoxUpdate.ext.elemsList?.forEach {
                val elem = KIMCoreBoxUpdateExtElem().apply {
                    key = it.key
                    values = it.value
                }
                ext?.elems?.add(elem)
            }
        }
    }
}
