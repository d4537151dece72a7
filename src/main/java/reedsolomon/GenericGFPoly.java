/*
 * Polynomials over a prime field, stored as coefficient arrays with the highest degree first. The
 * constructor strips leading zeros, so the first coefficient is nonzero unless the polynomial is
 * the constant 0. Each coefficient operation is delegated to the GenericGF. Results are new
 * polynomials, except where a shortcut returns this, other or the field's zero.
 */
package reedsolomon;

/**
 * A polynomial over a GenericGF, coefficients stored highest degree first. Leading zeros are
 * dropped on construction, so degree() is always the true degree.
 */
public final class GenericGFPoly {

    private final GenericGF field;
    private final int[] coefficients;

    public GenericGFPoly(GenericGF field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int first = 0;
        // The loop stops at the last element, so {0,0,5,1} becomes {5,1} and an all-zero array
        // keeps a single 0.
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        if (first == 0) {
            // With no leading zero, the caller's array is kept without copying.
            this.coefficients = coefficients;
        } else {
            this.coefficients = new int[coefficients.length - first];
            System.arraycopy(coefficients, first, this.coefficients, 0, this.coefficients.length);
        }
    }

    public int degree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        // Valid only because leading zeros are stripped: {0} is the only array that starts with 0.
        return coefficients[0] == 0;
    }

    /** The coefficient of x^degree. */
    public int getCoefficient(int degree) {
        // Indexes from the end: for {5,1}, getCoefficient(0) is 1 and getCoefficient(1) is 5.
        return coefficients[coefficients.length - 1 - degree];
    }

    public int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        // Horner's rule: multiply the running value by a, then add the next coefficient. For {5,1}
        // at a=2 this gives 5*2+1 = 11.
        int result = coefficients[0];
        for (int i = 1; i < coefficients.length; i++) {
            result = field.add(field.multiply(a, result), coefficients[i]);
        }
        return result;
    }

    public GenericGFPoly add(GenericGFPoly other) {
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] small = coefficients;
        int[] large = other.coefficients;
        if (small.length > large.length) {
            int[] temp = small;
            small = large;
            large = temp;
        }
        int[] sum = new int[large.length];
        // The higher terms of the longer array have no partner and are copied unchanged. The rest
        // are added aligned from the end.
        int diff = large.length - small.length;
        System.arraycopy(large, 0, sum, 0, diff);
        for (int i = diff; i < large.length; i++) {
            sum[i] = field.add(small[i - diff], large[i]);
        }
        return new GenericGFPoly(field, sum);
    }

    public GenericGFPoly subtract(GenericGFPoly other) {
        if (other.isZero()) {
            return this;
        }
        int[] negative = new int[other.coefficients.length];
        for (int i = 0; i < negative.length; i++) {
            // Each b becomes (modulus - b) % modulus, its additive inverse, so a zero stays zero.
            negative[i] = field.addOrSubtract(0, other.coefficients[i]);
        }
        return add(new GenericGFPoly(field, negative));
    }

    public GenericGFPoly multiply(GenericGFPoly other) {
        if (isZero() || other.isZero()) {
            return field.zero();
        }
        int[] a = coefficients;
        int[] b = other.coefficients;
        // Degrees add, so arrays of lengths m and n give m+n-1 coefficients. Each product
        // a[i]*b[j] is summed into slot i+j.
        int[] product = new int[a.length + b.length - 1];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < b.length; j++) {
                product[i + j] = field.add(product[i + j], field.multiply(a[i], b[j]));
            }
        }
        return new GenericGFPoly(field, product);
    }

    public GenericGFPoly multiplyScalar(int scalar) {
        if (scalar == 0) {
            return field.zero();
        }
        if (scalar == 1) {
            return this;
        }
        int[] product = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new GenericGFPoly(field, product);
    }

    public GenericGFPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return field.zero();
        }
        // The degree trailing slots stay 0, which shifts every term up by degree.
        int[] product = new int[coefficients.length + degree];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GenericGFPoly(field, product);
    }

    /**
     * The negated polynomial, leading zeros dropped (the constructor drops them).
     */
    public GenericGFPoly negative() {
        // Computed as 0 - this; when this is zero, subtract returns the field's zero itself.
        return field.zero().subtract(this);
    }
}
