/*
 * Describes one SDK entry from the server config: its name, description, version bounds, platform,
 * package name and a type code. SDKConfigData.parse indexes these entries by name, and toString
 * lists every field.
 */
package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;

public class SDKConfigBean implements Serializable {
    public String name;
    public String desc;
    public String min_version;
    public String max_version;
    public String platform;
    public String package_name;
    public int type;

    @Override
    public String toString() {
        return "SDKConfigBean{" +
                "name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", min_version='" + min_version + '\'' +
                ", max_version='" + max_version + '\'' +
                ", platform='" + platform + '\'' +
                ", package_name='" + package_name + '\'' +
                ", type=" + type +
                '}';
    }
}
