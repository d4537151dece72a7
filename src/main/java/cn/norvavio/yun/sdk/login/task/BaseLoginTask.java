/*
 * Base for login network steps that run as AsyncTasks. A subclass makes its request in
 * doInBackground. This class shows the login core's progress bars before the request and hides
 * them after it. It then sends the Response either to onSuccess or to a LOGIN_FAIL broadcast. The
 * core is held weakly so a pending request does not keep it alive, and every access checks whether
 * it has been cleared.
 */
package cn.norvavio.yun.sdk.login.task;

import android.os.AsyncTask;

import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.bean.LoginProcessData;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.utils.LogUtil;
import cn.norvavio.yun.sdk.utils.MsgUtil;
import cn.norvavio.yun.sdk.utils.NetUtil;
import cn.norvavio.obderio.model.session.Session;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

public abstract class BaseLoginTask<T> extends AsyncTask<String, Void, Response<T>> {

    protected final WeakReference<ILoginCore> mILoginCoreRef;

    public BaseLoginTask(ILoginCore loginCore) {
        LogUtil.d(getTAG(), "init");
        mILoginCoreRef = new WeakReference<>(loginCore);
    }

    /**
     * Builds a Session by reflection through its declared constructor that takes seven strings,
     * made accessible so a non-public constructor can be used. Null ids and user type become empty
     * strings, the avatar URL is passed as given, and the last three arguments are empty. Returns
     * null if the constructor is missing or throws.
     */
    protected Session createSession(String wpsUserId, String sid, String userType, String yunAvatarUrl) {
        Session session = null;
        try {
            Constructor<Session> constructor = Session.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class, String.class, String.class);
            constructor.setAccessible(true);
            session = constructor.newInstance(wpsUserId == null ? "" : wpsUserId,
                    sid == null ? "" : sid,
                    userType == null ? "" : userType,
                    yunAvatarUrl, "", "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return session;
    }

    protected boolean dealError(Response<T> response) {
        // return true：不走统一接异常处理
        return false;
    }

    /**
     * Runs on the thread-pool executor, so several login tasks can run in parallel. With no
     * network the task is never started: onPreExecute and onPostExecute don't run, and only a
     * LOGIN_FAIL broadcast with code NoNetwork is sent.
     */
    public final void doPostExecute(String... params) {
        LogUtil.d(getTAG(), "doPostExecute");
        if (NetUtil.isUsingNetwork()) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            MsgUtil.send("cn.norvavio.yun.login.LOGIN_FAIL", "NoNetwork");
        }
    }

    protected String getErrCode(Response<T> response) {
        return response == null ? "" : response.getErrorCode();
    }

    /**
     * Returns the saved user ids from the core's process data. Returns an empty string when the
     * reference, the core or its data is gone.
     */
    protected String getUserIds() {
        if (mILoginCoreRef == null) {
            return "";
        }
        ILoginCore core = mILoginCoreRef.get();
        if (core == null) {
            return "";
        }
        LoginProcessData data = core.getLoginProcessData();
        if (data == null) {
            return "";
        }
        return data.userids;
    }

    @Override
    protected final void onPreExecute() {
        LogUtil.d(getTAG(), "onPreExecute");
        ILoginCore core = mILoginCoreRef.get();
        if (core != null) {
            core.setAllProgressBarShow(true);
        }
    }

    protected void saveLoginProcessData(String ssid, String userId) {
        if (mILoginCoreRef == null) {
            return;
        }
        ILoginCore core = mILoginCoreRef.get();
        if (core == null) {
            return;
        }
        core.saveLoginProcessData(ssid, userId);
    }

    @Override
    protected final void onPostExecute(Response<T> response) {
        LogUtil.d(getTAG(), "onPostExecute | resp = " + (response == null ? "" : response.toString()));
        ILoginCore core = mILoginCoreRef.get();
        if (core != null) {
            core.setAllProgressBarShow(false);
        }
        // onSuccess runs only while the core still exists, so a success that arrives after the
        // core was collected is dropped. A failure goes to dealError first. Unless dealError
        // returns true, it becomes a LOGIN_FAIL broadcast with the error code, which is empty for
        // a null response.
        if (response != null && response.isSuccess()) {
            if (core != null) {
                onSuccess(response, core);
            }
        } else {
            if (dealError(response)) {
                return;
            }
            MsgUtil.send("cn.norvavio.yun.login.LOGIN_FAIL", getErrCode(response));
        }
    }

    protected abstract String getTAG();

    protected abstract void onSuccess(Response<T> response, ILoginCore core);
}
