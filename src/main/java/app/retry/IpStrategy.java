/*
 * Retries a request across a fixed list of addresses for one host and reports each outcome to
 * DnsCache under that host.
 */
package app.retry;

import app.http.HttpRequest2;

import cn.norvavio.obderio.exception.YunException;

import selmevan.IoUtil;

import dnscache.DnsCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IpStrategy extends HostStrategy {

	/**
	 * Holds the current address first, then the whole given list. StrategyFactory passes the
	 * list's first entry as the current address, so that address is tried twice.
	 */
	private List<String> ips = new ArrayList<>();

	IpStrategy(String host, String current, List<String> list) {
		super(host, 8193);
		ips.add(current);
		ips.addAll(list);
	}

	@Override
	public String getName() {
		return "ipstrategy";
	}

	@Override
	protected void onError(Attempt attempt, YunException e) {
		IpAttempt ipAttempt = (IpAttempt) attempt;
		DnsCache.reportFailure(host, ipAttempt.getValue(), e);
	}

	@Override
	protected void onSuccess(Attempt attempt) {
		IpAttempt ipAttempt = (IpAttempt) attempt;
		DnsCache.reportSuccess(host, ipAttempt.getValue());
	}

	@Override
	public Attempt createAttempt() {
		// Each attempt gets its own iterator, so a new attempt starts again from the first
		// address.
		return new IpAttempt(ips.iterator());
	}

	private class IpAttempt extends Attempt<String> {
		private Iterator<String> iterator;

		IpAttempt(Iterator<String> iterator) {
			this.iterator = iterator;
		}

		@Override
		public boolean hasNext() {
			return iterator.hasNext();
		}

		@Override
		protected int getType() {
			return IpStrategy.this.getType();
		}

		@Override
		protected String nextValue() {
			return iterator.next();
		}

		@Override
		protected void apply(HttpRequest2 base, String value) {
			// Numeric IP addresses also turn on compression for the request.
			base.setHost(value);
			if (IoUtil.isIpAddress(value)) {
				base.setCompressed(true);
			}
		}
	}
}
