package app.meeting.webbridge;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;

/**
 * Bridge from meeting list items to the meeting SDK's image loading, tied to the meeting activity.
 */
public final class WebMeetingBridge {
    private WebMeetingBridge() {
    }

    /** Loads url into imageView; defaultRes shows while loading and on failure. No activity, no load. */
    public static void loadImage(String url, ImageView imageView, @DrawableRes int defaultRes) {
        ImageLoader.load(WebMeetingWrapManager.getInstance().getMeetingActivity(), url, imageView, defaultRes);
    }
}
