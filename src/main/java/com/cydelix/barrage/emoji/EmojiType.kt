/*
 * Loads nine emoji images keyed by the strings "1" to "9" and keeps each twice, as a Drawable and
 * as a decoded Bitmap, so callers can take whichever form they need. init must run before any
 * lookup, since both maps start empty; until then, and for any other key, both getters return
 * null. init also keeps the Context it was given.
 */
package com.cydelix.barrage.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.cydelix.tangmeeting.R_2

class EmojiType {

    private val emojiMap = mutableMapOf<String, Drawable>()
    private val emojiBitmap = mutableMapOf<String, Bitmap>()
    private var context: Context? = null

    /**
     * Calling init again reloads every image and overwrites the existing entries for the same
     * keys.
     */
    fun init(context: Context) {
        this.context = context
        emojiMap["1"] = context.resources.getDrawable(R_2.drawable.gnet_emoji_angry_1)
        emojiMap["2"] = context.resources.getDrawable(R_2.drawable.gnet_emoji_clap_2)
        emojiMap["3"] = context.resources.getDrawable(R_2.drawable.gnet_emoji_pitty_3)
        emojiMap["4"] = context.resources.getDrawable(R_2.drawable.gnet_emoji_laugh_4)
        emojiMap["5"] = context.resources.getDrawable(R_2.drawable.gnet_emoji_love_5)
        emojiMap["6"] = context.resources.getDrawable(R_2.drawable.gnet_emoji_suprise_6)
        emojiMap["7"] = context.resources.getDrawable(R_2.drawable.gnet_emoji_blood_7)
        emojiMap["8"] = context.resources.getDrawable(R_2.drawable.gnet_emoji_prove_8)
        emojiMap["9"] = context.resources.getDrawable(R_2.drawable.gnet_emoji_shame_9)

        // Decodes the same nine resources again as bitmaps, so both maps share identical keys.
        emojiBitmap["1"] = BitmapFactory.decodeResource(context.resources, R_2.drawable.gnet_emoji_angry_1)
        emojiBitmap["2"] = BitmapFactory.decodeResource(context.resources, R_2.drawable.gnet_emoji_clap_2)
        emojiBitmap["3"] = BitmapFactory.decodeResource(context.resources, R_2.drawable.gnet_emoji_pitty_3)
        emojiBitmap["4"] = BitmapFactory.decodeResource(context.resources, R_2.drawable.gnet_emoji_laugh_4)
        emojiBitmap["5"] = BitmapFactory.decodeResource(context.resources, R_2.drawable.gnet_emoji_love_5)
        emojiBitmap["6"] = BitmapFactory.decodeResource(context.resources, R_2.drawable.gnet_emoji_suprise_6)
        emojiBitmap["7"] = BitmapFactory.decodeResource(context.resources, R_2.drawable.gnet_emoji_blood_7)
        emojiBitmap["8"] = BitmapFactory.decodeResource(context.resources, R_2.drawable.gnet_emoji_prove_8)
        emojiBitmap["9"] = BitmapFactory.decodeResource(context.resources, R_2.drawable.gnet_emoji_shame_9)
    }

    /**
     * Every call returns the same Drawable instance, so changing its bounds or state affects every
     * other place that uses it.
     */
    fun getEmojiByKey(key: String): Drawable? {
        return emojiMap[key]
    }

    /**
     * Returns null for a key outside "1" to "9" or before init has run.
     */
    fun getEmojiBitmapByKey(key: String): Bitmap? {
        return emojiBitmap[key]
    }
}
