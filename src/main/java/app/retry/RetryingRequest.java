/*
 * Runs a request repeatedly, applying one value from the strategy's attempt per loop, until
 * doRequest succeeds, the cancel signal fires, the values run out, or an error says it cannot be
 * retried. Subclasses supply doRequest; the strategy and the request are told of each success and
 * failure. When no try returns data, an exception is always thrown.
 */
package app.retry;

import log.YunLogger;

import app.http.HttpRequest2;
import app.http.RequestConfig;

import cn.norvavio.obderio.exception.YunCancelException;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunRetryException;

public abstract class RetryingRequest<Data> {

    /**
     * Shared exception instances thrown when the loop ends without having recorded an error.
     */
    protected static final YunCancelException CANCELLED_ERROR = new YunCancelException("request canceled !");
    protected static final YunRetryException RETRY_ERROR = new YunRetryException();

    protected CancelSignal cancelSignal;

    public RetryingRequest(CancelSignal signal) {
        cancelSignal = signal;
    }

    private boolean isCancelled() {
        // A null signal means the request can never be cancelled.
        return cancelSignal != null && cancelSignal.isCancelled();
    }

    private void logRetry(int count, HttpRequest2 base) {
        // Count 0 is the first try, so only retries are logged.
        if(count != 0) {
            String logStr = String.format("retry this request %s, count: %d\n", base.toLogString(), count);
            YunLogger.getInstance().d("" + logStr);
        }
    }

    protected void onAttemptFailed(RequestStrategy.Attempt attempt, int count, YunException e) {
        if (attempt.getType() != 8193) {
            return;
        }
        if (count > 0) {
            isNumericAddress(attempt.getValue().toString());
        }
    }

    protected void onAttemptPassed(RequestStrategy.Attempt attempt, int count) {
        if (attempt.getType() == 8193 && count > 0) {
            isNumericAddress(attempt.getValue().toString());
        }
    }

    protected boolean isNumericAddress(String url) {
        boolean isNumericAddress = false;
        if (url != null && url.length() >= 7) {
            char c0 = url.charAt(0);
            char c1 = url.charAt(url.length() - 1);
            isNumericAddress = ((c0 >= '0' && c0 <= '9') && (c1 >= '0' && c1 <= '9'));
        }
        return isNumericAddress;
    }

    protected abstract Data doRequest(HttpRequest2 base) throws YunException;

    public Data execute(RequestStrategy strategy, HttpRequest2 base) throws YunException {
        RequestConfig config = new RequestConfig();
        RequestStrategy.Attempt attempt = strategy.createAttempt();
        YunException error = null;
        // Starts at -1 so that the pre-increment below makes the first try count 0 and the first
        // retry count 1.
        int count = -1;

        // A request that already carries retries keeps its own retry count; otherwise the loop
        // count is written into it.
        boolean isRetry = base.hasRetries();

        while (attempt.hasNext() && !isCancelled()) {
            // Advances the attempt and writes its value, such as the host, into the request before
            // the timeout is set.
            attempt.execute(base);
            // the first attempt gets a shorter timeout than the retries
            base.setReadTimeout(++count >= 1 ? 20000 : 15000);
            try {
                logRetry(count, base);
                if (!isRetry) {
                    base.setRetryCount(count);
                }
                // The header with the strategy's build time is merged into the request on every
                // try.
                config.addHeader(strategy.getName(), "" + strategy.getCostMillis());
                base.mergeOptions(config);
                onAttemptPassed(attempt, count);
                Data data = doRequest(base);
                strategy.onSuccess(attempt);
                base.notifySuccess();
                onAttemptFailed(attempt, count, null);
                return data;

            } catch (YunException e) {
                error = e;
                strategy.onError(attempt, e);
                base.notifyFailure(e);
                onAttemptFailed(attempt, count, e);
                // A non-retryable error ends the loop at once and is thrown below.
                if (!e.canRetry()) {
                    break;
                }
            }
        }
        // No recorded error means no try ran: either the signal was already cancelled or the
        // attempt had no values.
        if (error == null) {
            if (isCancelled()) {
                error = CANCELLED_ERROR;
            }
            else {
                error = RETRY_ERROR;
            }
        }
        // Otherwise the last try's exception is thrown, even when cancellation stopped the loop.
        throw error;
    }

}
