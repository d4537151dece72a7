/*
 * A plain value object: all four fields are set once in the constructor and only read afterwards.
 */
package com.dalralia.annotation.bean;

import java.util.Objects;

/** One entry of a service description file: an implementation registered under an interface. */
public class ServiceBean {
    private String interfaceName;
    private String impName;
    private String searchKey;
    private boolean singleton;

    public ServiceBean(String interfaceName, String impName, String searchKey, boolean singleton) {
        this.interfaceName = interfaceName;
        this.impName = impName;
        this.searchKey = searchKey;
        this.singleton = singleton;
    }

    public String getInterfaceName() { return interfaceName; }
    public String getImpName() { return impName; }
    public String getSearchKey() { return searchKey; }
    public boolean isSingleton() { return singleton; }

    /**
     * Two beans are equal only when interface, implementation, key and singleton flag all match.
     * hashCode uses the same four fields, so equal beans end up as one entry in a HashSet or
     * HashMap.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ServiceBean)) return false;
        ServiceBean b = (ServiceBean) o;
        return singleton == b.singleton && Objects.equals(interfaceName, b.interfaceName)
                && Objects.equals(impName, b.impName) && Objects.equals(searchKey, b.searchKey);
    }

    @Override
    public int hashCode() { return Objects.hash(interfaceName, impName, searchKey, singleton); }

    /**
     * Example: "a.I <- a.Impl [player, singleton]". A non-singleton entry ends in "]" right after
     * the key.
     */
    @Override
    public String toString() { return interfaceName + " <- " + impName + " [" + searchKey + (singleton ? ", singleton]" : "]"); }
}
