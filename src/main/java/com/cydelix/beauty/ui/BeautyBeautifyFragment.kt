/*
 * Shows a two-tab panel for picking a filter or a beautify effect from horizontal lists, and
 * reports the chosen item's slider range to a listener. The view model supplies both lists and the
 * current selections through LiveData. Each list observer builds its adapter on the first emission
 * and only refreshes it afterwards. The selection observers store the chosen item and call
 * postSeekbarData, which decides whether the slider is shown from the active tab, the resume/pause
 * state and the current selection. Slider moves come back through onSeekbarUpdate, which passes
 * the value to the view model for the active tab.
 */
package com.cydelix.beauty.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.sellelor.common.base.BaseMvmFragment
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.beauty.bean.BeautyBeautifyUIData
import com.cydelix.beauty.bean.BeautyFilterUIData
import com.cydelix.beauty.viewmodel.BeautyBeautifyViewModel
import com.cydelix.tangmeeting.AppResources
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import app.adapter.MultiItemTypeSupport

class BeautyBeautifyFragment : BaseMvmFragment() {
    companion object {
        const val TAG = "BeautyBeautifyFragment"
    }

    /**
     * Implemented by the host, which gets max, default and current value whenever the slider
     * should change, or a dismiss call when no slider applies.
     */
    interface OnBeautifyChangeListener {
        fun onSeekbarChanged(max: Float, default: Float, value: Float)
        fun onSeekbarDismiss()
    }

    var listener: OnBeautifyChangeListener? = null

    var mContext: Context? = null
    /**
     * Set true in onResume and false in onPause; while it is false, postSeekbarData always
     * dismisses the slider.
     */
    private var isFragmentActive = false

    @BindViewModel
    lateinit var beautifyViewModel: BeautyBeautifyViewModel

    /**
     * Starts true, so slider updates go to the filter side until the beautify tab is clicked.
     */
    private var isFilterMode: Boolean = true

    private var filterAdapter: MultiItemTypeAdapter<BeautyFilterUIData>? = null
    private var beautifyAdapter: CommonAdapter<BeautyBeautifyUIData>? = null

    /**
     * Latest values from the selection LiveData; both stay null until the view model emits.
     */
    private var selectedFilterUIData: BeautyFilterUIData? = null
    private var selectedBeautifyUIData: BeautyBeautifyUIData? = null

    private lateinit var mRlFilter: RelativeLayout
    private lateinit var mRlBeautify: RelativeLayout
    private lateinit var mFilterRecyclerView: RecyclerView
    private lateinit var mBeautifyAdapterRecyclerView: RecyclerView


    /**
     * Dismisses while paused, or in filter mode when the selected filter has type 0, the entry
     * drawn by FilterNoneDelegate. Otherwise it sends the active tab's selected range. If that tab
     * has no selection yet, nothing is sent, so the listener keeps its last state.
     */
    private fun postSeekbarData() {
        if (!isFragmentActive ||
            (isFilterMode && selectedFilterUIData != null && selectedFilterUIData?.type == 0)
        ) {
            listener?.onSeekbarDismiss()
            return
        }

        if (isFilterMode) {
            //滤镜
            selectedFilterUIData?.let {
                listener?.onSeekbarChanged(it.max, it.default, it.value)
            }
        } else {
            //美颜
            selectedBeautifyUIData?.let {
                listener?.onSeekbarChanged(it.max, it.default, it.value)
            }
        }
    }

    /**
     * Draws filter entries of type 2 with a title, a thumbnail and a selection background, and a
     * click selects that position in the view model.
     */
    inner class FilterItemDelegate : MultiItemTypeSupport<BeautyFilterUIData> {

        override fun getItemViewLayoutId(): Int {
            return AppResources.layout.gnet_layout_beauty_item_bg
        }

        override fun isForViewType(item: BeautyFilterUIData, position: Int): Boolean {
            return item.type == 2
        }

        override fun convert(holder: ViewHolder, bean: BeautyFilterUIData, position: Int) {
            val title = bean.title ?: ""
            // True when the title is wider than 70dp; here it controls tvBlock1, while tv_block
            // follows bean.isLast.
            val isBlockVisible = setItemMargin(title, holder)
            holder.i(AppResources.id.tv_title, title)
                .e(
                    AppResources.id.container,
                    if (bean.isSelected) AppResources.drawable.gnet_virtual_bg_select_s else AppResources.drawable.gnet_virtual_bg_select_n
                )
                .g(AppResources.id.container) {
                    beautifyViewModel.selectFilter(position)
                }
                .l(AppResources.id.tv_block, bean.isLast)
                .l(AppResources.id.tvBlock1, isBlockVisible)
            val imageView = holder.getView<ImageView>(AppResources.id.image)
            // Falls back to the image view's own context when mContext is null, as it is before
            // initView or when no activity is attached.
            Glide.with(mContext ?: imageView.context)
                .load(bean.imgPath)
                .placeholder(AppResources.drawable.gnet_beauty_select_none_bg)
                .centerCrop()
                .into(imageView)
        }
    }

    /**
     * Type 0 entry with no title or image, only the selection background and the click that
     * selects it.
     */
    inner class FilterNoneDelegate : MultiItemTypeSupport<BeautyFilterUIData> {

        override fun getItemViewLayoutId(): Int {
            return AppResources.layout.gnet_layout_beauty_item_none
        }

        override fun isForViewType(item: BeautyFilterUIData, position: Int): Boolean {
            return item.type == 0
        }

        override fun convert(holder: ViewHolder, bean: BeautyFilterUIData, position: Int) {
            holder
                .e(
                    AppResources.id.container,
                    if (bean.isSelected) AppResources.drawable.gnet_virtual_bg_select_s else AppResources.drawable.gnet_virtual_bg_select_n
                )
                .g(AppResources.id.container) {
                    beautifyViewModel.selectFilter(position)
                }
        }
    }

    /**
     * Type 1 entries are headers without a click handler, so they can't be selected from this
     * list.
     */
    inner class FilterTitleDelegate : MultiItemTypeSupport<BeautyFilterUIData> {

        override fun getItemViewLayoutId(): Int {
            return AppResources.layout.gnet_layout_beauty_item_title
        }

        override fun isForViewType(item: BeautyFilterUIData, position: Int): Boolean {
            return item.type == 1
        }

        override fun convert(holder: ViewHolder, bean: BeautyFilterUIData, position: Int) {
            val title = bean.title ?: ""
            setItemTitleEms(holder, title)
        }
    }

    override fun getLayoutId(): Int {
        return AppResources.layout.gnet_layout_beauty_beautify
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapters makes the observers build new ones for the new RecyclerViews when
        // the view is recreated. Without this, the else branch would only notify an adapter bound
        // to a destroyed list.
        filterAdapter = null
        beautifyAdapter = null
    }

    override fun initData() {
        super.initData()
        // Only starts the requests; the adapters are built by the observers registered in
        // initListener.
        beautifyViewModel.fetchFilterList()
        beautifyViewModel.fetchBeautifyList()
    }

    override fun initListener() {
        super.initListener()
        mRlFilter.setOnClickListener {
            mRlFilter.setBackgroundResource(AppResources.drawable.gnet_virtual_color_select_s)
            mRlBeautify.setBackgroundResource(AppResources.drawable.gnet_virtual_color_select_n)
            mFilterRecyclerView.visibility = View.VISIBLE
            mBeautifyAdapterRecyclerView.visibility = View.GONE

            // Set before postSeekbarData so the slider reflects the tab just shown.
            isFilterMode = true

            postSeekbarData()
        }

        mRlBeautify.setOnClickListener {
            mRlFilter.setBackgroundResource(AppResources.drawable.gnet_virtual_color_select_n)
            mRlBeautify.setBackgroundResource(AppResources.drawable.gnet_virtual_color_select_s)
            mFilterRecyclerView.visibility = View.GONE
            mBeautifyAdapterRecyclerView.visibility = View.VISIBLE

            isFilterMode = false

            postSeekbarData()
        }


        // The adapter keeps the list from the first emission; later emissions only call
        // notifyDataSetChanged and ignore the emitted list. Changes show up only if the view model
        // updates that same list instance.
        beautifyViewModel.filterListLiveData.observe(this) {
            if (filterAdapter == null) {
                val linearLayoutManager = LinearLayoutManager(mContext)
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                mFilterRecyclerView.layoutManager = linearLayoutManager
                filterAdapter = MultiItemTypeAdapter(mContext, it)
                // Each item is routed by type through isForViewType: 0 goes to the none delegate,
                // 1 to the title delegate and 2 to the image delegate.
                filterAdapter?.addItemViewDelegate(FilterNoneDelegate())
                filterAdapter?.addItemViewDelegate(FilterTitleDelegate())
                filterAdapter?.addItemViewDelegate(FilterItemDelegate())
                mFilterRecyclerView.adapter = filterAdapter
            } else {
                filterAdapter!!.notifyDataSetChanged()
            }
        }
        // Every selection change re-evaluates the slider for the current tab.
        beautifyViewModel.selectedFilterLiveData.observe(this) {
            selectedFilterUIData = it
            postSeekbarData()
        }
        beautifyViewModel.beautifyListLiveData.observe(this) {
            if (beautifyAdapter == null) {
                val linearLayoutManager = LinearLayoutManager(mContext)
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                mBeautifyAdapterRecyclerView.layoutManager = linearLayoutManager

                // Beautify items all share one layout, with no split by type.
                beautifyAdapter =
                    object : CommonAdapter<BeautyBeautifyUIData>(
                        mContext,
                        AppResources.layout.gnet_layout_beauty_item_bg,
                        it
                    ) {
                        override fun convert(
                            holder: ViewHolder,
                            bean: BeautyBeautifyUIData,
                            position: Int
                        ) {
                            val title = bean.title ?: ""
                            // Here the width check controls tv_block instead of tvBlock1.
                            val isBlockVisible = setItemMargin(title, holder)
                            holder.i(AppResources.id.tv_title, title)
                                .e(
                                    AppResources.id.container,
                                    if (bean.isSelected) AppResources.drawable.gnet_virtual_bg_select_s else AppResources.drawable.gnet_virtual_bg_select_n
                                )
                                .g(AppResources.id.container) {
                                    beautifyViewModel.selectBeautify(position)
                                }
                                .l(AppResources.id.tv_block, isBlockVisible)
                                .apply { getView<ImageView>(AppResources.id.image).setImageResource(bean.imgPath) }

                        }
                    }
                mBeautifyAdapterRecyclerView.adapter = beautifyAdapter
            } else {
                beautifyAdapter!!.notifyDataSetChanged()
            }
        }
        beautifyViewModel.selectedBeautifyLiveData.observe(this) {
            selectedBeautifyUIData = it
            postSeekbarData()
        }
    }

    override fun initView() {
        super.initView()
        // The activity is kept as the context for the layout managers and adapters, and it is null
        // if the fragment is not attached.
        mContext = activity
        // requireView throws if no view exists yet, so initView must run after the layout is
        // inflated.
        mRlFilter = requireView().findViewById(AppResources.id.rl_filter)
        mRlBeautify = requireView().findViewById(AppResources.id.rl_beautify)
        mFilterRecyclerView = requireView().findViewById(AppResources.id.recycler_filter)
        mBeautifyAdapterRecyclerView = requireView().findViewById(AppResources.id.recycler_beautify)
    }

    override fun onPause() {
        super.onPause()
        // Hides the slider while the fragment is in the background.
        isFragmentActive = false
        postSeekbarData()
    }

    override fun onResume() {
        super.onResume()
        // Shows the slider again for the current selection when the fragment returns.
        isFragmentActive = true
        postSeekbarData()
    }

    /**
     * Called by the host when the slider moves, and the value goes to the active tab's update
     * method.
     */
    fun onSeekbarUpdate(value: Float) {
        if (isFilterMode) {
            beautifyViewModel.updateFilter(value)
        } else {
            beautifyViewModel.updateBeautify(value)
        }
    }

    /**
     * 标题宽度是否超过 70dp
     */
    private fun setItemMargin(
        titleStr: String,
        holder: ViewHolder
    ) = (DisplayHelper.pxToDp(
        holder.getView<TextView>(AppResources.id.tv_title)
            .paint.measureText(titleStr)
    ) > 70).apply {
        // measureText returns pixels, which are converted to dp before the comparison. For
        // example, a title measuring 80dp gives true, and the result is logged before it is
        // returned.
        LogUtil.d(
            TAG,
            "FilterItemDelegate::isBlockVisible==$this"
        )
    }

    /**
     * 设置 item 标题文本，按每 4 个字一列设置宽度
     */
    private fun setItemTitleEms(holder: ViewHolder, titleStr: String) {
        // One em column per 4 characters, rounded up: length 9 gives (9-1)/4+1 = 3, length 5 gives
        // 2, and length 4 or less gives 1.
        holder.getView<TextView>(AppResources.id.tv_title).setEms(
            if (titleStr.length > 4) (titleStr.length - 1) / 4 + 1 else 1
        )
        holder.i(AppResources.id.tv_title, titleStr)
    }
}
