package app.listeners;

import inject.Provider;
import reedsolomon.GenericGF;

/**
 * Two roles in one class: a polynomial over a GenericGF (field, coefficients, highest degree
 * first), or a provider that keeps the two objects and kind it is given. request and textViewRef
 * carry a pending typeface load (DeferredUiAction kind 2).
 */
public final class FontLoadHolder implements Provider {
    public Object field;
    public Object coefficients;
    public Object a;
    public Object b;
    public int kind;
    public Object request;
    public Object textViewRef;

    // Leading zeros are dropped; all zeros become {0}.
    public FontLoadHolder(GenericGF field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        int first = 0;
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        this.field = field;
        this.coefficients = first == 0 ? coefficients : java.util.Arrays.copyOfRange(coefficients, first, coefficients.length);
    }

    public FontLoadHolder(Object a, Object b, int kind) {
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override // inject.Provider
    public Object get() {
        return this;
    }

    private int[] coefficientArray() {
        return (int[]) coefficients;
    }

    public int degree() {
        return coefficientArray().length - 1;
    }

    public boolean isZero() {
        return coefficientArray()[0] == 0;
    }

    public int getCoefficient(int degree) {
        return coefficientArray()[coefficientArray().length - 1 - degree];
    }

    public FontLoadHolder addOrSubtract(FontLoadHolder other) {
        if (field != other.field) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        int[] small = coefficientArray();
        int[] large = other.coefficientArray();
        if (small.length > large.length) {
            int[] swap = small;
            small = large;
            large = swap;
        }
        int[] sum = large.clone();
        int offset = large.length - small.length;
        for (int i = 0; i < small.length; i++) {
            sum[offset + i] ^= small[i];
        }
        return new FontLoadHolder((GenericGF) field, sum);
    }

    public FontLoadHolder multiply(int scalar) {
        GenericGF gf = (GenericGF) field;
        int[] product = coefficientArray().clone();
        for (int i = 0; i < product.length; i++) {
            product[i] = gf.multiply(product[i], scalar);
        }
        return new FontLoadHolder(gf, product);
    }

    // Horner's rule; at 0 this gives the constant term.
    public int evaluateAt(int a) {
        int result = 0;
        for (int coefficient : coefficientArray()) {
            result = ((GenericGF) field).multiply(a, result) ^ coefficient;
        }
        return result;
    }
}
