/*
 * Binds to a ConstraintLayout container, but onBind does nothing, so the container stays
 * unchanged.
 */
package com.cydelix.document

import androidx.constraintlayout.widget.ConstraintLayout
import com.cydelix.components.base.BaseViewDelegate

class DocumentViewDelegate(private val container: ConstraintLayout) : BaseViewDelegate() {

    override fun onBind() {

    }

}
