package collections;

// The first size slots of array are in use.
public final class SparseArrayBuffer {
    public int size;
    public Object[] array = new Object[10];
}
