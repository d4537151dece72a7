/*
 * Gives OperationInterface a base class in which the page-driven actions that need a view or
 * context stay abstract. The other actions do nothing or return fixed defaults, so a subclass
 * overrides only what it supports. The abstract ones are toast, status bar color and visibility,
 * screen orientation, going back, context and script evaluation.
 */
package cn.norvavio.yun.meetingsdk.web.js;

import android.content.Context;

import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;

/**
 * 这里定义了JS端调用的一些常用动作的默认实现
 * 默认实现为空，如果有特殊处理，由子类覆写
 */
public abstract class OperationInterfaceSimple implements MeetingJSCallbackSample.OperationInterface {

    @Override
    public abstract void showToast(String s, int length);

    public abstract void setStatusBarColor(String color, boolean lightTheme);


    @Override
    public abstract void goBack();

    public abstract void setScreenOrientation(int orientation);

    @Override
    public abstract Context getContext();

    /**
     * Reports every package as not installed unless overridden.
     */
    @Override
    public boolean checkThirdAppInstalled(String packageName) {
        return false;
    }

    @Override
    public void createWebSocket(String url) {
    }

    @Override
    public void closeWebSocket() {
    }

    /**
     * Returns 0 without sending anything. A subclass that really opens a socket must override both
     * createWebSocket and this method.
     */
    @Override
    public int sendWebSocketMessage(String msg) {
        return 0;
    }

    @Override
    public abstract void evaluateJavascript(String scriptStr);

    @Override
    public void settingItemChanged(String switchPair, boolean controlBar, Object dialog) {
    }

    /**
     * Returns 0 until a subclass supplies a real value.
     */
    @Override
    public int getBattery() {
        return 0;
    }

    /**
     * Returns 0 and ignores the token unless overridden.
     */
    @Override
    public int renewToken(String token) {
        return 0;
    }

    @Override
    public void notifyFileDisplaySync(boolean isSync) {

    }

    public abstract void setStatusBarVisible(boolean visible);

    @Override
    public void openUrl(String url, boolean isExternal) {

    }

    @Override
    public void singleShare(ShareLinkBean linkBean) {

    }

    @Override
    public void scanCode() {

    }

    @Override
    public void openPrivilegeDialog(String openPrivilegeDialog) {

    }

    @Override
    public void closePage() {

    }

    @Override
    public void openRecordList() {

    }

    @Override
    public void openRecordingView(String bottom) {

    }

    @Override
    public void receiveSocketMessage(String message) {

    }
}
