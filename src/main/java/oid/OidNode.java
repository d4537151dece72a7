/*
 * Each node supplies itself as its own node.
 */
package oid;

public abstract class OidNode extends OidSupplier {
	@Override
    public OidNode asNode() {
		return this;
	}
}
