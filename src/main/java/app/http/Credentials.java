/*
 * Supplies an access key and secret key pair.
 */
package app.http;

public interface Credentials {
    String getAccessKey();
    String getSecretKey();
}
