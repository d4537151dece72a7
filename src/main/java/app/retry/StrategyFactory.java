/*
 * Chooses the retry strategy for a URL's host: with SSL enabled and a connected network it uses a
 * resolver-backed Ipv3Strategy, otherwise an IpStrategy over cached addresses. The type argument
 * is passed through to the address lookup.
 */
package app.retry;

import app.cloud.ServerConfig;

import app.http.HttpRequestBase;

import dnscache.DnsCache;
import cn.norvavio.network.NetworkMonitor;

import java.util.List;

public class StrategyFactory {

	public static RequestStrategy createStrategy(String url) {
		return createStrategyOfType(url, 6);
	}

	public static RequestStrategy createStrategyOfType(String url, int type) {
		String host = HttpRequestBase.extractHost(url);
		// A missing monitor counts as disconnected.
		boolean isNetworkConnected = NetworkMonitor.getInstance() != null && NetworkMonitor.getInstance().isConnected();
		if (ServerConfig.getInstance().sslEnabled && isNetworkConnected) {
			return createIpv3Strategy(type, host);
		} else {
			return createIpStrategy(type, host);
		}
	}

	public static RequestStrategy createQuickStrategy(String url) {
		return createStrategyOfType(url, 2);
	}

	private static RequestStrategy createIpStrategy(int type, String host) {
		long start = System.currentTimeMillis();
		// The list must not be empty, because its first entry is read as the current address.
		List<String> ips = DnsCache.getHosts(host, type);
		RequestStrategy strategy = new IpStrategy(host, ips.get(0), ips);
		// Records how long the cache lookup took; RetryingRequest sends this value as a header on
		// each try.
		strategy.setCostMillis(System.currentTimeMillis() - start);
		return strategy;
	}

	private static RequestStrategy createIpv3Strategy(int type, String host) {
		return new Ipv3Strategy(DnsCache.getResolver(), host, type);
	}

}
