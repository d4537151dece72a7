/*
 * Request body whose spc defaults to CastManager.getCastCode(), called anew for each instance
 * built without an argument.
 */
package com.sellelor.cast.core.bean

import com.sellelor.cast.core.CastManager

data class BoxInfoRequest(
    var spc: String = CastManager.getCastCode()
)
