package com.cydelix.beauty.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar over a float range [0, max]. While it is dragged it reports the current value as
 * text and the thumb's x position, so a tip can follow the thumb; on release it reports the value.
 */
class IndicatorSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    interface OnIndicatorSeekBarChangeListener {
        fun onProgressChanged(seekBar: SeekBar?, indicatorContent: String, indicatorOffset: Float)
        fun onStartTrackingTouch(seekBar: SeekBar?)
        fun onStopTrackingTouch(seekBar: SeekBar?, value: Float)
    }

    var mIndicatorSeekBarChangeListener: OnIndicatorSeekBarChangeListener? = null
    private var minValue = 0f
    private var maxValue = 1f

    init {
        setMax(STEPS)
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mIndicatorSeekBarChangeListener?.onProgressChanged(seekBar, value().toString(), thumbCenterX())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mIndicatorSeekBarChangeListener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mIndicatorSeekBarChangeListener?.onStopTrackingTouch(seekBar, value())
            }
        })
    }

    /**
     * Sets the range [0, max] and puts the thumb at [current]. Callers pass what
     * BeautyBeautifyFragment.OnBeautifyChangeListener gives: the item's max, its default and its value.
     */
    fun initValue(max: Float, default: Float, current: Float) {
        minValue = 0f
        maxValue = max
        progress = if (max > 0) ((current / max) * STEPS).toInt().coerceIn(0, STEPS) else 0
    }

    private fun value(): Float = minValue + (maxValue - minValue) * progress / STEPS

    private fun thumbCenterX(): Float =
        left + paddingLeft + (width - paddingLeft - paddingRight) * progress.toFloat() / STEPS

    private companion object {
        const val STEPS = 100
    }
}
