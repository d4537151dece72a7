/*
 * Stores JSON text that the caller has already built under two preference keys, and parses it back
 * with Gson into typed ordered maps. One shared instance serves all callers. clean removes both
 * keys, after which both getters return null.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HistoryListBeanCache;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBeanCache;

/** The home lists kept on disk between starts (as JSON); clean() drops them at logout. */
public final class ApiDiskDataManager {

    private static final String KEY_SCHEDULE_TODAY = "disk_user_schedule_today";
    private static final String KEY_HISTORY_MEETING = "disk_history_meeting";

    private static final ApiDiskDataManager INSTANCE = new ApiDiskDataManager();

    public static ApiDiskDataManager getInstance() {
        return INSTANCE;
    }

    public void setUserScheduleToday(String json) {
        SharedPrefsUtils.setStringPreference(AppUtil.getApp(), KEY_SCHEDULE_TODAY, json);
    }

    public LinkedHashMap<String, HomePageListBeanCache> getUserScheduleToday() {
        // The anonymous TypeToken subclass keeps the generic map type, so Gson builds a
        // LinkedHashMap with String keys and HomePageListBeanCache values.
        return read(KEY_SCHEDULE_TODAY, new TypeToken<LinkedHashMap<String, HomePageListBeanCache>>() { }.getType());
    }

    public void setHistoryMeeting(String json) {
        SharedPrefsUtils.setStringPreference(AppUtil.getApp(), KEY_HISTORY_MEETING, json);
    }

    public LinkedHashMap<Long, HistoryListBeanCache> getHistoryMeeting() {
        // Gson turns the JSON object's text keys into Long keys here.
        return read(KEY_HISTORY_MEETING, new TypeToken<LinkedHashMap<Long, HistoryListBeanCache>>() { }.getType());
    }

    public void clean() {
        SharedPrefsUtils.remove(AppUtil.getApp(), KEY_SCHEDULE_TODAY);
        SharedPrefsUtils.remove(AppUtil.getApp(), KEY_HISTORY_MEETING);
    }

    /** Null when nothing is stored or the stored text no longer parses. */
    private static <T> T read(String key, Type type) {
        String json = SharedPrefsUtils.getStringPreference(AppUtil.getApp(), key);
        // An empty or absent preference gives null instead of an empty map.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
