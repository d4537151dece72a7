/*
 * Computes points on a quadratic Bézier curve from an animation's start point to its end point,
 * bent toward the fixed middle control point, as a TypeEvaluator for PointF values.
 */
package com.cydelix.barrage.emoji

import android.animation.TypeEvaluator
import android.graphics.PointF

//二阶贝塞尔曲线
class SecondOrderBezierEvaluator(middle: PointF) : TypeEvaluator<PointF> {

    private val result = PointF()
    private lateinit var middle: PointF

    init {
        this.middle = middle
    }


    /**
     * Returns the same PointF on every call. At time 0.5 with x values 0, 10 and 20, x is 0.25·0 +
     * 0.5·10 + 0.25·20 = 10; null endpoints throw.
     */
    override fun evaluate(time: Float, startValue: PointF?, endValue: PointF?): PointF {

        val timeLeft = 1 - time

        //根据公式代入数据
        result.x = timeLeft * timeLeft * startValue!!.x +
                2 * time * timeLeft * middle.x +
                time * time * endValue!!.x

        result.y = timeLeft * timeLeft * startValue.y +
                2 * time * timeLeft * middle.y +
                time * time * endValue.y
        return result
    }

}
