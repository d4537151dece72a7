/*
 * Carries audio file recording settings as public fields with defaults; only filePath has no
 * default, so it stays null until assigned, and toString prints it first.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

public class KSRTCAudioFileRecordingConfig {
    public int sampleRate = 32000; //32000
    public boolean codec = true; //麦克风，扬声器录制
    public String filePath;
    public int  fileRecordOption = 3; // 3混音,1or2麦克风与或扬声器
    public int quality = 0; // 0 低 10 中 20 优质 30 高质量

    @Override
    public String toString() {
        return "KSRTCAudioFileRecordingConfig{" + "filePath='" + filePath + '\'' + ", sampleRate=" + sampleRate + ", codec=" + codec + ", fileRecordOption=" + fileRecordOption + ", quality=" + quality + '}';
    }
}
