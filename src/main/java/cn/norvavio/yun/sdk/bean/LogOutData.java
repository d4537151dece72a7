/*
 * Serializable holder of a result string and a nested SessionDTO. The SessionDTO's public fields
 * carry company ids, a user id, access credentials, several session id strings and zone and locale
 * strings. Neither class has behavior, and every field starts at its Java default.
 */
package cn.norvavio.yun.sdk.bean;

import java.io.Serializable;

public class LogOutData implements Serializable {
    public SessionDTO session;
    public String result;

    /**
     * This nested class implements Serializable.
     */
    public static class SessionDTO implements Serializable {
        public int companyid;
        public int current_companyid;
        public String accessid;
        public String secretkey;
        public String loginmode;
        public int userid;
        public String wps_sids;
        public String wps_sid;
        public int auth_status;
        public String uzone;
        public String ulocale;
        public String kso_sid;
    }
}
