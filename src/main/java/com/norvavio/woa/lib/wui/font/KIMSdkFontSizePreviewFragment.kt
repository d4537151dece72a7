/*
 * Shows a preview of chat text and avatar sizes at each font-size gear and saves the chosen gear,
 * restarting the app once the user confirms. When the view is created, the saved gear is read from
 * the "configFile" store, the preview views are sized from three standard dimensions, and the
 * slider is set to that gear. Each slider change updates the shared position, marks the page as
 * changed and resizes the text and icons. The confirm dialog writes position, font scale and a
 * changed flag, reloads each through KIMSdkDisplayUtils, notifies listeners and then restarts the
 * process after one second.
 */
package com.norvavio.woa.lib.wui.font

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.dialog.ConfirmDialog
import com.norvavio.woa.lib.wui.widget.CommonTitleBar
import density.AppRuntime
import density.DensityUtils2 as DensityUtils
import density.MainThreadHandler
import density.MmkvStore
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode
import kotlin.system.exitProcess

/**
 * Holds the preview views, which are filled in onViewCreated, and the gear state that the slider
 * callback and the confirm dialog both read.
 */
class KIMSdkFontSizePreviewFragment : Fragment() {
    /**
     * 控件定义
     */
    private var titleBar: CommonTitleBar? = null
    private var fontSizeView: KIMSdkFontSizeView? = null
    private var tvFontSize1: TextView? = null
    private var tvFontSize2: TextView? = null
    private var tvFontSize3: TextView? = null

    private var ivFontSizeRight: ImageView? = null
    private var ivFontSizeLeftFirst: ImageView? = null
    private var ivFontSizeLeftSecond: ImageView? = null

    /**
     * 变量定义
     */
    private var textSizeStandard = 0f // 正常字体时的标准字号
    private var rightSizeStandard = 0f // 正常头像大小
    private var leftSizeStandard = 0f // 正常头像大小

    /**
     * Stays -1 when the arguments carry no "paramResIcon" value, and both left avatars are given
     * whatever value ends up here.
     */
    private var resIcon = -1 //从其它页面传入的资源文件，用于左边头像的ImageView

    private var listener: FontAvatarListener? = null //右边头像加载的结构实例
    private var changed = false //字体档位是否变更
    /**
     * Starts true, so the first call to updateIconSize always applies a size.
     */
    private val mChangeIconSize by lazy { AtomicBoolean(true) }

    /**
     * Read once per fragment instance, defaulting to gear 1. The value written on confirm is seen
     * only by later instances.
     */
    private val mDefaultLastPosition by lazy(LazyThreadSafetyMode.NONE) { MmkvStore.getDefaultInstance("configFile").getInt("lastPosition", 1) }
    private var fontScale = 1f
    /**
     * Both the slider callback and the confirm dialog use this gear, so the dialog saves whatever
     * gear was last chosen.
     */
    private var position = 1  //滑动到的档位

    /**
     * 根据中心档为1.0切换大小
     *
     * @param position 档位
     */
    private fun updateIconSize(position: Int) {
        var tempPosition: Int = position
        if (tempPosition >= 4) {
            tempPosition = 4
        } else {
            mChangeIconSize.set(true)
        }
        // getAndSet returns the old flag and stores whether we are below gear 4, so one call both
        // tests the flag and arms it for the next call.
        if (mChangeIconSize.getAndSet(tempPosition < 4)) {
            val sizeScaleMap = KIMSdkDisplayUtils.previewRatioMap
            val ratioOfPosition = sizeScaleMap[tempPosition] ?: 1f
            val rightSize = rightSizeStandard * ratioOfPosition
            val leftSize = leftSizeStandard * ratioOfPosition
            ivFontSizeRight?.let {
                val rightLayoutParams = it.layoutParams
                rightLayoutParams.height = rightSize.toInt()
                rightLayoutParams.width = rightSize.toInt()
                it.layoutParams = rightLayoutParams
            }
            ivFontSizeLeftFirst?.let {
                val leftLayoutParams = it.layoutParams
                leftLayoutParams.height = leftSize.toInt()
                leftLayoutParams.width = leftSize.toInt()
                it.layoutParams = leftLayoutParams
            }
            ivFontSizeLeftSecond?.let {
                val leftLayoutParams = it.layoutParams
                leftLayoutParams.height = leftSize.toInt()
                leftLayoutParams.width = leftSize.toInt()
                it.layoutParams = leftLayoutParams
            }
        }
    }

    /**
     * 根据中心档为1.0切换大小
     *
     * @param position 档位
     */
    private fun updateTextSize(position: Int) {
        tvFontSize1?.let {
            KIMSdkDisplayUtils.setTextSizeByGear(it, textSizeStandard, position, false)
        }
        tvFontSize2?.let {
            KIMSdkDisplayUtils.setTextSizeByGear(it, textSizeStandard, position, false)
        }
        tvFontSize3?.let {
            KIMSdkDisplayUtils.setTextSizeByGear(it, textSizeStandard, position, false)
        }
    }

    /**
     * Cancel does nothing, so the new gear stays only in memory and the page stays open.
     */
    private fun showConfirmDialog() {
        ConfirmDialog(requireContext()).apply {
            setTitle(R.string.wui_setting_font_change_title)
            setTitleAlignment(true)
            setMessage(R.string.wui_setting_font_change_tips)
            setMessageAlignment(true)
            setNegativeText(R.string.wui_cancel)
            setPositiveText(R.string.wui_setting_switch_restart)
            setPositiveTextColor(R.color.kd_color_brand_normal)
            setListener(object : ConfirmDialog.ConfirmDialogListener {
                override fun onPositive() {
                    // The gear is stored before loadLastPosition so that the reload picks up the
                    // new value. The same store-then-load order is used for fontScale and
                    // fontChanged.
                    MmkvStore.getDefaultInstance("configFile").edit().putInt("lastPosition", position)
                    KIMSdkDisplayUtils.loadLastPosition()
                    this@KIMSdkFontSizePreviewFragment.view?.let {
                        val screen = Resources.getSystem().displayMetrics
                        val scale = screen.density
                        val screenWidth = it.resources.displayMetrics.widthPixels
                        val ratioMap = KIMSdkDisplayUtils.getRatioMap()
                        // This reduces to density divided by the gear ratio. For example, density
                        // 3 with a ratio of 1.2 gives 3 / 1.2 = 2.5. If the view is already gone,
                        // no font scale is written.
                        val fontScaleRatio = screenWidth / (screenWidth / scale * (ratioMap[position] ?: 1.0f))
                        WLog.info("fontScaleRatio:${fontScaleRatio}")
                        MmkvStore.getDefaultInstance("configFile").edit().putFloat("fontScale", fontScaleRatio)
                        KIMSdkDisplayUtils.loadFontScale()
                    }
                    //标记字体已发生变化
                    MmkvStore.getDefaultInstance("configFile").edit().putBoolean("fontChanged", true)
                    KIMSdkDisplayUtils.loadFontChanged()

                    KIMSdkDisplayUtils.notifyFontGearChanged(position)
                    //延迟执行
                    MainThreadHandler.getInstance().getHandler().postDelayed({ restartMainActivity() }, 1000)
                }

                override fun onNegative() {
                    //do nothing
                }
            })
            show()
        }
    }


    /**
     * If there is no application or no launch intent, the method returns before killing the
     * process, so the app keeps running unchanged.
     */
    private fun restartMainActivity() {
        WLog.log("KIMSdkFontSizePreviewFragment", "reStartMainActivity")
        listener?.onBeforeRestart()
        val application = AppRuntime.getApplication() ?: return
        val intent = application.packageManager.getLaunchIntentForPackage(application.packageName) ?: return
        // CLEAR_TASK together with NEW_TASK starts the launcher activity in a fresh task. This is
        // needed because the start comes from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        application.startActivity(intent)
        // The process is killed right after the start request, so the new activity comes up in a
        // new process.
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.wui_fragment_font_size_preview, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The starting gear comes from storage, so the slider and the preview open at the saved
        // gear.
        position = mDefaultLastPosition
        resIcon = arguments?.getInt("paramResIcon", -1) ?: -1
        // The listener arrives as a Serializable argument. If it is missing or of the wrong type,
        // the cast gives null.
        listener = arguments?.getSerializable("paramListenerKey") as? FontAvatarListener
        fontSizeView = view.findViewById(R.id.fsv_font_size)

        //适配字体的文本控件
        tvFontSize1 = view.findViewById(R.id.tv_font_size1)
        // Only the first bubble gets the right-hand style.
        tvFontSize1?.background = createBubbleBackground(true)
        tvFontSize2 = view.findViewById(R.id.tv_font_size2)
        tvFontSize2?.background = createBubbleBackground(false)
        tvFontSize3 = view.findViewById(R.id.tv_font_size3)
        tvFontSize3?.background = createBubbleBackground(false)

        //适配字体的头像控件
        ivFontSizeRight = view.findViewById(R.id.iv_font_size_right)
        // loadAvatar returns Unit, so the default drawable is used only when there is no listener.
        listener?.loadAvatar(requireContext(), ivFontSizeRight)
            ?: ivFontSizeRight?.setImageResource(R.drawable.wui_ic_font_right_avatar)
        ivFontSizeLeftFirst = view.findViewById(R.id.iv_font_size_left_first)
        ivFontSizeLeftFirst?.setImageResource(resIcon)
        ivFontSizeLeftSecond = view.findViewById(R.id.iv_font_size_left_second)
        ivFontSizeLeftSecond?.setImageResource(resIcon)

        //适配字体的档位切换控件
        fontSizeView?.setDefaultPosition(position)


        // These standards are read before the first update calls, because updateTextSize and
        // updateIconSize multiply from them.
        textSizeStandard = resources.getDimension(R.dimen.wui_sp_stander)
        rightSizeStandard = resources.getDimension(R.dimen.wui_dp_right_stander)
        leftSizeStandard = resources.getDimension(R.dimen.wui_dp_left_stander)
        //根据默认的档位设置字体大小与头像大小
        updateTextSize(position)
        updateIconSize(position)

        titleBar = view.findViewById(R.id.font_size_preview_titleBar)
        // Action 3 stays disabled until the first real gear change turns it on.
        titleBar?.setActionRightEnabled(false)
        titleBar?.setOnTitleBarClickListener { id, _ ->
            when (id) {
                0 -> {
                    requireActivity().finish()
                }
                3 -> {
                    // With no change, action 3 just closes the page, the same as id 0.
                    if (changed) {
                        showConfirmDialog()
                    } else {
                        requireActivity().finish()
                    }
                }
            }
        }
        fontSizeView?.setChangeCallbackListener(object : KIMSdkFontSizeView.FontSizeViewChangeCallBackListener {

            override fun onPositionChange(targetPosition: Int) {
                // Repeated reports of the current gear are ignored, so they neither mark the page
                // changed nor resize the views.
                if (position == targetPosition) return
                changed = true
                titleBar?.setActionRightEnabled(true)
                position = targetPosition
                updateTextSize(position)
                updateIconSize(position)
            }
        })
    }

    /**
     * Both styles set the stroke width to 0. They differ in the fill tint, blue for the right
     * bubble and the base fill colour for the others, and in the stroke tint.
     */
    private fun createBubbleBackground(isRight: Boolean): Drawable {
        val shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(CORNER_RADIUS.toFloat()).build()
        val shapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        if (isRight) {
            shapeDrawable.setPaintStyle(Paint.Style.FILL_AND_STROKE)
            shapeDrawable.setStrokeTint(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            shapeDrawable.strokeWidth = 0f
            shapeDrawable.setTint(ContextCompat.getColor(requireContext(), R.color.kd_color_chat_bubble_blue))
        } else {
            shapeDrawable.setPaintStyle(Paint.Style.FILL_AND_STROKE)
            shapeDrawable.setStrokeTint(ContextCompat.getColor(requireContext(), R.color.kd_color_line_light))
            shapeDrawable.strokeWidth = 0f
            shapeDrawable.setTint(ContextCompat.getColor(requireContext(), R.color.kd_color_fill_base))
        }
        return shapeDrawable
    }

    companion object {
        /**
         * The radius is converted from 4 dp once for every instance and applied to all four
         * corners.
         */
        private val CORNER_RADIUS = DensityUtils.dpToPx(4f)
    }

    /**
     * Extends Serializable so that an implementation can travel in the fragment's arguments
     * Bundle. onBeforeRestart runs just before the launch intent is fetched and the process is
     * killed.
     */
    interface FontAvatarListener : Serializable {
        fun loadAvatar(
            context: Context,
            ivAvatarView: ImageView?
        )

        fun onBeforeRestart()
    }
}
