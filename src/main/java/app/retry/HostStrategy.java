/*
 * Request strategy that keeps the host name its attempts are built around.
 */
package app.retry;

public abstract class HostStrategy extends RequestStrategy {
    protected String host;

    public HostStrategy(String host, int type) {
        super(type);
        this.host = host;
    }

}
