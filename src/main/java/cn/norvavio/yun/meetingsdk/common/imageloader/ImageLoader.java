/*
 * Loads an image into an ImageView through Glide, showing a placeholder while loading and an error
 * drawable on failure. Both public entry points pass their arguments unchanged to loadImage.
 * loadImage drops the request when there is no view, nothing to show or the activity is destroyed.
 * It then rewrites the URL with EntryUrlBuilder and, on V7 servers, attaches a cookie header
 * before starting the request.
 */
package cn.norvavio.yun.meetingsdk.common.imageloader;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

public class ImageLoader {

    public static void load(@NonNull Activity activity, @Nullable String url, ImageView imageView,
                            @DrawableRes int errorId) {
        loadImage(activity, url, imageView, errorId);
    }

    public static void display(@NonNull Activity activity, @Nullable String url, ImageView imageView,
                               @DrawableRes int errorId) {
        loadImage(activity, url, imageView, errorId);
    }

    public static void loadImage(Activity activity,
                                 @Nullable String url,
                                 ImageView imageView,
                                 @DrawableRes int errorId) {
        if (imageView == null) {
            return;
        }

        // For example, errorId -1 with an empty url returns here, while a positive id with an
        // empty url goes on to Glide so the drawable can still be shown.
        if (errorId <= 0 && TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // The rewritten URL is what gets logged and loaded.
            url = EntryUrlBuilder.build(url);
        }
        LogUtil.d("ImageLoader", "loadImage | url = " + url);
        // Glide.with refuses a destroyed activity, so this check must come before any request is
        // started.
        if(AppUtil.isDestroy(activity)) {
            return;
        }
        // Stays null when the url is empty, and then the raw string is passed to Glide as the
        // model.
        GlideUrl glideUrl = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                if (ServerEnvManager.INSTANCE.isV7()) {
                    // V7 servers authenticate image requests with the session cookie
                    LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();

                    // Built on every call, so each load reads the session id that is current at
                    // that moment.
                    headerBuilder.addHeader("Cookie", "wps_sid=" + MeetingSDKApp.getInstance().getWpsSid());


                    glideUrl = new GlideUrl(url, headerBuilder.build());
                } else {
                    glideUrl = new GlideUrl(url);
                }
            }

            // With -1 the bundled drawable R.drawable.meetingsdk_icon_head is used; any other id goes to
            // Glide, which shows no placeholder for 0.
            if (errorId != -1) {
                // thumbnail(0.3f) first shows a copy at 30 percent of the full size until the full
                // image arrives.
                Glide.with(activity)
                        .load(glideUrl != null ? glideUrl : url)
                        .thumbnail(0.3f)
                        .placeholder(
                                errorId
                        )
                        .error(
                                errorId
                        )
                        .into(imageView);
            } else {
                Glide.with(activity)
                        .load(glideUrl != null ? glideUrl : url)
                        .thumbnail(0.3f)
                        .placeholder(
                                R.drawable.meetingsdk_icon_head
                        )
                        .error(
                                R.drawable.meetingsdk_icon_head
                        )
                        .into(imageView);

            }
        } catch (Exception e) {
            // Any exception from building the URL or starting the request is only printed, and the
            // view keeps whatever it showed before.
            e.printStackTrace();
        }


    }

}
