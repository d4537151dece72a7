package com.velberia.kim.core.api.callback

/** Told when a property of a box (chat folder) changes: the box type, the props and their lsn. */
interface KIMBoxPropsListener {
    fun change(boxType: Int, props: String, lsn: Long)
}
