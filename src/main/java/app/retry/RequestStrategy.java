/*
 * Base for retry strategies: each creates Attempt objects that step through values and write each
 * value into a request, and it receives success and error callbacks per try. The type and the
 * timeout, by default 180000 ms (three minutes), are fixed at construction.
 */
package app.retry;

import app.http.HttpRequest2;

import cn.norvavio.obderio.exception.YunException;

public abstract class RequestStrategy {

	protected final long timeoutMillis;

	/**
	 * Time spent building the strategy, set by the factory and sent as a header on each try.
	 */
	private long costMillis;

	private final int type;

	public RequestStrategy(int type) {
		this(type, 180000L);
	}

	public RequestStrategy(int type, long timeout) {
		this.type = type;
		timeoutMillis = timeout;
	}

	public final long getCostMillis() {
		return costMillis;
	}

	public final void setCostMillis(long costMillis) {
		this.costMillis = costMillis;
	}


	public final int getType() {
		return type;
	}

	public abstract String getName();
	protected abstract void onError(Attempt attempt, YunException e);
	protected abstract void onSuccess(Attempt attempt);


	public abstract Attempt createAttempt();

	static abstract class Attempt<K> {
		private K value;

		protected K getValue() {
			return value;
		}

		protected abstract int getType();

		/**
		 * Stores the value before apply so that getValue returns the latest tried value to the
		 * callbacks.
		 */
		public final void execute(HttpRequest2 base) {
			value = nextValue();
			apply(base, value);
		}

		public abstract boolean hasNext();

		protected abstract K nextValue();

		protected abstract void apply(HttpRequest2 base, K value);

	}

}
