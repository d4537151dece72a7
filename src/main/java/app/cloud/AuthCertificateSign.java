package app.cloud;

/** Certificate signing of account requests; AppInfoProvider holds none. */
public interface AuthCertificateSign {
}
