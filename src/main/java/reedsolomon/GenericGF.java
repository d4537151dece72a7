package reedsolomon;

/**
 * A Galois field GF(2^m) given by its primitive polynomial, with exp/log tables for arithmetic.
 * Addition and subtraction are both XOR.
 */
public final class GenericGF {

    /** x^8 + x^5 + x^3 + x^2 + 1 over 256 elements; the decoder's syndromes start at α^1. */
    public static final GenericGF DECODER_FIELD = new GenericGF(0x012D, 256);

    private final int[] expTable;
    private final int[] logTable;
    private final int size;
    private final GenericGFPoly zero;
    private final GenericGFPoly one;

    public GenericGF(int primitive, int size) {
        this.size = size;
        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new GenericGFPoly(this, new int[]{0});
        one = new GenericGFPoly(this, new int[]{1});
    }

    public GenericGFPoly zero() {
        return zero;
    }

    public GenericGFPoly one() {
        return one;
    }

    /** The monomial coefficient * x^degree. */
    public GenericGFPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GenericGFPoly(this, coefficients);
    }

    public static int addOrSubtract(int a, int b) {
        return a ^ b;
    }

    /** α^a */
    public int exp(int a) {
        return expTable[a];
    }

    /** The power of α that gives a; a must not be 0. */
    public int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return expTable[size - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    public int size() {
        return size;
    }
}
