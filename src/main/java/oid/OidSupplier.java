/*
 * getNode delegates to asNode, which subclasses define.
 */
package oid;

public abstract class OidSupplier implements OidProvider {
    @Override
    public OidNode getNode() {
        return this.asNode();
    }
    public abstract OidNode asNode();
}
