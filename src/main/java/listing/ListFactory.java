package listing;

// Keeps the four providers it is given.
public final class ListFactory {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;

    public ListFactory(Object a, Object b, Object c, Object d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
