/*
 * A bottom sheet that lists menuList in a RecyclerView. onCreate finds the views, sizes the
 * container from the screen, and then wires up the adapter and listeners. Tapping an entry reports
 * it to menuChoseCallBack and closes the sheet; the cancel button and configuration changes while
 * shown also close it.
 */
package com.sellelor.common.popup.impl

import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.R_2
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.popup.impl.adapter.BottomListAdapter
import com.sellelor.common.utils.helper.DisplayHelper

open class BottomListDialog(context: Context, private val menuList: List<CharSequence>) :
    BottomPopupView(context) {

    var gnet_bottom_list_layout: ConstraintLayout? = null
    var cancel_btn: TextView? = null
    var id_menu_rv: RecyclerView? = null

    private var menuAdapter: BottomListAdapter = BottomListAdapter()

    var menuChoseCallBack: MenuChoseCallBack? = null

    interface MenuChoseCallBack {
        fun onMenuChose(menu: String?, layoutPosition: Int)
    }

    private fun findViewByIds() {
        gnet_bottom_list_layout = findViewById(R_2.id.gnet_bottom_list_layout)
        cancel_btn = findViewById(R_2.id.cancel_btn)
        id_menu_rv = findViewById(R_2.id.id_menu_rv)
    }

    private fun initListener() {
        // menuChoseCallBack is read at tap time, so it can be set after creation; the sheet
        // dismisses even if it is null.
        menuAdapter.callBack = object : MenuChoseCallBack {
            override fun onMenuChose(menu: String?, layoutPosition: Int) {
                menuChoseCallBack?.onMenuChose(menu, layoutPosition)
                dismiss()
            }
        }
        menuAdapter.updateMenuList(menuList)
        cancel_btn?.setOnClickListener { dismiss() }
    }

    private fun initRecyclerView() {
        id_menu_rv?.layoutManager = LinearLayoutManager(context)
        id_menu_rv?.adapter = menuAdapter
    }

    /**
     * A visible sheet is closed rather than resized, because its width is computed only in
     * onCreate.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (isShown) dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R_2.layout.gnet_dialog_bottom_list
    }

    override fun onCreate() {
        super.onCreate()
        val orientation = context.resources.configuration.orientation
        findViewByIds()
        var params: ViewGroup.LayoutParams? = null
        // In landscape the width comes from the screen height. Either way 20dp is subtracted; for
        // example, 1080px at density 3 gives 1080 - 60 = 1020px.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = gnet_bottom_list_layout?.layoutParams
            params?.width =
                DisplayHelper.getScreenHeight(context) - DisplayHelper.dpToPx(20)
        } else {
            params = gnet_bottom_list_layout?.layoutParams
            params?.width = DisplayHelper.getScreenWidth(context) - DisplayHelper.dpToPx(20)
        }
        // Both helpers depend on fields that findViewByIds has already set.
        initRecyclerView()
        initListener()
    }
}
