/*
 * Scrolls a caption image over a background, both loaded by Glide from the view's custom data on
 * attach, start and config update. Each layout that changes size resizes the two image containers
 * to the wider of caption and view, then restarts the scroll. The containers slide left in turn,
 * so one enters as the other leaves.
 */
package com.cydelix.meeting.pool.custom

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.anim.ViewAnimator
import com.cydelix.data.CustomData
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.tangmeeting.R

class CustomCaptionView(context: Context) : BaseMediaView(context) {
	private lateinit var container: ConstraintLayout
	private lateinit var container1: ConstraintLayout
	private lateinit var container2: ConstraintLayout
	private lateinit var customImageView: ImageView
	private lateinit var customImageView2: ImageView
	private lateinit var customBackgroundView: ImageView
	private val interpolator = LinearInterpolator()
	private var imageWidth = 0
	/**
	 * Animators of the current scroll, kept so the next layout can cancel them.
	 */
	private val scrollAnims = ArrayList<Animator>()

	override fun provideContentLayout(): Int {
		return R.layout.gnet_layout_custom_caption
	}

	override fun init(context: Context) {
		super.init(context)
		container = findViewById(R.id.container)
		customImageView = findViewById(R.id.custom_image)
		customImageView2 = findViewById(R.id.custom_image_2)
		customBackgroundView = findViewById(R.id.custom_background)
		container1 = findViewById(R.id.custom_image_container)
		container2 = findViewById(R.id.custom_image_container_2)
	}

	override fun startLoad() {
		super.startLoad()
		initData()
	}

	override fun updateConfig() {
		super.updateConfig()
		initData()
	}

	/**
	 * Does nothing unless viewInstance, its customData and the inner customData are all present.
	 */
	private fun initData() {
		val data = viewInstance?.customData?.customData
		if (data != null) {
			setupImage(viewInstance!!.customData.customData)
			setupBackground(viewInstance!!.customData.customData)
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		startLoad()
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		// Reruns sizing and scroll setup when the layout changed or the caption's measured width
		// differs from the last pass.
		if (changed || customImageView.measuredWidth != imageWidth) {
			imageWidth = customImageView.measuredWidth
			val containerWidth = container.width
			LogUtil.i("CaptionView", "onLayout, container:(" + containerWidth + ", " + container.height + ")")
			initView()
			initAnim()
		}
	}

	// The two containers scroll across in turn so the caption loops without a gap
	private fun initAnim() {
		// The scroll of an earlier layout stops first, so only one runs on the containers.
		scrollAnims.forEach { it.cancel() }
		scrollAnims.clear()
		val textImageViewWidth = customImageView.width
		val containerWidth = width
		var aWidth = textImageViewWidth.toFloat()
		// A caption wider than the view scrolls its width plus a 50dp gap, e.g. 600px at density 2
		// gives 700px; a narrower one scrolls the view width.
		if (textImageViewWidth > containerWidth) {
			val margin = DensityUtils.dp2px(context, 50f)
			aWidth += margin.toFloat()
		} else aWidth = containerWidth.toFloat()
		// Speed is 40dp per second: 700px at 80px per second gives 8750 ms per distance.
		val duration = (aWidth / DensityUtils.dp2px(context, 40f) * 1000).toLong()
		// The first pass moves container1 from its resting place out to the left in one duration.
		scrollAnims += ViewAnimator.animate(container1)
				.translationX(0f, -aWidth)
				.singleInterpolator(interpolator)
				.duration(duration).start()
		// Then container1 loops from aWidth to -aWidth over twice the time, which keeps the same
		// speed.
		scrollAnims += ViewAnimator.animate(container1)
				.translationX(aWidth, -aWidth)
				.singleInterpolator(interpolator)
				.duration(duration * 2)
				.repeatCount(ValueAnimator.INFINITE)
				.startDelay(duration)
				.start()
		// Container2 starts offset to the right at once, so at each duration mark one container
		// sits at 0 while the other sits at -aWidth or aWidth.
		scrollAnims += ViewAnimator.animate(container2)
				.translationX(aWidth, -aWidth)
				.singleInterpolator(interpolator)
				.duration(duration * 2)
				.repeatCount(ValueAnimator.INFINITE)
				.start()
	}

	private fun initView() {
		val textImageViewWidth = customImageView.width
		val containerWidth = width
		// Both containers get the wider of caption and view, so each can hold the whole caption.
		val width = if (textImageViewWidth > containerWidth) textImageViewWidth else containerWidth
		val constraintSet = ConstraintSet()
		constraintSet.clone(container)
		constraintSet.constrainWidth(container1.id, width)
		constraintSet.constrainHeight(container1.id, height)
		constraintSet.constrainWidth(container2.id, width)
		constraintSet.constrainHeight(container2.id, height)
		constraintSet.applyTo(container)
	}

	private fun setupImage(customData: CustomData) {
		if (customData.image.startsWith("http")) {
			Glide.with(this)
					.asBitmap()
					.load(customData.image)
					.into(object : SimpleTarget<Bitmap>() {
						// Both image views get the same bitmap, so the two scrolling containers
						// show identical captions.
						override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
							customImageView.setImageBitmap(resource)
							customImageView2.setImageBitmap(resource)
						}
					})
		}
	}

	override fun onPullDown(){

	}

	override fun onPullUp(){

	}
	private fun setupBackground(customData: CustomData) {
		// Loads the background into customBackgroundView only when customData.image starts with
		// http.
		if (customData.image.startsWith("http")) {
			val builder = Glide.with(this)
					.load(customData.background)
			builder.into(customBackgroundView)
		}
	}
}
