/*
 * A FrameLayout that inflates a layout holding a circular image, a square image, a text view and
 * two icon images, and shows one of them as a user's avatar. Init reads styled attributes, picks
 * the circular or square image view as avatarImageView, and stores the background colours.
 * onSizeChanged and onConfigChanged derive the corner radius from the view size and rebuild the
 * coloured backgrounds. updateAvatar loads an image path with Glide and falls back to
 * setNameAvatar, which builds a text avatar file off the main thread. Every mode switch goes
 * through onAvatarTypeChanged, which hides the other child views and brings the chosen one to the
 * front.
 */
package com.cydelix.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.widget.avatar.GnetAvatarFactoty
import com.sellelor.common.widget.view.CircleImageView
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import kotlin.math.min

/**
 * 头像控件
 */
open class UserAvatarLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    FrameLayout(context, attributeSet) {
    /**
     * Half the smaller side while circle is true; it stays 0 until the first size change or
     * onConfigChanged call.
     */
    private var radius: Float = 0f
    private var nameBgColor = Color.parseColor("#4F8BFF")
    private var phoneBgColor = Color.parseColor("#4F8BFF")
    private var mcuBgColor = Color.parseColor("#4F8BFF")

    private var avatarType = AVATAR_IMAGE
    private var circle = true

    /**
     * Colours and rounds the backgrounds of the text, phone and mcu views; a radius of half the
     * smaller side turns the rectangle into a circle.
     */
    private fun createShapeDrawable(radius: Float, color: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
        }
    }

    private fun getMcuDrawable(): GradientDrawable {
        // Square mode passes 0 so the background keeps sharp corners. The two methods below do the
        // same for their own colours.
        return createShapeDrawable(if (circle) radius else 0f, mcuBgColor)
    }

    private fun getNameDrawable(): GradientDrawable {
        return createShapeDrawable(if (circle) radius else 0f, nameBgColor)
    }

    private fun getPhoneDrawable(): GradientDrawable {
        return createShapeDrawable(if (circle) radius else 0f, phoneBgColor)
    }


    /**
     * Assigned in initContext during init, so every public method can use them after construction.
     */
    private lateinit var nameTextView: TextView
    private lateinit var phoneImageView: ImageView
    private lateinit var mcuImageView: ImageView
    private lateinit var avatarImageView: ImageView

    init {
        // Inflation must come first, because initContext looks up child views by id.
        inflate(context, getLayout(), this)
        initContext(context, attributeSet)
    }

    private fun initContext(context: Context, attributeSet: AttributeSet?) {
        val a =
            context.obtainStyledAttributes(attributeSet, R.styleable.GNetUserAvatarLayout)

        // 16 scaled pixels converted to pixels for the current display, for example 32px when the
        // scaled density is 2. It is used only when the attribute is absent.
        val dp16 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 16f,
            context.resources.displayMetrics
        )
        val nameSize = a.getDimensionPixelSize(
            R.styleable.GNetUserAvatarLayout_gnet_avatar_nameTextSize,
            dp16.toInt()
        ).toFloat()
        val nameColor =
            a.getColor(R.styleable.GNetUserAvatarLayout_gnet_avatar_nameBackgroundColor, nameBgColor)
        val avatar = a.getDrawable(
            R.styleable.GNetUserAvatarLayout_gnet_avatar_src
        )
        val phoneColor =
            a.getColor(
                R.styleable.GNetUserAvatarLayout_gnet_avatar_phoneBackgroundColor,
                phoneBgColor
            )
        val mcuColor =
            a.getColor(
                R.styleable.GNetUserAvatarLayout_gnet_avatar_mcuBackgroundColor,
                mcuBgColor
            )
        // Read before the view lookups below, because it decides which image view becomes
        // avatarImageView.
        circle =
            a.getBoolean(R.styleable.GNetUserAvatarLayout_gnet_avatar_circle, true)
        a.recycle()

        nameTextView = findViewById(R.id.gnet_user_first_name)
        phoneImageView = findViewById(R.id.gnet_user_phone_avatar)
        mcuImageView = findViewById(R.id.gnet_user_mcu_avatar)
        val circleImageView: CircleImageView = findViewById(R.id.gnet_user_avatar)
        val rectImageView: ImageView = findViewById(R.id.gnet_user_rect_avatar)
        // The circular view stays in its inflated state here, while square mode shows the square
        // view and removes the circular one from layout.
        if (circle) {
            avatarImageView = circleImageView
        } else {
            rectImageView.visibility = VISIBLE
            avatarImageView = rectImageView
            circleImageView.visibility = GONE
        }
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize)
        // The colour fields are only stored here. The backgrounds are built from them on the first
        // onSizeChanged.
        setAvatar(avatar)
        nameBgColor = nameColor
        phoneBgColor = phoneColor
        mcuBgColor = mcuColor
    }

    private fun onAvatarLoadSuccess() {
        onAvatarTypeChanged(AVATAR_IMAGE)
    }

    fun setMcuAvatar() {
        onAvatarTypeChanged(AVATAR_MCU)
    }

    fun setPhoneAvatar() {
        onAvatarTypeChanged(AVATAR_PHONE)
    }


    /**
     * imageResId is used only by the AVATAR_MTG branch. In every branch nameTextView is hidden,
     * because the text avatar is drawn into avatarImageView. An unknown type still updates
     * avatarType but leaves visibility unchanged.
     */
    private fun onAvatarTypeChanged(
        type: Int,
        @DrawableRes imageResId: Int = R.drawable.gnet_ic_user_avatar_mcu
    ) {
        avatarType = type
        if (type == AVATAR_PHONE) {
            nameTextView.visibility = INVISIBLE
            avatarImageView.visibility = INVISIBLE
            mcuImageView.visibility = INVISIBLE
            phoneImageView.visibility = VISIBLE
            phoneImageView.bringToFront()
        } else if (type == AVATAR_NAME) {
            phoneImageView.visibility = INVISIBLE
            mcuImageView.visibility = INVISIBLE
            nameTextView.visibility = INVISIBLE
            avatarImageView.visibility = VISIBLE
            avatarImageView.bringToFront()
        } else if (type == AVATAR_IMAGE) {
            phoneImageView.visibility = INVISIBLE
            nameTextView.visibility = INVISIBLE
            avatarImageView.visibility = VISIBLE
            mcuImageView.visibility = INVISIBLE
            avatarImageView.bringToFront()
        } else if (type == AVATAR_MCU) {
            nameTextView.visibility = INVISIBLE
            avatarImageView.visibility = INVISIBLE
            phoneImageView.visibility = INVISIBLE
            mcuImageView.visibility = VISIBLE
            mcuImageView.bringToFront()
        } else if (type == AVATAR_MTG) {
            nameTextView.visibility = INVISIBLE
            avatarImageView.visibility = INVISIBLE
            phoneImageView.visibility = INVISIBLE
            mcuImageView.visibility = VISIBLE
            mcuImageView.setImageResource(imageResId)
            mcuImageView.bringToFront()
        }
    }

    open fun getLayout(): Int {
        return R.layout.gnet_layout_user_avatar
    }

    fun isCircle(): Boolean {
        return circle
    }

    /**
     * Re-applies the circle flag after setCircle: it swaps the visible image view and recomputes
     * radius from the current width and height. Before layout both are 0, so the radius would be
     * 0.
     */
    fun onConfigChanged() {
        val circleImageView: CircleImageView = findViewById(R.id.gnet_user_avatar)
        val rectImageView: ImageView = findViewById(R.id.gnet_user_rect_avatar)
        if (circle) {
            avatarImageView = circleImageView
            rectImageView.visibility = GONE
            circleImageView.visibility = VISIBLE
        } else {
            rectImageView.visibility = VISIBLE
            avatarImageView = rectImageView
            circleImageView.visibility = GONE
        }
        if (circle) {
            // For example, an 80x60 layout gives min(80, 60) / 2 = 30.
            radius = (min(
                width,
                height
            ) / 2f)
            (avatarImageView as CircleImageView).setRadius(radius)
        }

        nameTextView.background = getNameDrawable()
        phoneImageView.background = getPhoneDrawable()
        mcuImageView.background = getMcuDrawable()
    }

    /**
     * The cast holds only because avatarImageView was set to the circular view whenever circle is
     * true.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (circle) {
            radius = (min(
                w,
                h
            ) / 2f)
            (avatarImageView as CircleImageView).setRadius(radius)
        }

        // Rebuilt on every resize, so the background shapes follow the new radius even in square
        // mode.
        nameTextView.background = getNameDrawable()
        phoneImageView.background = getPhoneDrawable()
        mcuImageView.background = getMcuDrawable()
    }

    fun setAvatar(avatar: Drawable?) {
        avatarImageView.setImageDrawable(avatar)
    }

    /**
     * Stores the flag only. Views and radius change on the next onConfigChanged, and the radius
     * also changes on a size change.
     */
    fun setCircle(isCircle: Boolean) {
        this.circle = isCircle
    }

    /**
     * Values 1 and 2 each select a fixed drawable for the mcu image view. Any other value leaves
     * the view unchanged.
     */
    fun setMTGAvatar(mtgType: Int) {
        when (mtgType) {
            1 -> {
                onAvatarTypeChanged(AVATAR_MTG, R.drawable.gnet_webp_user_tencent)
            }
            2 -> {
                onAvatarTypeChanged(AVATAR_MTG, R.drawable.gnet_webp_user_teams_hub)
            }
        }
    }

    /**
     * The avatar file is produced on the IO dispatcher. The view updates then run on MainScope's
     * main dispatcher, and complete is called last, after the mode switch to AVATAR_NAME.
     */
    fun setNameAvatar(username: String?, complete: () -> Unit = {}) {
        MainScope().tryLaunch({
            val atomFile = withContext(Dispatchers.IO) {
                GnetAvatarFactoty.getTextAvatarFile(context, username ?: "")
            }
            // For a path containing "default", circle mode decodes the file and square mode always
            // uses the square placeholder resource.
            if (atomFile.absolutePath.contains("default")) {
                if (isCircle()) {
                    val d = Drawable.createFromPath(atomFile.absolutePath)
                    // createFromPath returns null when the file cannot be decoded. In that case
                    // the missing file or decode result is logged and the circular placeholder is
                    // shown.
                    if (d == null) {
                        LogUtil.i(
                            TAG,
                            "bitmap is null,path:" + atomFile.absoluteFile + ",file exist:" + atomFile.exists()
                        )
                        avatarImageView.setImageResource(R.drawable.gnet_ic_avatar_default)
                    } else {
                        avatarImageView.setImageDrawable(d)
                    }
                } else {
                    avatarImageView.setImageResource(R.drawable.gnet_ic_avatar_default_square)
                }
            } else {
                val d = Drawable.createFromPath(atomFile.absolutePath)
                if (d == null) {
                    LogUtil.i(
                        TAG,
                        "bitmap is null,path:" + atomFile.absoluteFile + ",file exist:" + atomFile.exists()
                    )
                    // The fallback placeholder matches the current shape.
                    if (isCircle()) {
                        avatarImageView.setImageResource(R.drawable.gnet_ic_avatar_default)
                    } else {
                        avatarImageView.setImageResource(R.drawable.gnet_ic_avatar_default_square)
                    }
                } else {
                    avatarImageView.setImageDrawable(d)
                }
            }
            onAvatarTypeChanged(AVATAR_NAME)
            complete()
        })
    }

    fun setNameAvatarColor(color: Int) {

        // An unchanged colour skips allocating a new background. This setter does not switch the
        // visible mode.
        if (color != this.nameBgColor) {
            this.nameBgColor = color
            nameTextView.background = getNameDrawable()
        }

    }

    /**
     * Unlike the name colour setter, this one always switches to phone mode, even when the colour
     * is unchanged.
     */
    fun setPhoneAvatarColor(color: Int) {
        if (color != this.phoneBgColor) {
            this.phoneBgColor = color
            phoneImageView.background = getPhoneDrawable()
        }
        setPhoneAvatar()
    }

    // 更新头像
    fun updateAvatar(imagePath: String?, username: String?) {
        try {
            avatarImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // In square mode a colour derived from username fills the background behind the image.
            if (!circle) {
                avatarImageView.setBackgroundColor(
                    GnetAvatarFactoty.generateAvatarColor(
                        username
                    )
                )
            }
            // With no path, the Glide request on the view is cleared first, so an in-flight load
            // cannot later replace the name avatar.
            if (imagePath == null || imagePath.isEmpty()) {
                Glide.with(context).clear(avatarImageView)
                setNameAvatar(username)
                return
            }
            // Both callbacks return false, so Glide still sets the drawable or error state on the
            // target. Success switches to image mode and failure falls back to the name avatar.
            val listener: RequestListener<Drawable> = object : RequestListener<Drawable> {

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    onAvatarLoadSuccess()
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    setNameAvatar(username)
                    return false
                }
            }
            // Circle mode adds Glide's circleCrop after centerCrop so the bitmap itself is round.
            // Square mode keeps the rectangular crop.
            if (circle) {
                Glide.with(context)
                    .load(imagePath)
                    .listener(listener)
                    .centerCrop()
                    .circleCrop()
                    .into(avatarImageView)
            } else {
                Glide.with(context)
                    .load(imagePath)
                    .listener(listener)
                    .centerCrop()
                    .into(avatarImageView)
            }
        } catch (e: Throwable) {
            // 加载异常时忽略
        }
    }

    companion object {
        /**
         * Log tag used by setNameAvatar when a text avatar cannot be decoded.
         */
        val TAG = "UserAvatarLayout"

        /**
         * Mode codes stored in avatarType and matched by onAvatarTypeChanged.
         */
        val AVATAR_IMAGE = 1
        val AVATAR_NAME = 2
        val AVATAR_PHONE = 3
        val AVATAR_MCU = 4
        val AVATAR_MTG = 5
    }

}
