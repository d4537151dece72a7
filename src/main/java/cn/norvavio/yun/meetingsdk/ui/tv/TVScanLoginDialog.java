/*
 * Lets the user confirm logging a scanned TV or meeting-room device in, then reports the outcome
 * and closes. Tapping login picks one of three paths. When the host listener forbids the session
 * id, a challenge given at construction is exchanged for an auth code and posted as a notification
 * to the room device, or a challenge is fetched from the server, exchanged, and submitted inside a
 * room config. Otherwise a session id built from company and room ids is submitted in a room
 * config with the scanned code. Each server callback ends in handleSuccess or handleFail, and both
 * of them dismiss the dialog. Grant calls run on ThreadManager workers, and the room info, code
 * and challenge fields are assigned only by the constructors.
 */
package cn.norvavio.yun.meetingsdk.ui.tv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.bean.server.meetingroom.MeetingRoomDeviceInfo;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.bean.CommonResult;
import cn.norvavio.yun.meetingbase.bean.auth.AuthorizeData;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.MeetingPadDialogFragment;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.ErrorCodeLogger;
import cn.norvavio.yun.meetingsdk.bean.AuthorizationData;
import cn.norvavio.yun.meetingsdk.bean.meeting.MeetingRoomConfig;
import cn.norvavio.yun.meetingsdk.multidevice.scan.TVScanEventHandler;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.tvlink.ui.TvLinkSuccessGuideDialog;

import java.util.HashMap;

public class TVScanLoginDialog extends MeetingPadDialogFragment {
    public static final String TAG = "TVScanLoginDialog";

    /**
     * Target room device: its uuid addresses the room device, and its company and room ids feed
     * the session id. The no-arg constructor leaves it null, and then handleLogin only logs and
     * returns.
     */
    private MeetingRoomDeviceInfo mMeetingRoomInfo;
    private CheckBox mAutoLoginCB;
    private ImageView mBackIv;
    private Button mLoginBt;
    private Button mCancelBt;
    /**
     * Scanned code, copied into MeetingRoomConfig.code on both config paths.
     */
    private String mTvCode;

    /**
     * Challenge from the scan, read only when the room info itself forbids the session id; null
     * after the two-argument constructor.
     */
    private String challenge;


    public TVScanLoginDialog() {
    }

    public TVScanLoginDialog(String tvCode, MeetingRoomDeviceInfo companyMeetingRoomInfo) {
        this.mMeetingRoomInfo = companyMeetingRoomInfo;
        this.mTvCode = tvCode;
    }

    public TVScanLoginDialog(String challenge,String tvCode, MeetingRoomDeviceInfo companyMeetingRoomInfo) {
        this.mMeetingRoomInfo = companyMeetingRoomInfo;
        this.mTvCode = tvCode;
        this.challenge = challenge;
    }

    private View mRootView;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the root is kept in mRootView because initView reads its
        // children from it.
        mRootView = inflater.inflate(R.layout.meetingsdk_dialog_tv_login, null, false);
        initView();
        return mRootView;
    }

    private void initView() {
        if (null == mRootView) {
            return;
        }

        mBackIv = mRootView.findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(view -> dismissAllowingStateLoss());
        mAutoLoginCB = mRootView.findViewById(R.id.cb_auto_login);
        mLoginBt = mRootView.findViewById(R.id.bt_login);
        // An exception thrown synchronously while starting login falls back to the failure toast
        // and dismissal; exceptions inside network callbacks or worker tasks are not caught here.
        mLoginBt.setOnClickListener(view -> {
            try {
                handleLogin();
            } catch (Exception e) {
                e.printStackTrace();
                handleFail();
            }
        });
        mCancelBt = mRootView.findViewById(R.id.bt_cancel);
        mCancelBt.setOnClickListener(view -> dismissAllowingStateLoss());
    }

    private void handleLogin() {
        LogUtil.d(TAG, "handleLogin() called");
        if (mMeetingRoomInfo == null) {
            LogUtil.d(TAG, "handleLogin() mMeetingRoomInfo is null return");
            return;
        }
        // Host-level switch: a listener that forbids the session id sends login through an auth
        // code; with no listener the session-id path is used.
        if (AppUtil.getInstance().getListener() != null && AppUtil.getInstance().getListener().isForbidWpsSid()) {
            handLoginByAuthCode();
        } else {
            // A null company yields an empty company id; room must be non-null here, since a null
            // room throws into the click handler's catch, which runs handleFail.
            String wpsSid = TVScanEventHandler.createEWpsSid(mMeetingRoomInfo.company != null ? (mMeetingRoomInfo.company.id + "") : "", mMeetingRoomInfo.room.id + "");
            MeetingRoomConfig config = new MeetingRoomConfig();
            config.code = mTvCode;
            MeetingRoomConfig.LoginBean loginBean = new MeetingRoomConfig.LoginBean();
            loginBean.wps_sid = wpsSid;
            loginBean.auto_login = true;
            config.login = loginBean;
            putMeetingRoomConfig(config);
        }
    }

    private void handLoginByAuthCode() {
        LogUtil.d(TAG, "handLoginByAuthCode() called");
        if (mMeetingRoomInfo == null || mMeetingRoomInfo.room == null) {
            LogUtil.d(TAG, "handLoginByAuthCode() mMeetingRoomInfo or mMeetingRoomInfo.room is null return");
            // Unlike handleLogin's null check, this one reports the failure to the user.
            handleFail();
            return;
        }
        // Device-level switch: a room that forbids the session id uses the challenge captured at
        // construction; otherwise a fresh challenge is requested from the server.
        if (mMeetingRoomInfo.isForbidWpsSid()) {
            LogUtil.d(TAG, "handLoginByAuthCode() isForbidWpsSid return");
            // The listener's grant call runs off the main thread, and a null or empty code ends in
            // notifyFail instead of a post.
            ThreadManager.getInstance().execute(() -> {
                String authCode = grantAuthorizeCodeByChallenge(challenge,"duplicate");
                if (TextUtils.isEmpty(authCode)) {
                    notifyFail(TVScanLoginDialog.this);
                    return;
                }
                handleLoginByAuthCode(authCode);
            }, "grantAuthorizeCodeByChallenge");
        } else {
            requestChallenge();
        }

    }

    /**
     * Returns the listener's auth code for the challenge, or an empty string when there is no
     * listener or it returns no data; callers treat empty as failure.
     */
    private String grantAuthorizeCodeByChallenge(String challenge, String mode) {
        LogUtil.d(TAG, "generaAuthCode() called with: challenge = [" + challenge + "], mode = [" + mode + "]");
        if (AppUtil.getInstance().getListener() != null) {
            AuthorizeData authorizeData = AppUtil.getInstance().getListener().grantAuthorizeCodeByChallenge(challenge, mode);
            if (authorizeData == null) {
                LogUtil.d(TAG, "generaAuthCode() authorizeData is null return");
                return "";
            }
            return authorizeData.mAuthCode;
        }
        return "";
    }

    /**
     * Delivers the auth code straight to the room device as a user.device.login.sync notification,
     * instead of through the room config endpoint.
     */
    private void handleLoginByAuthCode(String authorizeCode) {
        LogUtil.d(TAG, "handleLoginByAuthCode() called");
        if (mMeetingRoomInfo == null || mMeetingRoomInfo.room == null) {
            LogUtil.d(TAG, "handleLoginByAuthCode() mMeetingRoomInfo or mMeetingRoomInfo.room is null return");
            return;
        }

        HashMap<String, Object> mLoginParamsMap = new HashMap<>();
        mLoginParamsMap.put("type", "notification");
        mLoginParamsMap.put("event", "user.device.login.sync");
        HashMap<String, Object> dataParamsMap = new HashMap<>();
        dataParamsMap.put("authCode", authorizeCode);
        // request_id is the current time in milliseconds, so taps made at different moments carry
        // different ids.
        dataParamsMap.put("request_id", System.currentTimeMillis());
        // sender is this device's id and receiver is the room device's uuid, which is also the
        // target passed to the post.
        dataParamsMap.put("sender", AppUtil.getDeviceId());
        dataParamsMap.put("receiver", mMeetingRoomInfo.uuid);
        mLoginParamsMap.put("data", dataParamsMap);

        // Any onSucceed counts as success without inspecting the body, whereas
        // putMeetingRoomConfig also requires code 0.
        ApiServer.getInstance().postMessageToRoomDevice(mMeetingRoomInfo.uuid, mLoginParamsMap, new HttpCallback<AuthorizationData>() {
            @Override
            public void onFailed(int what, int errorCode, String errorMsg) {
                super.onFailed(what, errorCode, errorMsg);
                ErrorCodeLogger.logErrorCode("postMessageToRoomDevice | onFailed:", errorCode, " | ", errorMsg, TAG);
                notifyFail(TVScanLoginDialog.this);
            }

            @Override
            public void onSucceed(int what, AuthorizationData response) {
                super.onSucceed(what, response);
                LogUtil.d(TAG, "postMessageToRoomDevice | onSucceed");
                notifySuccess(TVScanLoginDialog.this);
            }
        }, "postMessageToRoomDevice");
    }

    /**
     * Static pass-throughs that callbacks and lambdas use to reach the private handlers; they add
     * no logic.
     */
    static void notifySuccess(TVScanLoginDialog tvScanLoginDialog) {
        tvScanLoginDialog.handleSuccess();
    }

    /**
     * Shows the success guide only while attached to an activity, then dismisses;
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws after state is saved.
     */
    private void handleSuccess() {
        if (this.getActivity() != null) {
            LogUtil.d(TAG, "showTvLinkSuccessGuidePage");
            TvLinkSuccessGuideDialog.show(this.getActivity());
        }
        this.dismissAllowingStateLoss();
    }

    static void notifyFail(TVScanLoginDialog tvScanLoginDialog) {
        tvScanLoginDialog.handleFail();
    }

    /**
     * Shared failure path: a centered toast from a string resource, then dismissal.
     */
    private void handleFail() {
        ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_36dec4));
        this.dismissAllowingStateLoss();
    }

    /**
     * Both config paths end here. The config is sent as a map, and success needs a non-null
     * response with code 0; for example code 1 or a null response goes to notifyFail.
     */
    private void putMeetingRoomConfig(MeetingRoomConfig meetingRoomConfig) {
        if (meetingRoomConfig == null) {
            return;
        }
        ApiServer.getInstance().putMeetingRoomConfig(meetingRoomConfig.toMap(), new HttpCallback<CommonResult>() {
            @Override
            public void onFailed(int what, int errorCode, final String errorMsg) {
                String msg = "onFailed() called with: what = [" + what + "], errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]";
                LogUtil.d(TAG, msg);
                notifyFail(TVScanLoginDialog.this);
            }

            @Override
            public void onSucceed(int what, final CommonResult response) {
                String msg = "onSucceed() called with: what = [" + what + "], response = [" + (response == null ? "null" : response.toString()) + "]";
                LogUtil.d(TAG, msg);
                if (null != response
                        && 0 == response.code) {
                    notifySuccess(TVScanLoginDialog.this);
                } else {
                    notifyFail(TVScanLoginDialog.this);
                }
            }
        }, TAG);
    }

    /**
     * Server-challenge path: fetch a challenge, exchange it for an auth code on a worker thread,
     * then submit the code and the room uuid as the config's authorization, with no session id.
     */
    private void requestChallenge() {
        LogUtil.d(TAG, "requestChallenge() called");
        ApiServer.getInstance().getAuthorizationChallenge(new HttpCallback<AuthorizationData>() {
            @Override
            public void onFailed(int what, int errorCode, String errorMsg) {
                super.onFailed(what, errorCode, errorMsg);
                ErrorCodeLogger.logErrorCode("onFailed | errorCode=", errorCode, " | errorMsg=", errorMsg, TAG);
                notifyFail(TVScanLoginDialog.this);
            }

            @Override
            public void onSucceed(int what, AuthorizationData response) {
                super.onSucceed(what, response);
                LogUtil.d(TAG, "onSucceed | response=" + response);
                if (response == null) {
                    LogUtil.w(TAG, "onSucceed | response=null");
                    notifyFail(TVScanLoginDialog.this);
                    return;
                }
                LogUtil.w(TAG, "onSucceed | response=" + response.challenge);
                ThreadManager.getInstance().execute(() -> {
                    // The listener is read without a check because this path is reached only after
                    // handleLogin saw a non-null listener.
                    AuthorizeData authorizeData = AppUtil.getInstance().getListener().grantAuthorizeCodeByChallenge(response.challenge, "duplicate");
                    if (authorizeData == null) {
                        LogUtil.w(TAG, "onSucceed | AuthorizeData == null");
                        notifyFail(TVScanLoginDialog.this);
                        return;
                    }
                    MeetingRoomConfig meetingRoomConfig = new MeetingRoomConfig();
                    meetingRoomConfig.code = mTvCode;
                    MeetingRoomConfig.LoginBean loginBean = new MeetingRoomConfig.LoginBean();
                    MeetingRoomConfig.AuthorizationData authorization = new MeetingRoomConfig.AuthorizationData();
                    // authorization is attached before its fields are filled; it is the same
                    // object, so the later assignments still reach the config.
                    loginBean.authorization = authorization;
                    authorization.code = authorizeData.mAuthCode;
                    authorization.device_uuid = mMeetingRoomInfo.uuid;
                    meetingRoomConfig.login = loginBean;
                    submitMeetingRoomConfig(TVScanLoginDialog.this, meetingRoomConfig);

                }, "grantAuthorizeCodeByChallenge");
            }
        });
    }

    /**
     * Reached from the worker thread, so the config request is started from there.
     */
    static void submitMeetingRoomConfig(TVScanLoginDialog tvScanLoginDialog, MeetingRoomConfig meetingRoomConfig) {
        tvScanLoginDialog.putMeetingRoomConfig(meetingRoomConfig);
    }

    /**
     * Package-level static accessors for the room info and the scanned code.
     */
    static MeetingRoomDeviceInfo getMeetingRoomInfo(TVScanLoginDialog tvScanLoginDialog) {
        return tvScanLoginDialog.mMeetingRoomInfo;
    }

    static String getTvCode(TVScanLoginDialog tvScanLoginDialog) {
        return tvScanLoginDialog.mTvCode;
    }
}
