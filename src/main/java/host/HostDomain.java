package host;

/**
 * Domains of the cloud service; MAIN is the one whose hosts take the extra-parameter prefix.
 */
public enum HostDomain {
    MAIN("norvavio.cn");

    private final String domain;

    HostDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }
}
