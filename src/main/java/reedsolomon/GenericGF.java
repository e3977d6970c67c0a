/*
 * Builds the exp and log tables once for each field and keeps zero and one polynomials built on
 * it. multiply and inverse turn products into sums of logarithms modulo size - 1.
 */
package reedsolomon;

import app.listeners.FontLoadHolder;

/**
 * GF(2^8) arithmetic through exp/log tables.
 */
public final class GenericGF {
    public static final GenericGF GF_256 = new GenericGF(0x11D, 256, 0);
    public final int[] expTable;
    public final int[] logTable;
    public final int size;
    public final int generatorBase;
    public final FontLoadHolder zero;
    public final FontLoadHolder one;

    private GenericGF(int primitive, int size, int generatorBase) {
        this.size = size;
        this.generatorBase = generatorBase;
        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            // When the shift reaches size, XOR with primitive and masking to size - 1 bits bring x
            // back into the field.
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // Only the first size - 1 powers are indexed, so each nonzero element gets an exponent
        // below size - 1 and logTable[1] keeps 0. logTable[0] stays unset, which is why zero is
        // handled separately in multiply and inverse.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new FontLoadHolder(this, new int[]{0});
        one = new FontLoadHolder(this, new int[]{1});
    }

    public int multiply(int a, int b) {
        // Zero has no logarithm, so it is handled before the table lookup.
        if (a == 0 || b == 0) {
            return 0;
        }
        // Example: logs 3 and 254 sum to 257, and 257 % 255 = 2, which selects expTable[2].
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Adding size - 1 - log a to log a gives size - 1, which wraps to exponent 0 in multiply,
        // so multiplying a by its inverse gives one.
        return expTable[size - 1 - logTable[a]];
    }
}
