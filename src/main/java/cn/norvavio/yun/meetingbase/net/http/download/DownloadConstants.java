/*
 * Empty final class for download constants; it declares no members.
 */
package cn.norvavio.yun.meetingbase.net.http.download;

public final class DownloadConstants {
}
