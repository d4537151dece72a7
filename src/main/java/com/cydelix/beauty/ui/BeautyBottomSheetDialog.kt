/*
 * A bottom sheet dialog with up to two tabs, a background page and a face page, picked by the two
 * constructor flags. It shows a horizontal tab strip in a RecyclerView above a ViewPager2 that
 * cannot be swiped. The tab models and the fragments are added in the same order, so a tab index
 * is also a pager index. The face fragment shows, resets and hides the dialog's shared seek bar
 * through its listener, and each finished drag goes back to that fragment. On a rotation the seek
 * bar row is resized and the pager shows the selected tab again.
 */
package com.cydelix.beauty.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.sellelor.common.utils.DensityUtils
import com.sellelor.skin.SkinManager
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.beauty.base.BaseBottomSheetDialog
import com.cydelix.beauty.base.BaseViewPager2Adapter
import com.cydelix.beauty.bean.BeautyTabModel
import com.cydelix.beauty.widget.IndicatorSeekBar
import com.cydelix.tangmeeting.R_2
import com.cydelix.tangmeeting.databinding.GnetLayoutBeautyBinding
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class BeautyBottomSheetDialog(
    private val enableVirtualBg: Boolean,
    private val enableBeauty: Boolean
) : BaseBottomSheetDialog() {
    /**
     * Assigned in onCreateView, so changeOrientation and onConfigurationChanged must not run
     * before the view exists.
     */
    private lateinit var binding: GnetLayoutBeautyBinding
    /**
     * Rebuilt on each onViewCreated. The tab adapter reads isSelected to style each title, and
     * rotation handling reads it to find the page to restore.
     */
    val list = mutableListOf<BeautyTabModel>()
    /**
     * Lazy, so one instance serves as both the pager page and the target of finished seek bar
     * drags.
     */
    private val beautifyFragment by lazy {
        BeautyBeautifyFragment()
    }
    /**
     * Holds the hosting activity from onCreateView on, and is null before that.
     */
    private var mContext: Context? = null
    var gestureListener: BeautyEffectFragment.OnEffectListener? = null
    /**
     * Landscape fixes the seek bar row at 375 dp, and portrait stretches it to the full screen
     * width. Any other orientation keeps the current width.
     */
    private fun changeOrientation() {
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.llSeekbar.layoutParams.width = DensityUtils.dp2px(mContext, 375f)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.llSeekbar.layoutParams.width = resources.displayMetrics.widthPixels
            }
            else -> {}
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Runs 50 ms later, after the immediate changeOrientation call below.
            binding.vpBeauty.postDelayed({
                // The last selected tab wins, and with none selected the position stays 0.
                var position = 0
                list.forEachIndexed { index, beautyTabModel ->
                    if (beautyTabModel.isSelected) {
                        position = index
                    }
                }
                // Switch away and back so the pager relayouts the selected page
                binding.vpBeauty.setCurrentItem(if ((position - 1) > 0) position - 1 else 0, false)
                binding.vpBeauty.setCurrentItem(position, false)
            }, 50L)

        }
        changeOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set here, before the dialog window is created.
        setStyle(
            STYLE_NORMAL,
            R_2.style.GNetBeautyBottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mContext = activity
        // Dark status bar text is used only when the skin is not dark.
        ImmersionBar.with(this).statusBarDarkFont(!SkinManager.isDark()).init()
        binding = GnetLayoutBeautyBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun initSeekBar() {
        binding.seekBar.mIndicatorSeekBarChangeListener = object :
            IndicatorSeekBar.OnIndicatorSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                indicatorContent: String,
                indicatorOffset: Float
            ) {
                val rlSeekbarTIp = binding.rlSeekbarTIp
                val params = binding.rlSeekbarTIp.layoutParams as LinearLayout.LayoutParams
                // Centres the tip over the thumb: an offset of 300 with a tip 80 px wide gives a
                // left margin of 260.
                params.leftMargin = indicatorOffset.toInt() - binding.rlSeekbarTIp.width / 2
                rlSeekbarTIp.layoutParams = params
                // The content is read as a fraction, so "0.35" shows as 35%. Text that is not
                // numeric makes toFloat throw.
                binding.tvSeekbarTip.text = "${(indicatorContent.toFloat() * 100).toInt()}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                binding.rlSeekbarTIp.visibility = View.VISIBLE
            }

            // Only the final value of a drag reaches the face fragment. Intermediate moves only
            // reposition the tip.
            override fun onStopTrackingTouch(seekBar: SeekBar?, value: Float) {
                binding.rlSeekbarTIp.visibility = View.GONE
                beautifyFragment.onSeekbarUpdate(value)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeOrientation()
        // Clearing stops the tabs from doubling if the view is created again for the same dialog
        // instance.
        list.clear()
        val listFragment = mutableListOf<Fragment>()
        if (enableVirtualBg) {
            // When present, the background tab comes first and starts selected.
            list += BeautyTabModel().apply {
                isSelected = true
                title = getString(R_2.string.gnet_beauty_background)
            }
            listFragment += BeautyBackgroundFragment()
        }
        if (enableBeauty) {
            list += BeautyTabModel().apply {
                isSelected = false
                title = getString(R_2.string.gnet_beauty_face)
            }
            listFragment += beautifyFragment.apply {
                // Set on every view creation, so the callbacks always write to the current
                // binding.
                listener = object : BeautyBeautifyFragment.OnBeautifyChangeListener {
                    override fun onSeekbarChanged(max: Float, default: Float, value: Float) {
                        binding.seekBar.visibility = View.VISIBLE
                        binding.seekBar.initValue(max, default, value)
                    }

                    override fun onSeekbarDismiss() {
                        binding.seekBar.visibility = View.GONE
                    }
                }
            }
        }

        binding.recycler.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // With both flags false the list is empty and the strip is hidden.
        binding.recycler.visibility = if (list.size >= 1) View.VISIBLE else View.GONE
        binding.recycler.adapter =
            object : CommonAdapter<BeautyTabModel>(
                mContext,
                R_2.layout.gnet_layout_beauty_item,
                list
            ) {
                @SuppressLint("NotifyDataSetChanged")
                override fun convert(holder: ViewHolder, t: BeautyTabModel, position: Int) {
                    holder.i(
                        R_2.id.tv_title,
                        t.title
                    ).l(
                        R_2.id.tv_line,
                        t.isSelected
                    ).g(R_2.id.container) {
                        // Marks only the bound position as selected, redraws every tab, and then
                        // jumps the pager to that page without animation.
                        list.forEachIndexed { index, beauty ->
                            beauty.isSelected = index == position
                        }
                        notifyDataSetChanged()
                        binding.vpBeauty.setCurrentItem(position, false)
                    }
                    if (t.isSelected) {
                        // The selected title gets the indicator colour. Unselected titles get the
                        // white theme colour.
                        val resId = R_2.color.gnet_beauty_indicator_s
                        holder.k(R_2.id.tv_title, resId)
                    } else {
                        if (SkinManager.isDark()) {
                            holder.k(
                                R_2.id.tv_title,
                                R_2.color.gnet_theme_color_white_fff
                            )
                        } else {
                            holder.k(
                                R_2.id.tv_title,
                                R_2.color.gnet_theme_color_white_fff
                            )
                        }
                    }
                    // Only the selected title is drawn in fake bold.
                    holder.getView<TextView>(R_2.id.tv_title).paint.isFakeBoldText =
                        t.isSelected
                }
            }
        // Pages can change only through the tab strip or the rotation handling.
        binding.vpBeauty.isUserInputEnabled = false
        // Keeps every page alive. coerceAtLeast(1) is needed because ViewPager2 rejects a limit of
        // 0, which an empty list would give.
        binding.vpBeauty.offscreenPageLimit = list.size.coerceAtLeast(1)
        // The context must be a FragmentActivity, or the cast throws.
        binding.vpBeauty.adapter = BaseViewPager2Adapter(context as FragmentActivity, listFragment)
        initSeekBar()
    }

    fun show(manager: FragmentManager) {
        // Skips showing if a fragment with this tag is already in the manager, so repeated calls
        // cannot stack two sheets.
        if (manager.findFragmentByTag(TAG) == null) {
            show(manager, TAG)
        }
    }
    companion object {
        const val TAG = "BeautyBottomSheetDialog"
    }
}
