/*
 * Broadcast banner that slides in from the side, shows a text or image message, and slides out
 * after a countdown or when it is closed. show reloads the slide animations, starts the in-slide,
 * fills the text and background by message type, makes the view visible and starts a 15 second
 * CountDownTimer that is created on first use. dismiss, the close button and the end of the timer
 * all run the out-slide, whose end listener sets the view to GONE. Detaching cancels the timer and
 * both animations, and taps on the banner or the image go to OnBroadcastViewClickListener.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.meeting.broadcast.BroadcastImageData
import com.cydelix.meeting.broadcast.BroadcastMessageContentType
import com.cydelix.meeting.broadcast.MeetingBroadcastMessage
import com.cydelix.tangmeeting.AppResources

//内置用来控制动画和倒计时显示的view
// 通过show设置View的显示内容
class BroadcastView : ConstraintLayout {
    private lateinit var container: ViewGroup
    private lateinit var contentTv: TextView
    private lateinit var imageView: ImageView
    private lateinit var inAnimation: Animation
    private lateinit var outAnimation: Animation
    private lateinit var  gnetBroadcastClose: ImageView

    /**
     * Created on the first show and kept afterwards; each later show calls start on the same
     * timer.
     */
    private var timer: CountDownTimer?=null
    var onBroadcastViewClickListener: OnBroadcastViewClickListener? = null


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        LayoutInflater.from(context).inflate(AppResources.layout.gnet_layout_broadcast, this)
        init()
    }

    private fun init() {
        loadAnimations()
        contentTv = findViewById(AppResources.id.gnet_broadcast_content)
        // Selection and focus are the states a TextView needs before a marquee ellipsize will
        // scroll.
        contentTv.isSelected = true
        contentTv.isFocusable = true
        contentTv.isFocusableInTouchMode = true
        imageView = findViewById(AppResources.id.gnet_broadcast_image)
        container = findViewById(AppResources.id.gnet_broadcast_container)
        gnetBroadcastClose = findViewById(AppResources.id.gnetBroadcastClose)
        gnetBroadcastClose.setOnClickListener {
            dismiss()
        }
        // A click on the whole banner goes to the listener, while the close button and the image
        // have their own handlers.
        setNoDoubleClickListener {
            onBroadcastViewClickListener ?. onItemViewClick()
        }
    }

    private fun initTimer() {
        timer = object :
            CountDownTimer(DISPLAY_TIME,
                1000
            ) {
            // onTick does nothing; only onFinish matters, and it closes the banner once
            // DISPLAY_TIME has passed.
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                dismiss()
            }
        }
    }

    private fun loadAnimations() {
        //requireTranslateSign 是处理方向的，真正起作用的是X方向
        val requireTranslateSign = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            -1f
        } else {
            1f
        }

        inAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, requireTranslateSign,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration =
                BROADCAST_ANIM_DURATION
            interpolator = AccelerateInterpolator()
        }
        outAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, requireTranslateSign,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration =
                BROADCAST_ANIM_DURATION
            interpolator = AccelerateInterpolator()
            setAnimationListener(object :
                Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                // A TranslateAnimation only moves the drawing, so the view is hidden here; without
                // this the banner would snap back into place after sliding out.
                override fun onAnimationEnd(animation: Animation?) {
                    visibility = GONE
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
        }
    }

    private fun renderImageContent(message: MeetingBroadcastMessage) {
        container.setBackgroundResource(AppResources.drawable.gnet_broadcast_display_bg_corner_14)
        imageView.visibility = View.VISIBLE
        // An IMAGE message is expected to carry BroadcastImageData, and any other data type makes
        // this cast throw.
        val imageData = message.data as BroadcastImageData
        // The thumbnail URL is preferred, and the full URL is used only when the thumbnail is null
        // or empty.
        val url = if(TextUtils.isEmpty(imageData.thumbUrl)) imageData.url else imageData.thumbUrl
        Glide.with(context).load(url).placeholder(AppResources.drawable.picture_image_placeholder).centerCrop().into(imageView)
        imageView.setNoDoubleClickListener {
            onBroadcastViewClickListener?.onImageViewClick(imageData)
        }
    }

    /**
     * Hiding is left to the out-slide's end listener, so the view stays visible for the 200 ms
     * slide.
     */
    fun dismiss() {
        startAnimation(outAnimation)
        timer?.cancel()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
        inAnimation.cancel()
        outAnimation.cancel()
    }

    //根据调用传进来的contentPrefix，设置背景框的内容，并显示广播条
    fun show(contentPrefix: String, message: MeetingBroadcastMessage) {
        // Reloading reads layoutDirection again at show time instead of keeping the value seen in
        // the constructor.
        loadAnimations()
        startAnimation(inAnimation)
        // The image view is hidden on every show, and only the IMAGE branch turns it back on.
        imageView.visibility = View.GONE
        when (message.type) {
            BroadcastMessageContentType.TEXT -> {
                container.setBackgroundResource(AppResources.drawable.gnet_broadcast_display_bg)
                contentTv.text = contentPrefix
            }
            BroadcastMessageContentType.IMAGE -> {
                contentTv.text = contentPrefix
                renderImageContent(message)
            }
            BroadcastMessageContentType.UNKNOWN -> {
                container.setBackgroundResource(AppResources.drawable.gnet_broadcast_display_bg)
                val unknown = context.getString(AppResources.string.gnet_team_unknown_msg)
                // For an unknown type, the localized unknown-message text is appended after the
                // prefix.
                contentTv.text = contentPrefix + unknown
            }
        }
        visibility = View.VISIBLE
        if (timer == null) {
            initTimer()
        }
        timer?.start()
    }



    interface OnBroadcastViewClickListener {
        fun onImageViewClick(imageData: BroadcastImageData)
        fun onItemViewClick()
    }
}

private const val BROADCAST_ANIM_DURATION = 200L
//广播条显示15秒后隐藏
private const val DISPLAY_TIME = 15.times(1000).toLong()
