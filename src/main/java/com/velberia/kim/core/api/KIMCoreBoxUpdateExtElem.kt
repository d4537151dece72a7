/*
 * One key/value pair of a box update extension, both defaulting to empty.
 */
package com.velberia.kim.core.api

import java.io.Serializable

class KIMCoreBoxUpdateExtElem : Serializable {
    var key: String? = ""
    var values: String? = ""
}
