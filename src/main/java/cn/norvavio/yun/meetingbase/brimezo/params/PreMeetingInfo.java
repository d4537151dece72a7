/*
 * Holds a cast-screen code and a background image path as public fields that start null; toString
 * prints both as they are.
 */
package cn.norvavio.yun.meetingbase.brimezo.params;

public class PreMeetingInfo {
    public String castScreenCode;
    public String backgroundImagePath;

    @Override
    public String toString() {
        return "PreMeetingInfo{" +
                "castScreenCode='" + castScreenCode + '\'' +
                ", backgroundImagePath='" + backgroundImagePath + '\'' +
                '}';
    }
}
