/*
 * Groups camera capture settings: a direction and an output preference, each an enum that exposes
 * an int code through getValue, a width, height and frame rate record, a string map and a camera
 * id. Every object field starts null, so a consumer must check each one before use, while
 * followEncodeDimensionRatio starts true.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

import java.util.Map;

public class KSRTCCameraConfig {

    /**
     * getValue gives 0 for rear and 1 for front.
     */
    public enum CameraDirection {
        CAMERA_REAR(0),
    CAMERA_FRONT(1);

        private int value;


        CameraDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Has no no-argument constructor, so width, height and fps are always set together.
     */
    public static class CaptureFormat {
        public int width;
        public int height;
        public int fps;

        public CaptureFormat(int width, int height, int fps) {
            this.width = width;
            this.height = height;
            this.fps = fps;
        }
    }

    /**
     * getValue returns 0 to 3 in declaration order.
     */
    public enum CapturerPreference {
           CAPTURER_OUTPUT_PREFERENCE_AUTO(0),
    CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE(1),
     CAPTURER_OUTPUT_PREFERENCE_PREVIEW(2),
    CAPTURER_OUTPUT_PREFERENCE_MANUAL(3);

        private int value;


        CapturerPreference(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public CameraDirection cameraDirection;
    public CaptureFormat captureFormat;
    public CapturerPreference capturerPreference;

    public Map<String, String> expandDatas;
    public String cameraId = null;


    /**
    * 设置是否跟随分辨率调整采集分辨率
     * 采集的分辨率无需和rtc设置的分辨率一致，采集出来的是一个比例，如果设置的分辨率中会自动再次转换
     * 关闭时为维持采集分辨率与视频分辨率之间的关系，采集分辨率在此关系下按照设置来调节
     * 打开时采集分辨率仅做首次采集建立时做使用，结束采集之后建立不在使用
    * */
    public boolean followEncodeDimensionRatio = true;
}
