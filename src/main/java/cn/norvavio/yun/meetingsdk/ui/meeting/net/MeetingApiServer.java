/*
 * Static helpers that send meeting and file-link HTTP requests and turn the responses into
 * CommonResult values for the caller's HttpCallback. Meeting creation and the link calls wrap
 * MeetingCommonHttpManager with an anonymous HttpCallback that parses the raw body. Joining builds
 * a MeetingHttpRequest and hands the caller's callback straight to it. All three link calls share
 * commonHandleFileLinkInfoResult, so they report success and failure the same way, and
 * getErrorResult maps known error codes to results carrying localized messages.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest;
import cn.norvavio.yun.meetingbase.bean.CommonResult;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingParams;
import cn.norvavio.yun.meetingsdk.bean.meeting.FileLinkInfoModel;
import cn.norvavio.yun.meetingsdk.bean.meeting.JoinMeetingParams;
import cn.norvavio.yun.meetingsdk.bean.meeting.JoinedMeetingInfo;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class MeetingApiServer {
    private static final String TAG = "MeetingApiServer";

    /**
     * 创建会议
     */
    public static void createMeeting(CreateMeetingParams createParams, HttpCallback<CommonResult> resultCallback) {
        // A null params object returns without sending a request or invoking the callback.
        if (createParams == null) {
            return;
        }
        MeetingCommonHttpManager.getInstance().post("/api/v3/meeting/create", createParams.toMap(), new HttpCallback() {
            @Override
            public void onFailed(int requestCode, int errorCode, @Nullable String errorMessage) {
                super.onFailed(requestCode, errorCode, errorMessage);
                // Without a caller callback, the failure is neither logged here nor forwarded.
                if (resultCallback == null) {
                    return;
                }
                LogUtil.e(TAG, "errorMsg" + ":" + errorMessage);
                resultCallback.onFailed(requestCode, errorCode, errorMessage);
            }

            @Override
            public void onSucceedSource(int requestCode, @NonNull HttpResponse response) {
                super.onSucceedSource(requestCode, response);
                String respStr = response.getContent();
                if (resultCallback == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // The body is parsed first only to read the code; data is filled in below
                    // according to that code.
                    CommonResult result = gson.fromJson(respStr, CommonResult.class);
                    if (result == null) {
                        // A body that parses to null, such as an empty body, is reported as
                        // failure code -1 with an empty message.
                        resultCallback.onFailed(requestCode, -1, "");
                        return;
                    }
                    if (result.code == 0) {
                        // The data field is read again from the raw JSON and parsed into a type
                        // chosen by the code: 0 yields CreateMeetingInfo, 103 yields
                        // MeetingGetInfoResponse.Meeting, and any other code keeps the data as
                        // first parsed.
                        JSONObject object = new JSONObject(respStr);
                        if (object.has("data")) {
                            String data = object.getString("data");
                            result.data = gson.fromJson(data, CreateMeetingInfo.class);
                        }
                    } else if (result.code == 103) {
                        JSONObject object = new JSONObject(respStr);
                        if (object.has("data")) {
                            String data = object.getString("data");
                            result.data = gson.fromJson(data, MeetingGetInfoResponse.Meeting.class);
                        }
                    }
                    // Non-zero codes still arrive through onSucceed, so callers have to check
                    // result.code.
                    resultCallback.onSucceed(requestCode, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON, or a data field that cannot be converted, ends up here as
                    // failure -1 carrying the exception message.
                    resultCallback.onFailed(requestCode, -1, e.getMessage());
                }
            }
        }, "createMeeting", true);
    }

    @Nullable
    public static CommonResult getErrorResult(int errorCode) {
        CommonResult errorResult = new CommonResult();
        if (errorCode == 100) {
            errorResult.code = errorCode;
            errorResult.msg = AppUtil.getString(MeetingSdkResources.string.meetingsdk_wait_meeting_info_error);
        } else if (errorCode == 101) {
            errorResult.code = errorCode;
            errorResult.msg = AppUtil.getString(MeetingSdkResources.string.meetingsdk_meeting_locked_cannot_join);
        } else if (errorCode == 103) {
            errorResult.code = errorCode;
            errorResult.msg = AppUtil.getString(MeetingSdkResources.string.meetingsdk_meeting_still_progress);
        } else if (errorCode == 300) {
            errorResult.code = errorCode;
            errorResult.msg = AppUtil.getString(MeetingSdkResources.string.meetingsdk_no_doc_permission);
        } else if (errorCode == 203) {
            errorResult.code = errorCode;
            errorResult.msg = AppUtil.getString(MeetingSdkResources.string.meetingsdk_removed_by_host);
        } else {
            return null;
        }
        return errorResult;
    }

    /**
     * 加入会议
     */
    public static void toJoinMeeting(JoinMeetingParams joinParams, HttpCallback<JoinedMeetingInfo> callback) {
        // A null params object returns without sending a request or invoking the callback.
        if (joinParams == null) {
            return;
        }
        // The caller's callback gets the response as MeetingHttpRequest delivers it; no extra
        // parsing is done here.
        new MeetingHttpRequest.Builder()
                .api("/api/v3/meeting/join")
                .post()
                .tag("toJoinMeeting")
                .setDebugLogEnable(true)
                .setParams(joinParams.toMap())
                .addCallback(callback)
                .build()
                .request();
    }

    /**
     * 加入会议
     */
    public static void toJoinMeeting(JoinMeetingParams joinParams, boolean notAutoStart, HttpCallback<JoinedMeetingInfo> callback) {
        // The flag is appended as a query value, e.g. true gives
        // /api/v3/meeting/join?not_auto_start=true. Unlike the other overload, debug logging is
        // not enabled.
        String api = "/api/v3/meeting/join?not_auto_start=" + notAutoStart;
        if (joinParams == null) {
            return;
        }
        new MeetingHttpRequest.Builder()
                .api(api)
                .post()
                .tag("toJoinMeeting")
                .setParams(joinParams.toMap())
                .addCallback(callback)
                .build()
                .request();
    }

    public static void commonHandleFileLinkInfoResult(String response, HttpCallback<CommonResult<FileLinkInfoModel>> resultCallback) {
        if (resultCallback == null) {
            return;
        }
        try {
            // Business errors, and bodies whose result field is not "ok" (compared ignoring case),
            // both become failure -1 with an empty message. Every callback from this method
            // reports request code 0 rather than the original request code.
            if (MeetingCommonHttpManager.hasBusinessError(response)) {
                resultCallback.onFailed(0, -1, "");
            } else {
                FileLinkInfoModel infoModel = new Gson().fromJson(response, FileLinkInfoModel.class);
                if (response != null && "ok".equalsIgnoreCase(infoModel.result)) {
                    CommonResult<FileLinkInfoModel> commonResult = new CommonResult<>();
                    commonResult.code = 0;
                    commonResult.data = infoModel;
                    resultCallback.onSucceed(0, commonResult);
                } else {
                    resultCallback.onFailed(0, -1, "");
                }
            }
        } catch (Exception e) {
            // Parse failures are reported as failure -1 with the exception message instead of
            // being thrown to the HTTP layer.
            e.printStackTrace();
            resultCallback.onFailed(0, -1, e.getMessage());
        }
    }

    public static void createOrOpenLinkInfo(Map<String, Object> params, HttpCallback<CommonResult<FileLinkInfoModel>> resultCallback) {
        // Params are posted unchecked to the links endpoint with "drive" as the extra first
        // argument; success bodies go through commonHandleFileLinkInfoResult.
        MeetingCommonHttpManager.getInstance().post("drive", "/api/v5/links", params, new HttpCallback() {
            @Override
            public void onFailed(int requestCode, int errorCode, @Nullable String errorMessage) {
                super.onFailed(requestCode, errorCode, errorMessage);
                if (resultCallback != null) {
                    resultCallback.onFailed(requestCode, errorCode, errorMessage);
                }
            }

            @Override
            public void onSucceedSource(int requestCode, @NonNull HttpResponse response) {
                super.onSucceedSource(requestCode, response);
                commonHandleFileLinkInfoResult(response.getContent(), resultCallback);
            }
        }, "createOrOpenLinkInfo");
    }

    public static void getLinkInfo(String linkId, HttpCallback<CommonResult<FileLinkInfoModel>> resultCallback) {
        // When CommonUtil.isStrNull reports the id, the method returns without sending a request
        // or invoking the callback.
        if (CommonUtil.isStrNull(linkId)) {
            return;
        }
        String api = "/api/v5/links/" + linkId;
        // Sends a GET to /api/v5/links/<id>; updateLinkPermission sends a PUT to the same path.
        MeetingCommonHttpManager.getInstance().get("drive", api, null, null, new HttpCallback() {
            @Override
            public void onFailed(int requestCode, int errorCode, @Nullable String errorMessage) {
                super.onFailed(requestCode, errorCode, errorMessage);
                LogUtil.e(TAG, "getLinkInfo" + " errorCode:" + errorCode + ", errorMsg:" + errorMessage);
                if (resultCallback != null) {
                    resultCallback.onFailed(requestCode, errorCode, errorMessage);
                }
            }

            @Override
            public void onSucceedSource(int requestCode, @NonNull HttpResponse response) {
                super.onSucceedSource(requestCode, response);
                LogUtil.d(TAG, "getLinkInfo" + " response:" + (response == null ? "null" : response.getContent()));
                commonHandleFileLinkInfoResult(response.getContent(), resultCallback);
            }
        }, "getLinkInfo");
    }

    public static void updateLinkPermission(String linkId, Map<String, Object> params, HttpCallback<CommonResult<FileLinkInfoModel>> resultCallback) {
        if (CommonUtil.isStrNull(linkId)) {
            return;
        }
        String api = "/api/v5/links/" + linkId;
        // Same path as getLinkInfo, but sent as a PUT with the given params, and its result is
        // handled by the same shared parser.
        MeetingCommonHttpManager.getInstance().put("drive", api, params, new HttpCallback() {
            @Override
            public void onFailed(int requestCode, int errorCode, @Nullable String errorMessage) {
                super.onFailed(requestCode, errorCode, errorMessage);
                LogUtil.e(TAG, "updateLinkPermission" + " errorCode:" + errorCode + ", errorMsg:" + errorMessage);
                if (resultCallback != null) {
                    resultCallback.onFailed(requestCode, errorCode, errorMessage);
                }
            }

            @Override
            public void onSucceedSource(int requestCode, @NonNull HttpResponse response) {
                super.onSucceedSource(requestCode, response);
                LogUtil.d(TAG, "updateLinkPermission" + " response:" + (response == null ? "null" : response.getContent()));
                commonHandleFileLinkInfoResult(response.getContent(), resultCallback);
            }
        }, "updateLinkPermission");
    }
}
