/*
 * Layout record for one device whose raw data map has a shape that depends on source. Each typed
 * getter turns data back into JSON and parses it as the matching admin, user or web-control
 * setting class, then caches the result in a private field. mock() skips parsing by filling the
 * user-setting cache directly, so getUserSettingScreenLayout then returns that value without
 * touching data.
 */
package cn.norvavio.yun.meeting.common.bean.server.layout;

import cn.norvavio.yun.meeting.common.bean.server.ResponseInitialScreenLayoutBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ScreenLayoutBean implements Serializable {
    @SerializedName("device_uuid")
    public String deviceId;
    @SerializedName("source")
    public String source;
    @SerializedName("data")
    public HashMap<String, Object> data;

    /**
     * Lazy caches filled by the getters; they are not transient, so toJson writes them too, under
     * their Java field names.
     */
    private AdminSettingScreenLayout adminSetting;
    private UserSettingScreenLayout userSetting;
    private WebControlSettingScreenLayout contentLayout;

    public boolean isMockData;

    public static ScreenLayoutBean fromJson(String js) {
        Gson gson = new Gson();
        return gson.fromJson(js, ScreenLayoutBean.class);
    }

    public AdminSettingScreenLayout getAdminSettingScreenLayout() {
        try {
            // Parses only on the first call that succeeds. On JsonSyntaxException the cache stays
            // null and the method returns null, so a later call tries again. A null data map
            // serializes to "null", which Gson parses back to null.
            if (adminSetting == null) {
                Gson gson = new Gson();
                adminSetting = gson.fromJson(gson.toJson(data), AdminSettingScreenLayout.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return adminSetting;
    }

    public UserSettingScreenLayout getUserSettingScreenLayout() {
        try {
            if (userSetting == null) {
                Gson gson = new Gson();
                userSetting = gson.fromJson(gson.toJson(data), UserSettingScreenLayout.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return userSetting;
    }

    public WebControlSettingScreenLayout getWebControlLayout() {
        try {
            if (contentLayout == null) {
                Gson gson = new Gson();
                contentLayout = gson.fromJson(gson.toJson(data), WebControlSettingScreenLayout.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return contentLayout;
    }

    /**
     * Rewrites this bean in place and returns it for chaining. Level 1 yields one layout,
     * "left:1+right:n" when shared and "tile" otherwise. Any other level yields two layouts:
     * "tile" followed by "full:content" when shared or "full:video" when not. data and the other
     * caches are left unchanged.
     */
    public ScreenLayoutBean mock(int level, boolean shared) {
        String did = AppUtil.getDeviceId();
        this.deviceId = did;
        this.isMockData = true;
        this.source = "user_setting";
        userSetting = new UserSettingScreenLayout();
        userSetting.layouts = new ArrayList<>();
        if (level == 1) {
            ResponseInitialScreenLayoutBean.LayoutItem item1 = new ResponseInitialScreenLayoutBean.LayoutItem();
            if (shared) {
                item1.layoutType = "left:1+right:n";
            } else {
                item1.layoutType = "tile";
            }
            userSetting.layouts.add(item1);
        } else {
            ResponseInitialScreenLayoutBean.LayoutItem item1 = new ResponseInitialScreenLayoutBean.LayoutItem();
            item1.layoutType = "tile";
            userSetting.layouts.add(item1);
            ResponseInitialScreenLayoutBean.LayoutItem item2 = new ResponseInitialScreenLayoutBean.LayoutItem();
            if (shared) {
                item2.layoutType = "full:content";
            } else {
                item2.layoutType = "full:video";
            }
            userSetting.layouts.add(item2);
        }
        return this;
    }

    /**
     * The output includes isMockData and any filled caches alongside deviceId, source and data.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

}
