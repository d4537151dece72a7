/*
 * Fixed table that maps host names (keys) to the address each should resolve to (values), filled
 * once when the class loads. getIpByHost returns the stored address, or null for any host not in
 * the table, including a null host.
 */
package cn.norvavio.yun.meetingbase.net;

import java.util.HashMap;

public class DNSHelper {

    public static final HashMap<String, String> ip2Host = new HashMap<String, String>();

    static {
        // 正式
        ip2Host.put("woa-doc.office.example", "203.0.113.10");
        ip2Host.put("meeting.docs.example", "10.13.148.56");
        ip2Host.put("tv.office.example", "10.13.148.56");
        ip2Host.put("discuss.meeting.docs.example", "203.0.113.10");
        ip2Host.put("www.docs.example", "10.13.148.56");
        ip2Host.put("docs.example", "10.13.148.56");
        ip2Host.put("docs.office.example", "10.13.148.56");
        ip2Host.put("web.office.example", "10.13.148.56");

        // 测试
        ip2Host.put("meeting-test.office.example", "10.13.148.56");
    }

    public static String getIpByHost(String host) {
        if (ip2Host.containsKey(host)) {
            return ip2Host.get(host);
        }
        return null;
    }

}
