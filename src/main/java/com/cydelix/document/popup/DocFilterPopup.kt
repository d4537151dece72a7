/*
 * A bottom popup that lets the user pick one document-type filter from a three-column grid of six
 * entries and reports the choice. onCreate sizes the panel to the screen, builds the entries with
 * the one whose tag equals checkType pre-selected, and hands them to DocFilterAdapter, which
 * tracks selection as the user taps. Confirming passes the adapter's currently selected model to
 * the listener and closes the popup; cancelling closes it without a callback.
 */
package com.cydelix.document.popup

import android.content.Context
import android.content.res.Configuration
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.DensityUtils
import com.cydelix.document.popup.adapter.DocFilterAdapter
import com.cydelix.document.popup.bean.DocFilterModel
import com.cydelix.tangmeeting.R_2

class DocFilterPopup(context: Context, private val mOnChangeListener: OnFilterChange, private val checkType: String) : BottomPopupView(context) {

    private lateinit var adapter: DocFilterAdapter

    override fun getImplLayoutId(): Int = R_2.layout.gnet_doc_popup_filter

    override fun onCreate() {
        super.onCreate()

        val filterLayout: LinearLayout? = findViewById(R_2.id.filter_layout)
        val rv: RecyclerView? = findViewById(R_2.id.filter_rv)
        val cancel: TextView? = findViewById(R_2.id.filter_cancel)
        val sure: TextView? = findViewById(R_2.id.filter_sure)
        val ori = context.resources.configuration.orientation//获取屏幕方向
        // In landscape heightPixels is the short side, so in both orientations the panel's width
        // is the screen's short dimension.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            val dm = resources.displayMetrics
            filterLayout?.layoutParams?.width = dm.heightPixels
        } else {
            val dm = resources.displayMetrics
            filterLayout?.layoutParams?.width = dm.widthPixels
        }
        rv?.layoutManager = GridLayoutManager(context, 3)
        val gap = DensityUtils.dp2px(context, 20f)
        val linePadding = DensityUtils.dp2px(context, 8f)
        rv?.addItemDecoration(SpaceItemDecoration(linePadding, gap))
        adapter = DocFilterAdapter()
        rv?.adapter = adapter
        // The adapter copies this list but shares the model objects, so taps change the isSelected
        // flags on these same instances.
        adapter.setData(createFilterData())

        cancel?.setOnClickListener { dismiss() }
        sure?.setOnClickListener {
            // This can be null, because tapping the already-selected entry clears it and leaves
            // nothing selected.
            mOnChangeListener.onNewFilter(adapter.filter)
            dismiss()
        }
    }

    private fun createFilterData(): List<DocFilterModel> {
        val data = ArrayList<DocFilterModel>()
        // At most one entry starts selected, the one whose tag equals checkType; if checkType
        // matches no tag, none does and confirming without a tap reports null.
        data.add(DocFilterModel(context.getString(R_2.string.gnet_cloud_doc_filter_all), "", checkType == ""))
        data.add(DocFilterModel(context.getString(R_2.string.gnet_cloud_doc_filter_medical), "wedcm", checkType == "wedcm"))
        data.add(DocFilterModel("PPT", "ppt", checkType == "ppt"))
        data.add(DocFilterModel("Word", "doc", checkType == "doc"))
        data.add(DocFilterModel("Excel", "excel", checkType == "excel"))
        data.add(DocFilterModel("PDF", "pdf", checkType == "pdf"))
        return data
    }

    interface OnFilterChange {
        fun onNewFilter(filter: DocFilterModel?)
    }


}
