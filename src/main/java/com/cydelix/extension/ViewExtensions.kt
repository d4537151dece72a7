/*
 * Int arithmetic helpers plus a typed accessor for ConstraintLayout params.
 */
package com.cydelix.extension

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Euclid's algorithm with alternating remainders, for example 12.gcd(18): a=12, then b=6, then
 * a=0, returning 6.
 */
fun Int.gcd(other : Int) : Int {
    var a = this
    var b = other
    while (true) {
        if (b == 0) return a
        a %= b
        if (a == 0) return b
        b %= a
    }
}

val View.constraintLayoutParams : ConstraintLayout.LayoutParams?
    get() = if (layoutParams is ConstraintLayout.LayoutParams) layoutParams as ConstraintLayout.LayoutParams else null

// 四舍五入到最接近的 multiple 的倍数
fun Int.roundToNearestMultipleOf(multiple: Int) : Int {
    // Adding half then truncating rounds halves upward for non-negative values: 18 with multiple 5
    // gives 20, 17 gives 15; multiple 0 throws ArithmeticException.
    val d = multiple / 2
    return ((this + d) / multiple) * multiple
}
