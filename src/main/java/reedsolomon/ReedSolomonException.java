package reedsolomon;

/**
 * Thrown when a codeword has more errors than can be corrected.
 */
public final class ReedSolomonException extends Exception {
    public ReedSolomonException(String message) {
        super(message);
    }
}
