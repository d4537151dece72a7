/*
 * Base login controller that holds the host activity and a web login helper built for it; returned
 * session URLs are parsed on the shared thread pool.
 */
package cn.norvavio.yun.sdk.login.core.impl;

import android.app.Activity;
import android.os.AsyncTask;

import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.login.core.impl.web.WebLoginHelper;
import cn.norvavio.yun.sdk.login.task.ParseSessionTask;
import cn.norvavio.yun.sdk.utils.NetUtil;

public abstract class ILoginCoreImpl implements ILoginCore {

    protected Activity mActivity;
    protected WebLoginHelper mWebLoginHelper;

    public ILoginCoreImpl(Activity activity) {
        mActivity = activity;
        mWebLoginHelper = new WebLoginHelper(activity, this);
    }

    public void onWebLoginBack(String sessionUrl) {
        // Offline, the session URL is dropped silently and no task runs.
        if (!NetUtil.checkNetwork()) return;

        new ParseSessionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sessionUrl);
    }


    public void openPageUrl(String url) {
        mWebLoginHelper.doWebOpenUrl(url, false, 0);
    }
}
