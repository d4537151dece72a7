/*
 * Styles an ImageView as a black back button when invoked and registers the fragment as its click
 * listener, so the fragment type has to implement View.OnClickListener for this to compile.
 */
package cn.norvavio.yun.meetingsdk.meetless

import android.content.res.ColorStateList
import android.widget.ImageView

import androidx.core.content.ContextCompat

import cn.norvavio.yun.meetingsdk.MeetingSdkResources

internal class BackButtonSetupAction(
    private val backButton: ImageView,
    private val fragment: MeetlessMobileWebViewFragment
) : () -> Unit {

    override fun invoke() {
        backButton.setImageResource(MeetingSdkResources.drawable.meetingsdk_back_black_icon)
        backButton.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(backButton.context, android.R.color.black))
        // Both the image alpha and the view alpha are set to fully opaque, so any earlier
        // transparency on either is cleared.
        backButton.imageAlpha = 255
        backButton.alpha = 1f
        backButton.setOnClickListener(fragment)
    }
}
