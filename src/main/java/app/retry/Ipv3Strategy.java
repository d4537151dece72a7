/*
 * Tries the original host first, then addresses that a HostResolver supplies for the current
 * network, and feeds each outcome back to the resolver. The resolver is only asked for addresses
 * once the first try has been applied and another is needed. The strategy's own type is always
 * 8193; the type given to the constructor is only passed on to the resolver lookup.
 */
package app.retry;

import network.NetworkUtil2;

import app.http.HttpRequest2;
import app.http.RequestConfig;

import cn.norvavio.obderio.exception.YunException;

import selmevan.IoUtil;

import dnscache.HostResolver;

import java.util.Iterator;
import java.util.List;

class Ipv3Strategy extends HostStrategy {

	private final int type2;
	private HostResolver resolver;

	public Ipv3Strategy(HostResolver resolver, String host, int type) {
		super(host, 8193);
		this.resolver = resolver;
		this.type2 = type;
	}

	@Override
	public String getName() {
		return "ipv3strategy";
	}

	@Override
	protected void onError(Attempt attempt, YunException e) {
		// Only Ipv3Attempt carries the current address and wifi flag that the resolver reports
		// need.
		if (attempt instanceof Ipv3Attempt) {
			Ipv3Attempt v3Attempt = (Ipv3Attempt) attempt;
			v3Attempt.reportFailure(e);
		}
	}

	@Override
	protected void onSuccess(Attempt attempt) {
		if (attempt instanceof Ipv3Attempt) {
			Ipv3Attempt v3Attempt = (Ipv3Attempt) attempt;
			v3Attempt.reportSuccess();
		}
	}

	@Override
	public Attempt createAttempt() {
		return new Ipv3Attempt(host, type2, resolver);
	}

	private class Ipv3Attempt extends Attempt<String> {
		private final String host;
		private final int type;
		private final HostResolver resolver;
		private int count = 0;
		private String current;
		private List<String> ips;
		private Iterator<String> iterator;
		private boolean wifi;

		public Ipv3Attempt(String host, int type, HostResolver resolver) {
			this.host = host;
			this.type = type;
			this.resolver = resolver;
		}

		private boolean isWifiNetwork() {
			return "WIFI".equals(NetworkUtil2.getInstance().getNetworkType());
		}

		private void addStrategyInfo(HttpRequest2 base) {
			RequestConfig config = new RequestConfig();
			// Adds a header named after the strategy that carries the resolver's TTL.
			config.addHeader(Ipv3Strategy.this.getName(), "" + resolver.getTtl());
			base.mergeOptions(config);
		}

		@Override
		public boolean hasNext() {
			// the first attempt uses the host itself, resolved addresses follow
			if (count < 1) {
				return true;
			}
			// The lookup runs once, on the first hasNext after a try has been applied, and the
			// network kind is captured then so later reports use the same wifi flag.
			if (null == iterator) {
				wifi = isWifiNetwork();
				ips = resolver.getHosts(host, type, wifi);
				iterator = ips.iterator();
			}
			return iterator.hasNext();
		}

		@Override
		protected int getType() {
			return 8193;
		}

		public void reportFailure(YunException e) {
			// current is the value nextValue returned last, so the failure is reported against the
			// address just tried; wifi stays false if no lookup has happened yet.
			resolver.onError(host, current, e, wifi);
		}

		@Override
		protected String nextValue() {
			// count is still 0 for the first value because apply increments it only after
			// nextValue has returned.
			if (count < 1) {
				current = host;
			} else {
				current = iterator.next();
			}
			return current;
		}

		@Override
		protected void apply(HttpRequest2 base, String value) {
			if (count == 0) {
				// Marks the host as current in the resolver before the first try, which uses the
				// host name itself.
				resolver.setCurrentHost(host);
			}
			base.setHost(value);
			if (IoUtil.isIpAddress(value)) {
				base.setCompressed(true);
			}
			addStrategyInfo(base);
			count++;
		}

		public void reportSuccess() {
			resolver.onSuccess(host, current, wifi);
		}
	}
}
