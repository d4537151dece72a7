/*
 * Shows hours in column 0 and minutes in column 1 from an Int dataSet that must hold at least two
 * lists. defaultHour and defaultMinute position each wheel by looking up the value's index in its
 * list. The selection listeners store the chosen values in selectedHour and selectedMinute. Hours
 * align right and minutes align left, each with 28dp of inner padding, so the two values sit 56dp
 * apart around the centre.
 */
package com.norvavio.woa.lib.wui.widget.timepicker

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.LinearLayoutCompat
import com.norvavio.woa.lib.wui.widget.timepicker.libwheel.view.WheelView
import density.DensityUtils2

/**
 * 时分 [DynamicWheelPickerView]
 */
class WHourMinuteTimePicker protected constructor(context: Context) :
    DynamicWheelPickerView<Int>(context) {

    fun setEventListener(eventListener: HourMinuteEventListener) {}

    private var selectedHour = 0
    private var selectedMinute = 0

    /**
     * If the columns already exist, the wheel moves at once; otherwise the value is stored and
     * applied in configureColumn. indexOf gives -1 for a missing value, and that -1 is passed on
     * unchanged. selectedHour is not updated here.
     */
    var defaultHour: Int = 0
        set(value) {
            field = value

            if (dataSet.isEmpty()) {
                return
            }

            getColumnView(0)?.setCurrentItem(dataSet[0].indexOf(value))
        }

    var defaultMinute: Int = 0
        set(value) {
            field = value

            if (dataSet.isEmpty()) {
                return
            }

            getColumnView(1)?.setCurrentItem(dataSet[1].indexOf(value))
        }

    /**
     * The wheel index is mapped back through the hour list to get the actual value.
     */
    private fun onHourSelected(index: Int) {
        selectedHour = dataSet[0][index]
    }

    private fun onMinuteSelected(index: Int) {
        selectedMinute = dataSet[1][index]
    }

    override fun configureColumn(column: Int, wheelView: WheelView, lp: LinearLayoutCompat.LayoutParams) {
        super.configureColumn(column, wheelView, lp)

        // Zero width with weight 1 gives each of the two columns an equal half of the row.
        lp.width = 0
        lp.weight = 1f

        val paddingEnd = DensityUtils2.dpToPx(28f)
        when (column) {
            0 -> {
                wheelView.setCurrentItem(dataSet[0].indexOf(defaultHour))
                selectedHour = defaultHour
                // This sets the container's gravity, so the last column configured wins; after a
                // two-column rebuild it ends as START|CENTER_VERTICAL.
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                wheelView.setGravity(Gravity.RIGHT)
                wheelView.setPadding(
                    wheelView.paddingLeft, wheelView.paddingTop, paddingEnd, wheelView.paddingBottom
                )
                wheelView.setOnItemSelectedListener { onHourSelected(it) }
            }

            1 -> {
                wheelView.setCurrentItem(dataSet[1].indexOf(defaultMinute))
                selectedMinute = defaultMinute
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                wheelView.setPadding(
                    paddingEnd, wheelView.paddingTop, wheelView.paddingRight, wheelView.paddingBottom
                )
                wheelView.setGravity(Gravity.LEFT)
                wheelView.setOnItemSelectedListener { onMinuteSelected(it) }
            }
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
    }

    interface HourMinuteEventListener {
    }

    companion object
}
