/*
 * Builds and shows PopupWindows anchored to a view: two list menus backed by a RecyclerView and
 * MultiTypeAdapter, and a small window with a title and cancel and confirm buttons. Each public
 * method creates a new transparent, focusable window that closes on an outside touch, inflates its
 * layout and wires up the content. It then measures that content through makeDropDownMeasureSpec
 * and calls showAsDropDown on the anchor view. The menu variants use the measured width to
 * right-align the popup with the anchor and lift it over the anchor. A tapped row dismisses the
 * window before its string goes to the IDialogResultListener.
 */
package com.sellelor.common.baselib.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.baselib.R_2

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * popupwindow 浮层帮助类
 */
object PopupWindowHelper {

    /**
     * 使popupwindow宽高生效
     */
    private fun makeDropDownMeasureSpec(measureSpec: Int): Int {
        val mode: Int
        // WRAP_CONTENT becomes UNSPECIFIED, so the content measures to its natural size. Any other
        // value, such as a window width of 300 px, becomes EXACTLY 300.
        mode = when (measureSpec) {
            ViewGroup.LayoutParams.WRAP_CONTENT -> {
                View.MeasureSpec.UNSPECIFIED
            }
            else -> {
                View.MeasureSpec.EXACTLY
            }
        }
        // getSize strips the mode bits from the input, so a plain pixel count passes through
        // unchanged. Only the mode chosen above is added to it.
        return View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.getSize(measureSpec),
            mode
        )
    }

    /**
     * 展示自定义menu弹框
     *
     * @param context context
     * @param menus menu列表
     * @param resultListener 点击事件监听
     * @param position 聚焦的view
     * @param adjustx 对于x坐标的偏移
     * @param adjusty 对于y坐标的偏移
     */
    fun showCustomMenu(
        context: Context,
        menus: List<Menu>,
        resultListener: IDialogResultListener<String>,
        position: View,
        adjustx: Int? = 0,
        adjusty: Int? = 0
    ) {

        // 创建一个PopupWindow
        val window = PopupWindow(context)

        // makeDropDownMeasureSpec later turns these WRAP_CONTENT values into UNSPECIFIED measures,
        // so the popup takes the size of its rows.
        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // 设置PopupWindow的背景（设置透明背景）
        window.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context,
                    R_2.color.bl_transparent
                )
            )
        )

        // 设置点击PopupWindow之外的地方时让PopupWindow消失
        window.isOutsideTouchable = true

        // 设置PopupWindow可以接收焦点
        window.isFocusable = true

        // 生成布局
        val contentView =
            LayoutInflater.from(context).inflate(
                R_2.layout.bl_popupwindow_menu,
                null
            )

        // 设置PopupWindow的内容布局
        window.contentView = contentView

        // If the view with id menus is missing or is not a RecyclerView, recyclerView stays null.
        // The adapter is still built and filled, but it is attached to nothing, so the popup shows
        // no rows.
        val menusView = contentView.findViewById<View>(R_2.id.menus)
        var recyclerView: RecyclerView? = null
        if (menusView is RecyclerView) {
            recyclerView = menusView
        }

        val items = Items()
        val adapter = MultiTypeAdapter(items)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

        // Menu rows are bound by CustomMenuViewBinder, whose click reports a String, not the Menu
        // object, and that String is what reaches resultListener.
        adapter.register(
            Menu::class.java,
            CustomMenuViewBinder(object : CustomMenuViewBinder.OnItemClickListener {
                override fun onItemClick(menu: String) {

                    // The window is dismissed first, and only then is the tapped value passed on.
                    window.dismiss()

                    resultListener.onDataResult(menu)
                }

            })
        )

        // 数据提交
        adapter.setItems(menus)
        // After setItems, menus rather than the empty Items above is the adapter's list, and this
        // call redraws the rows from it.
        adapter.notifyDataSetChanged()

        // Callers may pass null explicitly, which is treated like the default 0.
        val offsetX = adjustx ?: 0
        val offsetY = adjusty ?: 0

        // 测量内容布局的宽高
        contentView.measure(
            makeDropDownMeasureSpec(window.width),
            makeDropDownMeasureSpec(window.height)
        )
        // The x offset right-aligns the popup with the anchor: an anchor 200 px wide, a menu
        // measured at 120 px and adjustx 0 give 200 - 120 = 80, so both right edges meet. The
        // measure call above has to run before this line, otherwise measuredWidth is 0 and the
        // popup starts at the anchor's right edge.
        val location = position.width - window.contentView.measuredWidth + offsetX
        // showAsDropDown places the popup below the anchor. Subtracting the anchor height moves
        // the popup's top up to the anchor's top, so the popup covers the anchor: a 48 px anchor
        // with adjusty 0 gives yOff -48.
        val yOff: Int = -position.height + offsetY
        // 监听目标View的布局变化，弹窗消失时移除
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
            }
        }
        position.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        // 在目标View的底部显示
        window.showAsDropDown(
            position,
            location,
            yOff
        )
        window.setOnDismissListener {
            position.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * 展示menu弹框
     *
     * @param context context
     * @param menus menu列表
     * @param resultListener 点击事件监听
     * @param position 聚焦的view
     * @param adjustx 对于x坐标的偏移
     * @param adjusty 对于y坐标的偏移
     */
    fun showMenu(
        context: Context,
        menus: List<String>,
        resultListener: IDialogResultListener<String>,
        position: View,
        adjustx: Int? = 0,
        adjusty: Int? = 0,
        showDot: Boolean? = false
    ) {

        // 创建一个PopupWindow
        val window = PopupWindow(context)

        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // 设置PopupWindow的背景（设置透明背景）
        window.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context,
                    R_2.color.bl_transparent
                )
            )
        )

        // 设置点击PopupWindow之外的地方时让PopupWindow消失
        window.isOutsideTouchable = true

        // 设置PopupWindow可以接收焦点
        window.isFocusable = true

        // 生成布局
        val contentView =
            LayoutInflater.from(context).inflate(
                R_2.layout.bl_popupwindow_menu,
                null
            )

        // 设置PopupWindow的内容布局
        window.contentView = contentView

        // The same as in showCustomMenu: if this view is not a RecyclerView, the rows are never
        // displayed.
        val menusView = contentView.findViewById<View>(R_2.id.menus)
        var recyclerView: RecyclerView? = null
        if (menusView is RecyclerView) {
            recyclerView = menusView
        }

        val items = Items()
        val adapter = MultiTypeAdapter(items)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

        // Rows here are plain strings. showDot true passes 1 to MenuViewBinder, while false or
        // null passes -1.
        adapter.register(
            String::class.java,
            MenuViewBinder(if (showDot == true) 1 else -1, object :
                MenuViewBinder.OnItemClickListener {
                override fun onItemClick(menu: String) {

                    window.dismiss()

                    // The window is already dismissed when the tapped string reaches
                    // resultListener.
                    resultListener.onDataResult(menu)
                }

            })
        )

        // 数据提交
        adapter.setItems(menus)
        adapter.notifyDataSetChanged()

        val offsetX = adjustx ?: 0
        val offsetY = adjusty ?: 0

        // 测量内容布局的宽高
        contentView.measure(
            makeDropDownMeasureSpec(window.width),
            makeDropDownMeasureSpec(window.height)
        )
        // Placement is the same as in showCustomMenu: right edges aligned and the popup's top
        // lifted to the anchor's top, then shifted by adjustx and adjusty.
        val location = position.width - window.contentView.measuredWidth + offsetX
        val yOff: Int = -position.height + offsetY
        // 监听目标View的布局变化，弹窗消失时移除
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
            }
        }
        position.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        // 在目标View的底部显示
        window.showAsDropDown(
            position,
            location,
            yOff
        )
        window.setOnDismissListener {
            position.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * 显示带标题、取消和确认按钮的小窗口
     *
     * @param context context
     * @param position 聚焦的view
     */
    fun showPointerWindow(
        context: Context,
        position: View,
        titleText: String? = null,
        cancelText: String? = null,
        confirmText: String? = null,
        cancelListener: OnPopupWindowCancelListener? = null,
        confirmListener: OnPopupWindowConfirmListener? = null
    ): PopupWindow {

        // Unlike the menus, this window is returned, so the caller can keep it and dismiss it. It
        // is shown at offset 0,0, directly below the anchor.
        val window = PopupWindow(context)

        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // 设置PopupWindow的背景（设置透明背景）
        window.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context,
                    R_2.color.bl_transparent
                )
            )
        )

        // 设置点击PopupWindow之外的地方时让PopupWindow消失
        window.isOutsideTouchable = true

        // 设置PopupWindow可以接收焦点
        window.isFocusable = true

        // 生成布局
        val contentView =
            LayoutInflater.from(context).inflate(
                R_2.layout.bl_widget_show_pointer_window,
                null
            )

        // 设置PopupWindow的内容布局
        window.contentView = contentView

        // as? turns a missing view, or a view of another type, into null, and the matching ?.
        // calls below then skip that part.
        val tvTitle: TextView? = contentView.findViewById<View>(R_2.id.tv_title) as? TextView
        val tvCancel: TextView? = contentView.findViewById<View>(R_2.id.btn_cancel) as? TextView
        val tvConfirm: TextView? = contentView.findViewById<View>(R_2.id.btn_ok) as? TextView

        // A null titleText or null button text leaves that TextView empty.
        tvTitle?.text = titleText
        tvCancel?.let {
            it.text = cancelText
            // Each button dismisses the window first and then calls its listener, if one was
            // given. Without listeners, the buttons only close the window.
            it.setOnClickListener {
                window.dismiss()
                cancelListener?.onCancel()
            }
        }
        tvConfirm?.let {
            it.text = confirmText
            it.setOnClickListener {
                window.dismiss()
                confirmListener?.onConfirm()
            }
        }

        // 测量内容布局的宽高
        contentView.measure(
            makeDropDownMeasureSpec(window.width),
            makeDropDownMeasureSpec(window.height)
        )

        // 在目标View的底部显示
        window.showAsDropDown(
            position,
            0,
            0
        )

        return window
    }

    /**
     * Receives the chosen row's string from both menu methods.
     */
    interface IDialogResultListener<T> {
        /**
         * dialog result callback
         *
         * @param result
         */
        fun onDataResult(result: T)
    }

    /**
     * Called after the cancel button has already dismissed the pointer window.
     */
    interface OnPopupWindowCancelListener {
        fun onCancel()
    }

    /**
     * Called after the confirm button has already dismissed the pointer window.
     */
    interface OnPopupWindowConfirmListener {
        fun onConfirm()
    }
}
