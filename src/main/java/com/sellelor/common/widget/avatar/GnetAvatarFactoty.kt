/*
 * Makes letter avatars: a colored circle with the first non-space character of a name, uppercased,
 * saved as a PNG in the app pictures directory. getTextAvatarFile takes its file name from
 * generateFileName, returns an existing file at that path, or else draws the avatar with
 * generateBitmap and writes it with saveToDir. The color is chosen from three fixed colors by the
 * sum of the name's bytes, so a given name always gets the same color. Empty or all-space names
 * get the default drawable and a shared default file name.
 */
package com.sellelor.common.widget.avatar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import androidx.annotation.ColorRes

import com.sellelor.common.R_2
import com.sellelor.common.mvvm.http.intercept.URLUtil
import com.sellelor.common.utils.file.FileManager
import com.sellelor.common.utils.helper.DisplayHelper

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import kotlin.math.ceil

@SuppressLint("WrongConstant")
object GnetAvatarFactoty {
    const val TAG = "GnetAvatarFactoty"
    const val version = "v1"
    @ColorRes
    private val defaultTextColor = R_2.color.gnet_white
    private val defaultTextSize = 72
    private val defaultScale = 2.5f
    private val avatarDir = FileManager.getAppPicturesDir()?.absolutePath
    /**
     * Indexed with % 3 in generateAvatarColorString, so it must keep three entries.
     */
    private var colors = arrayOf("#4f8bff", "#01b896", "#fe9162")

    fun generateAvatarColor(username: String?): Int {
        return Color.parseColor(generateAvatarColorString(username))
    }

    fun generateAvatarColorString(username: String?): String {
        // Null or empty names use index 0; otherwise the UTF-8 byte sum picks the color, e.g. "ab"
        // sums 97 + 98 = 195, and 195 % 3 = 0 selects the first color.
        val index = username?.let { if (username.isEmpty()) 0 else sumStrAscii(username) % 3 } ?: 0
        return colors[index]
    }

    fun generateAvatarText(realName: String, isSmall: Boolean = false): String? {
        return if (realName.isNotEmpty()) {
            // Spaces are removed first, so " jo" gives "J"; a name of only spaces gives null,
            // which callers treat like an empty name.
            realName.replace(" ", "").firstOrNull()?.toString()?.uppercase(Locale.ENGLISH)
        } else {
            null
        }
    }

    /**
     * 生成默认聊天用户头像图标
     */
    fun generateBitmap(context: Context, realName: String, sizeInDp: Int = defaultTextSize, scale: Float = defaultScale, isSmall: Boolean): Bitmap {
        val text = generateAvatarText(realName, isSmall)
        if (text != null) {
            // With the defaults, the bitmap side is 72 dp in pixels times 2.5, while the text size
            // starts at the unscaled 72 dp.
            var scaledSize = DisplayHelper.dp2px(context, sizeInDp).toFloat() * scale
            var textSize = DisplayHelper.dp2px(context, sizeInDp).toFloat()
            // A single character gets factor 1.2; longer text, such as "SS" from uppercasing ß,
            // gets 1.6 / length, here 0.8.
            textSize *= if (text.length > 1) 1.6f / text.length else 1.2f
            val circlePaint = Paint()
            circlePaint.color = generateAvatarColor(realName)
            circlePaint.style = Paint.Style.FILL_AND_STROKE
            circlePaint.isAntiAlias = true
            val textPaint: Paint = TextPaint()
            textPaint.textSize = textSize
            textPaint.color = context.resources.getColor(defaultTextColor)
            textPaint.typeface = Typeface.DEFAULT_BOLD
            textPaint.isAntiAlias = true
            val fontMetrics = textPaint.fontMetrics
            val fontWidth = ceil(textPaint.measureText(text)) + 0
            // The width and this top-to-bottom height are used below to offset the text from the
            // bitmap center.
            val fontHeight = Math.abs(Math.abs(fontMetrics.bottom) - Math.abs(fontMetrics.top))
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            val bitmap = Bitmap.createBitmap(scaledSize.toInt(), scaledSize.toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawCircle(scaledSize / 2, scaledSize / 2, scaledSize / 2, circlePaint)
            //文字居中绘制
            canvas.drawText(text, (scaledSize - fontWidth) / 2, (scaledSize + fontHeight) / 2, textPaint)
            canvas.setBitmap(null)
            return bitmap
        }
        // Reached only when generateAvatarText gives null.
        return BitmapFactory.decodeResource(context.resources, R_2.drawable.gnet_ic_avatar_default_new)
    }

    /**
     * 生成文件本地名
     */
    fun generateFileName(realName: String, isSmall: Boolean): String {
        val text = generateAvatarText(realName, isSmall)
        return if (text != null) {
            // The MD5 of the whole name, not its letter, keys the file, so names sharing an
            // initial still get separate files.
            if (isSmall) "avatar_${version}_${URLUtil.generateMD5(realName)}_small.png"
            else "avatar_${version}_${URLUtil.generateMD5(realName)}.png"
        } else {
            "avatar_${version}_default.png"
        }
    }

    fun getTextAvatarFile(context: Context, name: String, isSmall: Boolean = false): File {
        val fileName = generateFileName(name, isSmall)
        val outPutFile = "${avatarDir}${File.separator}${fileName}"
        // A cached file is returned as is, without redrawing.
        return if (FileManager.fileExists(outPutFile)) {
            File(outPutFile)
        } else {
            val bitmap = generateBitmap(context, name, isSmall = isSmall)
            saveToDir(outPutFile, fileName, bitmap)
        }
    }

    /**
     * 判断是否是中文名字
     */
    fun isChineseName(text: String?): Boolean {
        // A null text becomes "null", which does not match; it accepts 2 to 5 CJK characters
        // followed by any digits.
        return text.toString().matches(Regex("^([\\u4e00-\\u9fa5]{2,5})\\d{0,}$"))
    }

    /**
     * 判断是否是英文名字
     */
    fun isEnglishName(text: String?): Boolean {
        // It accepts 2 to 20 letters, dots or whitespace followed by any digits; a null text gives
        // false.
        return text?.matches(Regex("^([a-zA-Z.\\s]{2,20})\\d{0,}$")) ?: false
    }

    /**
     * Creates the file at filePath, then writes the PNG to avatarDir/fileName, the same file when
     * called from getTextAvatarFile. On IOException the file is deleted but still returned, and bm
     * is recycled in every case, so callers must not use it afterwards.
     */
    fun saveToDir(filePath: String, fileName: String, bm: Bitmap): File {
        val cacheFile = File(filePath)
        cacheFile.createNewFile()
        val avatarFile = File(avatarDir, fileName)
        try {
            FileOutputStream(avatarFile).use { fileOutputStream ->
                bm.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream)
                fileOutputStream.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            avatarFile.delete()
        } finally {
            if (!bm.isRecycled) {
                bm.recycle()
                System.gc()
            }
        }
        return avatarFile
    }

    fun sumStrAscii(name: String): Int {
        val asciiArr = name.toByteArray()
        var sum = 0
        for (ascii in asciiArr) {
            // Masking treats each byte as 0 to 255, so multi-byte UTF-8 characters add positive
            // values and the sum cannot make a negative index.
            sum += ascii.toInt() and 0xFF
        }
        return sum
    }

}
