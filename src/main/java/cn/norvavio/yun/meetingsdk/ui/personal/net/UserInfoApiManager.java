/*
 * Wraps the user-profile HTTP calls: looking up a company account name, uploading an avatar image
 * and fetching a user's avatar. Each request goes through MeetingCommonHttpManager under the
 * shared TAG, so cancelTag stops any of them still in flight. A raw response is first screened for
 * errors, by MeetingCommonHttpManager.hasBusinessError or by hasWpsError with the ERROR_CODES set.
 * It is then parsed with Gson, and the outcome goes to the caller's callback. A null caller
 * callback is allowed; the response is then dropped.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.net;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.bean.BaseCommonResult;
import cn.norvavio.yun.meetingbase.bean.CommonResult;
import cn.norvavio.yun.meetingbase.bean.CorpUserInfo;
import cn.norvavio.yun.meetingbase.bean.chat.GetUserInfoResult;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.meeting.UserIconPicBean;
import cn.norvavio.yun.meetingsdk.net.ApiServer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;

public class UserInfoApiManager {

  /**
   * Values of a response's result field that isWPSError counts as errors; lookup is exact and
   * case-sensitive, so "permissiondenied" would not match "permissionDenied".
   */
  public static final HashSet<String> ERROR_CODES = new HashSet<>();

  private static final String TAG = "UserInfoApiManager";

  static {
    ERROR_CODES.add("error");
    ERROR_CODES.add("InvalidArgument");
    ERROR_CODES.add("InvalidSignature");
    ERROR_CODES.add("InvalidAccessId");
    ERROR_CODES.add("RequireAuthHeader");
    ERROR_CODES.add("ApiAccessDenied");
    ERROR_CODES.add("IPAccessDenied");
    ERROR_CODES.add("UserSuspend");
    ERROR_CODES.add("permissionDenied");
    ERROR_CODES.add("userNotLogin");
    ERROR_CODES.add("UserNotExists");
    //头像修改频率超过限制
    ERROR_CODES.add("ErrUpdateAvatarRateLimitExceede");
    //头像非法
    ERROR_CODES.add("InvalidAvatar");
    //审查头像失败
    ERROR_CODES.add("examAvatarFail");
  }

  /**
   * Receives the account name; requestCorpAccountName passes an empty string on every failure
   * path, so an empty name and a failed request look the same here.
   */
  public interface UserNameCallback {
    void onResponseName(String userName);
  }

  /**
   * Holder idiom: the JVM creates instance only when this class is first initialized, on the first
   * getInstance call, and class initialization makes that creation happen once even across
   * threads.
   */
  public static class UserInfoApiManagerHolder {

    private static final UserInfoApiManager instance = new UserInfoApiManager();

    private UserInfoApiManagerHolder() {

    }

    static UserInfoApiManager getInstance() {
      return instance;
    }
  }

  /**
   * The constructor is private, so this shared instance is the only way to obtain a manager.
   */
  public static UserInfoApiManager getInstance() {
    return UserInfoApiManagerHolder.getInstance();
  }

  /**
   * Looks up the user info for companyId on the plussvr service and reports its user_name. A
   * transport failure, a business error in the body, or a response without userinfo all yield an
   * empty string.
   */
  public void requestCorpAccountName(String companyId, final UserNameCallback nameCallback) {
    ArrayMap<String, Object> objectMap = new ArrayMap<>();
    objectMap.put("comp_id", companyId);
    MeetingCommonHttpManager.getInstance().get("plussvr", "/api/v3/users/userinfo", objectMap,
        null, new HttpCallback() {
          @Override
          public void onFailed(int requestId, int errCode, String strErrMsg) {
            // The base callback runs first on each path here, before the caller is told.
            super.onFailed(requestId, errCode, strErrMsg);
            if (nameCallback != null) {
              nameCallback.onResponseName("");
            }
          }

          @Override
          public void onSucceedSource(int callbackId, @NonNull HttpResponse response) {
            super.onSucceedSource(callbackId, response);
            if (nameCallback == null) {
              return;
            }
            String name = "";
            // A transport success can still carry a business error in its body, so the body is
            // screened before being parsed as CorpUserInfo.
            if (MeetingCommonHttpManager.hasBusinessError(response.getContent())) {
              nameCallback.onResponseName("");
            } else {
              Gson gson = new Gson();
              CorpUserInfo jsonResult = gson.fromJson(response.getContent(), CorpUserInfo.class);
              if (jsonResult.userinfo != null) {
                name = jsonResult.userinfo.user_name;
              }
              nameCallback.onResponseName(name);
            }
          }
        }, TAG);
  }

  /* ---------- User Icon Interface Segmentation Line --------  */

  public void uploadUserIcon(final String iconPath,
      final HttpCallback<UserIconPicBean> resultCallback) {
    // Posts the image file at iconPath to the meeting service's avatar endpoint. Transport
    // failures keep their requestId, errCode and message; a business error, or a parsed result
    // that is null or not successful, is reported as errCode -1 with an empty message.
    MeetingCommonHttpManager.getInstance().postUserIcon("meeting", "/api/v3/users/avatar", iconPath,
        new HttpCallback() {
          @Override
          public void onFailed(int requestId, int errCode, String strErrMsg) {
            super.onFailed(requestId, errCode, strErrMsg);
            if (resultCallback != null) {
              resultCallback.onFailed(requestId, errCode, strErrMsg);
            }
          }

          @Override
          public void onSucceedSource(int callbackId, @NonNull HttpResponse response) {
            super.onSucceedSource(callbackId, response);
            if (resultCallback == null) {
              return;
            }
            if (MeetingCommonHttpManager.hasBusinessError(response.getContent())) {
              resultCallback.onFailed(callbackId, -1, "");
            } else {
              Gson gson = new Gson();
              // The anonymous TypeToken subclass keeps the generic argument, so Gson fills data as
              // a UserIconPicBean rather than a generic map.
              Type type = new TypeToken<CommonResult<UserIconPicBean>>() {
              }.getType();
              CommonResult<UserIconPicBean> jsonResult = gson.fromJson(response.getContent(), type);
              if (jsonResult != null && jsonResult.isSuccess()) {
                resultCallback.onSucceed(callbackId, jsonResult.data);
              } else {
                resultCallback.onFailed(callbackId, -1, "");
              }
            }
          }
        }, TAG);
  }


  @Deprecated
  public void requestUserInfo(final HttpCallback<GetUserInfoResult> callback) {

  }


  /**
   * Fetches the avatar of userId from the account service. Success is reported only when
   * hasWpsError finds no error and the parsed bean's result equals "ok" ignoring case, so "OK"
   * also passes; anything else is errCode -1 with an empty message.
   */
  public void getUserIcon(String userId, final HttpCallback<UserIconPicBean> resultCallback) {
    // Sets the session cookie for account.norvavio.cn before the request so the call to that host
    // carries it.
    ApiServer.getInstance()
        .setCookies("wps_sid", MeetingSDKApp.getInstance().getWpsSid(), "account.norvavio.cn");
    ArrayMap<String, Object> map = new ArrayMap<>();
    map.put("userid", userId);
    MeetingCommonHttpManager.getInstance().get("account", "/p/user/avatar", map, null,
        new HttpCallback() {
          @Override
          public void onFailed(int requestId, int errCode, String strErrMsg) {
            super.onFailed(requestId, errCode, strErrMsg);
            if (resultCallback != null) {
              resultCallback.onFailed(requestId, errCode, strErrMsg);
            }
          }

          @Override
          public void onSucceedSource(int code, @NonNull HttpResponse response) {
            super.onSucceedSource(code, response);
            if (resultCallback == null) {
              return;
            }
            // Responses from this host are screened with hasWpsError instead of hasBusinessError.
            if (hasWpsError(response.getContent())) {
              resultCallback.onFailed(code, -1, "");
            } else {
              Gson gson = new Gson();
              UserIconPicBean jsonResult = gson.fromJson(response.getContent(), UserIconPicBean.class);
              if (jsonResult.result == null || !jsonResult.result.equalsIgnoreCase("ok")) {
                resultCallback.onFailed(code, -1, "");
              } else {
                resultCallback.onSucceed(code, jsonResult);
              }
            }
          }
        }, TAG);
  }

  private UserInfoApiManager() {

  }

  /**
   * All three requests are issued with TAG, so this cancels any of them still pending.
   */
  public void cancelTag() {
    MeetingCommonHttpManager.getInstance().cancelTag(TAG);
  }

  /**
   * Treats content as an error unless it parses and carries error_code 0 with a result that is not
   * in ERROR_CODES. Null content, a null parse, a parse exception and a negative or positive
   * error_code all return true. Example: {"result":"ok","error_code":0} gives false, while
   * {"result":"UserSuspend","error_code":0} gives true because the result check runs first.
   */
  public static boolean hasWpsError(String content) {
    if (content == null) {
      return true;
    }

    try {
      Type type = new TypeToken<BaseCommonResult<String>>() {
      }.getType();
      Gson gson = new Gson();
      BaseCommonResult<String> jsonResult = gson.fromJson(content, type);
      if (jsonResult == null) {
        return true;
      }
      // The instanceof test also passes over a null result, leaving the decision to error_code.
      if (jsonResult.result instanceof String) {
        String stringRes = (String) jsonResult.result;
        if (isWPSError(stringRes)) {
          return true;
        }
      }

      if (jsonResult.error_code > 0) {
        return true;
      } else if (jsonResult.error_code == 0) {
        return false;
      } else {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return true;
    }
  }

  /**
   * Null or empty strings are never errors; any other string must match an ERROR_CODES entry
   * exactly.
   */
  public static boolean isWPSError(String err) {
    if (err == null || err.length() <= 0) {
      return false;
    }
    return ERROR_CODES.contains(err);
  }
}
