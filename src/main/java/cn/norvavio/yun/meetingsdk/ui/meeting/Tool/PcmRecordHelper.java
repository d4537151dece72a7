/*
 * Uses a singleton to record audio dumps from the RTC engine for diagnostics and to package them
 * for upload. startRecording creates a per-call folder under PCM_DIR, sends JSON parameters that
 * set the dump path and start a pre-dump, and refuses another start until a 500 ms timer clears
 * the isRecording flag. getPcmZipFile zips PCM_DIR into PCM_ZIP_FILE, and deletePcmFile removes
 * both. setPreDumpSwitchOn sends the JSON that enables the pre-dump feature.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.Tool;

import app.log.StringAppender;
import app.log.TraceBuilder;

import android.content.Context;

import cn.norvavio.yun.ksrtckit.rtc.IKSRTCSevice;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.FileUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.log.LogFileUtils;
import cn.norvavio.yun.meetingbase.util.log.MeetingSDKLogUtils;
import cn.norvavio.yun.meetingsdk.app.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;

import java.io.File;

public class PcmRecordHelper {
    private static final String TAG = "PcmRecordHelper";
    /**
     * setPreDumpSwitchOn passes this JSON parameter string to the engine as is.
     */
    public static final String COMMAND_ENABLE_PCM = "{\"che.audio.enable.predump\":{\"enable\":\"true\",\"duration\":\"30\"}}";
    public static final String COMMAND_START_PCM = "{\"che.audio.start_audio_dump\":\"%s\"}";
    public static final String COMMAND_START_PREDUMP = "{\"che.audio.start.predump\":true}";
    /**
     * startRecording fills %s with the save path using String.format; the path is inserted without
     * JSON escaping.
     */
    public static final String COMMAND_CUSTOM_DUMP_PATH = "{\"che.audio.dump_path\":\"%s\"}";
    // 假设录制500毫秒
    public static final int DUMP_DURATION = 500;

    /**
     * Guards against overlapping starts. It is set only by startRecording and cleared by cancel,
     * by an exception, or by the delayed post.
     */
    private boolean isRecording = false;

    /**
     * Both paths are computed once, when the singleton is created; if getPcmFileDirPath returns
     * "", they stay empty for the life of the instance.
     */
    public final String PCM_DIR = getPcmFileDirPath("pcm");
    public final String PCM_ZIP_FILE = getPcmFileDirPath("pcm_zip.zip");

    /**
     * The holder class is initialized on first access, so the instance is created lazily and only
     * once.
     */
    public static PcmRecordHelper getInstance() {
        return PcmRecordHelperHolder.getHelper();
    }

    public static class PcmRecordHelperHolder {
        private static final PcmRecordHelper mInstance = new PcmRecordHelper();

        static PcmRecordHelper getHelper() {
            return mInstance;
        }
    }

    /**
     * Returns "" if there is no app context or the log configuration reports an invalid directory.
     * WOA builds use the configured log root; other builds use the external cache dir, so "pcm"
     * becomes <externalCache>/pcm.
     */
    public static String getPcmFileDirPath(final String name) {
        Context context = AppUtil.getApp();
        if (context == null) {
            return "";
        }
        String pFileName = name == null ? "" : name;
        MeetingSDKLogUtils.Config config =
                MeetingSDKLogUtils.Config.getInstance(context);
        if (!config.isDirLegal()) {
            return "";
        }
        if (AppUtil.isWOA()) {
            return StringAppender.appendTwo(new StringBuilder().append(CommonUtil.getNotNull(config.getRootDir())),
                    File.separator, pFileName);
        }
        if (context.getExternalCacheDir() != null) {
            return StringAppender.appendTwo(new StringBuilder().append(context.getExternalCacheDir()),
                    File.separator, pFileName);
        } else {
            return "";
        }
    }

    /**
     * Builds a unique folder per start, named PCM_<custom>_<uid>_<millis>. A null custom becomes
     * "unknown" and a negative uid becomes 0, so ("abc", -5) gives PCM_abc_0_<millis>. The mkdirs
     * result is ignored.
     */
    private String getPcmSavePath(final String custom, final int uid) {
        String custom_ = custom == null ? "unknown" : custom;
        int uid_ = uid < 0 ? 0 : uid;
        String pcm_name = "PCM_" + custom_ + "_" + uid_ + "_" + System.currentTimeMillis();
        String pcm_dir = StringAppender.appendTwo(new StringBuilder().append(PCM_DIR),
                File.separator, pcm_name);
        File file = new File(pcm_dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public void cancel() {
        this.isRecording = false;
    }

    /**
     * Failures are passed to ExceptionLogger and are not rethrown.
     */
    public void deletePcmFile() {
        try {
            LogUtil.d(TAG, "日志上传成功，开始删除pcm文件... ...");
            LogFileUtils.deleteAllInDir(PCM_DIR);
            LogFileUtils.delete(PCM_ZIP_FILE);
            LogUtil.d(TAG, "pcm文件删除成功!");
        } catch (Exception e) {
            ExceptionLogger.logException(e, TraceBuilder.appendStackTrace("pcm文件删除失败—", e), TAG);
        }
    }

    /**
     * 获取pcm文件
     */
    public File getPcmZipFile() {
        // Returns null if PCM_DIR is not a directory, is empty, or zipping throws; otherwise the
        // whole directory is zipped into PCM_ZIP_FILE, replacing it each time.
        try {
            File file = new File(PCM_DIR);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    FileUtil.zipFile(PCM_DIR, PCM_ZIP_FILE);
                    return new File(PCM_ZIP_FILE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置声网开启超前录音Dump功能
     */
    public void setPreDumpSwitchOn(IKSRTCSevice engine) {
        if (engine == null) return;
        try {
            engine.setParameters(COMMAND_ENABLE_PCM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动录制 PCM
     */
    public boolean startRecording(final IMeetingRtcCtrl rtcCtrl, final String custom, final int uid) {
        // A start made while the flag is still set returns false without touching the engine.
        if (this.isRecording) {
            return false;
        }
        if (rtcCtrl != null) {
            try {
                String savePath = getPcmSavePath(custom, uid);
                if (savePath == null) return false;
                LogUtil.i(TAG, "开始录制PCM数据,保存路径：" + savePath);
                // The dump path must be set before the pre-dump starts so that output lands in the
                // new folder; only the code from the start command decides success.
                String command = String.format(COMMAND_CUSTOM_DUMP_PATH, savePath);
                rtcCtrl.setAgoraParameters(command);
                int code = rtcCtrl.setAgoraParameters(COMMAND_START_PREDUMP);
                // A non-negative return code counts as success.
                this.isRecording = code >= 0;
                // The flag is cleared after DUMP_DURATION ms whatever the outcome, so a new
                // recording can start 500 ms later even if no cancel is called.
                MeetingHandler.postDelayed(() -> this.isRecording = false, DUMP_DURATION);
                return this.isRecording;
            } catch (Exception e) {
                isRecording = false;
                e.printStackTrace();
            }
        }
        return false;
    }
}
