/*
 * Shows a user either as a round image loaded with Glide or, when there is no image URL, as a
 * colored circle holding the first letter of the name. The child views come from the inflated
 * layout and are bound in init, so every setter depends on that layout containing both ids.
 * showAvatar picks the mode and hides the other view. The background color is derived from the
 * name, so the same name always gets the same color.
 */
package com.sellelor.interaction.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sellelor.common.widget.view.CircleImageView
import com.sellelor.interaction.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.min

class UserAvatarLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {
    lateinit var userName: TextView
    lateinit var userAvatar: CircleImageView

    private val colors = arrayOf("#4f8bff", "#01b896", "#fe9162")

    init {
        inflate(context, R.layout.gnet_layout_avatar, this)
        initView()
    }

    private fun createShapeDrawable(radius: Float, color: Int): GradientDrawable {
        val shapeDrawable = GradientDrawable()
        shapeDrawable.setColor(color)
        shapeDrawable.cornerRadius = radius
        return shapeDrawable
    }

    fun getNameAvatarColor(username: String?): Int {
        val value = hashCode(username)
        // The % result keeps the sign of a negative, overflowed hash, so abs is what keeps the
        // index in 0..2. For "a" the hash is 97 and 97 % 3 = 1, which selects "#01b896"; a null or
        // empty name hashes to 0 and gets the first color.
        val index = abs(value % colors.size)
        return Color.parseColor(colors[index])
    }

    /**
     * Half of the shorter side, which turns the text background into a circle; before layout both
     * sides are 0, so the corners stay square.
     */
    private fun getRadius(): Float = min(height, width).toFloat() / 2

    private fun hashCode(value: String?): Int {
        var code = 0
        for (element in value ?: "") {
            // Same 31-multiplier recurrence as String.hashCode, wrapping around on Int overflow.
            code = element.code + code * 31
        }
        return code
    }

    private fun initView() {
        userName = findViewById<TextView>(R.id.user_name)
        userAvatar = findViewById<CircleImageView>(R.id.user_avatar)
    }

    fun setAvatar(url: String?) {
        url?.let {
            // A null or empty URL leaves the current image unchanged.
            if (url.isNotEmpty()) {
                val requestOptions = RequestOptions()
                    .centerCrop()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(userAvatar)
            }
        }
    }

    fun setText(text: String?) {
        text?.let {
            if (text.isNotEmpty()) {
                // Only the first character is shown, in uppercase.
                userName.text = text.substring(0, 1).uppercase()
            }
        }
    }

    fun setTextBackground(color: Int) {
        userName.background = createShapeDrawable(getRadius(), color)
    }

    fun setTextColor(color: Int) {
        userName.setTextColor(color)
    }

    fun setTextSize(dp: Int) {
        userName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat())
    }

    fun showAvatar(name: String?, avatarUrl: String?) {
        // The view changes are dispatched to the main thread and run after this call returns, not
        // at once.
        MainScope().launch {
            if (avatarUrl != null && avatarUrl.isNotEmpty()) {
                this@UserAvatarLayout.userName.visibility = View.GONE
                this@UserAvatarLayout.userAvatar.visibility = View.VISIBLE
                setAvatar(avatarUrl)
            } else {
                this@UserAvatarLayout.userName.visibility = View.VISIBLE
                this@UserAvatarLayout.userAvatar.visibility = View.GONE
                setTextSize(16)
                // The circle color is taken from the name, so it stays the same for that name
                // across calls.
                setTextBackground(getNameAvatarColor(name))
                setTextColor(ContextCompat.getColor(context, R.color.gnet_white))
                setText(name)
            }
        }
    }

}
