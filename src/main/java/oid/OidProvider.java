package oid;

/**
 * Anything that can yield an OidNode; ComparableOid.equals accepts any such provider.
 */
public interface OidProvider {

	/**
	 * @return the node
	 */
	OidNode getNode();
}
