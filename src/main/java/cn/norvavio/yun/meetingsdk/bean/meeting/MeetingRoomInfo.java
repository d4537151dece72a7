/*
 * Meeting-room details on top of the shared CommonResult fields: room id, name, scene number and
 * owning company. toString includes the company through its own toString.
 */
package cn.norvavio.yun.meetingsdk.bean.meeting;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

public class MeetingRoomInfo extends CommonResult<MeetingRoomInfo> {

    /**
     * Declared as a non-static inner class, so each Company instance is tied to an enclosing
     * MeetingRoomInfo.
     */
    public class Company implements Serializable {
        public String logo;
        public long id;
        public String name;

        @Override
        public String toString() {
            return "Company{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                '}';
        }
    }

    public long id;
    public String name;
    public int scene;

    public Company company;
    /**
     * Mapped like the other fields, by its exact name tvCode_local.
     */
    public String tvCode_local;

    @Override
    public String toString() {
        return "MeetingRoomInfo{" +
            "id=" + id +
            ", name='" + name + '\'' +
            ", scene=" + scene +
            ", company=" + company +
            ", tvCode_local='" + tvCode_local + '\'' +
            '}';
    }
}
