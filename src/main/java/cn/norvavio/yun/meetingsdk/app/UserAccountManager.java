/*
 * Fetches the signed-in user's account details from the server and passes the outcome to waiting
 * listeners. It also fetches a third-party auth key and user id. Private deployments ask for a
 * single account record, while public ones ask for an account list and pick the entry flagged
 * current; in both cases the result is saved on MeetingSDKApp. getAccountInfo tracks progress in
 * status, so calls made while a request runs are queued and answered when it completes.
 * getAccountInfo2 always refetches and signals a single finish listener instead. One shared
 * instance is reached through getInstance.
 */
package cn.norvavio.yun.meetingsdk.app;

import android.content.Context;

import androidx.annotation.Keep;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.bean.brimezo.ThirdAuthKey;
import cn.norvavio.yun.meetingsdk.bean.brimezo.ThirdUserInfo;
import cn.norvavio.yun.meetingsdk.bean.user.AccountInfo;
import cn.norvavio.yun.meetingsdk.bean.user.AccountInfoNew;
import cn.norvavio.yun.meetingsdk.bean.user.ManyAccountList;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;

import java.util.LinkedList;

@Keep
public class UserAccountManager {

    public static final String TAG = "UserAccountManager";
    /**
     * Only one finish listener is held at a time, so a later getAccountInfo2 call replaces an
     * earlier one. It is volatile and is written by removeFinishListener without the instance
     * lock.
     */
    private volatile UserAccountFinishListener finishListener;

    public static UserAccountManager getInstance() {
        return UserAccountManagerHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialised, which happens on the
     * first getInstance call.
     */
    public static class UserAccountManagerHolder {
        public static UserAccountManager INSTANCE = new UserAccountManager();

        private UserAccountManagerHolder() {
        }
    }

    private UserAccountManager() {
    }
    /**
     * Progress of getAccountInfo: 0 means not started, 1 means a request is in flight, 2 means the
     * account was saved and 3 means the last attempt failed. It is written both from synchronized
     * methods and from HTTP callbacks that do not hold the lock.
     */
    private volatile int status = 0;
    /**
     * Listeners waiting on the current getAccountInfo request. Each drain notifies all of them and
     * then empties the list. Duplicates are not filtered, so a listener added twice is called
     * twice.
     */
    private LinkedList<UserAccountListener> listeners = new LinkedList<>();

    /**
     * Result callback for getAccountInfo. It is either queued in listeners or called at once when
     * the account is already loaded.
     */
    public interface UserAccountListener {
        void success();
        void fail();
    }

    /**
     * Completion callback for getAccountInfo2, carrying no result. It is fired from
     * onResponseFinish, or when starting the request throws.
     */
    public interface UserAccountFinishListener {
        void finish();
    }

    /**
     * Notifies each queued listener of failure, then empties the queue so those listeners are not
     * notified again by a later request.
     */
    private void callBackFail() {
        if (!listeners.isEmpty()) {
            for (UserAccountListener listener : listeners) {
                listener.fail();
            }
        }
        listeners.clear();
    }

    private void callBackFail(UserAccountListener listener) {
        if (listener != null) {
            listener.fail();
        }
    }

    /**
     * Synchronized. It fires the finish listener once and then drops it, so a second call finds
     * nothing to invoke.
     */
    private synchronized void callBackFinish() {
        LogUtil.d(TAG, "callBackFinish");
        if (finishListener != null) {
            finishListener.finish();
        }
        finishListener = null;
    }

    /**
     * Each success call runs in its own try, so one throwing listener does not stop the rest from
     * being notified. The queue is emptied afterwards.
     */
    private void callBackSuccess() {
        if (!listeners.isEmpty()) {
            for (UserAccountListener listener : listeners) {
                try {
                    listener.success();
                } catch (Exception e) {
                    LogUtil.d(TAG, "callBackSuccess | listener exception = " + e.getMessage());
                }
            }
        }
        listeners.clear();
    }

    /**
     * Used when the account is already loaded. It tells only the caller's listener and leaves the
     * queue untouched.
     */
    private void callBackSuccess(UserAccountListener listener) {
        if (listener != null) {
            listener.success();
        }
    }

    /**
     * Non-forced fetch with no listener. It starts nothing if a request is running or the account
     * was already fetched.
     */
    public void getAccountInfo() {
        getAccountInfo(false, null);
    }

    /**
     * Forced fetch without a listener, so a new request always starts.
     */
    public void getAccountInfo(boolean isForce) {
        getAccountInfo(isForce, null);
    }

    /**
     * Non-forced fetch. The listener hears success at once if status is already 2.
     */
    public void getAccountInfo(UserAccountListener listener) {
        getAccountInfo(false , listener);
    }

    /**
     * 获取帐号信息
     */
    public synchronized void getAccountInfo(boolean isForce, UserAccountListener listener) {
        // Decides from status whether to start a request, join the one in flight or answer at
        // once. The status check and the write of 1 both happen under the lock, so two non-forced
        // callers cannot both start a request.
        try {
            //如果已经获取成功，则不重复获取
            LogUtil.d(TAG, "getAccountInfo isForce = " + isForce + "    status = " + status);
            // Forcing resets status to 0 first. A forced call therefore starts a new request even
            // while one is in flight, and its listener joins the same queue.
            if (isForce) {
                status = 0;
            }
            // A request is already running, so the listener is queued and answered when that
            // request completes.
            if (status == 1) {
                if (listener != null) {
                    listeners.add(listener);
                }
                return;
            } else if (!isForce && status == 2) {
                // Reached only when not forced and the account was already fetched. Only this
                // caller is told, and no network call is made.
                callBackSuccess(listener);
                return;
            } else {
                // Status is 0 or 3 here, or the call was forced. The listener is queued and a
                // request follows, so a failed fetch is retried on the next call.
                if (listener != null) {
                    listeners.add(listener);
                }
            }

            // Marked in flight before the request is issued, so calls arriving while it runs take
            // the queueing branch instead of starting another.
            status = 1;
            //私有化，采用个人信息
            boolean isPrivatization = CommonApp.INSTANCE.isPrivatization();
            // The two branches differ in the endpoint and in how the current account is picked.
            // Both set status to 2 or 3 and drain the queue.
            if (isPrivatization) {
                LogUtil.d(TAG, "getAccountInfo privatization");
                // Private deployment: a single account record describes the signed-in user.
                ApiServer.getInstance().getAccountInfo(new HttpCallback<AccountInfoNew>() {

                    @Override
                    public void onSucceed(int requestCode, AccountInfoNew data) {
                        try {
                            if (data != null) {
                                LogUtil.d(TAG, "get success data is " + data.toString());
                                // Status is set before callBackSuccess. A listener that calls
                                // getAccountInfo from inside success therefore gets an immediate
                                // answer instead of being queued.
                                status = 2;
                                MeetingSDKApp.getInstance().saveUserDetailInfo(data);
                                callBackSuccess();
                            } else {
                                LogUtil.d(TAG, "get success data is null");
                                // A null body counts as failure, so the next non-forced call
                                // retries.
                                status = 3;
                                callBackFail();
                            }
                        } catch (Exception e) {
                            // Any exception while saving or notifying is treated as failure:
                            // status becomes 3 and the queue is told fail.
                            LogUtil.d(TAG, "getAccountInfo | onSucceed have exception e = " + e.getMessage());
                            status = 3;
                            callBackFail();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, int errorCode, String errorMsg) {
                        try {
                            super.onFailed(requestCode, errorCode, errorMsg);
                            LogUtil.e(TAG, "getAccountInfo() onError() called with: , e = [" + errorMsg + "]");
                            // A failed request leaves status at 3, so the next non-forced
                            // getAccountInfo tries again rather than answering from the earlier
                            // result.
                            status = 3;
                            callBackFail();
                        } catch (Exception e) {
                            LogUtil.d(TAG, "getAccountInfo | onFailed have exception e = " + e.getMessage());
                            status = 3;
                            callBackFail();
                        }
                    }
                }, "loadUserInfo");
            } else {
                // Public cloud: the server returns every account of the user, and the one flagged
                // is_current is saved as the active account.
                LogUtil.d(TAG, "getAccountInfo public");
                //公有云，采用帐号列表
                ApiServer.getInstance().getManyAccountList(new HttpCallback<ManyAccountList>() {
                    @Override
                    public void onSucceed(int requestCode, ManyAccountList data) {
                        try {
                            // A null body or a null users list is handled as failure in the else
                            // branch.
                            if (data != null && data.users != null) {
                                LogUtil.d(TAG, "get success data is " + data.users.toString());
                                // The whole list is stored even when no entry turns out to be
                                // current.
                                MeetingSDKApp.getInstance().setUserAccountList(data);

                                // Only the first entry with is_current is saved. For example,
                                // users [A false, B true, C true] saves B and stops.
                                for (AccountInfo item : data.users) {
                                    if (item.is_current) {
                                        status = 2;
                                        MeetingSDKApp.getInstance().saveUserDetailInfo(item);
                                        break;
                                    }
                                }

                                // Without a current entry the status is not 2, and it is turned
                                // into 3. An empty users list therefore ends as a failure.
                                if (status != 2) {
                                    status = 3;
                                }

                                if (status == 2) {
                                    callBackSuccess();
                                } else {
                                    callBackFail();
                                }
                            } else {
                                LogUtil.d(TAG, "get success data is null");
                                status = 3;
                                callBackFail();
                            }
                        } catch (Exception e) {
                            LogUtil.d(TAG, "getAccountInfo onSucceed | have exception = " + e.getMessage());
                            status = 3;
                            callBackFail();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, int errorCode, String errorMsg) {
                        try {
                            super.onFailed(requestCode, errorCode, errorMsg);
                            LogUtil.e(TAG, "getManyAccountList() onError() called with: , e = [" + errorMsg + "]");
                            status = 3;
                            callBackFail();
                            // A 403 also triggers a logout through MeetingSDKApp, after the queued
                            // listeners have already been told fail.
                            if (errorCode == 403){
                                MeetingSDKApp.getInstance().requestLogout();
                            }
                        } catch (Exception e) {
                            // In this branch an exception is only logged, with no further status
                            // change or listener notification.
                            LogUtil.d(TAG, "getAccountInfo | onFailed have exception = " + e.getMessage());
                        }
                    }
                }, this);
            }
        } catch (Exception e) {
            // Covers exceptions thrown while starting either request. Queued listeners are still
            // answered, and status does not stay at 1.
            LogUtil.d(TAG, "getAccountInfo | e = " + e.getMessage());
            status = 3;
            callBackFail();
        }
    }

    /**
     * Refetches the account every time and saves it as getAccountInfo does, but ignores status and
     * the listener queue. Completion is reported to the single finish listener.
     */
    public synchronized void getAccountInfo2(UserAccountFinishListener finishListener) {
        try {
            LogUtil.d(TAG, "getAccountInfo2 status = " + status);
            // Overwrites any earlier finish listener, so only the most recent caller is notified.
            this.finishListener = finishListener;
            //私有化，采用个人信息
            boolean isPrivatization = CommonApp.INSTANCE.isPrivatization();
            if (isPrivatization) {
                LogUtil.d(TAG, "getAccountInfo2 privatization");
                // Private branch: the record is saved when present. A null body or an exception is
                // only logged.
                ApiServer.getInstance().getAccountInfo(new HttpCallback<AccountInfoNew>() {

                    @Override
                    public void onSucceed(int requestCode, AccountInfoNew data) {
                        try {
                            if (data != null) {
                                LogUtil.d(TAG, "getAccountInfo2 | onSucceed data is " + data.toString());
                                MeetingSDKApp.getInstance().saveUserDetailInfo(data);
                            } else {
                                LogUtil.d(TAG, "getAccountInfo2 | onSucceed data is null");
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, "getAccountInfo2 | onSucceed have exception");
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, int errorCode, String errorMsg) {
                        // Failures are only logged. The finish listener is fired from
                        // onResponseFinish, not here.
                        LogUtil.d(TAG, "getAccountInfo2 | onFailed");
                    }

                    @Override
                    public void onResponseFinish(int requestCode) {
                        // Calls callBackFinish, which also clears the listener so it cannot fire
                        // twice.
                        LogUtil.d(TAG, "getAccountInfo2 | onResponseFinish");
                        callBackFinish();
                    }
                }, "loadUserInfo");
            } else {
                LogUtil.d(TAG, "getAccountInfo2 public");
                //公有云，采用帐号列表
                ApiServer.getInstance().getManyAccountList(new HttpCallback<ManyAccountList>() {
                    @Override
                    public void onSucceed(int requestCode, ManyAccountList data) {
                        try {
                            if (data != null && data.users != null) {
                                LogUtil.d(TAG, "getAccountInfo2 | onSucceed data is" + data.users.toString());
                                // Uses the same selection as getAccountInfo: the list is stored
                                // and the first current entry is saved, with no status change.
                                MeetingSDKApp.getInstance().setUserAccountList(data);

                                for (AccountInfo item : data.users) {
                                    if (item.is_current) {
                                        MeetingSDKApp.getInstance().saveUserDetailInfo(item);
                                        break;
                                    }
                                }
                            } else {
                                LogUtil.d(TAG, "getAccountInfo2 | onSucceed data is null");
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, "getAccountInfo2 | onSucceed have exception");
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, int errorCode, String errorMsg) {
                        LogUtil.d(TAG, "getAccountInfo2 | onFailed");
                    }

                    @Override
                    public void onResponseFinish(int requestCode) {
                        LogUtil.d(TAG, "getAccountInfo2 | onResponseFinish");
                        callBackFinish();
                    }
                }, this);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "getAccountInfo | e = " + e.getMessage());
            // The waiter is still released when starting the request throws.
            callBackFinish();
        }
    }

    /**
     * Returns to the initial state, so the next getAccountInfo starts a new request. Queued
     * listeners are dropped without being notified, and the finish listener is kept.
     */
    public void release() {
        this.status = 0;
        listeners.clear();
    }

    /**
     * Fetches the third-party auth key in the background and stores it on MeetingSDKApp. The
     * method returns before any result arrives and reports nothing to the caller.
     */
    public synchronized void getAuthKey(Context context) {
        LogUtil.d(TAG, "getAuthKey");
        // Third-party builds other than the isXy one fetch directly. Otherwise, mixed builds first
        // pull config to learn the provider, and any other build does nothing.
        boolean isThird = CommonApp.INSTANCE.isThird();

        //第三方会议项目异步获取authKey
        if(isThird && !CommonApp.INSTANCE.isXy()) {
            // A null response leaves any stored key as it is, and a failure is only logged.
            ApiServer.getInstance().getAuthKey(-1, new HttpCallback<ThirdAuthKey>() {
                @Override
                public void onSucceed(int requestCode, ThirdAuthKey response) {
                    super.onSucceed(requestCode, response);
                    LogUtil.d(TAG, "getAuthKey | onSucceed" + "  response = " + (response == null ? "null" : response.toString()));
                    if(response != null) {
                        MeetingSDKApp.getInstance().setThirdAuthKey(response.auth_key);
                    }
                }

                @Override
                public void onFailed(int requestCode, int errorCode, String errorMsg) {
                    super.onFailed(requestCode, errorCode, errorMsg);
                    LogUtil.d(TAG, "getAuthKey | onFailed" + " errorCode = " + errorCode + "    errorMsg=" + errorMsg);
                }
            });
        } else if(CommonApp.INSTANCE.isMix()) {
            SDKConfigManager.getInstance().pullConfig(context, new SDKConfigManager.IAppConfigListener() {
                @Override
                public void onSuccess() {
                    int meetingProvider = SDKConfigManager.getInstance().getMeetingProvider();
                    LogUtil.d(TAG, "getAuthKey | onSuccess pullConfig | meetingProvider = " + meetingProvider);
                    // Only provider 1 goes on to fetch a key, passing that provider value. For
                    // example, provider 0 returns here and nothing is stored.
                    if (meetingProvider != 1) {
                        return;
                    }

                    ApiServer.getInstance().getAuthKey(meetingProvider, new HttpCallback<ThirdAuthKey>() {
                        @Override
                        public void onSucceed(int requestCode, ThirdAuthKey response) {
                            super.onSucceed(requestCode, response);
                            LogUtil.d(TAG, "getAuthKey | onSucceed" + " response = " + (response == null ? "null" : response.toString()));
                            if (response != null) {
                                MeetingSDKApp.getInstance().setThirdAuthKey(response.auth_key);
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, int errorCode, String errorMsg) {
                            super.onFailed(requestCode, errorCode, errorMsg);
                            LogUtil.d(TAG, "getAuthKey | onFailed");
                        }
                    });
                }

                @Override
                public void onFail() {
                    // A failed config pull is only logged, so no key is fetched.
                    LogUtil.d(TAG, "getAuthKey pullConfig | onFail");
                }
            }, false);
        }
    }

    /**
     * Fetches the third-party user id and stores it on MeetingSDKApp, using the same branch shape
     * as getAuthKey.
     */
    public synchronized void getThirdUserId(Context context) {
        boolean isThird = CommonApp.INSTANCE.isThird();
        boolean isMix = CommonApp.INSTANCE.isMix();
        LogUtil.d(TAG, "getThirdUserId | isThird = " + isThird + "    isMix = " + isMix);
        // Unlike getAuthKey, this branch does not exclude isXy builds. A third-party build never
        // reaches the mixed branch.
        if(isThird) {
            ApiServer.getInstance().getThirdUserId(-1, new HttpCallback<ThirdUserInfo>() {
                @Override
                public void onSucceed(int requestCode, ThirdUserInfo response) {
                    super.onSucceed(requestCode, response);
                    LogUtil.d(TAG, "getThirdUserId | onSucceed" + " response = " + (response == null ? "null" : response.toString()));
                    if(response != null) {
                        MeetingSDKApp.getInstance().setThirdUserId(response.user_id);
                    }
                }

                @Override
                public void onFailed(int requestCode, int errorCode, String errorMsg) {
                    super.onFailed(requestCode, errorCode, errorMsg);
                    LogUtil.d(TAG, "getThirdUserId | onFailed");
                }
            });
        } else if (isMix) {
            // Mixed builds pull config first and continue only when the provider is 1. A null
            // response or a failure leaves the stored user id unchanged.
            SDKConfigManager.getInstance().pullConfig(context, new SDKConfigManager.IAppConfigListener() {
                @Override
                public void onSuccess() {
                    int meetingProvider = SDKConfigManager.getInstance().getMeetingProvider();
                    LogUtil.d(TAG, "getThirdUserId pullConfig | onSuccess | meetingProvider = " + meetingProvider);
                    if (meetingProvider != 1) {
                        return;
                    }
                    ApiServer.getInstance().getThirdUserId(meetingProvider, new HttpCallback<ThirdUserInfo>() {
                        @Override
                        public void onSucceed(int requestCode, ThirdUserInfo response) {
                            super.onSucceed(requestCode, response);
                            LogUtil.d(TAG, "getThirdUserId | onSucceed" + " response = " + (response == null ? "null" : response.toString()));
                            if (response != null) {
                                MeetingSDKApp.getInstance().setThirdUserId(response.user_id);
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, int errorCode, String errorMsg) {
                            super.onFailed(requestCode, errorCode, errorMsg);
                            LogUtil.d(TAG, "getThirdUserId | onFailed");
                        }
                    });
                }
                @Override
                public void onFail() {
                    LogUtil.d(TAG, "getThirdUserId pullConfig | onFail");
                }
            }, false);
        }
    }

    /**
     * Drops the finish listener without taking the lock, so a pending getAccountInfo2 response
     * calls nothing. The request itself keeps running and still saves the account.
     */
    public void removeFinishListener() {
        LogUtil.d(TAG, "removeFinishListener");
        finishListener = null;
    }
}
