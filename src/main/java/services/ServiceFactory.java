/*
 * Fields a to e match the constructor arguments in order; nothing is checked, so nulls are kept.
 */
package services;

// Keeps the five providers it is given.
public final class ServiceFactory {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    public ServiceFactory(Object a, Object b, Object c, Object d, Object e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
