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
import com.norvavio.woa.sdk.entry.url.UrlConverter;

public class ImageLoader {

    public static void load(@NonNull Activity activity, @Nullable String url, ImageView imageView,
                            @DrawableRes int errorId) {
        loadImage(activity, url, imageView, errorId);
    }

    public static void display(@NonNull Activity activity, @Nullable String url, ImageView imageView,
                               @DrawableRes int errorId) {
        loadImage(activity, url, imageView, errorId);
    }

    public static void loadImage(@NonNull Activity activity,
                                 @Nullable String url,
                                 ImageView imageView,
                                 @DrawableRes int errorId) {
        if (imageView == null) {
            return;
        }

        // Nothing to show: there is no URL and no usable drawable id.
        if (errorId <= 0 && TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // The URL is converted before logging and loading, so both use the converted form.
            url = UrlConverter.convert(url);
        }
        LogUtil.d("ImageLoader", "loadImage | url = " + url);
        // Glide rejects requests tied to a destroyed activity, so return before building one.
        if(AppUtil.isDestroy(activity)) {
            return;
        }
        GlideUrl glideUrl = null;
        try {
            // An empty url leaves glideUrl null, and the raw url string is passed to Glide
            // instead.
            if (!TextUtils.isEmpty(url)) {
                if (ServerEnvManager.INSTANCE.isV7()) {
                    // V7 servers authenticate image requests with the session cookie
                    LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();

                    headerBuilder.b("Cookie", "wps_sid=" + MeetingSDKApp.getInstance().getWpsSid());


                    glideUrl = new GlideUrl(url, headerBuilder.c());
                } else {
                    glideUrl = new GlideUrl(url);
                }
            }

            // With -1 the bundled drawable R.drawable.d is used; any other id is resolved through
            // the activity.
            if (errorId != -1) {
                Glide.t(activity)
                        .p(glideUrl != null ? glideUrl : url)
                        .D0(0.3f)
                        .Y(
                                activity.getDrawable(errorId)
                        )
                        .j(
                                activity.getDrawable(errorId)
                        )
                        .x0(imageView);
            } else {
                Glide.t(activity)
                        .p(glideUrl != null ? glideUrl : url)
                        .D0(0.3f)
                        .X(
                                R.drawable.d
                        )
                        .i(
                                R.drawable.d
                        )
                        .x0(imageView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
