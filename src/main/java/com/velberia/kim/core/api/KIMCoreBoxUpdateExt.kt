/*
 * Holds the key/value entries of a box update, starting with an empty list.
 */
package com.velberia.kim.core.api

import java.io.Serializable

class KIMCoreBoxUpdateExt : Serializable {
    var elems: MutableList<KIMCoreBoxUpdateExtElem>? = mutableListOf()
}
