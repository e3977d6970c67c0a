/*
 * Mutable holder for a pair of long positions, start and end, with no checks between them.
 */
package files;

public final class ByteRange {
    public long start;
    public long end;
}
