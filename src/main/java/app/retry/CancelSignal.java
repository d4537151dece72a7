/*
 * Lets a caller poll for cancellation; NOT_CANCELLED is a shared instance that never reports it.
 */
package app.retry;

public interface CancelSignal {

	CancelSignal NOT_CANCELLED = new CancelSignal() {
		@Override
		public boolean isCancelled() {
			return false;
		}
	};

	boolean isCancelled();

}
