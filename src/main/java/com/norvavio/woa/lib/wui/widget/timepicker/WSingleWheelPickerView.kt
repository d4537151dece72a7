/*
 * Offers one String column: assigning dataList wraps it as the only list in dataSet, which
 * rebuilds the wheel. configureColumn keeps a reference to that wheel and restores selectedPos on
 * it. selectItemPos, setCyclic and setLineSpacingMultiplier act on that stored wheel. Each rebuild
 * reapplies the base defaults.
 */
package com.norvavio.woa.lib.wui.widget.timepicker

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.norvavio.woa.lib.wui.widget.timepicker.libwheel.view.WheelView

/**
 * 单列选择 [DynamicWheelPickerView]
 */
class WSingleWheelPickerView protected constructor(context: Context) :
    DynamicWheelPickerView<String>(context) {

    fun setEventListener(eventListener: SingleWheelEventListener) {}

    private var wheelView: WheelView? = null
    private var selectedPos = 0

    var dataList: ArrayList<String> = arrayListOf()
        set(value) {
            field = value
            // The outer list is never empty, so even an empty dataList rebuilds one column with no
            // items.
            dataSet = mutableListOf(value)
        }

    /**
     * Before a wheel exists, the setter only stores the position; configureColumn applies it when
     * the column is built.
     */
    var selectItemPos: Int
        get() = selectedPos
        set(value) {
            selectedPos = value
            wheelView?.setCurrentItem(value)
        }

    /**
     * Routing through selectItemPos calls setCurrentItem again with the index the wheel has just
     * reported.
     */
    private fun onItemSelected(index: Int) {
        selectItemPos = index
    }

    override fun configureColumn(column: Int, wheelView: WheelView, lp: LinearLayoutCompat.LayoutParams) {
        super.configureColumn(column, wheelView, lp)
        // The single column fills the row's width instead of using a weighted share.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.wheelView = wheelView
        wheelView.setCurrentItem(selectedPos)
        gravity = Gravity.CENTER
        wheelView.setGravity(Gravity.CENTER)
        wheelView.setOnItemSelectedListener { onItemSelected(it) }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
    }

    /**
     * Has no effect before data is set, and a later rebuild resets the wheel to cyclic through the
     * base configureColumn.
     */
    fun setCyclic(cyclic: Boolean) {
        wheelView?.setCyclic(cyclic)
    }

    fun setLineSpacingMultiplier(lineSpacingMultiplier: Float) {
        wheelView?.setLineSpacingMultiplier(lineSpacingMultiplier)
    }

    interface SingleWheelEventListener {
    }
}
