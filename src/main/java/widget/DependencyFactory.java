/*
 * Plain holder whose fields a to g keep the seven constructor arguments in the same order, with
 * kind stored unchanged; nothing is checked, so nulls are accepted.
 */
package widget;

// Keeps the seven providers and kind it is given.
public final class DependencyFactory {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final int kind;

    public DependencyFactory(Object a, Object b, Object c, Object d, Object e, Object f, Object g, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.kind = kind;
    }
}
