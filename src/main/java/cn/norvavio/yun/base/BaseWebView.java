/*
 * A WebView whose every constructor passes its context through adaptContext before calling super.
 * On Android API 21 and 22 the view is therefore created on a wrapped configuration context; on
 * other versions it gets the caller's own context.
 */
package cn.norvavio.yun.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        // adaptContext is static because it runs as an argument to super(), before the instance
        // exists.
        super(adaptContext(context));
    }


    /**
     * 在 Android 5.0 和 5.1（API 21、22）上，创建 WebView 前用空的 Configuration
     * 调用 createConfigurationContext 包装 context，其他版本直接返回原 context
     */
    private static Context adaptContext(Context context) {
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 21 && sdkInt < 23) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(adaptContext(context), attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(adaptContext(context), attrs, defStyleAttr);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(adaptContext(context), attrs, defStyleAttr, defStyleRes);
    }
}
