/*
 * Builds a fixed, horizontal list of decoration entries in a RecyclerView and keeps one of them
 * selected. The list holds one type-0 entry, a type-1 heading followed by three type-2 entries,
 * and a second heading followed by four type-3 entries. A MultiItemTypeAdapter gives each entry to
 * one of four inner delegates, chosen by its type field. Selection lives in the fragment's shared
 * list: a click marks only that index as selected and redraws every row. The binding exists only
 * between onCreateView and onDestroyView, so initRecyclerView must run while the view is alive.
 */
package com.cydelix.beauty.ui

import app.adapter.MultiItemTypeSupport
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseMvmFragment
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.cydelix.beauty.bean.BeautyDecorUIData
import com.cydelix.beauty.viewmodel.BeautyDecorViewModel
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.databinding.GnetLayoutBeautyDecorBinding
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class BeautyDecorFragment : BaseMvmFragment() {
    private var _binding: GnetLayoutBeautyDecorBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    override fun getLayoutId(): Int {
        return R.layout.gnet_layout_beauty_decor
    }

    var mContext: Context? = null

    @BindViewModel
    lateinit var decorViewModel: BeautyDecorViewModel

    /**
     * Resolved on each access by reading binding, so it must not be touched before onCreateView
     * has set _binding.
     */
    private val mRecyclerView: RecyclerView
        get() = binding.recycler

    /**
     * Owned by the fragment and shared with every delegate, so an index here is the same as an
     * adapter position and a row's isSelected flag.
     */
    val list = mutableListOf<BeautyDecorUIData>()
    var adapter: MultiItemTypeAdapter<BeautyDecorUIData>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = GnetLayoutBeautyDecorBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Stores the hosting activity; initRecyclerView later passes this context to the layout
     * manager and the adapter.
     */
    override fun initBefore() {
        super.initBefore()
        mContext = activity
    }

    override fun initView() {
        super.initView()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The list outlives the view, so clearing it first stops a second call from appending
        // another 11 entries.
        list.clear()
        // Index 0, type 0: the row rendered by DecorNoneDelegate.
        list.add(BeautyDecorUIData(0, null, false))

        // Type 1 marks a heading row; the type-2 entries after it belong to this group.
        list.add(BeautyDecorUIData(1, "文字贴纸", false))
        list.add(BeautyDecorUIData(2, null, false))
        list.add(BeautyDecorUIData(2, null, false))
        list.add(BeautyDecorUIData(2, null, false))

        // A second heading at index 5, followed by four type-3 entries at indexes 6 to 9.
        list.add(BeautyDecorUIData(1, "装饰边框", false))
        list.add(BeautyDecorUIData(3, null, false))
        list.add(BeautyDecorUIData(3, null, false))
        list.add(BeautyDecorUIData(3, null, false))
        list.add(BeautyDecorUIData(3, null, false))

        val manager = LinearLayoutManager(mContext)
        // Entries scroll sideways in a single row.
        manager.orientation = RecyclerView.HORIZONTAL
        mRecyclerView.layoutManager = manager

        adapter = MultiItemTypeAdapter(mContext, list)
        // Types 0 to 3 each match exactly one of these delegates, so every entry in the list finds
        // a layout.
        adapter?.addItemViewDelegate(DecorNoneDelegate())
        adapter?.addItemViewDelegate(DecorTitleDelegate())
        adapter?.addItemViewDelegate(DecorPasterDelegate())
        adapter?.addItemViewDelegate(DecorBorderDelegate())
        mRecyclerView.adapter = adapter
    }

    // One em per four characters, so long titles wrap into several lines
    private fun setItemTitleEms(holder: ViewHolder, titleStr: String) {
        val holderTv = holder.getView<TextView>(R.id.tv_title)
        val contentLen = titleStr.length
        // A worked example: a 9-character title gives (9 - 1) / 4 + 1 = 3 ems, a 5-character title
        // gives 2, and any title of 0 to 4 characters gives 1.
        val emsInt = if (contentLen > 4) {
            (contentLen - 1) / 4 + 1
        } else {
            1
        }
        holderTv.setEms(emsInt)
        holder.setText(R.id.tv_title, titleStr)
    }

    /**
     * Renders the type-0 entry and lets it join the single selection like any other row.
     */
    inner class DecorNoneDelegate :
        MultiItemTypeSupport<BeautyDecorUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_none
        }

        override fun isForViewType(item: BeautyDecorUIData, position: Int): Boolean {
            return item.type == 0
        }

        override fun convert(holder: ViewHolder, bean: BeautyDecorUIData, position: Int) {
            holder.e(
                R.id.container,
                if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n
            )
            // The position is captured when the row is bound; the list never changes, so it stays
            // valid after the full redraw.
            holder.setOnClickListener(R.id.container) {
                for (i in 0 until list.size) {
                    // Exactly one entry ends up selected, including heading rows if a click were
                    // ever routed to them.
                    list[i].isSelected = (i == position)
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    inner class DecorTitleDelegate :
        MultiItemTypeSupport<BeautyDecorUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_title
        }

        override fun isForViewType(item: BeautyDecorUIData, position: Int): Boolean {
            return item.type == 1
        }

        override fun convert(holder: ViewHolder, bean: BeautyDecorUIData, position: Int) {
            // A null title becomes an empty string and so gets the minimum width of 1 em.
            setItemTitleEms(holder, bean.title ?: "")
        }
    }

    /**
     * Shares its layout with DecorBorderDelegate; the two differ only in the type they accept and
     * the fixed label they set.
     */
    inner class DecorPasterDelegate :
        MultiItemTypeSupport<BeautyDecorUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_bg
        }

        override fun isForViewType(item: BeautyDecorUIData, position: Int): Boolean {
            return item.type == 2
        }

        override fun convert(holder: ViewHolder, bean: BeautyDecorUIData, position: Int) {
            holder.setText(R.id.tv_title, "文字")
                .e(
                    R.id.container,
                    if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n
                )
                .setOnClickListener(R.id.container) {
                    for (i in 0 until list.size) {
                        list[i].isSelected = (i == position)
                    }
                    adapter?.notifyDataSetChanged()
                }
                .l(R.id.tv_block, position == list.size - 1)
        }
    }

    /**
     * Handles type-3 entries. Index 9, the last entry of the list, is one of these, so it is the
     * only row where the final argument below is true.
     */
    inner class DecorBorderDelegate :
        MultiItemTypeSupport<BeautyDecorUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_bg
        }

        override fun isForViewType(item: BeautyDecorUIData, position: Int): Boolean {
            return item.type == 3
        }

        override fun convert(holder: ViewHolder, bean: BeautyDecorUIData, position: Int) {
            holder.setText(R.id.tv_title, "写字楼")
                .e(
                    R.id.container,
                    if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n
                )
                .setOnClickListener(R.id.container) {
                    // Same single-selection update as the other clickable rows: the clicked index
                    // is set, every other index is cleared, and all rows are rebound.
                    for (i in 0 until list.size) {
                        list[i].isSelected = (i == position)
                    }
                    adapter?.notifyDataSetChanged()
                }
                .l(R.id.tv_block, position == list.size - 1)
        }
    }
}
