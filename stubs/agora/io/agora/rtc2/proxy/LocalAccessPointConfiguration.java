// Stand-in for io.agora.rtc2.proxy.LocalAccessPointConfiguration of the Agora RTC SDK 4.x (native,
// not loadable here): the addresses of a private-deployment access point.
package io.agora.rtc2.proxy;

import java.util.ArrayList;

public class LocalAccessPointConfiguration {
    public ArrayList<String> ipList, domainList;
    public String verifyDomainName;
    public int mode;
}
