/*
 * A WebView subclass whose every constructor first passes the caller's context through
 * getFixedContext.
 */
package cn.norvavio.yun.sdk.login;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(getFixedContext(context));
    }

    /**
     * Below API 23 the view is built on a context derived from an empty Configuration instead of
     * the caller's. From API 23 on, the caller's context is used unchanged.
     */
    private static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

}
