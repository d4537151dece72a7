package cn.norvavio.yun.main.js;

import java.util.List;

/**
 * A PreloadListener that ignores every call; the page calls with a plainer screen action forward
 * to the hooks below (js loaded, preload finished, function pages, back, battery, clipboard,
 * orientation, local permission page), which screens override as they need.
 */
public class PreloadListenerAdapter implements PreloadListener {
    @Override
    public void jsAPINotExist(String jsEvent) {
    }

    @Override
    public void jsApiList(List<String> apiList, String jsEvent) {
    }

    @Override
    public void jsBackClick() {
        onTopBack();
    }

    @Override
    public void jsCheckNet(String jsEvent) {
    }

    @Override
    public void jsCheckThirdAppInstalled(String param, String jsEvent) {
    }

    @Override
    public void jsCloseFullscreen() {
    }

    @Override
    public void jsCloseFunctionPage() {
        closeFunctionPage();
    }

    @Override
    public void jsClosePage() {
    }

    @Override
    public void jsCountJSLoadedTime(String jsEvent) {
    }

    @Override
    public void jsCountPageFinishTime(String jsEvent) {
    }

    @Override
    public void jsGetBattery(String jsEvent) {
        getBatteryCapacity(jsEvent);
    }

    @Override
    public void jsGetClipboard(String jsEvent) {
        pasteFromClipboard(jsEvent);
    }

    @Override
    public void jsJoinCooperation(String param) {
    }

    @Override
    public void jsLoadedFinished() {
        onJsLoaded();
    }

    @Override
    public void jsLogout() {
    }

    @Override
    public void jsOpenFullscreen() {
    }

    @Override
    public void jsOpenFunctionPage(String param) {
        openFunctionPage(param);
    }

    @Override
    public void jsOpenLocalPage(String param) {
        openPermissionPage(param);
    }

    @Override
    public void jsOpenOuterUrl(String param) {
    }

    @Override
    public void jsOpenUrl(String param) {
    }

    @Override
    public void jsPreLoadedFinish() {
        onPreloadFinished();
    }

    @Override
    public void jsRegisterListeners(String param) {
    }

    @Override
    public void jsScanCode() {
    }

    @Override
    public void jsSetClipboard(String param, String jsEvent) {
        copyToClipboard(param, jsEvent);
    }

    @Override
    public void jsSetScreenOrientation(String param) {
        setScreenOrientation(param);
    }

    @Override
    public void jsSetStatusBarColor(String param) {
    }

    @Override
    public void jsSetStatusBarVisible(String param) {
    }

    @Override
    public void jsSetTopBarVisible(String param) {
    }

    @Override
    public void jsShareLink(String param) {
    }

    @Override
    public void jsUnRegisterListeners(String param) {
    }

    public void onJsLoaded() {
    }

    public void onPreloadFinished() {
    }

    public void openFunctionPage(String paramsStr) {
    }

    public void closeFunctionPage() {
    }

    public void onTopBack() {
    }

    public void getBatteryCapacity(String jsEvent) {
    }

    public void pasteFromClipboard(String callback) {
    }

    public void copyToClipboard(String json, String callback) {
    }

    public void setScreenOrientation(String json) {
    }

    public void openPermissionPage(String type) {
    }

    public void showShareMenu(String shareItemsJson) {
    }

    public void setFullScreen(String json) {
    }
}
