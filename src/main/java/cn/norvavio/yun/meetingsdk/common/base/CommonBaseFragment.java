/*
 * Base fragment for the meeting SDK that combines small UI helpers with a log-upload flow. The
 * helpers cover toasts, string lookup that is safe when the fragment is detached, orientation
 * checks, click debouncing and finding or popping fragments by tag. The upload flow runs like
 * this: uploadLogFiles or uploadPCMLogFiles checks the log switch, sets the loading-dialog title
 * and shows a confirmation dialog. On confirm, the given listener goes to MeetingLogManager, whose
 * callbacks (for the default listener) drive a loading dialog and report to the callback set by
 * addLogUploadStatusListener. The three dialogs live in fields, and onDestroy dismisses them and
 * cancels any upload.
 */
package cn.norvavio.yun.meetingsdk.common.base;

import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.common.iInterface.CommonCallback;
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.util.log.MeetingSDKLogUtils;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.LoadingCommonDialog;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.SpacerDialog;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.WidthLimitDialog;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.util.logmanager.MeetingLogManager;

import java.lang.reflect.Method;

/**
 * Subclasses inherit the upload dialogs and the shared click timestamp, so each fragment instance
 * keeps its own upload UI state.
 */
public class CommonBaseFragment extends Fragment {
    private static final String TAG = "CommonBaseFragment";

    public void showToast(@StringRes int mResId) {
        ToastUtil.showCenterToast(mResId);
    }

    public void showToast(@StringRes int mResId, int duration) {
        MeetingBusinessUtil.showSingletonCenterToast(getActivity(), mResId, duration);
    }

    /**
     * Returns an empty string when the fragment is not added, because Fragment.getString throws
     * when there is no host context.
     */
    public String getStringByRsId(@StringRes int mRsId, Object... vars) {
        if (!isAdded()) {
            return "";
        }
        return getString(mRsId, vars);
    }

    public String getStringByRsId(@StringRes int mRsId) {
        if (!isAdded()) {
            return "";
        }
        return getString(mRsId);
    }


    public void showToast(String mResId) {
        MeetingBusinessUtil.showSingletonCenterToast(getActivity(), mResId);
    }

    /**
     * 是否竖屏
     *
     * @return true 竖屏
     */
    public boolean isPortrait() {
        // When the fragment is detached or the configuration is unavailable, portrait is assumed,
        // so callers always get a usable answer.
        if (!isAdded() || getResources() == null || getResources().getConfiguration() == null) {
            return true;
        }
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * One timestamp is shared by both isFastClick overloads, so a call to either one moves the
     * window for the other.
     */
    private long lastClickTime = 0;


    /**
     * A click within 300 ms of the last accepted click is reported as fast and does not move the
     * timestamp. For example, an accepted click at t=1000 means calls at 1200 return true and a
     * call at 1350 returns false and stores 1350.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Same rule with a caller-chosen window. Because the stored time comes from the last accepted
     * call of either overload, mixing windows of 300 and 1000 ms works against the same timestamp.
     */
    public synchronized boolean isFastClick(long intervalMS) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < intervalMS) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Unlike isPortrait, this does not check isAdded. Any exception, or missing resources, yields
     * false, so a failure is treated as portrait just as isPortrait treats it.
     */
    public boolean judgeCurrentScreenLand() {
        try {
            if (getResources() != null) {
                return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Searches the host activity's support fragment manager, not the child manager. It returns
     * null when there is no activity, no match, or the lookup throws.
     */
    public Fragment getFragment(String tag) {
        try {
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null) {
                    return fragment;
                }
            }
        } catch (Exception e) {
            ExceptionLogHelper.logException(TAG, e);
        }
        return null;
    }

    /**
     * The tag is used twice: to find the fragment and as the back-stack entry name. The pop
     * therefore only removes something if the fragment was added to the back stack under that same
     * name. Everything up to and including that entry is popped.
     */
    public void closeSelf(String tag) {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                // Runs the reflective noteStateNotSaved call on the activity's manager just before
                // the pop.
                fixBug();
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On API 26 and above, the pop is skipped entirely when the manager
                        // reports saved state, so closeSelf silently does nothing in that case.
                        if (!fragmentManager.isStateSaved()) {
                            fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    } else {
                        fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    android.util.Log.i(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Looks up a public no-argument method named noteStateNotSaved on the manager's runtime class
     * and invokes it. Any failure, including the method not being found, is printed and swallowed,
     * so closeSelf continues either way.
     */
    private void fixBug() {
        try {
            if (getActivity() == null) {
                return;
            }
            FragmentManager manager = getActivity().getSupportFragmentManager();
            if (manager == null) {
                return;
            }
            Class demo = null;
            demo = manager.getClass();
            Method method = null;
            method = demo.getMethod("noteStateNotSaved", new Class[]{});
            method.setAccessible(true);
            method.invoke(manager, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Silently drops the callback when the activity is destroyed or null, or when the callback
     * itself is null.
     */
    public void runOnUiThread(Runnable callBack) {
        if (AppUtil.isDestroy(getActivity())) {
            return;
        }
        if (null == callBack) {
            return;
        }
        getActivity().runOnUiThread(callBack);
    }

    public void showDebugToast(String msg) {
        MeetingBusinessUtil.showDebugToast(getActivity(), msg);
    }

    /**
     * Cancelling the upload first stops MeetingLogManager from driving the dialogs. Each dialog is
     * then dismissed only if it is currently showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MeetingLogManager.cancelUpload();
        if (logLoadingDialog != null && logLoadingDialog.isShowing()) {
            logLoadingDialog.dismiss();
        }
        if (reUploadDialog != null && reUploadDialog.isShowing()) {
            reUploadDialog.dismiss();
        }
        if(uploadLogSafeAlertDialog != null && uploadLogSafeAlertDialog.isShowing()) {
            uploadLogSafeAlertDialog.dismiss();
        }
    }


    /**
     * Each of these is replaced with a fresh instance every time its dialog is shown, so the field
     * always holds the most recent dialog.
     */
    private LoadingCommonDialog logLoadingDialog;
    private SpacerDialog reUploadDialog;
    private WidthLimitDialog uploadLogSafeAlertDialog;

    /**
     * Read by beforeUpload when it builds the loading dialog. uploadLogFiles and uploadPCMLogFiles
     * overwrite it before an upload starts, so the title matches the kind of upload.
     */
    private String dialogTitle = AppUtil.getString(MeetingSdkResources.string.meetingsdk_report_log);

    /**
     * Default listener that maps upload stages onto logLoadingDialog. Every callback returns early
     * once the fragment is detached.
     */
    private final MeetingLogManager.UploadStatusListener uploadStatusListener = new MeetingLogManager.UploadStatusListener() {
        @Override
        public void startUpload() {
            if (isDetached()) {
                return;
            }
            if (logLoadingDialog != null) {
                logLoadingDialog.setProgressText(AppUtil.getString(MeetingSdkResources.string.meetingsdk_reporting_2));
                logLoadingDialog.setPositiveText(AppUtil.getString(MeetingSdkResources.string.meetingsdk_cancel_action));
                // Once the upload starts, the positive button becomes a cancel button. It stops
                // the upload, closes the dialog and reports false with "cancel finished".
                logLoadingDialog.positiveClickListener = v -> {
                    MeetingLogManager.cancelUpload();
                    logLoadingDialog.dismiss();
                    if (resultNotifyCallback != null) {
                        resultNotifyCallback.result(false, "cancel finished");
                    }
                };
            }
        }

        @Override
        public void uploadProcess(int progress) {
            if (isDetached()) {
                return;
            }
            if (logLoadingDialog != null) {
                // The percentage is appended directly to the text; progress 45 shows the reporting
                // string followed by "45%".
                logLoadingDialog.setProgressText(AppUtil.getString(MeetingSdkResources.string.meetingsdk_reporting_2) + progress + "%");
            }
        }

        @Override
        public void afterUpload(boolean result) {
            if (isDetached()) {
                return;
            }
            if (logLoadingDialog != null) {
                if (logLoadingDialog.isShowing()) {
                    logLoadingDialog.setProgressText(result ? AppUtil.getString(MeetingSdkResources.string.meetingsdk_reported_successfully) : AppUtil.getString(MeetingSdkResources.string.meetingsdk_failed_report));
                    logLoadingDialog.setPositiveText(result ? AppUtil.getString(MeetingSdkResources.string.meetingbase_sure) : AppUtil.getString(MeetingSdkResources.string.meetingsdk_cancel_action));
                    logLoadingDialog.dismiss();
                }
                // The toast is shown only when the user did not press the dialog's positive
                // button. A user who cancelled therefore gets no extra success or failure toast.
                if (!logLoadingDialog.positiveClicked) {
                    ToastUtil.showCenterToast(result ? AppUtil.getString(MeetingSdkResources.string.meetingsdk_reported_successfully) : AppUtil.getString(MeetingSdkResources.string.meetingsdk_failed_report));
                }
            }
            // The registered callback hears the result even when no loading dialog exists.
            if (resultNotifyCallback != null) {
                resultNotifyCallback.result(result, "normal finished");
            }
        }

        @Override
        public void beforeUpload() {
            if (isDetached()) {
                return;
            }
            if (logLoadingDialog != null) {
                logLoadingDialog.dismiss();
            }
            if (!AppUtil.isDestroy(getActivity())) {
                logLoadingDialog = new LoadingCommonDialog(getActivity());
                logLoadingDialog.setTitleText(dialogTitle);
                logLoadingDialog.setProgressText(AppUtil.getString(MeetingSdkResources.string.meetingsdk_compressing_collected_files));
                logLoadingDialog.setPositiveText(null);
                logLoadingDialog.show();
            }
        }
    };

    /**
     * Returns the single shared instance, so every upload started with it drives this fragment's
     * logLoadingDialog.
     */
    public MeetingLogManager.UploadStatusListener getDefaultUploadStatusListener() {
        return uploadStatusListener;
    }

    /**
     * Confirming here calls uploadLogFiles with the default listener. That shows the upload
     * confirmation dialog again instead of starting the upload directly.
     */
    public void showReUploadFileDialog() {
        if (reUploadDialog != null && reUploadDialog.isShowing()) {
            reUploadDialog.dismiss();
        }
        if (getActivity() != null) {
            reUploadDialog = new SpacerDialog(getActivity(), AppUtil.getString(MeetingSdkResources.string.meetingsdk_upload_error_logs_uploaded));

            reUploadDialog.setYesOnclickListener(v -> {
                uploadLogFiles(uploadStatusListener);
            });
            reUploadDialog.setNoOnclickListener(() -> {
                LogUtil.i(TAG, "onNoClick");
            });
            reUploadDialog.show();
        }
    }

    /**
     * Does nothing when detached or when the log switch is off. Otherwise the upload starts only
     * after the user confirms the tip dialog; declining reports false to the registered callback.
     */
    public final void uploadLogFiles(MeetingLogManager.UploadStatusListener listener) {
        if (isDetached()) {
            return;
        }
        boolean isLogSwitch = false;
        if (MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).isLogSwitch()) {
            isLogSwitch = true;
        }
        if (!isLogSwitch) {
            return;
        }

        dialogTitle = AppUtil.getString(MeetingSdkResources.string.meetingsdk_report_log);

        // The upload call is deferred in a runnable so that it runs only from the dialog's confirm
        // button.
        Runnable onYesClick = () -> MeetingLogManager.getInstance().uploadLogFiles(listener);
        dismissUploadLogSafeDialog();
        // Event 102 selects the plain log-upload title and message.
        uploadLogSafeAlertDialog = createLogUploadSafeTipDialog(102);
        if (uploadLogSafeAlertDialog != null) {
            uploadLogSafeAlertDialog.setNoOnclickListener(() -> {
                Log.d(TAG, "LogUploadSafeTipDialog canceled");
                if (resultNotifyCallback != null) {
                    resultNotifyCallback.result(false, "LogUploadSafeTipDialog canceled");
                }
            }).setYesOnclickListener(v -> onYesClick.run()).show();
        }

    }

    /**
     * Same gating as uploadLogFiles, but confirming hands the upload runnable to
     * v2VPcmAgreementCallback, which decides whether to run it. With a null callback, confirming
     * does nothing.
     */
    public final void uploadPCMLogFiles(MeetingLogManager.UploadStatusListener listener, CommonCallback<Runnable> v2VPcmAgreementCallback, boolean isPrivatization) {
        if (isDetached()) {
            return;
        }
        boolean isLogSwitch = false;
        if (MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).isLogSwitch()) {
            isLogSwitch = true;
        }
        if (!isLogSwitch) {
            return;
        }

        // The loading-dialog title is the collect wording in privatized mode and the upload
        // wording otherwise.
        dialogTitle = AppUtil.getString(isPrivatization ? MeetingSdkResources.string.meetingsdk_audio_dump_collect : MeetingSdkResources.string.meetingsdk_audio_dump_upload);

        Runnable onYesClick = () -> MeetingLogManager.getInstance().uploadLogFiles(listener);

        dismissUploadLogSafeDialog();
        // Event 101 selects the PCM wording, which itself depends on CommonApp's privatization
        // flag.
        uploadLogSafeAlertDialog = createLogUploadSafeTipDialog(101);
        if (uploadLogSafeAlertDialog != null) {
            uploadLogSafeAlertDialog.setNoOnclickListener(() -> {
                Log.d(TAG, "LogUploadSafeTipDialog canceled");
                if (resultNotifyCallback != null) {
                    resultNotifyCallback.result(false, "LogUploadSafeTipDialog canceled");
                }
            }).setYesOnclickListener(v -> {
                if (v2VPcmAgreementCallback != null) {
                    v2VPcmAgreementCallback.run(onYesClick);
                }
            }).show();
        }

    }

    /**
     * Returns null instead of throwing when the child manager is unavailable, for example when the
     * fragment is not attached, so callers must null-check.
     */
    public FragmentManager getChildFragmentManagerWrap() {
        try {
            return super.getChildFragmentManager();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "getChildFragmentManagerWrap have exception");
        }
        return null;
    }

    /**
     * Single slot: each call to addLogUploadStatusListener replaces the previous callback rather
     * than adding to it.
     */
    private ResultNotifyCallback<String> resultNotifyCallback;

    public void addLogUploadStatusListener(ResultNotifyCallback<String> resultNotifyCallback) {
        this.resultNotifyCallback = resultNotifyCallback;
    }

    /**
     * @param eventId 101 for the PCM upload tip, 102 for the log upload tip
     */
    private WidthLimitDialog createLogUploadSafeTipDialog(int eventId) {
        // Returns null when the activity is destroyed, and both callers skip showing the dialog
        // then. An eventId other than 101 or 102 leaves the title and message as empty strings.
        if (AppUtil.isDestroy(getActivity())) {
            return null;
        }
        String dialogTitle = "";
        String dialogMessage = "";
        switch (eventId){
            case 101:
                if (CommonApp.INSTANCE.isPrivatization()) {
                    dialogTitle = getActivity().getString(MeetingSdkResources.string.meetingsdk_upload_pcm_collect);
                    dialogMessage = getActivity().getString(MeetingSdkResources.string.meetingsdk_upload_pcm_message_collect);
                } else {
                    dialogTitle = getActivity().getString(MeetingSdkResources.string.meetingsdk_upload_pcm);
                    dialogMessage = getActivity().getString(MeetingSdkResources.string.meetingsdk_upload_pcm_message);
                }
                break;
            case 102:
                dialogTitle = getActivity().getString(MeetingSdkResources.string.meetingsdk_upload_log);
                dialogMessage = getActivity().getString(MeetingSdkResources.string.meetingsdk_upload_log_message);
                break;
            default:
                break;
        }

        String dialogNegativeText = getActivity().getString(MeetingBaseResources.string.meetingbase_public_cancel);
        String dialogPositiveText = null;
        // The confirm label also follows the privatization flag, independent of eventId.
        if (CommonApp.INSTANCE.isPrivatization()) {
            dialogPositiveText = getActivity().getString(MeetingSdkResources.string.meetingsdk_upload_yes_collect);
        }else{
            dialogPositiveText = getActivity().getString(MeetingSdkResources.string.meetingsdk_upload_yes);
        }
        DialogParams dialogParams = new DialogParams()
                .setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setNegativeTxt(dialogNegativeText)
                .setNegativeColor(MeetingSdkResources.color.meetingbase_blue)
                .setPositiveTxt(dialogPositiveText)
                .setPositiveColor(android.R.color.black);
        WidthLimitDialog dialog = new WidthLimitDialog(getActivity(), dialogParams);
        return dialog;
    }

    /**
     * Only dismisses; the field keeps the old dialog until the next upload call replaces it.
     */
    public void dismissUploadLogSafeDialog(){
        if(uploadLogSafeAlertDialog != null && uploadLogSafeAlertDialog.isShowing()){
            uploadLogSafeAlertDialog.dismiss();
        }
    }

}
