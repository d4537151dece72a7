package cn.norvavio.yun.meeting.common.bean.server;

import androidx.annotation.Keep;

/**
 * Answer of the app version check (/api/v3/app/version). upgrade_level 0 is an optional gray
 * update, 1 a recommended one, higher a forced one.
 */
@Keep
public class AppUpdateInfo {
    public String version;
    public String market_url;
    public String url_download;
    public boolean is_gray;
    public int upgrade_level;
    public String update_log;

    public String getUpdateLog() {
        return update_log == null ? "" : update_log;
    }
}
