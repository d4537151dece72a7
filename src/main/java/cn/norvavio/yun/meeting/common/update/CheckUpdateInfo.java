/*
 * Holds the local version, the server version, and whether the server version is newer.
 */
package cn.norvavio.yun.meeting.common.update;

public class CheckUpdateInfo {
    public String currentVersion;
    public String lastestVersion;
    public boolean hasNewVersion;
}
