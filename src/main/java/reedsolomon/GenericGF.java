package reedsolomon;

/**
 * The prime field GF(modulus) with a generator, and exp/log tables for its arithmetic. The
 * decoder's field is GF(929) with generator 3, the field of PDF417 codewords.
 */
public final class GenericGF {

    public static final GenericGF DECODER_FIELD = new GenericGF(929, 3);

    private final int[] expTable;
    private final int[] logTable;
    private final int modulus;
    private final GenericGFPoly zero;
    private final GenericGFPoly one;

    public GenericGF(int modulus, int generator) {
        this.modulus = modulus;
        expTable = new int[modulus];
        logTable = new int[modulus];
        int x = 1;
        for (int i = 0; i < modulus; i++) {
            expTable[i] = x;
            x = (x * generator) % modulus;
        }
        for (int i = 0; i < modulus - 1; i++) {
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

    int add(int a, int b) {
        return (a + b) % modulus;
    }

    /** a - b; addOrSubtract(0, b) is the negative of b. */
    public int addOrSubtract(int a, int b) {
        return (modulus + a - b) % modulus;
    }

    /** generator^a */
    public int exp(int a) {
        return expTable[a];
    }

    /** The power of the generator that gives a; a must not be 0. */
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
        return expTable[modulus - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (modulus - 1)];
    }

    public int size() {
        return modulus;
    }
}
