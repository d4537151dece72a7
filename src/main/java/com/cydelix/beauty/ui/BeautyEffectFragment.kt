/*
 * Shows effect entries supplied by BeautyEffectViewModel in a horizontal RecyclerView. initData
 * asks the view model to fetch the list. initListener observes effectListLiveData: on the first
 * emission it builds the layout manager, the adapter and three delegates, and after that it only
 * redraws. Row clicks pass the position to selectEffect, so selection state belongs to the view
 * model. Tip messages from tipLiveData go to the OnEffectListener set by the host. onDestroyView
 * clears both the binding and the adapter, so the first emission after a new view builds a fresh
 * adapter for the new RecyclerView.
 */
package com.cydelix.beauty.ui

import app.adapter.MultiItemTypeSupport
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sellelor.common.base.BaseMvmFragment
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.cydelix.beauty.bean.BeautyEffectUIData
import com.cydelix.beauty.viewmodel.BeautyEffectViewModel
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.databinding.GnetLayoutBeautyEffectBinding
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class BeautyEffectFragment : BaseMvmFragment() {
    private var _binding: GnetLayoutBeautyEffectBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    override fun getLayoutId(): Int {
        return R.layout.gnet_layout_beauty_effect
    }

    var mContext: Context? = null

    @BindViewModel
    lateinit var effectViewModel: BeautyEffectViewModel

    private val mRecyclerView: RecyclerView
        get() = binding.recycler

    /**
     * Set by the host to receive tip text; while it is null, tips are dropped.
     */
    var listener: OnEffectListener? = null

    var adapter: MultiItemTypeAdapter<BeautyEffectUIData>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = GnetLayoutBeautyEffectBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Clearing the adapter makes the next list emission build the RecyclerView setup again
        // instead of redrawing a detached one.
        adapter = null
    }

    override fun initData() {
        super.initData()
        effectViewModel.fetchEffectList()
    }

    override fun initListener() {
        super.initListener()
        // The fragment itself is the lifecycle owner, so updates arrive only while it is started.
        effectViewModel.effectListLiveData.observe(this) {
            // A null adapter means either the first emission or the first one after the view was
            // rebuilt.
            if (adapter == null) {
                val manager = LinearLayoutManager(mContext)
                manager.orientation = RecyclerView.HORIZONTAL
                mRecyclerView.layoutManager = manager
                // The adapter is built with the list from this emission.
                adapter = MultiItemTypeAdapter(mContext, it)
                adapter?.addItemViewDelegate(EffectNoneDelegate())
                adapter?.addItemViewDelegate(EffectTitleDelegate())
                adapter?.addItemViewDelegate(EffectItemDelegate())
                mRecyclerView.adapter = adapter
            } else {
                // Later emissions only redraw rows; the adapter keeps the list it was given when
                // it was built.
                adapter?.notifyDataSetChanged()
            }
        }

        effectViewModel.tipLiveData.observe(this) {
            // A null tip value throws at the !! before it reaches the listener.
            listener?.onGestureToast(it!!)
        }
    }

    override fun initView() {
        super.initView()
        // mContext is read when the adapter is first built and when images load.
        mContext = activity
    }

    // One em per four characters, so long titles wrap into several lines
    private fun setItemTitleEms(holder: ViewHolder, titleStr: String) {
        val holderTv = holder.getView<TextView>(R.id.tv_title)
        val contentLen = titleStr.length
        // A worked example: a 6-character title gives (6 - 1) / 4 + 1 = 2 ems, and 4 or fewer
        // characters give 1.
        val emsInt = if (contentLen > 4) {
            (contentLen - 1) / 4 + 1
        } else {
            1
        }
        holderTv.setEms(emsInt)
        holder.setText(R.id.tv_title, titleStr)
    }

    /**
     * Renders the type-0 entry; a click sends its position to the view model like the other rows.
     */
    inner class EffectNoneDelegate :
        MultiItemTypeSupport<BeautyEffectUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_none
        }

        override fun isForViewType(item: BeautyEffectUIData, position: Int): Boolean {
            return item.type == 0
        }

        override fun convert(holder: ViewHolder, bean: BeautyEffectUIData, position: Int) {
            holder.e(
                R.id.container,
                if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n
            )
            holder.setOnClickListener(R.id.container) {
                effectViewModel.selectEffect(position)
            }
        }
    }

    inner class EffectTitleDelegate :
        MultiItemTypeSupport<BeautyEffectUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_title
        }

        override fun isForViewType(item: BeautyEffectUIData, position: Int): Boolean {
            return item.type == 1
        }

        override fun convert(holder: ViewHolder, bean: BeautyEffectUIData, position: Int) {
            // A null title becomes an empty string and so gets the minimum width of 1 em.
            setItemTitleEms(holder, bean.title ?: "")
        }
    }

    /**
     * A single delegate covers types 2, 3 and 4, while 0 and 1 have their own delegates. A type
     * outside 0 to 4 matches no delegate in this fragment.
     */
    inner class EffectItemDelegate :
        MultiItemTypeSupport<BeautyEffectUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_bg
        }

        override fun isForViewType(item: BeautyEffectUIData, position: Int): Boolean {
            return item.type == 2 || item.type == 3 || item.type == 4
        }

        override fun convert(holder: ViewHolder, bean: BeautyEffectUIData, position: Int) {
            holder.setText(R.id.tv_title, bean.title ?: "")
                .e(
                    R.id.container,
                    if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n
                )
                .setOnClickListener(R.id.container) {
                    effectViewModel.selectEffect(position)
                }
                .l(R.id.tv_block, bean.isLast)

            val image = holder.getView<ImageView>(R.id.image)
            image.let {
                // Uses the stored activity context when there is one, otherwise the ImageView's
                // own context. The placeholder shows while imgPath loads.
                Glide.with(mContext ?: it.context)
                    .load(bean.imgPath)
                    .placeholder(R.drawable.gnet_beauty_select_none_bg)
                    .centerCrop()
                    .into(it)
            }

        }
    }

    /**
     * Implemented by the host so that tips from the view model can be shown outside this fragment.
     */
    interface OnEffectListener {
        fun onGestureToast(msg: String)
    }
}
