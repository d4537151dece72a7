package cn.norvavio.yun.ksrtckit.rtc.param;

import java.util.ArrayList;

/** Local access point (private deployment) settings. */
public class KSRTCLAPConfig {
    public ArrayList<String> ipList;
    public ArrayList<String> domainList;
    public String verifyDomainName;
    public int mode;
}
