/*
 * Holds one flag, need_open_video, read from a server payload, and prints it in toString for
 * logging.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

public class SetOpenCameraPermissionStatus implements Serializable {

    public boolean need_open_video;


    @Override
    public String toString() {
        return "SetOpenCameraPermissionStatus{" +
                "need_open_video=" + need_open_video +
                '}';
    }
}
