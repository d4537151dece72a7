package cn.norvavio.yun.meetingsdk.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

public class MeetingSceneBean extends CommonResult<MeetingSceneBean> implements Serializable {

    /**
     * Stays null until set.
     */
    public String scene;

    @Override
    public String toString() {
        return "MeetingSceneBean{" +
                "scene='" + scene + '\'' +
                '}';
    }
}
