/*
 * Two objects are equal when the other is an OidProvider whose node satisfies this subclass's
 * matches check.
 */
package oid;

public abstract class ComparableOid extends OidNode {
    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }

        if (!(that instanceof OidProvider)) {
            return false;
        }
        return matches(((OidProvider) that).getNode());
    }
    abstract boolean matches(OidNode that);
}
