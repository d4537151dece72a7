package com.sellelor.common.widget.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.sellelor.common.R_2
import com.sellelor.common.utils.RtlHelper
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.BaseTransientBottomBar.Duration

/**
 * A snackbar with its own custom layout, used for displaying permission hints within the application.
 */
class CustomSnackbar private constructor(parent: ViewGroup, content: View, contentViewCallback: ContentViewCallback) :
    BaseTransientBottomBar<CustomSnackbar>(parent, content, contentViewCallback) {

    /**
     * Set the content text.
     */
    fun setContentText(text: CharSequence?): CustomSnackbar {
        // Returns this so calls can be chained after make().
        view.findViewById<TextView>(R_2.id.tv_permission_content).text = text
        return this
    }

    /**
     * Set the title.
     */
    fun setTitleText(text: CharSequence?): CustomSnackbar {
        view.findViewById<TextView>(R_2.id.tv_permission_title).text = text
        return this
    }

    companion object {
        /** Show for a longer duration.  */
        val LENGTH_LONG = BaseTransientBottomBar.LENGTH_LONG

        /** Show for a shorter duration.  */
        val LENGTH_SHORT = BaseTransientBottomBar.LENGTH_SHORT

        /** Show indefinitely.  */
        val LENGTH_INDEFINITE = BaseTransientBottomBar.LENGTH_INDEFINITE

        /**
         * Creates a snackbar that displays its own custom layout.
         *
         * @param parent The parent ViewGroup the snackbar is attached to.
         * @param duration indicates the duration for which this Snackbar should be displayed.
         */
        @SuppressLint("RestrictedApi")
        fun make(parent: ViewGroup, @Duration duration: Int): CustomSnackbar {
            // attachToRoot is false, so the view is not added to parent here; parent only supplies
            // layout params.
            val content =
                LayoutInflater.from(parent.context).inflate(R_2.layout.gnet_snackbar_permission, parent, false)
            RtlHelper.applyTextAlignmentInViewTree(content)
            val contentViewCallback = ContentViewCallback(content)
            // The callback animates this same content view, so its animations move what is
            // actually shown.
            val snackbar = CustomSnackbar(parent, content, contentViewCallback)
            // Hide the default background.
            // Make the parent layout surface transparent so that it does not interfere with the visible background drawn with the content layout.
            snackbar.view.setPadding(0, 0, 0, 0)
            snackbar.view.setBackgroundColor(Color.TRANSPARENT)
            // Set elevation to 0 to disable the default elevation.
            snackbar.view.elevation = 0f
            snackbar.setDuration(duration)
            return snackbar
        }
    }

    private class ContentViewCallback(private val content: View) :
        BaseTransientBottomBar.ContentViewCallback {

        override fun animateContentIn(delay: Int, duration: Int) {
            // Starts the content one full height above its resting place, then slides it down to
            // 0; a 120px view starts at -120. If it is not laid out yet, height is 0 and it does
            // not slide.
            ViewCompat.setTranslationY(content, -content.height.toFloat())
            ViewCompat.animate(content).translationY(0f).setDuration(duration.toLong())
                .setStartDelay(delay.toLong()).start()
        }

        override fun animateContentOut(delay: Int, duration: Int) {
            // Mirrors the entrance and slides out upward by its own height.
            ViewCompat.animate(content).translationY(-content.height.toFloat())
                .setDuration(duration.toLong()).setStartDelay(delay.toLong()).start()
        }
    }

}
