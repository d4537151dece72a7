/*
 * Holds an OID string that is checked once, at construction. Equality through ComparableOid and
 * hashCode both use that string, so Oid objects with the same text are equal.
 */
package oid;

public class Oid extends ComparableOid {
    String value;

    /**
     * Value constructor.
     * @param value the value.
     * @throws IllegalArgumentException if the string isn't a valid oid
     */
    public Oid(String value) {
        if (!isValidOid(value)) {
            throw new IllegalArgumentException("string " + value + " not an OID");
        }
        this.value = value;
    }

    private static boolean isValidOid(String value) {
        // Requires a first arc of 0, 1 or 2 followed by a dot, then digit runs separated by dots.
        // Scanning backward, each dot needs a digit to its right and the character at index 2 must
        // be a digit. Example: 1.2.840 passes; 1.2., 1..2 and 3.1 fail.
        if (value.length() < 3 || value.charAt(1) != '.') {
            return false;
        }
        char c = value.charAt(0);
        if (c < '0' || c > '2') {
            return false;
        }
        boolean digit = false;
        for (int i= value.length() - 1; i >= 2; i--) {
            c = value.charAt(i);
            if ('0' <= c && c <= '9') {
                digit = true;
            } else if (c == '.') {
                if (!digit)
                    return false;
                digit = false;
            } else {
                return false;
            }
        }
        return digit;
    }

    @Override
    boolean matches(OidNode that) {
        if (!(that instanceof Oid)) {
            return false;
        }
        return value.equals(((Oid) that).value);
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return getValue();
    }
}
