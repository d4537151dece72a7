/*
 * Uses the OkHttpClient adapter unchanged, keeping the empty builder configuration.
 */
package app.cloud;

class DefaultOkHttpClient extends OkHttpClient {
}
