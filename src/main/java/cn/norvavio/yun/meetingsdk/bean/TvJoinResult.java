/*
 * Holds the reply to a TV join request: a success flag kept as a string and a nested device record
 * with its company, room, room login and licenses. The outer getters walk tv_info to its company,
 * its room or the room's login through package-private static accessors on the nested classes and
 * turn ids into strings. Each getter checks every step for null, but they differ in what they
 * return when a step is missing.
 */
package cn.norvavio.yun.meetingsdk.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class TvJoinResult implements Serializable {

    /**
     * Compared to "true" ignoring case in isSuccess, so "TRUE" counts as success while null or any
     * other text does not.
     */
    private String is_success;
    private DataBean tv_info;

    /**
     * Returns an empty string when tv_info, its room or the room's login is missing, but otherwise
     * returns wps_sid as it is, which may be null.
     */
    public String getWpsSid() {

        if (tv_info != null) {
            DataBean.RoomBean room = DataBean.getRoom(tv_info);
            if (room != null) {
                DataBean.RoomBean.LoginBean login = DataBean.RoomBean.getLogin(room);
                if (login != null) {
                    return DataBean.RoomBean.LoginBean.getWpsSid2(login);
                }
            }
        }

        return "";
    }

    /**
     * Returns null, not an empty string, when tv_info or its company is missing; otherwise the int
     * id is joined with "" so an id of 42 becomes "42" and an unset id becomes "0".
     */
    public String getCompanyId() {

        if (tv_info != null) {
           if(DataBean.getCompany(tv_info) != null){
               return DataBean.CompanyBean.getId(DataBean.getCompany(tv_info)) + "";
           }
        }

        return null;
    }

    /**
     * Same rule as getCompanyId, using the room id; only tv_info.company feeds getCompanyId, never
     * the room's own CompanyBeanX.
     */
    public String getRoomId() {

        if (tv_info != null) {
            if(DataBean.getRoom(tv_info) != null){
                return DataBean.RoomBean.getId(DataBean.getRoom(tv_info)) + "";
            }
        }

        return null;
    }

    public boolean isSuccess() {
        return "true".equalsIgnoreCase(is_success);
    }


    /**
     * Only company, room and, through room, login are read by the outer class; the other fields
     * are carried without accessors here.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String uuid;
        private String mac;
        private String name;
        private String ip;
        private int audio_certification;
        private int camera_certification;
        private String app_version;
        private String channel;
        private String model;
        private String os;
        private String os_version;
        private String rom;
        private int supports;
        private int connect_state;
        private int mic_available_state;
        private int camera_available_state;
        private String asset_number;
        private int content_layout;
        private int scene;
        private int display_purpose;
        private CompanyBean company;
        private int created_at;
        private int updated_at;
        private int meeting_state;
        private boolean deleted;
        private int speaker_available_state;
        private Object in_meeting;
        private RoomBean room;
        private List<LicensesBean> licenses;
        private String package_name;

        /**
         * These static accessors take the instance as an argument and do not check it for null, so
         * callers must, as the outer getters do.
         */
        static CompanyBean getCompany(DataBean data) {
            return data.company;
        }

        static RoomBean getRoom(DataBean data) {
            return data.room;
        }

        public static class LicensesBean implements Serializable {
            private int type;
            private String license;
        }

        public static class RoomBean implements Serializable {

            private int id;
            private int capacity;
            private String name;
            private String building;
            private String floor;
            private String country;
            private String province;
            private String city;
            private String audio_device_uuid;
            private String audio_device_name;
            private String camera_device_uuid;
            private String camera_device_name;
            private int scene;
            private LoginBean login;
            private boolean deleted;
            private boolean disable;
            private int created_at;
            private int updated_at;
            private CompanyBeanX company;


            static int getId(RoomBean room) {
                return room.id;
            }

            static LoginBean getLogin(RoomBean room) {
                return room.login;
            }

            public static class CompanyBeanX implements Serializable {

                private int id;
                private String name;
                private String logo;
            }

            public static class LoginBean implements Serializable {

                private boolean auto_login;
                private String wps_sid;

                /**
                 * Returns wps_sid unchanged, possibly null.
                 */
                static String getWpsSid2(LoginBean login) {
                    return login.wps_sid;
                }

            }
        }

        public static class CompanyBean implements Serializable {

            private int id;
            private String name;
            private String logo;

            static int getId(CompanyBean company) {
                return company.id;
            }
        }
    }
}
