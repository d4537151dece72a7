/*
 * Inflates the hand-up tip layout into itself and keeps a reference to its inner container, whose
 * background callers can replace.
 */
package com.sellelor.component.barrage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.component.R_2

internal class HandUpTipView : ConstraintLayout {

    /**
     * Set in both constructors after inflation; setCustomBackground changes this inner view's
     * background, not the background of HandUpTipView itself.
     */
    var container: ConstraintLayout

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R_2.layout.qs_comp_layout_handup_tip, this)
        this.container = findViewById(R_2.id.qs_handup_container)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R_2.layout.qs_comp_layout_handup_tip, this)
        this.container = findViewById(R_2.id.qs_handup_container)
    }

    fun setCustomBackground(@DrawableRes resId: Int) {
        container.setBackgroundResource(resId)
    }
}
