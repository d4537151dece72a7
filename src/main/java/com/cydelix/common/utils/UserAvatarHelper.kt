/*
 * Fills avatar views for users. It can load a blurred, tinted bitmap of an image path with Glide,
 * or pick an avatar style by user kind. For plain users it colours the name avatar, with the
 * colour derived from the username.
 */
package com.cydelix.common.utils

import glide.request.BitmapRequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.widget.avatar.GnetAvatarFactoty
import com.cydelix.components.UserAvatarLayout
import com.cydelix.media.BlurTransformation
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R

object UserAvatarHelper {

    fun blur(imagePath: String?, imageView: ImageView) {
        if (imagePath.isNullOrEmpty()) {
            return
        }
        // The theme colour keeps its RGB and gets alpha 0.6, i.e. 153 (0x99), before being used as
        // the blur mask.
        val maskColor = getColorWithAlpha(0.6f, ResUtils.getColor(imageView.context,
            R.color.gnet_theme_color_black_10_000))
        Glide.with(imageView.context)
            .asBitmap()
            .load(imagePath)
            .apply(
                BitmapRequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(BlurTransformation(22, maskColor))
                    .dontAnimate()
            )
            .into(imageView)
    }

    private fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
        // The alpha is clamped to 0..255, so an input outside 0..1 saturates instead of spilling
        // into the RGB bits.
        val newAlpha: Int = ((255 * alpha).toInt()).coerceAtLeast(0).coerceAtMost(255)
        // Masks off the old alpha byte and ORs in the new one; with alpha 153 the top byte becomes
        // 0x99.
        return baseColor and 0x00ffffff or (newAlpha shl 24)
    }

    fun getNameAvatarColor(username: String?): Int {
        return GnetAvatarFactoty.generateAvatarColor(username)
    }

    fun updateAvatar(imagePath: String?, username: String?, avatarLayout: UserAvatarLayout) {
        avatarLayout.setNameAvatarColor(getNameAvatarColor(username))
        avatarLayout.updateAvatar(imagePath, username)
    }

    /**
     * The checks run in priority order: phone user, then MTG or Teams hub room, then MCU. Only
     * users matching none of these get an image or name avatar.
     */
    fun updateUserAvatar(user:GNetUser, avatarLayout: UserAvatarLayout) {

        if (user.isPhoneUser) {
            avatarLayout.setPhoneAvatar()
        } else if (user.isMtgRoom || user.isTeamsHubRoom) {
            // A null `customStr` falls back to room type 0.
            val roomType = user.customStr?.mtgType ?: 0
            avatarLayout.setMTGAvatar(roomType)
        } else if (user.isMcu) {
            avatarLayout.setMcuAvatar()
        } else {
            updateAvatar(user.imagePath, user.userName, avatarLayout)
        }
    }
}
