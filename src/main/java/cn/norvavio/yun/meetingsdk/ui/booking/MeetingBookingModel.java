/*
 * Sends the booking screen's HTTP requests and turns each reply into a typed bean for the caller's
 * HttpCallback. These requests create a schedule, update it, add or remove participants, create a
 * location and fetch the booking config. Create and update serialize the MeetingBookingRequestBean
 * through one of the two Gson instances built in the constructor, then read that JSON back as a
 * map that becomes the request body. Except for requestConfig, which hands the callback straight
 * to ApiServer, each request wraps the caller's callback in an anonymous HttpCallback. That
 * wrapper forwards failures unchanged and parses successful content with a fresh Gson. Most
 * methods return without sending anything when the caller's callback is null.
 */
package cn.norvavio.yun.meetingsdk.ui.booking;

import cn.norvavio.yun.meetingsdk.util.ParamMapFactory;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.bean.BaseCommonResult;
import cn.norvavio.yun.meetingbase.bean.MeetingScheduleUpdateData;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.GsonUtils;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingBookingConfigBean;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingBookingLocationBean;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingBookingRequestBean;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingBookingResponse;
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.base.ModelBase;
import cn.norvavio.yun.meetingsdk.util.gson.JsonIgnoreExclusionStrategy;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Model layer for the booking screen; the view model passed in goes to ModelBase, and both Gson
 * fields are fixed at construction.
 */
public class MeetingBookingModel extends ModelBase<MeetingBookingViewModel>{
    private static final String TAG = "MeetingBookingModel";
    /**
     * Used only by updateMeetingInfo when turning the request bean into the PUT body.
     */
    private final Gson mEditGson;
    /**
     * Used only by bookMeeting when turning the request bean into the create body.
     */
    private final Gson mCreateGson;

    public MeetingBookingModel(MeetingBookingViewModel mModel) {
        super(mModel);
        // 忽略编辑状态下的参与人
        mEditGson = new GsonBuilder()
                .setExclusionStrategies()
                .addSerializationExclusionStrategy(new JsonIgnoreExclusionStrategy(
                        true, MeetingBookingRequestBean.Participant.class)
                ).create();

        // 创建状态下，忽略删除人
        mCreateGson = new GsonBuilder()
                .setExclusionStrategies()
                .addSerializationExclusionStrategy(new JsonIgnoreExclusionStrategy(
                        true, MeetingBookingRequestBean.DelParticipant.class)
                ).create();
    }

    /**
     * 预定会议
     */
    public void bookMeeting(MeetingBookingRequestBean params, HttpCallback<MeetingBookingResponse> mCallback) {
        // Without a callback there is nowhere to report a result, so nothing is sent.
        if (mCallback == null) {
            return;
        }
        // A null bean is reported to the caller as a failure with handleLevel 0 and errorCode -1
        // instead of being sent.
        if (params == null) {
            LogUtil.d(TAG, "bookMeeting params is null");
            mCallback.onFailed(0, -1, "bookMeeting params is null");
            return;
        }
        String urlParams;
        Map<String, Object> map;

        // Serializing with mCreateGson and parsing the JSON back into a HashMap means fields
        // dropped by its exclusion strategy never reach the request body.
        try {
            urlParams = mCreateGson.toJson(params);
            map = GsonUtils.NormalGson().fromJson(urlParams, new TypeToken<HashMap>() {}.getType());
        } catch (Exception e) {
            ExceptionLogHelper.logException(TAG, e);
            String hint = AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_6e911b);
            ToastUtil.showCenterToast(hint);
            return;
        }

        // Stays empty; it is passed to post next to the body map.
        HashMap<String, String> safeurlParams = new HashMap<>();
        LogUtil.d(TAG, "bookMeeting params is " + urlParams);

        // Creates the schedule with a POST; like every request in this class, the method's own
        // name is passed as the last argument.
        MeetingCommonHttpManager.getInstance().post("/api/v3/rili/schedule/create",
                safeurlParams,
                map,
                new HttpCallback() {

                    @Override
                    public void onFailed(int handleLevel, int errorCode, String errorMsg) {
                        super.onFailed(handleLevel, errorCode, errorMsg);
                        LogUtil.d(TAG, "onError");
                        // Failures from the HTTP layer are forwarded with their handleLevel,
                        // errorCode and message unchanged, after the base handler has run.
                        if (mCallback != null) {
                            mCallback.onFailed(handleLevel, errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSucceedSource(int code, @NonNull HttpResponse response) {
                        super.onSucceedSource(code, response);

                        // Any exception thrown while reading or parsing the body is caught here
                        // and reported through onFailed with code -1.
                        try {
                            String content = response.getContent();
                            LogUtil.d(TAG, "bookMeeting onSuccess");
                            if (mCallback == null) {
                                return;
                            } else {
                                // When this is true the caller receives neither onSucceed nor
                                // onFailed for this request.
                                if (response.isShowAlert()) {
                                    // 已经处理错误, 无需抛出错误
                                    return;
                                }
                            }

                            // An empty body counts as success and yields a new, empty
                            // MeetingBookingResponse rather than null.
                            if (TextUtils.isEmpty(content)) {
                                mCallback.onSucceed(code, new MeetingBookingResponse());
                            } else {
                                // When hasBusinessError flags the body, the caller gets onFailed
                                // with errorCode -1 and an empty message, so the server's text is
                                // not passed on.
                                boolean hasBusinessError = MeetingCommonHttpManager.hasBusinessError(content);
                                if (hasBusinessError) {
                                    mCallback.onFailed(code, -1, "");
                                } else {
                                    // Parsed with a plain Gson, not one of the exclusion Gsons,
                                    // which are used only for outgoing bodies.
                                    MeetingBookingResponse resultParser = new Gson().fromJson(content, MeetingBookingResponse.class);
                                    mCallback.onSucceed(code, resultParser);
                                }
                            }
                        } catch (Exception e) {
                            if (mCallback != null) {
                                mCallback.onFailed(code, -1, e.getMessage());
                            }
                        }
                    }
                }, "bookMeeting");
    }

    /**
     * 更新会议信息
     */
    public void updateMeetingInfo(long meetingId, MeetingBookingRequestBean params, HttpCallback<MeetingScheduleUpdateData> mCallback) {
        // Unlike bookMeeting, a null bean returns silently without calling onFailed.
        if (mCallback == null || params == null) {
            return;
        }
        // The meeting id is part of the path, e.g. meetingId 42 gives /api/v3/rili/schedule/42.
        String url = "/api/v3/rili/schedule/" + meetingId;
        Map<String, Object> js;
        try {
            // mEditGson drops the fields excluded for edits before the JSON is read back into the
            // body map.
            String s = mEditGson.toJson(params);
            js = GsonUtils.NormalGson().fromJson(s, new TypeToken<HashMap>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            String hint = AppUtil.getString(MeetingSdkResources.string.meetingsdk_data_error_try_again_later, "");
            ToastUtil.showCenterToast(hint);
            return;
        }


        // The update is sent as a PUT with only the body map, no separate URL-parameter map.
        MeetingCommonHttpManager.getInstance().put(url, js, new HttpCallback() {
            @Override
            public void onFailed(int handleLevel, int errorCode, String errorMsg) {
                super.onFailed(handleLevel, errorCode, errorMsg);
                LogUtil.d(TAG, "onError");
                if (mCallback != null) {
                    mCallback.onFailed(handleLevel, errorCode, errorMsg);
                }
            }

            @Override
            public void onSucceedSource(int code, @NonNull HttpResponse response) {
                super.onSucceedSource(code, response);
                // This handler checks neither isShowAlert, hasBusinessError nor empty content:
                // whatever Gson parses goes to onSucceed, and an empty body makes Gson return
                // null, which is passed on as the result.
                String content = response.getContent();
                StringPairLogger.logConcat("onSuccess | response = ", content, TAG);
                try {
                    Gson gson = new Gson();
                    MeetingScheduleUpdateData updateData = gson.fromJson(content, MeetingScheduleUpdateData.class);
                    if (mCallback != null) {
                        mCallback.onSucceed(code, updateData);
                    }
                } catch (Exception e) {
                    if (mCallback != null) {
                        mCallback.onFailed(code, -1, e.getMessage());
                    }
                }
            }
        }, "updateMeetingInfo");

    }

    /**
     * 删除会议参与者
     */
    public void delMember(long meetingId, MeetingBookingRequestBean.DelParticipant[] params, HttpCallback<BaseCommonResult> mCallback) {
        if (mCallback == null) {
            return;
        }
        // A null or empty array returns without sending anything and without calling mCallback.
        if (params == null || params.length == 0) {
            return;
        }
        // For example, meetingId 42 gives /api/v3/rili/schedule-members/42/del.
        String url = "/api/v3/rili/schedule-members/" + meetingId + "/del";
        Map<String, Object> map = new HashMap<>();
        try {
            // The DelParticipant array is stored as is under "participants" and handed to delete
            // as the request map.
            map.put("participants", params);
        } catch (Exception e) {
        }

        // Removal uses DELETE with a body map; the response handling below matches
        // updateMeetingInfo but yields a BaseCommonResult.
        MeetingCommonHttpManager.getInstance().delete(url, map, new HttpCallback() {

            @Override
            public void onFailed(int handleLevel, int errorCode, String errorMsg) {
                super.onFailed(handleLevel, errorCode, errorMsg);
                LogUtil.d(TAG, "onError");
                if (mCallback != null) {
                    mCallback.onFailed(handleLevel, errorCode, errorMsg);
                }
            }

            @Override
            public void onSucceedSource(int code, @NonNull HttpResponse response) {
                super.onSucceedSource(code, response);
                String content = response.getContent();
                StringPairLogger.logConcat("onSuccess | response = ", content, TAG);
                try {
                    Gson gson = new Gson();
                    BaseCommonResult updateData = gson.fromJson(content, BaseCommonResult.class);
                    if (mCallback != null) {
                        mCallback.onSucceed(code, updateData);
                    }
                } catch (Exception e) {
                    if (mCallback != null) {
                        mCallback.onFailed(code, -1, e.getMessage());
                    }
                }
            }
        }, "delMember");
    }


    /**
     * 添加会议参与者
     */
    public void addMember(long meetingId, MeetingBookingRequestBean.Participant[] params, HttpCallback<BaseCommonResult> mCallback) {
        // One guard covers the callback and the array: a missing callback or a null or empty array
        // returns silently.
        if (mCallback == null || params == null || params.length == 0) {
            return;
        }
        String url = "/api/v3/rili/schedule-members/" + meetingId + "/add";
        Map<String, Object> js = new HashMap<>();
        // The Participant array is stored as is under "participants", the same key delMember uses.
        js.put("participants", params);

        // Adding uses POST to the /add path; like delMember, it reports whatever Gson parses from
        // the body.
        MeetingCommonHttpManager.getInstance().post(url, js, new HttpCallback() {
            @Override
            public void onFailed(int handleLevel, int errorCode, String errorMsg) {
                super.onFailed(handleLevel, errorCode, errorMsg);
                LogUtil.d(TAG, "onError");
                if (mCallback != null) {
                    mCallback.onFailed(handleLevel, errorCode, errorMsg);
                }
            }

            @Override
            public void onSucceedSource(int code, @NonNull HttpResponse response) {
                super.onSucceedSource(code, response);
                String content = response.getContent();
                StringPairLogger.logConcat("onSuccess | response = ", content, TAG);
                try {
                    Gson gson = new Gson();
                    BaseCommonResult updateData = gson.fromJson(content, BaseCommonResult.class);
                    if (mCallback != null) {
                        mCallback.onSucceed(code, updateData);
                    }
                } catch (Exception e) {
                    if (mCallback != null) {
                        mCallback.onFailed(code, -1, e.getMessage());
                    }
                }
            }
        }, "addMember");
    }

    /**
     * Delegates wholly to ApiServer; unlike the other requests there is no local null check on
     * mCallback.
     */
    public void requestConfig(HttpCallback<MeetingBookingConfigBean> mCallback) {
        ApiServer.getInstance().getBookingConfig(mCallback, "requestConfig");
    }

    /**
     * Sends the location name to the location-create endpoint and returns the parsed
     * MeetingBookingLocationBean.
     */
    public void getLocationId(String name, HttpCallback<MeetingBookingLocationBean> mCallback) {
        if (mCallback == null) {
            return;
        }
        Map<String, Object> ma = ParamMapFactory.of("name", name);
        MeetingCommonHttpManager.getInstance().post("/api/v3/rili/schedule/location/create",
                ma,
                new HttpCallback() {

                    @Override
                    public void onFailed(int handleLevel, int errorCode, String errorMsg) {
                        super.onFailed(handleLevel, errorCode, errorMsg);
                        LogUtil.d(TAG, "getLocationId onError");
                        if (mCallback != null) {
                            mCallback.onFailed(handleLevel, errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSucceedSource(int code, @NonNull HttpResponse response) {
                        super.onSucceedSource(code, response);

                        try {
                            String content = response.getContent();
                            LogUtil.d(TAG, "getLocationId onSuccess");
                            // Unlike bookMeeting, isShowAlert is not consulted, so every
                            // successful response reaches the checks below.
                            if (mCallback == null) {
                                return;
                            }

                            // Empty content yields a new, empty MeetingBookingLocationBean; a body
                            // flagged by hasBusinessError yields onFailed with -1 and an empty
                            // message.
                            if (TextUtils.isEmpty(content)) {
                                mCallback.onSucceed(code, new MeetingBookingLocationBean());
                            } else {
                                boolean hasBusinessError = MeetingCommonHttpManager.hasBusinessError(content);
                                if (hasBusinessError) {
                                    mCallback.onFailed(code, -1, "");
                                } else {
                                    MeetingBookingLocationBean resultParser = new Gson().fromJson(content, MeetingBookingLocationBean.class);
                                    mCallback.onSucceed(code, resultParser);
                                }
                            }
                        } catch (Exception e) {
                            if (mCallback != null) {
                                mCallback.onFailed(code, -1, e.getMessage());
                            }
                        }
                    }
                }, "getLocationId");
    }
}
