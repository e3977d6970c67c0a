package inject;

/**
 * Supplies a value on request.
 */
public interface Provider {
    Object get();
}
