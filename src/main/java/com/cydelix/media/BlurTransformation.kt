/*
 * Provides a Glide bitmap transformation that blurs an image and can then flood it with a single
 * color. transform shrinks the source to a fifth of its size, runs a two-pass box blur, scales the
 * result back to the source dimensions and, when a non-transparent color is set, paints that color
 * over the visible pixels. equals, hashCode and the disk cache key all depend on radius and
 * filterColor.
 */
package com.cydelix.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * filterColor defaults to TRANSPARENT, which transform treats as the signal to skip the color
 * pass.
 */
class BlurTransformation(
    private val radius: Int,
    @param:ColorInt private val filterColor: Int = Color.TRANSPARENT
) : BitmapTransformation() {

    /**
     * The radius must lie in 1..25, so fastBlur's early return for radius below 1 cannot be
     * reached through the constructor.
     */
    init {
        require(radius > 0) { "Blur radius must be greater than 0" }
        require(radius <= MAX_RADIUS) { "Blur radius must be less than or equal to $MAX_RADIUS" }
    }

    /**
     * 图片滤镜，填充图片单色
     * 例如，纯白色为 Color.WHITE
     * @param bitmap 原图
     * @param color  @ColorInt 过滤色
     * @return 滤镜图
     */
    private fun applyColorFilter(bitmap: Bitmap, @ColorInt color: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // A fresh ARGB_8888 bitmap is drawn into, so the input bitmap is never modified.
        val destBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(destBitmap)
        val paint = Paint()
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        paint.color = color
        // SRC_ATOP keeps the destination alpha, so the color lands only on visible pixels: an
        // opaque color turns every visible pixel solid, and a translucent one tints them.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        canvas.drawRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            paint
        )
        return destBitmap
    }

    /**
     * Runs a box blur in two passes: horizontal averages go into pixels and are then averaged
     * vertically. Edge pixels are clamped, so each average always covers 2 * radius + 1 samples.
     */
    private fun fastBlur(bitmap: Bitmap, radius: Int): Bitmap {
        // Early return if radius is less than 1
        if (radius < 1) return bitmap

        // Cache bitmap's width and height for faster access
        val width = bitmap.width
        val height = bitmap.height

        // Get config from the bitmap to preserve the original config
        val originalConfig = bitmap.config ?: Bitmap.Config.ARGB_8888

        // Copy the bitmap to ensure it is mutable and preserves the original config
        val mutableBitmap = bitmap.copy(originalConfig, true)

        // Pre-allocate the pixel array
        val pixels = IntArray(width * height)
        mutableBitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        // Each pass reads from a snapshot so averages use the unblurred values
        val source = pixels.copyOf()

        // Horizontal pass
        for (y in 0 until height) {
            for (x in 0 until width) {
                var red = 0
                var green = 0
                var blue = 0
                var alpha = 0
                var count = 0

                // Sum up pixels horizontally
                for (dx in -radius..radius) {
                    // Example: radius 2 at x = 0 gives nx = 0, 0, 0, 1, 2, so the edge pixel
                    // counts three times out of five.
                    val nx = (x + dx).coerceIn(0, width - 1)
                    val pixel = source[y * width + nx]
                    // Unpacks the ARGB int channel by channel; even at radius 25 a sum is at most
                    // 255 * 51, well within Int.
                    alpha += (pixel shr 24) and 0xFF
                    red += (pixel shr 16) and 0xFF
                    green += (pixel shr 8) and 0xFF
                    blue += pixel and 0xFF
                    count++
                }

                // Compute average and set new pixel value
                pixels[y * width + x] = ((alpha / count) shl 24) or
                        ((red / count) shl 16) or
                        ((green / count) shl 8) or
                        (blue / count)
            }
        }

        // The vertical pass must read the horizontal results, so the snapshot is refreshed here;
        // otherwise only vertical blur would remain.
        pixels.copyInto(source)

        // Vertical pass
        for (x in 0 until width) {
            for (y in 0 until height) {
                var red = 0
                var green = 0
                var blue = 0
                var alpha = 0
                var count = 0

                // Sum up pixels vertically
                for (dy in -radius..radius) {
                    val ny = (y + dy).coerceIn(0, height - 1)
                    val pixel = source[ny * width + x]
                    alpha += (pixel shr 24) and 0xFF
                    red += (pixel shr 16) and 0xFF
                    green += (pixel shr 8) and 0xFF
                    blue += pixel and 0xFF
                    count++
                }

                // Compute average and set new pixel value
                pixels[y * width + x] = ((alpha / count) shl 24) or
                        ((red / count) shl 16) or
                        ((green / count) shl 8) or
                        (blue / count)
            }
        }

        // Update the bitmap with blurred pixels
        mutableBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        // Returns the mutable copy, so the bitmap passed in keeps its original pixels.
        return mutableBitmap
    }

    /**
     * Two instances are equal when both radius and filterColor match, which lets Glide reuse
     * cached results.
     */
    override fun equals(other: Any?): Boolean {
        return other is BlurTransformation &&
                radius == other.radius &&
                filterColor == other.filterColor
    }

    override fun hashCode(): Int {
        // Built only from radius and filterColor, so equal instances always share a hash code.
        return radius * 10 + 172322386 + filterColor
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // 并没有真正去适配宽高，随便写写
        val rw = (toTransform.width * 0.2f).toInt().coerceAtLeast(1)
        // Example: a 1000x600 source is blurred at 200x120, which cuts the work 25-fold and makes
        // the blur about five times wider once scaled back up.
        val rh = (toTransform.height * 0.2f).toInt().coerceAtLeast(1)
        val input = Bitmap.createScaledBitmap(toTransform, rw, rh, true)

        val output = fastBlur(input, radius)

        // Scales back to the source size rather than outWidth/outHeight, with filtering to smooth
        // the enlargement.
        val result = Bitmap.createScaledBitmap(output, toTransform.width, toTransform.height, true)

        // 如果设置了 滤镜，就进行滤镜提取
        return if (filterColor != Color.TRANSPARENT) {
            // The color pass runs on the full-size result, so the color edges follow the upscaled
            // alpha.
            applyColorFilter(result, filterColor)
        } else result
    }

    companion object {
        /**
         * Upper bound checked in init.
         */
        private const val MAX_RADIUS = 25
        /**
         * Prefix for the disk cache key, giving this transformation its own namespace in Glide's
         * cache.
         */
        private const val ID = "com.cydelix.media.BlurTransformation"
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Adds radius and filterColor to the key, so different settings never share a cached
        // bitmap; this must stay in step with equals.
        messageDigest.update((ID + radius + filterColor).toByteArray())
    }
}
