/*
 * Has two static notify methods whose bodies are empty, so calling either one leaves the listener
 * untouched.
 */
package cn.norvavio.yun.meetingsdk.util.logmanager;

public final class UploadStatusUtils {

    public static void notifyStartUpload(MeetingLogManager.UploadStatusListener statusListener) {
    }

    public static void notifyUploadProgress(MeetingLogManager.UploadStatusListener statusListener, int progress) {
    }
}
