/*
 * Gives the chat core one entry point for its HTTP work: account login and sid handling, the
 * multi-step upload handshake, and chat, message, box, push and event requests. Blocking methods
 * marked @WorkerThread work in one of three ways. Some go through invokeSync, which rethrows every
 * failure without a throws clause. Others unwrap results themselves and declare WCommonError, and
 * the rest log any exception and return null. Asynchronous methods enqueue an AsyncCall, and most
 * of them move both outcomes onto the disk callback executor under a tag, parse the JSON reply
 * into a protobuf response and hand a model object to the caller's InvokeCallback. Request bodies
 * come from protobuf messages through createRequestBody, and a null body ends the call with a
 * parameter error before anything is sent.
 */
package com.velberia.kim.core.service.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.util.JsonFormat;
import com.velberia.kim.core.KIMLoginDataCache;
import com.velberia.kim.core.api.ErrorCode;
import com.velberia.kim.core.api.callback.IResultCallback;
import com.velberia.kim.core.db.entity.SingleChatFraudModel;
import com.velberia.kim.core.service.KIMService;
import com.velberia.kim.core.service.ServiceModelUtil;
import com.velberia.kim.core.service.http.model.ActionModel;
import com.velberia.kim.core.service.http.model.BoxReadResp;
import com.velberia.kim.core.service.http.model.OfflinePushInfoBodyResp;
import com.velberia.kim.core.service.http.model.OfflinePushInfoChannelBodyResp;
import com.velberia.kim.core.service.http.model.UpdatePushInfoBodyResp;
import com.velberia.kim.core.service.http.model.code.AuthInfoV7;
import com.velberia.kim.core.service.http.model.code.LoginBody;
import com.velberia.kim.core.service.http.model.code.LoginData;
import com.velberia.kim.core.service.http.model.code.LoginInfo;
import com.velberia.kim.core.service.http.model.code.LoginInfoV7;
import com.velberia.kim.core.service.http.model.code.SsidInfo;
import com.velberia.kim.core.service.http.model.code.Users;
import com.velberia.kim.core.service.model.Box;
import com.velberia.kim.core.service.model.ChatMetaInfo;
import com.velberia.kim.core.service.model.ChatNotices;
import com.velberia.kim.core.service.model.CheckInResponse;
import com.velberia.kim.core.service.model.Contacts;
import com.velberia.kim.core.service.model.ForceFlashVersion;
import com.velberia.kim.core.service.model.ForwardBatchResult;
import com.velberia.kim.core.service.model.ForwardMergeMessages;
import com.velberia.kim.core.service.model.GetTokenResponse;
import com.velberia.kim.core.service.model.Members;
import com.velberia.kim.core.service.model.Messages;
import com.velberia.kim.core.service.model.MsgModel;
import com.velberia.kim.core.service.model.MsgReadStatus;
import com.velberia.kim.core.service.model.QuickReplyPage;
import com.velberia.kim.core.service.model.QuickReplyResult;
import com.velberia.kim.core.service.model.RecentChat;
import com.velberia.kim.core.upload.ks3.AllPartsUrlBody;
import com.velberia.kim.core.upload.ks3.AllPartsUrlResult;
import com.velberia.kim.core.upload.ks3.ApplyUploadBody;
import com.velberia.kim.core.upload.ks3.ApplyUploadResult;
import com.velberia.kim.core.upload.ks3.AssemblyUploadPartsBody;
import com.velberia.kim.core.upload.ks3.AssemblyUploadPartsResult;
import com.velberia.kim.core.upload.ks3.CommitUploadBody;
import com.velberia.kim.core.utils.KCookieUtil;
import com.velberia.kim.core.utils.KIMExpUtil;
import com.velberia.kim.core.utils.KIMThreadManager;
import com.velberia.kim.core.utils.KStringUtil;
import com.velberia.kim.core.utils.ProtoJsonUtil;
import com.velberia.kim.proto.event.v3.EventType;
import com.velberia.kim.proto.event.v3.QueryEventMaxOffsetReply;
import com.velberia.kim.proto.event.v3.QueryEventsReply;
import com.velberia.kim.proto.kim.chat.box.v3.ListBoxesV3Response;
import com.velberia.kim.proto.kim.chat.box.v3.UpdateBoxLastReadResponse;
import com.velberia.kim.proto.kim.chat.box.v3.UpdateBoxSettingResponse;
import com.velberia.kim.proto.kim.chat.recent.v3.GetRecentChatResponse;
import com.velberia.kim.proto.kim.chat.recent.v3.ListRecentChatsDeltaResponse;
import com.velberia.kim.proto.kim.chat.recent.v3.ListRecentChatsResponse;
import com.velberia.kim.proto.kim.chat.recent.v3.ListRecentContactsResponse;
import com.velberia.kim.proto.kim.chat.recent.v3.SetRecentChatPropsRequest;
import com.velberia.kim.proto.kim.chat.recent.v3.SetRecentChatPropsResponse;
import com.velberia.kim.proto.kim.chat.v3.ChatInfo;
import com.velberia.kim.proto.kim.chat.v3.GetChatResponse;
import com.velberia.kim.proto.kim.chat.v3.ListChatMembersResponse;
import com.velberia.kim.proto.kim.chat.v3alpha1.AckChatReadRequest;
import com.velberia.kim.proto.kim.chat.v3alpha1.AckChatReadResponse;
import com.velberia.kim.proto.kim.msg.v3.BatchForwardMergeMessagesResponse;
import com.velberia.kim.proto.kim.msg.v3.BatchForwardMessageOneByOneRequest;
import com.velberia.kim.proto.kim.msg.v3.BatchForwardMessageOneByOneResponse;
import com.velberia.kim.proto.kim.msg.v3.BatchGetMessagesResponse;
import com.velberia.kim.proto.kim.msg.v3.ChatMsg;
import com.velberia.kim.proto.kim.msg.v3.CreateChatMsgRequest;
import com.velberia.kim.proto.kim.msg.v3.CreateChatMsgResponse;
import com.velberia.kim.proto.kim.msg.v3.ForceFlashMsgVersionResponse;
import com.velberia.kim.proto.kim.msg.v3.GetForwardMergeMessagesResponse;
import com.velberia.kim.proto.kim.msg.v3.GetMessageReadMembersResponse;
import com.velberia.kim.proto.kim.msg.v3.GetMessageResponse;
import com.velberia.kim.proto.kim.msg.v3.GetMsgRepliesResponse;
import com.velberia.kim.proto.kim.msg.v3.ListChatMsgResponse;
import com.velberia.kim.proto.kim.msg.v3.ListChatNoticesResponse;
import com.velberia.kim.proto.kim.msg.v3.MsgReplyRequest;
import com.velberia.kim.proto.kim.msg.v3.MsgReplyResponse;
import com.velberia.kim.proto.kim.msg.v3.RecallMessageRequest;
import com.velberia.kim.proto.kim.msg.v3.RecallMessageResponse;
import com.velberia.kim.proto.kim.msg.v3.UpdateCardMessageActionRequest;
import com.velberia.kim.proto.kim.msg.v3.UpdateCardMessageActionResponse;
import com.velberia.kim.proto.kim.msg.v3.UpdateMsgReadStatusRequest;
import com.velberia.kim.proto.kim.msg.v3.UpdateMsgReadStatusResponse;
import com.velberia.kim.proto.kim.objectstore.v3.GetDownloadUrlResponse;
import com.velberia.kim.proto.kim.push.v3.UpdatePushInfoResponse;
import com.velberia.kim.proto.kim.push.v3.UpdateUserDevicePushSettingResponse;
import com.velberia.kim.proto.kim.push.v3.UpdateUserPushSettingResponse;
import com.velberia.kim.proto.kim.push.v4.GetPushSettingResponse;
import com.norvavio.woa.lib.wlog.WLog;
import com.norvavio.woa.sdk.entry.media.MediaUrlConverter;
import com.norvavio.woa.sdk.net.AsyncCall;
import com.norvavio.woa.sdk.net.WCommonError;
import com.norvavio.woa.sdk.net.WResultUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Triple;
import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Marked for use only inside the same library through RestrictTo. The constructor is private, so
 * code reaches the class only through getInstance.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@SuppressLint("WlogSensitiveDetectorError")
public class KIMRequestService {
    private static final String TAG = "KIMRequestService";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads, not one whose httpService field is still unset.
     */
    private static volatile KIMRequestService instance;
    /**
     * Taken once in the constructor from KIMCoreHttpService. In this class it is used only by
     * cancelAllHttpRequests; every request goes through the other service singletons instead.
     */
    private final KIMCoreHttpService httpService;

    private KIMRequestService() {
        this.httpService = KIMCoreHttpService.instance();
    }

    /**
     * Double-checked locking. The first null check lets later calls skip the lock. The second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    static public KIMRequestService getInstance() {
        if (instance == null) {
            synchronized (KIMRequestService.class) {
                if (instance == null) {
                    instance = new KIMRequestService();
                }
            }
        }
        return instance;
    }


    /**
     * Blocks the calling thread until the login finishes. A failure reaches the caller as a
     * CommonErrorException or an IOException thrown from invokeSync, even though no throws clause
     * is declared.
     */
    @WorkerThread
    public LoginInfo login(LoginBody body) {
        return invokeSync(() -> syncLogin(body));
    }

    @WorkerThread
    public SsidInfo getSsidInfo(String sid, String wppSid) {
        // The wppSid argument is passed to fetchSsidInfo as its third-party credential, and sid is
        // passed as its csrf token parameter.
        return invokeSync(() -> fetchSsidInfo(wppSid, sid));
    }

    @WorkerThread
    public Users getUsers(String sid, boolean multipleUser) {
        // Same blocking pattern as login, with failures rethrown through invokeSync. It returns
        // the users listed for the given sid.
        return invokeSync(() -> syncFetchUsers(sid, multipleUser));
    }

    @WorkerThread
    public AuthInfoV7 getAuthInfoV7(String clientId, String ctxToken) {
        return invokeSync(() -> syncAuthInfoV7(clientId));
    }

    @WorkerThread
    public LoginInfoV7 loginV7(String clientId, String contextToken, String code, String state) {
        // Returns a LoginInfoV7 whose sid is read from the cached auth cookie once the OAuth code
        // exchange has returned; see syncLoginV7 for how the other fields are filled.
        return invokeSync(() -> syncLoginV7(clientId, contextToken, code, state));
    }

    @WorkerThread
    public ApplyUploadResult applyUpload(@NonNull ApplyUploadBody body) {
        return invokeSync(() -> syncApplyUpload(body));
    }

    @WorkerThread
    public ApplyUploadResult applyUploadWithIndex(@NonNull ApplyUploadBody body, int index) {
        // Same as applyUpload, but asks applyUploadParts for the part at the given index instead
        // of calling applyUpload.
        return invokeSync(() -> syncApplyUploadWithIndex(body, index));
    }

    @WorkerThread
    public AllPartsUrlResult getAllPartsUrl(@NonNull AllPartsUrlBody body) {
        return invokeSync(() -> syncAllPartsUrl(body));
    }

    @WorkerThread
    public AssemblyUploadPartsResult uploadAssemblyParts(AssemblyUploadPartsBody body) {
        // Sends the assembly request for the upload parts and returns the unwrapped result. Like
        // the other upload calls, it blocks and rethrows through invokeSync.
        return invokeSync(() -> syncUploadParts(body));
    }

    @WorkerThread
    public void commitUpload(@NonNull CommitUploadBody body) {
        // The Unit result of syncCommitUpload is discarded. Only a thrown exception tells the
        // caller that the commit did not succeed.
        invokeSync(() -> syncCommitUpload(body));
    }

    /**
     * Cancels through the core HTTP service and logs how many milliseconds the cancellation took.
     * When that service is null, nothing is cancelled and nothing is logged.
     */
    public void cancelAllHttpRequests() {
        if (httpService != null) {
            long start = System.currentTimeMillis();
            httpService.cancelAllRequest();
            WLog.info(TAG,"取消core所有http请求耗時ms:" + (System.currentTimeMillis()-start));
        }
    }

    /**
     * 从登录cookie中获取wps_sid
     * */
    public String getWpsSid() {
        // Parses the cached auth cookie string into name and value pairs. When there is no wps_sid
        // entry the result is the empty string, not null, so callers can test the result with
        // isEmpty.
        String authCookie = KIMLoginDataCache.getAuthCookie();
        Map<String, String> kvCookiesMap = KCookieUtil.parseCookies(authCookie);
        return kvCookiesMap.containsKey("wps_sid")?kvCookiesMap.get("wps_sid"):"";
    }

    public void setSid(String sid) {
        WLog.info(TAG, "setSid");
        // An empty or null sid returns early and leaves the cached cookie as it was.
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        // Accepts either a cookie string or a bare sid. If parsing finds a wps_sid entry, its
        // value is used; otherwise the whole input is taken as the sid. For example, input
        // wps_sid=abc yields abc, while input that parses without that key is used unchanged.
        // Either way the value is rebuilt into a wps_sid cookie before it is stored.
        Map<String, String> kvCookiesMap = KCookieUtil.parseCookies(sid);
        String cookie = KCookieUtil.buildWpsSidCookie(kvCookiesMap.containsKey("wps_sid") ? kvCookiesMap.get("wps_sid") : sid);
        WLog.d(TAG, "setCookie");
        KIMLoginDataCache.setAuthCookie(cookie);
    }

    /**
     * Each call sends a freshly generated random UUID as the csrf cookie, along with the
     * credential and token, to the third-party verification endpoint. A failed result comes back
     * as a thrown WCommonError, not as a return value.
     */
    private static SsidInfo fetchSsidInfo(String thirdCredential, String csrfToken) throws WCommonError {
        HashMap<String, String> cookies = new HashMap<>();
        cookies.put("csrf", UUID.randomUUID().toString());
        CoreCloudWebService.UpdateCookies updateCookies = new CoreCloudWebService.UpdateCookies(cookies);
        SsidInfo ssidInfo = WResultUtil.unwrapResult(CoreAccountWebService.instance
                .verifyThirdParty(thirdCredential, csrfToken, updateCookies));
        return ssidInfo;
    }

    private static Users syncFetchUsers(
            String ssid,
            boolean multipleLogin
    ) throws WCommonError {
        // Uses the same fresh-UUID csrf cookie as fetchSsidInfo and sends it with the ssid and the
        // multiple-login flag to fetch the login users.
        HashMap<String, String> cookies = new HashMap<>();
        cookies.put("csrf", UUID.randomUUID().toString());
        CoreCloudWebService.UpdateCookies updateCookies = new CoreCloudWebService.UpdateCookies(cookies);
        return WResultUtil.unwrapResult(CoreAccountWebService.instance
                .getLoginUsers(ssid, multipleLogin, updateCookies));
    }

    private static LoginInfo syncLogin(LoginBody body) throws WCommonError {
        // A new csrf cookie is generated for every login. The body is passed unchanged to
        // loginByApp, and its unwrapped result is returned.
        HashMap<String, String> cookies = new HashMap<>();
        cookies.put("csrf", UUID.randomUUID().toString());
        CoreCloudWebService.UpdateCookies updateCookies = new CoreCloudWebService.UpdateCookies(cookies);
        return WResultUtil.unwrapResult(CoreWoaWebService.instance.loginByApp(body, updateCookies));
    }

    /**
     * Sends clientId as the OAuth state cookie and the context token as the CTX_TOKEN cookie with
     * the code exchange request.
     */
    private LoginInfoV7 syncLoginV7(String clientId, String contextToken, String code, String state) throws WCommonError {
        HashMap<String, String> cookies = new HashMap<>();
        cookies.put("_WPS_OAUTH_STATE_", clientId);
        cookies.put("CTX_TOKEN", contextToken);
        CoreCloudWebService.UpdateCookies updateCookies = new CoreCloudWebService.UpdateCookies(cookies);
        // The exchange result is unwrapped only so that a failure surfaces as a WCommonError; its
        // value is then dropped.
        WResultUtil.unwrapResult(CoreCloudWebService.instance.loginWithOauthCode(code, state, clientId, updateCookies));
        // The sid is read back from the cached auth cookie, so it is the empty string when that
        // cookie holds no wps_sid at this point.
        String sid = getWpsSid();
        // Only the sid carries data. The other LoginData fields and both LoginInfoV7 strings are
        // filled with empty strings or zero.
        LoginData loginData = new LoginData("", 0, sid);
        return new LoginInfoV7(loginData, "", "");
    }

    /**
     * Fetches the auth URL data for clientId alone and unwraps it, throwing WCommonError on
     * failure.
     */
    private static AuthInfoV7 syncAuthInfoV7(String clientId) throws WCommonError {
        return WResultUtil.unwrapResult(CoreCloudWebService.instance.getAuthUrl(clientId));
    }

    /**
     * Each upload helper from here on maps one request body to one CoreWoaWebService call and
     * unwraps its result. A server failure therefore becomes a WCommonError, which invokeSync then
     * turns into a CommonErrorException.
     */
    private static ApplyUploadResult syncApplyUpload(ApplyUploadBody body) throws WCommonError {
        return WResultUtil.unwrapResult(CoreWoaWebService.instance.applyUpload(body));
    }

    private static ApplyUploadResult syncApplyUploadWithIndex(ApplyUploadBody body, int index) throws WCommonError {
        return WResultUtil.unwrapResult(CoreWoaWebService.instance.applyUploadParts(body, index));
    }

    private static AllPartsUrlResult syncAllPartsUrl(AllPartsUrlBody body) throws WCommonError {
        return WResultUtil.unwrapResult(CoreWoaWebService.instance.requestAllPartsUrls(body));
    }

    private static AssemblyUploadPartsResult syncUploadParts(AssemblyUploadPartsBody body) throws WCommonError {
        return WResultUtil.unwrapResult(CoreWoaWebService.instance.assembleUploadParts(body));
    }

    /**
     * Returns Unit only so that it fits the generic Function interface that invokeSync takes.
     */
    private static Unit syncCommitUpload(CommitUploadBody body) throws WCommonError {
        return WResultUtil.unwrapResult(CoreWoaWebService.instance.commitUpload(body));
    }

    /**
     * The caller's cb receives the response or the network failure. The optional IResultCallback
     * is used only when building or enqueuing the call throws: it then gets an Unknown error
     * carrying the exception message, and cb is never called.
     */
    public void getToken(String sid, boolean refresh, AsyncCall.Callback<GetTokenResponse> cb, @Nullable IResultCallback<Boolean> callback) {
        try {
            KIMHttpApiService.Companion.getService().getToken(sid, refresh).enqueue(cb);
            WLog.info(TAG, "getToken http request");
        } catch (Exception e) {
            WLog.error(TAG, "getToken error:" + KIMExpUtil.toStackTraceString(e));
            if(callback != null)callback.onError(new ErrorCode("Unknown", e.getMessage()));
        }
    }

    /**
     * Blocking. A null sid is sent as the empty string. The server's JSON string is parsed into
     * GetRecentChatResponse, and only its chat entry is wrapped in RecentChat. A server failure
     * propagates as WCommonError.
     */
    @WorkerThread
    public RecentChat syncGetRecentChat(@Nullable final String sid, final String cid) throws WCommonError {
        long start = System.currentTimeMillis();
        String dataV3Json = WResultUtil.unwrapResult(KIMHttpApiService.Companion.getService().getRecentChat(sid == null ? "" : sid, cid));
        GetRecentChatResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, GetRecentChatResponse.newBuilder());
        WLog.info(TAG, "syncGetRecentChat done cost: " + (System.currentTimeMillis() - start) + " ms");
        return new RecentChat(rsp.getChat());
    }

    @WorkerThread
    public @NonNull RecentChat.Chats getFullRecentChatList(
            @Nullable final String sid,
            final long seq,
            final int size,
            final boolean load_new,
            final String filter,
            final int platform_filter
    ) throws WCommonError {
        long start = System.currentTimeMillis();
        // Asks for a page of up to size recent chats starting at seq. A null sid becomes the empty
        // string, and load_new, filter and platform_filter are forwarded unchanged.
        String dataV3Json = WResultUtil.unwrapResult(KIMHttpApiService.Companion.getService().getRecentChats(sid == null ? "" : sid, seq, size, load_new, filter, platform_filter));
        ListRecentChatsResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, ListRecentChatsResponse.newBuilder());
        WLog.info(TAG, "syncGetFullRecentChatList done cost: " + (System.currentTimeMillis() - start) + " ms");
        // The whole parsed response is wrapped into RecentChat.Chats, not just one chat entry.
        return new RecentChat.Chats(rsp);
    }

    /**
     * Works like getFullRecentChatList but calls the delta endpoint and parses
     * ListRecentChatsDeltaResponse, which RecentChat.Chats also accepts. It has no load or
     * platform flags.
     */
    @WorkerThread
    public @NonNull RecentChat.Chats getDeltaRecentChatList(
            @Nullable final String sid,
            final long seq,
            final int size,
            final String filter
    ) throws WCommonError {
        long start = System.currentTimeMillis();
        String dataV3Json = WResultUtil.unwrapResult(KIMHttpApiService.Companion.getService().getRecentChatsDelta(sid == null ? "" : sid, seq, size, filter));
        ListRecentChatsDeltaResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, ListRecentChatsDeltaResponse.newBuilder());
        WLog.info(TAG, "syncGetDeltaRecentChatList done cost: " + (System.currentTimeMillis() - start) + " ms");
        return new RecentChat.Chats(rsp);
    }

    public void getForwardMergeMessages(@Nullable final String sid,
                                        final long cid,
                                        final String mid,
                                        final int pageSize,
                                        final String nextPageToken,
                                        KIMService.InvokeCallback<ForwardMergeMessages> callback) {
        // The tag names the task on the disk callback executor and includes the chat id. For
        // example, cid 42 gives getForwardMergeMessagesByHttp cid:42.
        String tag = "getForwardMergeMessagesByHttp cid:" + cid;
        KIMHttpApiService httpApiService = KIMHttpApiService.Companion.getService();
        // sid is passed as given and may be null, unlike the methods here that replace null with
        // the empty string.
        httpApiService.getMergeForward(sid, cid, mid, pageSize, nextPageToken).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                // Parsing and the callback run on the disk callback executor, not on the thread
                // that delivered the HTTP result, so the caller's callback must not assume a
                // particular thread.
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, callback));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(callback, exp));
            }

            // The callback is passed in as a wildcard type and cast back to its real type before
            // use.
            private void handleResult(String data, KIMService.InvokeCallback<?> ic) {
                // A reply that parses to null is reported through onError as an unknown error, not
                // as an empty page.
                GetForwardMergeMessagesResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, GetForwardMergeMessagesResponse.newBuilder());
                if (rsp != null) {
                    ForwardMergeMessages forwardMergeMessages = new ForwardMergeMessages(rsp);
                    KIMService.InvokeCallback<ForwardMergeMessages> cb = (KIMService.InvokeCallback<ForwardMergeMessages>) ic;
                    cb.onResult(forwardMergeMessages);
                } else {
                    KIMService.InvokeCallback<ForwardMergeMessages> cb = (KIMService.InvokeCallback<ForwardMergeMessages>) ic;
                    cb.onError(CommonResult.unknown());
                }
            }

            private void handleFailure(KIMService.InvokeCallback<ForwardMergeMessages> ic, WCommonError exp) {
                // Network and server failures reach the caller as a CommonResult built from the
                // error's result and message.
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void getMessageReadMembers(@Nullable final String sid,
                                      final long cid,
                                      final long mid,
                                      final int pageSize,
                                      final int position,
                                      final boolean readStatus,
                                      KIMService.InvokeCallback<MsgReadStatus> callback) {
        String tag = "getMessageReadMembersByHttp cid:" + cid;
        KIMHttpApiService httpApiService = KIMHttpApiService.Companion.getService();
        // readStatus picks which list is requested: true sends read and false sends unread. A null
        // sid becomes the empty string, and pageSize and position are forwarded unchanged.
        httpApiService.getMessageReadMembers(sid == null ? "" : sid, cid, mid, pageSize, position, readStatus ? "read" : "unread").enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, callback));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(callback, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback<?> ic) {
                GetMessageReadMembersResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, GetMessageReadMembersResponse.newBuilder());
                if (rsp != null) {
                    // The total, the unread count and the user id list are copied straight from
                    // the response into MsgReadStatus.
                    MsgReadStatus msgReadStatus = new MsgReadStatus(rsp.getTotal(), rsp.getUnread(), rsp.getUserIdsList());
                    KIMService.InvokeCallback<MsgReadStatus> cb = (KIMService.InvokeCallback<MsgReadStatus>) ic;
                    cb.onResult(msgReadStatus);
                } else {
                    KIMService.InvokeCallback<MsgReadStatus> cb = (KIMService.InvokeCallback<MsgReadStatus>) ic;
                    // Unlike most handlers here, a reply that parses to null is delivered as a
                    // null result, not as an error, so this callback must accept null.
                    cb.onResult(null);
                }
            }

            private void handleFailure(KIMService.InvokeCallback<MsgReadStatus> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }


    public void getMessage(@Nullable final String sid, final String cid, final String mid, KIMService.InvokeCallback<MsgModel.ChatMsg> callback) {
        try {
            KIMHttpApiService httpApiService = KIMHttpApiService.Companion.getService();
            long start = System.currentTimeMillis();
            // This callback parses the reply and calls the caller on whatever thread AsyncCall
            // reports on; there is no hop to the disk executor.
            httpApiService.getChatMessage(sid, cid, mid).enqueue(new AsyncCall.Callback<String>() {
                @Override
                public void onSuccess(@NonNull String dataV3Json) {
                    GetMessageResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, GetMessageResponse.newBuilder());
                    if (rsp != null) {
                        // The single message in the reply is wrapped into MsgModel.ChatMsg before
                        // delivery.
                        MsgModel.ChatMsg chatMsg = new MsgModel.ChatMsg(rsp.getMsg());
                        callback.onResult(chatMsg);
                    } else {
                        callback.onError(CommonResult.unknown());
                    }
                }

                @Override
                public void onFailure(@NonNull WCommonError exp) {
                    CommonResult cr = toCommonResult(exp);
                    callback.onError(cr);
                }
            });
            // The logged cost covers only building and enqueuing the request. The response arrives
            // later, in the callback.
            WLog.info(TAG, "syncGetMessage done cost: " + (System.currentTimeMillis() - start) + " ms");
        } catch (Exception e) {
            // Only exceptions thrown while creating or enqueuing the call are caught here. They
            // are logged, and the callback is not told about them.
            WLog.error(TAG, "syncGetMessage error:" + KIMExpUtil.toStackTraceString(e));
        }
    }

    public void getBatchMessages(@Nullable final String sid, final String cid, final String midList, KIMService.InvokeCallback<Messages> callback) {
        // midList is one string passed through as it is. Both outcomes are handled on the
        // delivering thread, with no executor hop.
        KIMHttpApiService.Companion.getService().getMessagesBatch(sid, cid, midList).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                BatchGetMessagesResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, BatchGetMessagesResponse.newBuilder());
                if (rsp != null) {
                    // The delivered Messages carries both the returned messages and the ids that
                    // the server reported as failed.
                    Messages msgs = new Messages(rsp.getMsgsList(), rsp.getFailMsgIdsList());
                    callback.onResult(msgs);
                } else {
                    callback.onError(CommonResult.unknown());
                }
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                callback.onError(cr);
            }
        });

    }

    @WorkerThread
    public @Nullable Messages getChatMessageList(
            @Nullable final String sid,
            final String cid,
            final int count,
            @Order final int order,
            final long startingPos) {
        // Any exception, including a WCommonError from unwrapResult, is logged and turned into a
        // null return, so null from this method means failure.
        try {
            long start = System.currentTimeMillis();
            String dataV3Json = WResultUtil.unwrapResult(KIMHttpApiService.Companion.getService().getChatMessages(sid, cid, count, order, startingPos));
            ListChatMsgResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, ListChatMsgResponse.newBuilder());
            WLog.info(TAG, "syncGetChatMessageList done cost: " + (System.currentTimeMillis() - start) + " ms cid:" + cid + " order:" + order + " nextSeq:" + startingPos);
            // Passes -1L where the position-based reads pass the next position, and keeps nextSeq
            // from the reply.
            return new Messages(rsp.getMsgsList(), rsp.getNextSeq(), -1L);
        } catch (Exception e) {
            WLog.error(TAG, "syncGetChatMessageList error:" + KIMExpUtil.toStackTraceString(e));
        }
        return null;
    }

    @WorkerThread
    public @Nullable Messages getChatMessagePosList(
            @Nullable final String sid,
            final String cid,
            final int count,
            @Order final int order,
            final long startingPos)  {
        try {
            long start = System.currentTimeMillis();
            // Calls getChatMessagesFixed with its last flag set to true. The reply's nextSeq,
            // nextPos and fixed values all go into the returned Messages.
            String dataV3Json = WResultUtil.unwrapResult(KIMHttpApiService.Companion.getService().getChatMessagesFixed(sid, cid, count, order, startingPos, true));
            ListChatMsgResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, ListChatMsgResponse.newBuilder());
            WLog.info(TAG, "syncGetChatMessagePosList done cost: " + (System.currentTimeMillis() - start) + " mscid:" + cid + " nextPos:" + startingPos + " order:" + order + " count:" + count);
            return new Messages(rsp.getMsgsList(), rsp.getNextSeq(), rsp.getNextPos(),rsp.getFixed());
        } catch (Exception e) {
            // As in getChatMessageList, every failure is logged and becomes a null result.
            WLog.error(TAG, "syncGetChatMessagePosList error:" + KIMExpUtil.toStackTraceString(e));
        }
        return null;
    }

    @Nullable
    @WorkerThread
    public Messages queryHasMoreNodeBetweenPos(String sid, String cid, long startPos, long endPos, int limit, boolean isForward) {
        try {
            long start = System.currentTimeMillis();
            // isForward picks the endpoint. True calls getChatMessagesByPos with 0, and false
            // calls getChatMessagesMinPos with 1. Both are bounded by startPos, endPos and limit
            // and get true as their last argument.
            String dataV3Json = WResultUtil.unwrapResult(isForward
                    ? KIMHttpApiService.Companion.getService().getChatMessagesByPos(sid, cid, startPos, endPos, limit, 0, true)
                    : KIMHttpApiService.Companion.getService().getChatMessagesMinPos(sid, cid, startPos, endPos, limit, 1, true));
            ListChatMsgResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, ListChatMsgResponse.newBuilder());
            WLog.info(TAG, "syncQueryHasMoreNodeBetweenPos done cost: " + (System.currentTimeMillis() - start) + " mscid:" + cid + " nextPos:" + startPos+" maxPos:"+endPos+" count:"+limit+" asc:"+isForward);
            // The reply becomes a Messages with the same four values as getChatMessagePosList. Any
            // exception is logged and returns null.
            return new Messages(rsp.getMsgsList(), rsp.getNextSeq(), rsp.getNextPos(),rsp.getFixed());
        } catch (Exception e) {
            WLog.error(TAG, "syncQueryHasMoreNodeBetweenPos error:" + KIMExpUtil.toStackTraceString(e));
        }
        return null;
    }

    @WorkerThread
    public @Nullable ForceFlashVersion getForceFlashVersion() {
        try {
            long start = System.currentTimeMillis();
            // Takes no chat arguments. It asks the server for its current flash version data in
            // one blocking call.
            String dataV3Json = WResultUtil.unwrapResult(KIMHttpApiService.Companion.getService().getForceFlashVersion());
            ForceFlashMsgVersionResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, ForceFlashMsgVersionResponse.newBuilder());
            WLog.info(TAG, "forceFlashVersion done cost: " + (System.currentTimeMillis() - start) + " ms");
            // Bundles the server timestamp, the message flash version timestamp and the
            // per-platform version map into one ForceFlashVersion. Any exception is logged and
            // yields null.
            return new ForceFlashVersion(rsp.getSysTs(), rsp.getMsgFlashVersionTs(), rsp.getPlatformVersionsMap());
        } catch (Exception e) {
            WLog.error(TAG, "forceFlashVersion error:" + KIMExpUtil.toStackTraceString(e));
        }
        return null;
    }

    public void batchForwardMessageOneByOne(@Nullable final String sid, final long fromCid, final List<Long> midList, final List<Long> toCidList, KIMService.InvokeCallback<ForwardBatchResult> callback) {
        // The request proto is serialised to JSON first. When that produces no body, the callback
        // gets a parameter error and no request is sent.
        RequestBody requestBody = createRequestBody(BatchForwardMessageOneByOneRequest.newBuilder()
                .setFromChatId(fromCid)
                .addAllMsgIds(midList)
                .addAllToChatIds(toCidList)
                .build());

        if (requestBody == null) {
            callback.onError(CommonResult.paramError());
            return;
        }
        String tag = "batchForwardMessageOneByOne cid:" + fromCid;
        // fromCid is sent twice: as a call argument and inside the body, together with every
        // message id and target chat id.
        KIMHttpApiService.Companion.getService().forwardOneByOneBatch(sid, fromCid, requestBody).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, callback, sid));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(callback, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback<?> ic, String s) {
                BatchForwardMessageOneByOneResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, BatchForwardMessageOneByOneResponse.newBuilder());
                if (rsp != null) {
                    // The sid is handed to ForwardBatchResult along with the parsed response.
                    ForwardBatchResult forwardResult = new ForwardBatchResult(s, rsp);
                    KIMService.InvokeCallback<ForwardBatchResult> cb = (KIMService.InvokeCallback<ForwardBatchResult>) ic;
                    cb.onResult(forwardResult);
                } else {
                    KIMService.InvokeCallback<ForwardBatchResult> cb = (KIMService.InvokeCallback<ForwardBatchResult>) ic;
                    cb.onError(CommonResult.unknown());
                }
            }

            private void handleFailure(KIMService.InvokeCallback<ForwardBatchResult> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void batchForwardMergeMessageByHttp(
            @Nullable final String sid,
            final long fromCid,
                    final List<Long> midList,
            final List<Long> toCidList,
            KIMService.InvokeCallback<ForwardBatchResult> callback) {
        // The body is built from BatchForwardMessageOneByOneRequest, the same message type used in
        // batchForwardMessageOneByOne. Only the endpoint, mergeForwardBatch, and the parsed reply
        // type, BatchForwardMergeMessagesResponse, differ.
        RequestBody requestBody = createRequestBody(BatchForwardMessageOneByOneRequest.newBuilder()
                .setFromChatId(fromCid)
                .addAllMsgIds(midList)
                .addAllToChatIds(toCidList)
                .build());
        if (requestBody == null) {
            callback.onError(CommonResult.paramError());
            return;
        }
        String tag = "batchForwardMergeMessageByHttp cid:" + fromCid;
        KIMHttpApiService.Companion.getService().mergeForwardBatch(sid, fromCid, requestBody)
                .enqueue(new AsyncCall.Callback<String>() {
                    @Override
                    public void onSuccess(@NonNull String dataV3Json) {
                        KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, callback, sid));
                    }

                    @Override
                    public void onFailure(@NonNull WCommonError exp) {
                        KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(callback, exp));
                    }

                    // The parsed merge reply goes into a ForwardBatchResult with the sid, just as
                    // in the one-by-one path. A reply that parses to null is an unknown error.
                    private void handleResult(String data, KIMService.InvokeCallback<?> ic, String s) {
                        BatchForwardMergeMessagesResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, BatchForwardMergeMessagesResponse.newBuilder());
                        if (rsp != null) {
                            ForwardBatchResult forwardResult = new ForwardBatchResult(s, rsp);
                            KIMService.InvokeCallback<ForwardBatchResult> cb = (KIMService.InvokeCallback<ForwardBatchResult>) ic;
                            cb.onResult(forwardResult);
                        } else {
                            KIMService.InvokeCallback<ForwardBatchResult> cb = (KIMService.InvokeCallback<ForwardBatchResult>) ic;
                            cb.onError(CommonResult.unknown());
                        }
                    }

                    private void handleFailure(KIMService.InvokeCallback<ForwardBatchResult> ic, WCommonError exp) {
                        CommonResult cr = toCommonResult(exp);
                        ic.onError(cr);
                    }
                });
    }

    public void recallMessage(@Nullable final String sid, final long cid, final long mid, KIMService.InvokeCallback<MsgModel.ChatMsg> callback) {
        try {
            RecallMessageRequest request = RecallMessageRequest.newBuilder()
                    .setChatId(cid)
                    .setMsgId(mid)
                    .build();
            String bodyStr;
            try {
                // The body is printed straight to a JSON string with JsonFormat, not through
                // createRequestBody. A printing failure ends the call with a parameter error.
                bodyStr = JsonFormat.printer().print(request);
            } catch (InvalidProtocolBufferException e) {
                callback.onError(CommonResult.paramError());
                return;
            }
            // The callback runs on the delivering thread. The recalled message from the server is
            // wrapped into MsgModel.ChatMsg and delivered.
            KIMHttpApiService.Companion.getService().recallMessage(sid, cid, mid, bodyStr).enqueue(new AsyncCall.Callback<String>() {

                @Override
                public void onSuccess(@NonNull String dataV3Json) {
                    RecallMessageResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, RecallMessageResponse.newBuilder());
                    if (rsp != null) {
                        ChatMsg chatMsg = rsp.getRecallMsg();
                        MsgModel.ChatMsg msg = new MsgModel.ChatMsg(chatMsg);
                        callback.onResult(msg);
                    } else {
                        callback.onError(CommonResult.unknown());
                    }
                }

                @Override
                public void onFailure(@NonNull WCommonError exp) {
                    CommonResult cr = toCommonResult(exp);
                    callback.onError(cr);
                }
            });
            WLog.info(TAG, "recallMsg http request");
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueuing the request are caught. They are
            // logged, and the callback is not notified.
            WLog.error(TAG, "recallMsg error:" + KIMExpUtil.toStackTraceString(e));
        }
    }

    public void updateCardMessageAction(final String sid, final long cid, final long mid, Map<String, String> actions, KIMService.InvokeCallback<Boolean> callback) {
        // Every entry of actions is copied into the request, together with the chat and message
        // ids.
        RequestBody requestBody = createRequestBody(UpdateCardMessageActionRequest.newBuilder()
                .setChatId(cid)
                .setMsgId(mid)
                .putAllActions(actions)
                .build());
        if (requestBody == null) {
            callback.onError(CommonResult.paramError());
            return;
        }
        String tag = "updateCardMessageActionByHttp cid:" + cid;
        KIMHttpApiService.Companion.getService().cardAction(sid, cid, mid, requestBody).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, callback));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(callback, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback<?> ic) {
                UpdateCardMessageActionResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, UpdateCardMessageActionResponse.newBuilder());
                // The result is true only when the reply parses, and a reply that parses to null
                // gives false, not an error. A network failure still goes to onError.
                if (rsp != null) {
                    KIMService.InvokeCallback<Boolean> cb = (KIMService.InvokeCallback<Boolean>) ic;
                    cb.onResult(true);
                } else {
                    KIMService.InvokeCallback<Boolean> cb = (KIMService.InvokeCallback<Boolean>) ic;
                    cb.onResult(false);
                }
            }

            private void handleFailure(KIMService.InvokeCallback<Boolean> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void messageQuickReply(final String sid, final long cid, final long mid, final long replyId, final String replyCid, final boolean state, KIMService.InvokeCallback<QuickReplyResult> callback) {
        // The boolean state is sent as 1 for true and 0 for false, together with the reply id and
        // the reply's chat id.
        RequestBody requestBody = createRequestBody(MsgReplyRequest.newBuilder()
                .setChatId(cid)
                .setMsgId(mid)
                .setReplyId(replyId)
                .setReplyCid(replyCid)
                .setState(state ? 1 : 0)
                .build());
        if (requestBody == null) {
            callback.onError(CommonResult.paramError());
            return;
        }
        String tag = "messageQuickReplyByHttp cid:" + cid;
        KIMHttpApiService.Companion.getService().replyMessage(sid, cid, mid, requestBody).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, callback));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(callback, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback<?> ic) {
                MsgReplyResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, MsgReplyResponse.newBuilder());
                if (rsp != null) {
                    QuickReplyResult r = new QuickReplyResult(rsp);
                    KIMService.InvokeCallback<QuickReplyResult> cb = (KIMService.InvokeCallback<QuickReplyResult>) ic;
                    cb.onResult(r);
                } else {
                    KIMService.InvokeCallback<QuickReplyResult> cb = (KIMService.InvokeCallback<QuickReplyResult>) ic;
                    cb.onError(CommonResult.unknown());
                }
            }

            private void handleFailure(KIMService.InvokeCallback<QuickReplyResult> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void findChatNotices(@Nullable final String sid,
                                final long cid,
                                final long pos,
                                final int limit,
                                final boolean direction,
                                final String userId,
                                KIMService.InvokeCallback<ChatNotices> callback) {
        String tag = "findChatNoticesByHttp cid:" + cid;
        // direction true is sent as 0 and false as 1. In the call's argument list, limit comes
        // before pos.
        KIMHttpApiService.Companion.getService().getChatNotices(sid, cid, limit, pos, direction ? 0 : 1, userId).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, callback));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(callback, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback<?> ic) {
                ListChatNoticesResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, ListChatNoticesResponse.newBuilder());
                if (rsp != null) {
                    // The whole parsed notice list is wrapped into ChatNotices. A reply that
                    // parses to null is an unknown error.
                    ChatNotices chatNotices = new ChatNotices(rsp);
                    KIMService.InvokeCallback<ChatNotices> cb = (KIMService.InvokeCallback<ChatNotices>) ic;
                    cb.onResult(chatNotices);
                } else {
                    KIMService.InvokeCallback<ChatNotices> cb = (KIMService.InvokeCallback<ChatNotices>) ic;
                    cb.onError(CommonResult.unknown());
                }
            }

            private void handleFailure(KIMService.InvokeCallback<ChatNotices> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void getMessageQuickReplies(@Nullable final String sid,
                                       final long cid,
                                       final long mid,
                                       final long replyId,
                                       final long nextReplyId,
                                       final int pageSIze,
                                       final boolean orderDesc,
                                       KIMService.InvokeCallback<QuickReplyPage> callback) {
        String tag = "getMessageQuickRepliesByHttp cid:" + cid;
        // orderDesc is sent as desc when true and asc when false. replyId, nextReplyId and
        // pageSIze are forwarded unchanged.
        KIMHttpApiService.Companion.getService().getMessageReplies(sid, cid, mid, replyId, nextReplyId, pageSIze, orderDesc?"desc":"asc").enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, callback));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(callback, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback<?> ic) {
                GetMsgRepliesResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, GetMsgRepliesResponse.newBuilder());
                if (rsp != null) {
                    // The parsed reply becomes one QuickReplyPage. A reply that parses to null is
                    // an unknown error.
                    QuickReplyPage quickReplyPage = new QuickReplyPage(rsp);
                    KIMService.InvokeCallback<QuickReplyPage> cb = (KIMService.InvokeCallback<QuickReplyPage>) ic;
                    cb.onResult(quickReplyPage);
                } else {
                    KIMService.InvokeCallback<QuickReplyPage> cb = (KIMService.InvokeCallback<QuickReplyPage>) ic;
                    cb.onError(CommonResult.unknown());
                }
            }

            private void handleFailure(KIMService.InvokeCallback<QuickReplyPage> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    /**
     * The callback is a raw type, so the Boolean casts in handleResult are unchecked. Every id in
     * the list is added to the request.
     */
    public void updateMsgReadStatus(final String sid, final long cid, final List<Long> mid, KIMService.InvokeCallback callback) {
        RequestBody requestBody = createRequestBody(UpdateMsgReadStatusRequest.newBuilder()
                .setChatId(cid)
                .addAllMsgIds(mid)
                .build());
        if (requestBody == null) {
            callback.onError(CommonResult.paramError());
            return;
        }
        String tag = "updateMsgReadStatusByHttp cid:" + cid;
        KIMHttpApiService.Companion.getService().updateReadStatus(sid, cid, requestBody).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, callback));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(callback, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback<?> ic) {
                UpdateMsgReadStatusResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, UpdateMsgReadStatusResponse.newBuilder());
                // Reports true when the reply parses and false when it does not. Only network
                // failures reach onError.
                if (rsp != null) {
                    KIMService.InvokeCallback<Boolean> cb = (KIMService.InvokeCallback<Boolean>) ic;
                    cb.onResult(true);
                } else {
                    KIMService.InvokeCallback<Boolean> cb = (KIMService.InvokeCallback<Boolean>) ic;
                    cb.onResult(false);
                }
            }

            private void handleFailure(KIMService.InvokeCallback<Boolean> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void setRecentChatProps(@Nullable final String sid, final String action, final long cid, KIMService.InvokeCallback<Boolean> callback) {
        RequestBody requestBody = createRequestBody(SetRecentChatPropsRequest.newBuilder()
                .setChatId(cid)
                .setAction(action)
                .build());
        if (requestBody == null) {
            callback.onError(CommonResult.paramError());
            return;
        }
        String tag = "setRecentChatPropsByHttp cid:" + cid;

        // A null sid becomes the empty string. action is sent exactly as given, together with the
        // chat id.
        KIMHttpApiService.Companion.getService().updateRecentChatProps(sid == null ? "" : sid, cid, requestBody).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, callback));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(callback, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback<?> ic) {
                SetRecentChatPropsResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, SetRecentChatPropsResponse.newBuilder());
                // Same convention as the other update calls: the result is true when the reply
                // parses and false when it does not.
                if (rsp != null) {
                    KIMService.InvokeCallback<Boolean> cb = (KIMService.InvokeCallback<Boolean>) ic;
                    cb.onResult(true);
                } else {
                    KIMService.InvokeCallback<Boolean> cb = (KIMService.InvokeCallback<Boolean>) ic;
                    cb.onResult(false);
                }
            }

            private void handleFailure(KIMService.InvokeCallback<Boolean> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void listRecentContacts(@Nullable final String sid, final long seq, final int limit, final boolean loadPrev, final int platformFilter, KIMService.InvokeCallback<Contacts> callback) {
        // sid is passed through and may be null. Every request uses the fixed tag
        // listRecentContactsByHttp, not a per-chat tag.
        KIMHttpApiService.Companion.getService().getRecentContacts(sid, seq, limit, loadPrev, platformFilter).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute("listRecentContactsByHttp", () -> handleResult(dataV3Json, callback));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute("listRecentContactsByHttp", () -> handleFailure(callback, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback<?> ic) {
                ListRecentContactsResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, ListRecentContactsResponse.newBuilder());
                if (rsp != null) {
                    // The whole parsed reply becomes Contacts. A reply that parses to null is an
                    // unknown error.
                    Contacts contacts = new Contacts(rsp);
                    KIMService.InvokeCallback<Contacts> cb = (KIMService.InvokeCallback<Contacts>) ic;
                    cb.onResult(contacts);
                } else {
                    KIMService.InvokeCallback<Contacts> cb = (KIMService.InvokeCallback<Contacts>) ic;
                    cb.onError(CommonResult.unknown());
                }
            }

            private void handleFailure(KIMService.InvokeCallback<Contacts> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void ackChatRead(@Nullable final String sid, final long cid, final long readerSeq, KIMService.InvokeCallback<Boolean> callback) {
        // Sends the chat id and the reader's sequence number as the read acknowledgement body.
        RequestBody requestBody = createRequestBody(AckChatReadRequest.newBuilder()
                .setChatId(cid)
                .setSeq(readerSeq)
                .build());
        if (requestBody == null) {
            callback.onError(CommonResult.paramError());
            return;
        }
        String tag = "ackChatReadByHttp cid:" + cid;
        KIMHttpApiService.Companion.getService().ackRead(sid, cid, requestBody).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, callback));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(callback, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback<?> ic) {
                AckChatReadResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, AckChatReadResponse.newBuilder());
                // Unlike the other update calls here, a reply that parses to null is reported
                // through onError as an unknown error, not as false.
                if (rsp != null) {
                    KIMService.InvokeCallback<Boolean> cb = (KIMService.InvokeCallback<Boolean>) ic;
                    cb.onResult(true);
                } else {
                    KIMService.InvokeCallback<Boolean> cb = (KIMService.InvokeCallback<Boolean>) ic;
                    cb.onError(CommonResult.unknown());
                }
            }

            private void handleFailure(KIMService.InvokeCallback<Boolean> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void getMemberList(@Nullable final String sid, final long cid, final long coleader_id, final int limit, KIMService.InvokeCallback<Members> callback) {
        String tag = "getMemberListByHttp cid:" + cid;
        // The last argument is fixed at 0. coleader_id and limit are forwarded unchanged.
        KIMHttpApiService.Companion.getService().getChatMembers(sid, cid, coleader_id, limit, 0).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, callback));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(callback, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback<?> ic) {
                ListChatMembersResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, ListChatMembersResponse.newBuilder());
                if (rsp != null) {
                    // Only the member list of the reply is kept and wrapped into Members.
                    Members members = new Members(rsp.getMembersList());
                    KIMService.InvokeCallback<Members> cb = (KIMService.InvokeCallback<Members>) ic;
                    cb.onResult(members);
                } else {
                    KIMService.InvokeCallback<Members> cb = (KIMService.InvokeCallback<Members>) ic;
                    cb.onError(CommonResult.unknown());
                }
            }

            private void handleFailure(KIMService.InvokeCallback<Members> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void getChatMetaInfo(@Nullable final String sid, final long cid, KIMService.InvokeCallback<ChatMetaInfo> callback) {
        String tag = "getChatMetaInfoByHttp cid:" + cid;
        // A null sid becomes the empty string here.
        KIMHttpApiService.Companion.getService().getChat(sid == null ? "" : sid, cid).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, callback));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(callback, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback<?> ic) {
                GetChatResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, GetChatResponse.newBuilder());
                if (rsp != null) {
                    // Only the chat info part of the reply is wrapped into ChatMetaInfo.
                    ChatInfo chatInfo = rsp.getChatInfo();
                    ChatMetaInfo chatMetaInfo = new ChatMetaInfo(chatInfo);
                    KIMService.InvokeCallback<ChatMetaInfo> cb = (KIMService.InvokeCallback<ChatMetaInfo>) ic;
                    cb.onResult(chatMetaInfo);
                } else {
                    KIMService.InvokeCallback<ChatMetaInfo> cb = (KIMService.InvokeCallback<ChatMetaInfo>) ic;
                    cb.onError(CommonResult.unknown());
                }
            }

            private void handleFailure(KIMService.InvokeCallback<ChatMetaInfo> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    @WorkerThread
    public Boolean setBoxProp(final String sid, final String props, final long cid) throws WCommonError {
        long start = System.currentTimeMillis();
        // Blocking. props is wrapped into an ActionModel body, and a server failure throws
        // WCommonError from unwrapResult.
        String jsonStr = WResultUtil.unwrapResult(KIMHttpApiService.Companion.getService().updateBoxSettings(sid, cid, new ActionModel(props)));
        // The reply is parsed and then discarded. The method therefore returns true whenever no
        // exception escapes, whatever the reply contains.
        ProtoJsonUtil.INSTANCE.json2Proto(jsonStr, UpdateBoxSettingResponse.newBuilder());
        WLog.info(TAG, "syncSetBoxProp done cost: " + (System.currentTimeMillis() - start) + " ms");
        return true;
    }

    @WorkerThread
    public Box.Boxes getFullBoxList(final String sid, final long seq, final int limit, final boolean newer) throws WCommonError {
        long start = System.currentTimeMillis();
        // newer true sends asc and false sends desc. seq and limit are passed through.
        String jsonStr = WResultUtil.unwrapResult(KIMHttpApiService.Companion.getService().getBoxes(sid, seq, limit, newer ? "asc" : "desc"));
        ListBoxesV3Response rsp = ProtoJsonUtil.INSTANCE.json2Proto(jsonStr, ListBoxesV3Response.newBuilder());
        WLog.info(TAG, "syncFullBoxList done cost: " + (System.currentTimeMillis() - start) + " ms");
        // The whole parsed reply becomes a Box.Boxes. A server failure propagates as WCommonError.
        return new Box.Boxes(rsp);
    }

    public void getPushSetting(final String sid, final long version, KIMService.InvokeCallback callback) {
        try {
            WLog.info(TAG, "getPushSetting begin");
            // version is forwarded with a fixed 20 as the third argument. Both outcomes are
            // handled on the delivering thread.
            KIMHttpApiService.Companion.getService().getPushSettingV4(sid, version, 20).enqueue(new AsyncCall.Callback<String>() {
                @Override
                public void onSuccess(@NonNull String dataV3Json) {
                    GetPushSettingResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, GetPushSettingResponse.newBuilder());
                    if (rsp != null) {
                        // The parsed reply is converted by KIMService.toPushSetting. A reply that
                        // parses to null is an unknown error.
                        callback.onResult(KIMService.toPushSetting(rsp));
                    } else {
                        callback.onError(CommonResult.unknown());
                    }
                }

                @Override
                public void onFailure(@NonNull WCommonError exp) {
                    CommonResult cr = toCommonResult(exp);
                    callback.onError(cr);
                }
            });
        } catch (Exception e) {
            WLog.error(TAG, "getPushSetting error:" + KIMExpUtil.toStackTraceString(e));
        }
    }

    // 上报推送token
    public void sendOfflinePushInfo(final String token, final String pushType, final String packageId, KIMService.InvokeCallback callback) {
            try {
                WLog.info(TAG, "offlinePushInfo begin");
                // The token and push type form the only channel entry in the list. The cached auth
                // session id and packageId complete the body.
                OfflinePushInfoChannelBodyResp pInfo = new OfflinePushInfoChannelBodyResp(pushType, token);
                OfflinePushInfoBodyResp pushInfoBodyResp = new OfflinePushInfoBodyResp(Arrays.asList(pInfo), KIMLoginDataCache.getAuthSessionId(),packageId);

                KIMHttpApiService.Companion.getService().updateOfflinePushInfo(pushInfoBodyResp).enqueue(new AsyncCall.Callback<String>() {
                    @Override
                    public void onSuccess(@NonNull String dataV3Json) {
                        UpdatePushInfoResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, UpdatePushInfoResponse.newBuilder());
                        // A reply that parses to null is reported as FALSE, not as an error.
                        // Network failures go to onError.
                        if (rsp != null) {
                            callback.onResult(Boolean.TRUE);
                        } else {
                            callback.onResult(Boolean.FALSE);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull WCommonError exp) {
                        CommonResult cr = toCommonResult(exp);
                        callback.onError(cr);
                    }
                });

            } catch (Exception e) {
                // Exceptions thrown while building or enqueuing are only logged; the callback
                // hears nothing in that case.
                WLog.error(TAG, "offlinePushInfo error:" + KIMExpUtil.toStackTraceString(e));
            }
    }

    // 更新用户推送配置信息
    public void updateUserPushInfo(final String sid, final String packageId, final int pushType, KIMService.InvokeCallback callback) {
        try {
            WLog.info(TAG, "updateUserPushInfo begin");
            // sid, pushType and packageId fill UpdatePushInfoBodyResp in that order.
            UpdatePushInfoBodyResp updatePushInfoBodyResp = new UpdatePushInfoBodyResp(sid, pushType,packageId);
            KIMHttpApiService.Companion.getService().updatePushSetting(updatePushInfoBodyResp).enqueue(new AsyncCall.Callback<String>() {
                @Override
                public void onSuccess(@NonNull String dataV3Json) {
                    UpdateUserPushSettingResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, UpdateUserPushSettingResponse.newBuilder());
                    // Success is reported as TRUE. A reply that parses to null is an unknown
                    // error, unlike sendOfflinePushInfo, which reports FALSE.
                    if (rsp != null) {
                        callback.onResult(Boolean.TRUE);
                    } else {
                        callback.onError(CommonResult.unknown());
                    }
                }

                @Override
                public void onFailure(@NonNull WCommonError exp) {
                    CommonResult cr = toCommonResult(exp);
                    callback.onError(cr);
                }
            });
        } catch (Exception e) {
            WLog.error(TAG, "updateUserPushInfo error:" + KIMExpUtil.toStackTraceString(e));
        }
    }

    public void updateUserDevicePushInfo(final String sid, final String deviceId, final int devicePushType, KIMService.InvokeCallback callback) {
        try {
            WLog.info(TAG, "updateUserDevicePushInfo begin");
            // Uses the same body type as updateUserPushInfo, with devicePushType and deviceId in
            // the second and third positions, and sends it to the device push setting endpoint.
            UpdatePushInfoBodyResp updateDevicePush = new UpdatePushInfoBodyResp(sid, devicePushType, deviceId);
            KIMHttpApiService.Companion.getService().updateUserDevicePushSetting(updateDevicePush).enqueue(new AsyncCall.Callback<String>() {
                @Override
                public void onSuccess(@NonNull String dataV3Json) {
                    UpdateUserDevicePushSettingResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, UpdateUserDevicePushSettingResponse.newBuilder());
                    if (rsp != null) {
                        callback.onResult(Boolean.TRUE);
                    } else {
                        callback.onError(CommonResult.unknown());
                    }
                }

                @Override
                public void onFailure(@NonNull WCommonError exp) {
                    CommonResult cr = toCommonResult(exp);
                    callback.onError(cr);
                }
            });
        } catch (Exception e) {
            WLog.error(TAG, "updateUserDevicePushInfo error:" + KIMExpUtil.toStackTraceString(e));
        }
    }

    public void checkIn(boolean shouldForceCheckIn, AsyncCall.Callback<CheckInResponse> cb, @Nullable IResultCallback<Boolean> callback) {
        try {
            // Works like getToken. cb receives the outcome of the request, and the optional
            // IResultCallback gets an Unknown error only if building or enqueuing throws.
            KIMHttpApiService.Companion.getService().checkIn(new CheckInResponse.Rep(shouldForceCheckIn)).enqueue(cb);
            WLog.info(TAG, "check in http request");
        } catch (Exception e) {
            WLog.error(TAG, "checkin error:" + KIMExpUtil.toStackTraceString(e));
            if(callback != null)callback.onError(new ErrorCode("Unknown", e.getMessage()));
        }
    }

    @Nullable
    @WorkerThread
    public Messages queryNewestNodeVersion(String sid, String cid, List<Triple<String, Long, Integer>> nodes) {
        try {
            long start = System.currentTimeMillis();
            // A null or empty node list skips the request and returns null, the same value a
            // failure returns.
            if (nodes != null && !nodes.isEmpty()) {
                StringBuilder query = new StringBuilder();
                for (int i = 0; i < nodes.size(); i++) {
                    Triple<String, Long, Integer> node = nodes.get(i);
                    // Each node becomes first:second:third followed by a comma. For example, nodes
                    // (a, 5, 1) and (b, 7, 2) build a:5:1,b:7:2, after the next line drops the
                    // final comma.
                    query.append(node.getFirst()).append(":").append(node.getSecond()).append(":").append(node.getThird()).append(",");
                }
                // The list is non-empty here, so the builder always ends with a comma for
                // substring to remove.
                String nodeQuery = query.substring(0, query.length() - 1);
                String dataV3Json = WResultUtil.unwrapResult(KIMHttpApiService.Companion.getService().getMessageChanges(sid, cid, nodeQuery));
                ListChatMsgResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, ListChatMsgResponse.newBuilder());
                WLog.info(TAG, "syncQueryNewestNodeVersion done cost: " + (System.currentTimeMillis() - start) + " ms cid:" + cid);
                // Passes -1L in the sequence slot where the page reads pass nextSeq, and keeps
                // nextPos and fixed from the reply.
                return new Messages(rsp.getMsgsList(), -1L, rsp.getNextPos(), rsp.getFixed());
            }
            WLog.info(TAG, "syncQueryNewestNodeVersion params is null");
            return null;
        } catch (Exception e) {
            WLog.error(TAG, "syncQueryNewestNodeVersion error:" + KIMExpUtil.toStackTraceString(e));
            return null;
        }
    }

    @Nullable
    @WorkerThread
    public MsgModel.ChatMsg queryMessage(@Nullable String sid, @Nullable String cid, @Nullable String mid) {
        try {
            long start = System.currentTimeMillis();
            // A null cid or mid returns null without a request. sid may still be null.
            if(cid == null || mid == null){
                WLog.info(TAG, "syncQueryMessage params is null");
                return null;
            }
            StringBuilder  query = new StringBuilder();
            // Builds a single-node query for the same endpoint that queryNewestNodeVersion uses.
            // For example, mid 42 gives 42:-1:1, after the trailing comma is appended and then cut
            // off.
            query.append(mid).append(":").append("-1").append(":").append("1").append(",");
            query = new StringBuilder(query.substring(0, query.length() - 1));
            String dataV3Json = WResultUtil.unwrapResult(KIMHttpApiService.Companion.getService().getMessageChanges(sid, cid, query.toString()));
            ListChatMsgResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(dataV3Json, ListChatMsgResponse.newBuilder());
            WLog.info(TAG, "syncQueryMessage done cost: " + (System.currentTimeMillis() - start) + " ms");
            List<ChatMsg> chatMsgList = rsp.getMsgsList();
            // Only the first returned message is used. An empty or null list yields null, as does
            // any exception.
            if(chatMsgList != null && !chatMsgList.isEmpty()){
                return new MsgModel.ChatMsg(chatMsgList.get(0));
            }
            return null;
        } catch (Exception e) {
            WLog.error(TAG, "syncQueryMessage cid" + cid + " id:" +mid +"error:" + KIMExpUtil.toStackTraceString(e));
        }
        return null;
    }

    public void getChatFraudInfo(@Nullable final String sid, final long cid, KIMService.InvokeCallback<String> callback) {
        // This call is typed on SingleChatFraudModel, so there is no JSON-to-proto parsing step
        // here. A null sid becomes the empty string.
        KIMHttpApiService.Companion.getService().getSecurityReminder(sid == null ? "" : sid, cid).enqueue(new AsyncCall.Callback<SingleChatFraudModel>() {

            @Override
            public void onSuccess(@NonNull SingleChatFraudModel singleChatFraudModel) {
                SingleChatFraudModel.SingleChatFraudTypeItem model = singleChatFraudModel.getChatSecurityReminder();
                // On success the callback is called only when a reminder with a non-empty type is
                // present. Otherwise neither onResult nor onError is called.
                if(model != null && !TextUtils.isEmpty(model.getType())){
                    callback.onResult(model.getType());
                }
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                // Only the failure path moves to the disk callback executor; success is handled on
                // the delivering thread.
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute("getChatFraudInfo cid:"+cid, () -> handleFailure(callback, exp));
            }

            private void handleFailure(KIMService.InvokeCallback<String> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });

    }

    public void sendMsg(@Nullable final String sid, final CreateChatMsgRequest request, KIMService.InvokeCallback callback) {
        // The whole request is serialised as the body, and the chat id for the call is read from
        // the request itself.
        RequestBody requestBody = createRequestBody(request);
        if (requestBody == null) {
            callback.onError(CommonResult.paramError());
            return;
        }
        KIMHttpApiService.Companion.getService().createMessages(sid, request.getChatId(), requestBody).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute("sendMsgByHttp", () -> handleResult(dataV3Json, callback));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute("sendMsgByHttp", () -> handleFailure(callback, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback ic) {
                CreateChatMsgResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, CreateChatMsgResponse.newBuilder());
                if (rsp != null) {
                    // The parsed reply is converted by ServiceModelUtil.toSendMsgRsp before it is
                    // delivered through the raw callback.
                    ic.onResult(ServiceModelUtil.INSTANCE.toSendMsgRsp(rsp));
                } else {
                    ic.onError(CommonResult.unknown());
                }
            }

            private void handleFailure(KIMService.InvokeCallback ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void readBox(final long cid, final int minPos, KIMService.InvokeCallback ic) {
        // cid is turned into its decimal string for the BoxReadResp body, and minPos goes as a
        // separate argument. No sid is sent.
        KIMHttpApiService.Companion.getService().updateBoxRead(minPos, new BoxReadResp(cid + "")).enqueue(new AsyncCall.Callback<String>() {
            @Override
            public void onSuccess(@NonNull String json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute("readBoxByHttp", () -> handleResult(json, ic));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute("readBoxByHttp", () -> handleFailure(ic, exp));
            }

            private void handleResult(@Nullable String response, @NonNull KIMService.InvokeCallback<?> callback) {
                UpdateBoxLastReadResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(response, UpdateBoxLastReadResponse.newBuilder());
                // Reports true when the reply parses and false when it does not. Network failures
                // go to onError.
                if (rsp != null) {
                    KIMService.InvokeCallback<Boolean> cb = (KIMService.InvokeCallback<Boolean>) callback;
                    cb.onResult(true);
                } else {
                    KIMService.InvokeCallback<Boolean> cb = (KIMService.InvokeCallback<Boolean>) callback;
                    cb.onResult(false);
                }
            }

            private void handleFailure(KIMService.InvokeCallback<?> callback, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                callback.onError(cr);
            }
        });
    }


    public void queryEvent(@Nullable String sid, long cid, long startingPos, int limit, KIMService.InvokeCallback rs, EventType type) {
        String tag = "queryEventByHttp cid:" + cid;
        // The enum's protobuf number is sent as the event type, followed by startingPos, limit,
        // cid, a fixed 0L and true. A null sid becomes the empty string.
        KIMHttpApiService.Companion.getService().getEvents(sid == null ? "" : sid,type.getNumber(),startingPos,limit,cid, 0L,true).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, rs));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(rs, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback ic) {
                QueryEventsReply rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, QueryEventsReply.newBuilder());
                if (rsp != null) {
                    // The raw QueryEventsReply is delivered, not a converted model, so the
                    // callback must expect that protobuf type.
                    ic.onResult(rsp);
                } else {
                    ic.onError(CommonResult.unknown());
                }
            }

            private void handleFailure(KIMService.InvokeCallback<?> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void queryEventMaxOffset(@Nullable String sid, long cid, EventType type,KIMService.InvokeCallback<Long> rs) {
        String tag = "queryEventMaxOffsetByHttp cid:" + cid;
        // Sends the event type number, cid and a fixed 0L, with a null sid replaced by the empty
        // string.
        KIMHttpApiService.Companion.getService().getEventsMaxOffset(sid == null ? "" : sid,type.getNumber(),cid, 0L).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, rs));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(rs, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback ic) {
                QueryEventMaxOffsetReply rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, QueryEventMaxOffsetReply.newBuilder());
                if (rsp != null) {
                    // Only the max offset from the reply is delivered, as a long.
                    ic.onResult(rsp.getMaxOffset());
                } else {
                    ic.onError(CommonResult.unknown());
                }
            }

            private void handleFailure(KIMService.InvokeCallback<?> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void getMediaDownloadUrl(@Nullable String cid,
                                    @Nullable String sid,
                                    @Nullable String token,
                                    @Nullable String key, KIMService.InvokeCallback rs) {
        String tag = "getMediaDownloadUrlByHttp cid:" + cid;
        // The parameters arrive in the order cid, sid, token, key. The call takes them as token,
        // key, an empty string, sid and cid.
        KIMHttpApiService.Companion.getService().downloadMime(token, key, "", sid, cid).enqueue(new AsyncCall.Callback<String>() {

            @Override
            public void onSuccess(@NonNull String dataV3Json) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, rs));
            }

            @Override
            public void onFailure(@NonNull WCommonError exp) {
                KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(rs, exp));
            }

            private void handleResult(String data, KIMService.InvokeCallback ic) {
                GetDownloadUrlResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, GetDownloadUrlResponse.newBuilder());
                if (rsp != null) {
                    // The returned URL is passed through MediaUrlConverter.convert before
                    // delivery.
                    ic.onResult(MediaUrlConverter.convert(rsp.getUrl()));
                } else {
                    ic.onError(CommonResult.unknown());
                }
            }

            private void handleFailure(KIMService.InvokeCallback<?> ic, WCommonError exp) {
                CommonResult cr = toCommonResult(exp);
                ic.onError(cr);
            }
        });
    }

    public void getMemberInfo(@Nullable String token,
                              @Nullable String cId,
                              @Nullable List<String> uIdList,KIMService.InvokeCallback rs) {
        // A null or empty id list fails at once with a parameter error on the calling thread, and
        // no request is made.
        if(uIdList == null || uIdList.isEmpty()){
            rs.onError(CommonResult.paramError());
        }else {
            // The ids are joined into one comma-separated argument by KStringUtil and sent with
            // the token and chat id.
            String userId = KStringUtil.INSTANCE.joinWithComma(uIdList);
            String tag = "getMemberInfoByHttp cid:" + cId;
            KIMHttpApiService.Companion.getService().getChatMembersBatch(token, cId, userId).enqueue(new AsyncCall.Callback<String>() {

                @Override
                public void onSuccess(@NonNull String dataV3Json) {
                    KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleResult(dataV3Json, rs));
                }

                @Override
                public void onFailure(@NonNull WCommonError exp) {
                    KIMThreadManager.Companion.getInstance().getDiskCallbackExecutor().execute(tag, () -> handleFailure(rs, exp));
                }

                private void handleResult(String data, KIMService.InvokeCallback ic) {
                    ListChatMembersResponse rsp = ProtoJsonUtil.INSTANCE.json2Proto(data, ListChatMembersResponse.newBuilder());
                    if (rsp != null) {
                        // The batch reply is parsed as ListChatMembersResponse, as in
                        // getMemberList, and its member list is wrapped into Members.
                        Members members = new Members(rsp.getMembersList());
                        ic.onResult(members);
                    } else {
                        ic.onError(CommonResult.unknown());
                    }
                }

                private void handleFailure(KIMService.InvokeCallback<?> ic, WCommonError exp) {
                    CommonResult cr = toCommonResult(exp);
                    ic.onError(cr);
                }
            });
        }
    }

    private @Nullable
    <T extends MessageOrBuilder> RequestBody createRequestBody(T pbBuilder) {
        // An empty JSON string from proto2Json is treated as a conversion failure and yields null,
        // as does any exception from RequestBody.create. Every caller here turns null into a
        // parameter error.
        String paramJson = ProtoJsonUtil.INSTANCE.proto2Json(pbBuilder);
        if (paramJson.isEmpty()) {
            return null;
        }
        try {
            // The body is labelled as JSON in UTF-8.
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramJson);
        } catch (Exception e) {
            WLog.error(TAG, "creatRequestBody error:" + KIMExpUtil.toStackTraceString(e));
        }
        return null;
    }

    /**
     * Copies the error's result and message into the CommonResult that the async callbacks pass to
     * onError.
     */
    private CommonResult toCommonResult(WCommonError error) {
        return new CommonResult(error.getResult(), error.getMsg());
    }

    /**
     * Lets invokeSync take lambdas that throw the checked WCommonError, which the
     * java.util.function types cannot declare.
     */
    private interface Function<T> {
        T invoke() throws WCommonError;
    }

    /**
     * The outer catch sends both converted exceptions through sneakyThrow. As a result, an
     * IOException can escape methods that declare no throws clause, and callers can only catch it
     * as Exception or Throwable.
     */
    private <T> T invokeSync(KIMRequestService.Function<T> function) {
        try {
            try {
                return function.invoke();
            } catch (WCommonError exp) {
                // A WCommonError becomes a CommonErrorException that carries the same result and
                // message.
                throw new CommonErrorException(exp.getResult(), exp.getMessage());
            } catch (Throwable exception) {
                // Any other throwable, including a RuntimeException from the lambda, is wrapped in
                // an IOException with the original as its cause.
                throw new IOException(exception);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler sees no checked
        // exception. Because generics are erased, the cast does nothing at run time and the
        // original throwable is thrown unchanged. The return type lets callers write throw
        // sneakyThrow(...), so the compiler knows the method does not return.
        throw (T) thrown;
    }

    /**
     * Marker placed on order parameters. With no Retention or Target given, it gets Java's default
     * class-file retention, is not visible at run time, and adds no checking by itself.
     */
    public @interface Order {}
}
