package com.sellelor.skin

import skin.support.widget.g_2

interface SkinSupportable : g_2 {
    override fun applySkin()

    /**
     * The default is false, so implementers must override this to opt in to skinned lookups.
     */
    fun isSkinSupportable(): Boolean {
        return false
    }
}
