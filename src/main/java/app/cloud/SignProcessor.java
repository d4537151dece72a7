package app.cloud;

/** A signer an app may set on its AppInfoProvider; the default provider keeps none. */
public interface SignProcessor {
}
