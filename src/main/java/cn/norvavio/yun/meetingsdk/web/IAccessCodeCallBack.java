/*
 * Callback for an access-code request: success with code and id, or failure.
 */
package cn.norvavio.yun.meetingsdk.web;

public interface IAccessCodeCallBack {
    void onSuccess(String errCode, String mbId);

    void onFail(String errCode);
}
