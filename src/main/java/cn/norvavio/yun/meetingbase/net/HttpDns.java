/*
 * OkHttp resolver that answers hosts listed in DNSHelper with their fixed address and sends every
 * other host to the system resolver.
 */
package cn.norvavio.yun.meetingbase.net;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class HttpDns implements Dns {

    private  static final Dns SYSTEM = Dns.SYSTEM;

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        Log.e("HttpDns", "lookup:" + host);
        String ip = DNSHelper.getIpByHost(host);
        if (ip == null || ip.equals("")) {
            return SYSTEM.lookup(host);
        }

        // getAllByName on a literal address parses it without a network lookup and returns a
        // single entry.
        List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
        Log.e("HttpDns", "inetAddresses:" + inetAddresses);
        return inetAddresses;
    }
}
