/*
 * Uploads a local file to the cloud service on a background AsyncTask, then reports the outcome
 * through an analytics event, a toast and local broadcasts. uploadAndOpenFile and uploadLocalFile
 * each start a task whose doInBackground first resolves what it needs (a group id, or a supported
 * non-empty path) and then calls uploadFile. uploadFile confirms the user profile, stages a temp
 * copy, writes the file and, for non-images, records a roaming entry. Results travel as ApiResult
 * objects whose code is "ok" on success. On the main thread, onPostExecute dismisses the progress
 * dialog and sends the JS success callback; auth error codes trigger a logout broadcast.
 */
package cn.norvavio.yun.main;

import app.util.EventTracker;
import app.util.FileUtils2;
import app.util.GsonUtils2;
import app.logging.Logger2;
import app.util.LocalBroadcastUtils;
import app.util.ToastUtils2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.R;
import cn.norvavio.yun.AppConfig;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.base.BaseProgressDialog;
import cn.norvavio.yun.YunHelper.FileAppResolver;
import cn.norvavio.yun.YunHelper.FileTypes;
import cn.norvavio.yun.YunHelper.UserCache;
import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.util.fileparser.PathUtil;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.model.account.UserProfile;
import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.obderio.model.v3.FileInfoV3;
import cn.norvavio.obderio.model.v3.GroupInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtil {

    /**
     * Only these two codes, which mean the session is no longer valid, send the logout broadcast;
     * any other code has no effect here.
     */
    private static void handleAuthFailure(ApiResult apiResult) {
        switch (apiResult.code) {
            case "InvalidAccessId":
            case "userNotLogin":
                //登录状态失效，通知退出登录
                LocalBroadcastUtils.sendAction("cn.norvavio.yun.MSG_LOGOUT");
                break;
        }
    }


    /**
     * Called by both tasks' onPostExecute after the error toast has been shown.
     */
    static void handleFailure(ApiResult apiResult) {
        handleAuthFailure(apiResult);
    }

    /**
     * Returns the cached profile when there is one; otherwise it fetches the profile with the
     * session id and caches it, so later uploads skip the request. A failed fetch returns its
     * error code and message with no value and leaves the cache unchanged. It is reached from
     * doInBackground, where the synchronous API call is allowed.
     */
    private static ApiResult<UserProfile> fetchUserProfile(String wpsSid) {
        UserProfile userProfile = UserCache.getProfile();
        if (userProfile == null) {
            Response<UserProfile> userProfileResponse = YunApi.getInstance().getUserProfile(wpsSid);
            if (!userProfileResponse.isSuccess()) {
                return new ApiResult<>(userProfileResponse.getErrorCode(), userProfileResponse.getErrorMsg());
            }
            userProfile = userProfileResponse.getResult();
            UserCache.setProfile(userProfile);
        }
        return new ApiResult<>(ApiResult.SUCCESS_CODE, "", userProfile);
    }

    /**
     * Gson shape of one entry in the success callback's JSON array, serialized as {"name": ...,
     * "stored": {...}}.
     */
    private static class UploadedFileInfo {
        @Expose
        @SerializedName("name")
        String name;

        @Expose
        @SerializedName("stored")
        FileInfoV3 stored;
    }

    static void notifyUploadSuccess(FileInfoV3 fileInfo) {
        sendUploadSuccessCallback(fileInfo);
    }

    /**
     * Builds a one-element JSON array, wraps it in a JavaScript call string and broadcasts that
     * under the EXECUTE_JS action. Example: a file named a.doc yields
     * uploadSuccesscallbackfn1('[{\"name\":\"a.doc\",\"stored\":{...}}]').
     */
    private static void sendUploadSuccessCallback(FileInfoV3 fileInfo) {
        List<UploadedFileInfo> list = new ArrayList<>();
        UploadedFileInfo uploadedFileInfo = new UploadedFileInfo();
        uploadedFileInfo.name = fileInfo.fname;
        uploadedFileInfo.stored = fileInfo;
        list.add(uploadedFileInfo);

        String json = GsonUtils2.toJson(list);
        // The + 1 is string concatenation, so the function name is always
        // uploadSuccesscallbackfn1.
        String command = String.format("%s('%s')",
                "uploadSuccesscallbackfn" + 1,
                escapeJsString(json));
        LocalBroadcastUtils.sendActionWithExtra("cn.norvavio.yun.EXECUTE_JS", command);
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Does nothing, with no feedback, when the file is missing or empty or no session is cached.
     * When the global loading flag is already on, no dialog is shown, so the task can start
     * without a dialog reference.
     */
    public static void uploadAndOpenFile(Context context, String filePath) {
        if (FileUtils2.isFileNonEmpty(filePath) && UserCache.hasSession()) {
            new OpenFileTask(context,
                    createProgressDialogIfNeeded(context),
                    UserCache.getSession(),
                    filePath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Uploads into the user's special group with parent id "0", then broadcasts a request to open
     * the file's view page. It listens to LoadingStateManager so its progress dialog hides while
     * loading is on and comes back when it goes off.
     */
    private static class OpenFileTask extends AsyncTask<Void, Void, ApiResult<FileInfoV3>> {

        Session session;
        String filePath;
        /**
         * Weak references let the context and dialog be collected if the screen goes away while
         * the upload runs.
         */
        WeakReference<Context> contextRef;
        WeakReference<Dialog> dialogRef;

        @Override
        protected ApiResult<FileInfoV3> doInBackground(Void... voids) {
            // When no group id is cached, the special group is fetched and its numeric id is
            // cached as a string; a failed fetch ends the task with that error.
            String groupId = UserCache.getGroupId();
            if (TextUtils.isEmpty(groupId)) {
                Response<GroupInfo> groupInfoResponse = YunApi.getInstance().getSpecialGroup(session);
                if (!groupInfoResponse.isSuccess()) {
                    return new ApiResult<>(groupInfoResponse.getErrorCode(), groupInfoResponse.getErrorMsg());
                }
                groupId = String.valueOf(groupInfoResponse.getResult().id);
                UserCache.setGroupId(groupId);
            }
            // The group id is passed in the userId slot, with "0" as the parent id.
            return uploadFile(session, groupId, "0", filePath);
        }

        @Override
        protected void onPostExecute(ApiResult<FileInfoV3> apiResult) {
            // Unregistering first keeps a later loading change from reshowing the dialog dismissed
            // below.
            LoadingStateManager.unregisterListener(requestId);
            Dialog dialog = dialogRef == null ? null : dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
                dialogRef.clear();
            }
            // Analytics are reported for success and failure alike, before the branch.
            reportUploadResult("open", apiResult);
            if (ApiResult.SUCCESS_CODE.equals(apiResult.code)) {
                notifyUploadSuccess((FileInfoV3) apiResult.value);
                FileInfoV3 fileInfo = (FileInfoV3) apiResult.value;
                // The view URL and a web type classified from the file name are sent as a JSON
                // string extra on the OPEN_URL action, after the JS callback broadcast.
                String url = YunHelper.viewPageUrl(fileInfo.fileId);
                try {
                    JSONObject data = new JSONObject();
                    data.put("url", url);
                    data.put("webtype", AppConfig.UrlTypeResolver.classify(fileInfo.fname));
                    LocalBroadcastUtils.sendActionWithExtra(
                            "cn.norvavio.yun.OPEN_URL", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Shows the server or local error message, then lets handleFailure broadcast a
                // logout for auth codes.
                ToastUtils2.showToast(apiResult.message);
                UploadUtil.handleFailure(apiResult);
            }
        }

        /**
         * Millisecond timestamp used as the listener key; two tasks created in the same
         * millisecond share a key, and the second registration replaces the first.
         */
        private String requestId;

        /**
         * The listener is registered as soon as the task object exists, before execution. dialog
         * is null when the loading flag was on at start.
         */
        private OpenFileTask(Context context, Dialog dialog, Session session, String filePath) {
            this.session = session;
            this.filePath = filePath;
            this.contextRef = new WeakReference<>(context);
            if (dialog != null) {
                this.dialogRef = new WeakReference<>(dialog);
            }
            this.requestId = String.valueOf(System.currentTimeMillis());
            LoadingStateManager.registerListener(requestId, loadingListener);
        }

        /**
         * Loading on dismisses the task's dialog if it still exists. Loading off shows it again,
         * or, when the task began without one, creates and shows a new dialog from the context if
         * it is still alive. Runs on whichever thread calls setLoading.
         */
        private LoadingStateManager.LoadingListener loadingListener = new LoadingStateManager.LoadingListener() {
            @Override
            public void onLoadingChanged(boolean loading) {
                if (loading) {
                    if (dialogRef == null) {
                        return;
                    }
                    Dialog dialog = dialogRef.get();
                    if (dialog == null) {
                        return;
                    }
                    dialog.dismiss();
                } else {
                    if (dialogRef == null) {
                        Context context = contextRef.get();
                        if (context == null) {
                            return;
                        }
                        // Storing the new dialog means later toggles reuse it instead of creating
                        // another.
                        dialogRef = new WeakReference<>(showProgressDialog(context));
                        return;
                    }
                    Dialog dialog = dialogRef.get();
                    if (dialog == null) {
                        return;
                    }
                    dialog.show();
                }
            }
        };

    }

    /**
     * Resolves the intent's file path and checks it in order: an unresolved path or unsupported
     * type throws fileNotSupport, then a missing or empty file throws fileNotExist. A
     * ParserException is only logged and leaves the path null, so it ends as fileNotSupport.
     * Messages come from the app's string resources.
     */
    public static String getSupportedFilePath(PathUtil.IntentInfo fileSource) throws CustomException {
        String filePath = null;
        try {
            filePath = PathUtil.getFilePath(fileSource);
        } catch (PathUtil.ParserException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(filePath) || !FileTypes.isSupported(filePath)) {
            String errMsg = YunApp.getInstance().getString(R.string.file_not_support);
            throw new CustomException("fileNotSupport", errMsg);
        }
        if (!FileUtils2.isFileNonEmpty(filePath)) {
            String errMsg = YunApp.getInstance().getString(R.string.file_not_exist_empty);
            throw new CustomException("fileNotExist", errMsg);
        }
        return filePath;
    }

    /**
     * Carries an error code alongside the message so UploadFileTask can turn it directly into a
     * failed ApiResult.
     */
    private static class CustomException extends Exception {

        String errorCode;
        String errorMsg;

        public CustomException(String errorCode, String errorMsg) {
            super(errorMsg);
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Any blank id, null source, empty URI path or missing session drops the request with no
     * feedback. Unlike uploadAndOpenFile, the dialog is shown whatever the loading flag says, and
     * this task does not register with LoadingStateManager.
     */
    public static void uploadLocalFile(Context context, String userId, String parentId, PathUtil.IntentInfo fileSource) {
        if (!TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(parentId)
                && fileSource != null
                && !TextUtils.isEmpty(fileSource.uri.getPath())
                && UserCache.hasSession()
                ) {
            new UploadFileTask(showProgressDialog(context),
                    UserCache.getSession(),
                    userId,
                    parentId,
                    fileSource).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Validates the chosen file on the worker thread, uploads it under the given user and parent
     * ids, and reports the result with a toast.
     */
    private static class UploadFileTask extends AsyncTask<Void, Void, ApiResult<FileInfoV3>> {

        Session session;
        String userId;
        String parentId;
        PathUtil.IntentInfo fileSource;
        WeakReference<Dialog> dialogRef;

        @Override
        protected ApiResult<FileInfoV3> doInBackground(Void... voids) {
            String filePath;
            try {
                // Validation runs on the worker thread; a rejection becomes a failed result
                // carrying the exception's code and message.
                filePath = getSupportedFilePath(fileSource);
            } catch (CustomException e) {
                return new ApiResult<>(e.errorCode, e.errorMsg);
            }
            return uploadFile(session, userId, parentId, filePath);
        }

        @Override
        protected void onPostExecute(ApiResult<FileInfoV3> apiResult) {
            // dialogRef is always set by the constructor, so only the dialog it points to can be
            // gone.
            Dialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
            reportUploadResult("click", apiResult);
            if (ApiResult.SUCCESS_CODE.equals(apiResult.code)) {
                notifyUploadSuccess((FileInfoV3) apiResult.value);

                ToastUtils2.showToast(R.string.upload_success);
            } else {
                ToastUtils2.showToast(apiResult.message);
                UploadUtil.handleFailure(apiResult);
            }
        }

        /**
         * dialog must not be null, since a dismiss listener is attached to it. The listener shows
         * the background-upload prompt whenever the dialog is dismissed while the task's status is
         * not FINISHED.
         */
        private UploadFileTask(Dialog dialog, Session session, String userId, String parentId, PathUtil.IntentInfo fileSource) {
            this.session = session;
            this.userId = userId;
            this.parentId = parentId;
            this.fileSource = fileSource;
            dialogRef = new WeakReference<>(dialog);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (getStatus() != Status.FINISHED) {
                        ToastUtils2.showToast(R.string.uploading_background_prompt);
                    }
                }
            });
        }
    }


    /**
     * Chains synchronous network calls, so it belongs on a worker thread. Steps: confirm the
     * profile can be loaded, stage the file in the temp directory, write it, then record roaming
     * info for non-images; the first failure returns its code and message. The finally block
     * deletes the staged file in every outcome, including a caller's file that was already in the
     * temp directory.
     */
    private static ApiResult<FileInfoV3> doUpload(Session session, String userId, String parentId, String filePath) {
        //先确认能取得用户信息
        ApiResult<UserProfile> userProfileResult = fetchUserProfile(session.getWpsSid());
        if (!ApiResult.SUCCESS_CODE.equals(userProfileResult.code)) {
            return new ApiResult<>(userProfileResult.code, userProfileResult.message);
        }
        File tempFile = null;
        File fileToUpload = new File(filePath);
        try {
            // A file already in the temp directory is uploaded as it is; any other file is copied
            // to a new temp file, which is then uploaded.
            if (FileUtils2.isInTempDir(fileToUpload)) {
                tempFile = fileToUpload;
            } else {
                // 如果传入的文件不是临时目录，那么拷贝它
                tempFile = FileUtils2.createTempFile(YunApp.getInstance());
                // A failed copy, or a copy whose target no longer exists, ends with an
                // IOException-coded result.
                if (!FileUtils2.copyFile(filePath, tempFile.getAbsolutePath())
                        || !tempFile.exists()) {
                    tempFile.delete();
                    return new ApiResult<>("IOException",
                            YunApp.getInstance().getString(R.string.upload_io_exception));
                }
            }

            // The cloud file keeps the original file's name, not the temp name. The progress
            // callback only logs and returns true each time.
            Response<FileInfoV3> writeResponse = YunApi.getInstance().writeCloudFileV5(session, userId, parentId, fileToUpload.getName(), tempFile, new ProgressListener() {
                @Override
                public boolean onProgress(long total, long progress) {
                    Logger2.log("Upload", "uploading: " + total + ", " + progress);
                    return true;
                }
            });
            if (!writeResponse.isSuccess()) {
                return new ApiResult<>(writeResponse.getErrorCode(), writeResponse.getErrorMsg());
            }
            FileInfoV3 fileInfo = writeResponse.getResult();
            // 写漫游记录
            if (!FileTypes.isImage(fileInfo.fname)) {
                Response<?> createFileInfoResponse = YunApi.getInstance().createRoamingFileInfo(session, fileInfo.fileId, userId, parentId, fileInfo.fname,
                        FileAppResolver.resolveAppType(fileInfo.fname),
                        fileToUpload.length(), fileToUpload.getAbsolutePath());
                if (!createFileInfoResponse.isSuccess()) {
                    return new ApiResult<>(createFileInfoResponse.getErrorCode(),
                            createFileInfoResponse.getErrorMsg());
                }
            }
            return new ApiResult<>(ApiResult.SUCCESS_CODE, "", fileInfo);
        } finally {
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    /**
     * Entry used by both tasks; passes its arguments unchanged to doUpload.
     */
    static ApiResult<FileInfoV3> uploadFile(Session session, String userId, String parentId, String filePath) {
        return doUpload(session, userId, parentId, filePath);
    }

    /**
     * Success means code equals "ok". Only the three-argument constructor sets value, so failures
     * carry a null value and callers check code before reading it.
     */
    private static class ApiResult<T> {
        public static final String SUCCESS_CODE = "ok";

        String code;
        String message;
        T value;

        private ApiResult(String code, String message) {
            this.code = code;
            this.message = message;
        }

        private ApiResult(String code, String message, T value) {
            this.code = code;
            this.message = message;
            this.value = value;
        }

    }

    /**
     * Tracks an upload_count event tagged with the way ("open" or "click") and type file; success
     * adds the size from value.fsize, failure adds the error code. Example: a failed open with
     * code userNotLogin sends way=open, type=file, result=fail, errorcode=userNotLogin.
     */
    private static void reportUploadCount(String way, ApiResult<FileInfoV3> result) {
        Map<String, String> eventInfo = new HashMap<>();
        eventInfo.put("way", way);
        eventInfo.put("type", "file");
        if (ApiResult.SUCCESS_CODE.equals(result.code)) {
            eventInfo.put("result", "success");
            eventInfo.put("size", String.valueOf(result.value.fsize));
        } else {
            eventInfo.put("result", "fail");
            eventInfo.put("errorcode", result.code);
        }
        EventTracker.trackEventWithStringParams("upload_count", eventInfo);
    }

    /**
     * Takes a raw ApiResult and casts it unchecked; both tasks pass their ApiResult of FileInfoV3.
     */
    static void reportUploadResult(String way, ApiResult apiResult) {
        //for upload event
        reportUploadCount(way, (ApiResult<FileInfoV3>) apiResult);
    }

    /**
     * The dialog is shown at once; the caller is responsible for dismissing it.
     */
    public static Dialog showProgressDialog(Context context) {
        BaseProgressDialog dialog = new BaseProgressDialog(context);
        dialog.setMessage(context.getString(R.string.uploading));
        dialog.show();
        return dialog;
    }


    /**
     * Returns null while the global loading flag is on, leaving OpenFileTask's listener to create
     * a dialog once the flag goes off.
     */
    private static Dialog createProgressDialogIfNeeded(Context context) {
        if (LoadingStateManager.isLoading()) return null;
        return showProgressDialog(context);
    }

}
