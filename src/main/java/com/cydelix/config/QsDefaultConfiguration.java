/*
 * Holds the client's feature switches and a few settings, each read through an accessor that just
 * returns its field. Almost every flag starts enabled; list layout, market, call-client support
 * and anti-fraud-tips support start disabled, and jsSecretInit, nativeSecretInit and marketTypes
 * start null. Twelve fields have setters and can change at runtime. The rest are private with read
 * accessors only, so they keep their initializer values for the object's life. No method derives
 * one flag from another, so each switch is independent.
 */
package com.cydelix.config;

import java.util.List;

public class QsDefaultConfiguration {

    private boolean speakerEnabled = true; // 扬声器
    private boolean videoEnabled = true; // 开始视频
    private boolean chatSendImageEnable = true;
    private boolean listLayoutEnabled = false; // 列表模式

    // 邀请配置
    private boolean wechatInviteEnabled = true; // 微信邀请, 分享到
    private boolean meetingWechatInviteEnabled = true; // 微信邀请, 分享到
    private boolean qqInviteEnabled = true; // QQ邀请
    private boolean contactsInviteEnabled = true; // 通讯录邀请
    private boolean dialInviteEnabled = true; // 拨号邀请

    // 功能配置
    private boolean handupEnabled = true; // 举手
    private boolean chatEnabled = true; // 聊天窗口
    private boolean accessEnabled = true; // 权限管理
    private boolean multiCallEnabled = true;
    private boolean monitorEnabled = true;
    private boolean rollcallEnabled = true;
    private boolean arcEnabled = true;
    private boolean audioRecEnabled = true;
    private boolean lockEnabled = true;
    private boolean translateEnabled = true;
    private boolean contactsEnabled = true;

    private boolean meetingContactsEnabled = true;
    private boolean desktopEnable = true;

    private boolean docEnabled = true;
    private boolean whiteBoardEnabled = true;

    private boolean phoneDesktopEnabled = true;
    private boolean movieEnabled = true;

    private boolean syncEnabled = true;
    private boolean summaryEnabled = true;

    private boolean hasBox = true;
    /**
     * Fixed at 1: this class has no setter for it, and getProductType returns it unchanged.
     */
    private int productType=1;
    private boolean feedbackEnabled = true;

    /**
     * Null until setJsSecretInit is called; the getter returns whatever was last stored, including
     * null.
     */
    private String jsSecretInit;
    private String nativeSecretInit;
    private boolean marketEnable = false;
    private boolean supportCallClient = false;
    private boolean supportAntiFraudTips = false;
    private boolean rewardEnable = true;
    /**
     * Null until setMarketTypes is called. The setter stores the caller's list reference and the
     * getter hands back that same reference, so later changes to the list are seen through both.
     */
    private List<Integer> marketTypes = null;

    private boolean settingEnabled = true;
    private boolean documentEnabled = true;


    /**
     * Empty body: calling it on this class leaves every flag as it is, though a subclass may
     * override it.
     */
    public void update() {
    }

    /**
     * Accessors named after the flag, like this one, just return the field; for fields without a
     * setter the result is always the initializer value.
     */
    public boolean speakerEnabled() {
        return speakerEnabled;
    }

    public boolean videoEnabled() {
        return videoEnabled;
    }

    public boolean handupEnabled() {
        return handupEnabled;
    }

    public boolean chatEnabled() {
        return chatEnabled;
    }

    public boolean accessEnabled() {
        return accessEnabled;
    }

    public boolean multiCallEnabled() { return multiCallEnabled; }

    public boolean monitorEnabled() { return monitorEnabled; }

    public boolean rollcallEnabled() { return rollcallEnabled; }

    public boolean arcEnabled() {
        return arcEnabled;
    }

    public boolean audioRecEnabled() {
        return audioRecEnabled;
    }

    public boolean lockEnabled() {
        return lockEnabled;
    }

    public boolean translateEnabled() {
        return translateEnabled;
    }

    public boolean contactsEnabled() {
        return contactsEnabled;
    }

    public boolean contactsInviteEnabled() {
        return contactsInviteEnabled;
    }

    public boolean dialInviteEnabled() { return dialInviteEnabled; }

    public boolean meetingContactsEnabled() {
        return meetingContactsEnabled;
    }

    public boolean desktopEnable() {
        return desktopEnable;
    }

    public boolean docEnabled() {
        return docEnabled;
    }

    public boolean whiteBoardEnabled() {
        return whiteBoardEnabled;
    }

    public boolean feedbackEnabled() {
        return feedbackEnabled;
    }

    public boolean movieEnabled() {
        return movieEnabled;
    }

    public boolean phoneDesktopEnabled() {
        return phoneDesktopEnabled;
    }

    public boolean syncEnabled() {
        return syncEnabled;
    }

    public boolean summaryEnabled() {
        return summaryEnabled;
    }

    public boolean hasBox() {
        return hasBox;
    }
    public int getProductType() {
        return productType;
    }

    public void setFeedbackEnabled(boolean enabled) {
        this.feedbackEnabled = enabled;
    }

    public String getJsSecretInit() {
        return jsSecretInit;
    }

    public void setJsSecretInit(String jsSecretInit) {
        this.jsSecretInit = jsSecretInit;
    }

    public String getNativeSecretInit() {
        return nativeSecretInit;
    }

    public void setNativeSecretInit(String nativeSecretInit) {
        this.nativeSecretInit = nativeSecretInit;
    }

    /**
     * Unlike the bare-named accessors above, these flags use get/set pairs; getMarketEnable
     * returns false until setMarketEnable(true) is called.
     */
    public boolean getMarketEnable() {
        return marketEnable;
    }

    public void setMarketEnable(boolean enable) {
        this.marketEnable = enable;
    }

    public boolean getSupportCallClient() {
        return supportCallClient;
    }

    public void setSupportCallClient(boolean support) {
        this.supportCallClient = support;
    }

    public boolean getChatSendImageEnable() {
        return chatSendImageEnable;
    }
    /**
     * Returns the value just stored, so the result always equals the argument b.
     */
    public boolean setChatSendImageEnable(boolean b) {
        chatSendImageEnable = b;
        return chatSendImageEnable;
    }
    public boolean getSupportAntiFraudTips() {
        return supportAntiFraudTips;
    }

    public void setSupportAntiFraudTips(boolean supportAntiFraudTips) {
        this.supportAntiFraudTips = supportAntiFraudTips;
    }

    public boolean getRewardEnable() {
        return rewardEnable;
    }

    public void setRewardEnable(boolean rewardEnable) {
        this.rewardEnable = rewardEnable;
    }

    public List<Integer> getMarketTypes() {
        return marketTypes;
    }

    public void setMarketTypes(List<Integer> marketTypes) {
        this.marketTypes = marketTypes;
    }

    /**
     * settingEnabled starts true; passing false here makes settingEnabled() return false from then
     * on.
     */
    public void setSettingEnabled(boolean settingEnabled) {
        this.settingEnabled = settingEnabled;
    }

    public boolean settingEnabled() {
        return settingEnabled;
    }

    public boolean documentEnabled() {
        return documentEnabled;
    }
    public void setWechatInviteEnabled(boolean isWechatInviteEnabled){
        this.wechatInviteEnabled = isWechatInviteEnabled;
    }

    /**
     * contactsEnabled can be changed here, while the related contactsInviteEnabled and
     * meetingContactsEnabled have no setters and stay true.
     */
    public void setContactsEnabled(boolean isContactsEnabled){
        this.contactsEnabled = isContactsEnabled;
    }
}
