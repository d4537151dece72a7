/*
 * Shows a data placeholder that scales itself by its parent's width relative to the screen.
 * onAttachedToWindow stores the base paddings and calls updateConfig. updateConfig applies RTL
 * handling and posts a runnable, so updateScaleRatio reads the parent's size on a later pass of
 * the message queue before resizeView applies the ratio. voiceInspire switches the two voice tips.
 */
package com.cydelix.meeting.pool.data

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.PlaceHolderView
import com.cydelix.meeting.util.PopupRtlUtil
import com.cydelix.tangmeeting.AppResources
import kotlin.math.max

open class QSDataUserView : PlaceHolderView {
    /**
     * Unscaled paddings: 50dp on the sides and 24dp on top and bottom. They are set on attach and
     * multiplied by scaleRatio in resizeView.
     */
    private var originPaddingLeft = 0
    private var originPaddingRight = 0
    private var originPaddingTop = 0
    private var originPaddingBottom = 0
    var scaleRatio = 1f
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun provideContentLayout(): Int = AppResources.layout.gnet_layout_qs_data_user

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        originPaddingLeft = DensityUtils.dp2px(context, 50f)
        originPaddingRight = originPaddingLeft
        originPaddingTop = DensityUtils.dp2px(context, 24f)
        originPaddingBottom = originPaddingTop
        updateConfig()
    }

    override fun updateConfig() {
        super.updateConfig()
        PopupRtlUtil.applyToView(this)
        findViewById<View>(AppResources.id.name_layout)?.let {
            PopupRtlUtil.applyToView(it)
        }
        post(
            // 统计缩放比例后进行缩放
            Runnable {
                this.updateScaleRatio { this.resizeView() }
            }
        )
    }

    open fun resizeView() {
        scaleX = scaleRatio
        scaleY = scaleRatio
        // Below a ratio of 1 the padding is dropped entirely rather than shrunk. At a ratio of
        // 1.2, with 50dp at 150px, the side padding becomes 180px.
        if (scaleRatio < 1f) {
            setPadding(0, 0, 0, 0)
        } else {
            setPadding(
                (originPaddingLeft * scaleRatio).toInt(),
                (originPaddingTop * scaleRatio).toInt(),
                (originPaddingRight * scaleRatio).toInt(),
                (originPaddingBottom * scaleRatio).toInt()
            )
        }
    }

    // 根据容器和屏幕尺寸，修改缩放比例
    open fun updateScaleRatio(block: () -> Unit) {
        // A detached view keeps its old ratio, and block never runs.
        if (parent == null) return

        val parent = parent as ViewGroup
        val pWidth = parent.width
        val pHeight = parent.height
        val sWidth = context.applicationContext.resources.displayMetrics.widthPixels
        val sHeight = context.applicationContext.resources.displayMetrics.heightPixels
        // The parent's width is divided by the larger screen side. A 1080px parent on a 1080x2340
        // screen gives about 0.46 in either orientation.
        scaleRatio = pWidth * 1f / max(sWidth, sHeight)
        LogUtil.i("DataView", "pWidth: $pWidth, pHeight: $pHeight, sWidth: $sWidth, sHeight: $sHeight, scaleRatio: $scaleRatio")
        block()
    }

    override fun voiceInspire(inspire: Boolean) {
        super.voiceInspire(inspire)
        // A gone view leaves the tips as they are.
        if (visibility == View.GONE) {
            return
        }
        findViewById<View>(AppResources.id.gnet_voice_tip_1)?.visibility = if (inspire) View.VISIBLE else View.INVISIBLE
        findViewById<View>(AppResources.id.gnet_voice_tip_2)?.visibility = if (inspire) View.VISIBLE else View.INVISIBLE
    }
}
