/*
 * Receives the progress and outcome of an adapter login: begin, success, warning, failure, finish,
 * or a switch to web-view login.
 */
package cn.norvavio.yun.sdk.login.core;

public interface Qing3rdLoginCallback {

    void onDingTalkLogin(String platform, String authCode);

    void onGoQingLogin(String token, String ssid, String account, String userId);

    void onGoWebViewLogin();

    void onLoginBegin();

    void onLoginFailed(String warning);

    void onLoginFinish();

    void onLoginOnWarning(int warningCode);
}
