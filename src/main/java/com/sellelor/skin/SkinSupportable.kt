/*
 * Lets a context opt in to skinned resources; defaults to false.
 */
package com.sellelor.skin

import skin.support.widget.SkinCompatSupportable

interface SkinSupportable : SkinCompatSupportable {
    override fun applySkin()

    fun isSkinSupportable(): Boolean {
        return false
    }
}
