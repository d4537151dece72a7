/*
 * Corrects a received Reed-Solomon codeword in place. decode computes twoS syndromes and returns 0
 * if all vanish. Otherwise the extended Euclidean algorithm yields the error locator and
 * evaluator, the locator's roots give the positions, and the evaluator and the locator's
 * derivative give the values, each of which is added into received. ChecksumException signals a
 * word that cannot be corrected; only the position check can throw after corrections have begun.
 */
package reedsolomon;

import com.google.zxing.ChecksumException;

public final class ReedSolomonDecoder {

	private final GenericGF field = GenericGF.DECODER_FIELD;

	// Finds the roots of the error locator by evaluating it at every non-zero field element.
	private int[] findErrorLocations(GenericGFPoly errorLocator)
			throws ChecksumException {
		// A degree-v locator must have exactly v roots; finding fewer means there are more errors
		// than can be fixed.
		int numErrors = errorLocator.degree();
		int[] result = new int[numErrors];
		int e = 0;
		for (int i = 1; i < field.size() && e < numErrors; i++) {
			if (errorLocator.evaluateAt(i) == 0) {
				// A root is the inverse of an error locator X_j, so taking its inverse gives X_j.
				result[e] = field.inverse(i);
				e++;
			}
		}
		if (e != numErrors) {
			throw ChecksumException.getChecksumInstance();
		}
		return result;
	}

	// Computes the error values from the evaluator and the formal derivative of the locator.
	private int[] findErrorMagnitudes(GenericGFPoly errorEvaluator_,
			GenericGFPoly errorLocator_, int[] errorLocations) {
		int errorLocatorDegree = errorLocator_.degree();
		int[] formalDerivativeCoefficients = new int[errorLocatorDegree];
		for (int i = 1; i <= errorLocatorDegree; i++) {
			// The term i times c_i becomes the x^(i-1) coefficient, stored highest degree first:
			// for degree 2, i=2 fills index 0 and i=1 fills index 1.
			formalDerivativeCoefficients[errorLocatorDegree - i] = field
					.multiply(i, errorLocator_.getCoefficient(i));
		}
		GenericGFPoly formalDerivative = new GenericGFPoly(field,
				formalDerivativeCoefficients);

		int s = errorLocations.length;
		int[] result = new int[s];
		for (int i = 0; i < s; i++) {
			int xiInverse = field.inverse(errorLocations[i]);
			int numerator = field.addOrSubtract(0,
					errorEvaluator_.evaluateAt(xiInverse));
			int denominator = field.inverse(formalDerivative
					.evaluateAt(xiInverse));
			result[i] = field.multiply(numerator, denominator);
		}
		return result;
	}

	// Returns the error locator and the error evaluator, both normalized by the locator's constant term.
	private GenericGFPoly[] runEuclideanAlgorithm(GenericGFPoly a,
			GenericGFPoly b, int R) throws ChecksumException {
		if (a.degree() < b.degree()) {
			GenericGFPoly temp = a;
			a = b;
			b = temp;
		}
		GenericGFPoly rLast = a;
		GenericGFPoly r = b;
		GenericGFPoly tLast = field.zero();
		GenericGFPoly t = field.one();
		// Stops once the remainder degree drops below R/2; for R = 10, omega ends with degree at
		// most 4 and sigma with degree at most 5.
		while (r.degree() >= R / 2) {
			GenericGFPoly rLastLast = rLast;
			GenericGFPoly tLastLast = tLast;
			rLast = r;
			tLast = t;
			// A zero remainder before that bound means no valid locator exists.
			if (rLast.isZero()) {
				throw ChecksumException.getChecksumInstance();
			}
			r = rLastLast;
			GenericGFPoly q = field.zero();
			int denominatorLeadingTerm = rLast.getCoefficient(rLast.degree());
			int dltInverse = field.inverse(denominatorLeadingTerm);
			// Long division: each step removes r's leading term and adds the matching monomial to
			// quotient q.
			while (r.degree() >= rLast.degree() && !r.isZero()) {
				int degreeDiff = r.degree() - rLast.degree();
				int scale = field.multiply(r.getCoefficient(r.degree()),
						dltInverse);
				q = q.add(field.buildMonomial(degreeDiff, scale));
				r = r.subtract(rLast.multiplyByMonomial(degreeDiff, scale));
			}
			// tLastLast - q * tLast, the next Euclid remainder's multiplier.
			t = q.multiply(tLast).subtract(tLastLast).negative();
		}

		int sigmaTildeAtZero = t.getCoefficient(0);
		// A zero constant term cannot be scaled to sigma(0) = 1, so the word is rejected.
		if (sigmaTildeAtZero == 0) {
			throw ChecksumException.getChecksumInstance();
		}

		int inverse = field.inverse(sigmaTildeAtZero);
		return new GenericGFPoly[] { t.multiplyScalar(inverse),
				r.multiplyScalar(inverse) };
	}

	public int decode(int[] received, int twoS, int[] erasures)
        throws ChecksumException
    {
        int i;
        GenericGF gf = field;
        GenericGFPoly poly = new GenericGFPoly(gf, received);
        int syndromeCoefficients[] = new int[twoS];
        boolean noError = true;
        // S_i is the received polynomial evaluated at alpha^i for i = 1..twoS, stored so that
        // index 0 holds S_twoS, the leading coefficient.
        for(i = twoS; i > 0; i--)
        {
            int eval = poly.evaluateAt(gf.exp(i));
            syndromeCoefficients[twoS - i] = eval;
            if(eval != 0)
                noError = false;
        }

        // All-zero syndromes mean a valid codeword, and received is left unchanged.
        if(noError)
            return 0;
        GenericGFPoly knownErrors = gf.one();
        if(erasures != null)
        {
            int e[] = erasures;
            int j = e.length;
            for(int k = 0; k < j; k++)
            {
                int erasure = e[k];
                int term = gf.exp((received.length - 1) - erasure);
                GenericGFPoly erasureLocator = new GenericGFPoly(gf, new int[] {
                    gf.addOrSubtract(0, term), 1
                });
                knownErrors = knownErrors.multiply(erasureLocator);
            }
        }
        GenericGFPoly syndrome = new GenericGFPoly(gf, syndromeCoefficients);
        GenericGFPoly sigmaOmega[] = runEuclideanAlgorithm(gf.buildMonomial(twoS, 1), syndrome, twoS);
        GenericGFPoly sigma = sigmaOmega[0];
        GenericGFPoly omega = sigmaOmega[1];
        int errorLocations[] = findErrorLocations(sigma);
        int errorMagnitudes[] = findErrorMagnitudes(omega, sigma, errorLocations);
        for(i = 0; i < errorLocations.length; i++)
        {
            // received[0] is the highest-degree symbol, so locator alpha^k maps to index
            // length-1-k: length 10 with alpha^3 gives index 6.
            int position = (received.length - 1) - gf.log(errorLocations[i]);
            // A negative index means the locator lies beyond the end of the codeword.
            if(position < 0)
                throw ChecksumException.getChecksumInstance();
            received[position] = gf.addOrSubtract(received[position], errorMagnitudes[i]);
        }

        return errorLocations.length;
    }

}
