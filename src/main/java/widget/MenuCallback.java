package widget;

// Marker for objects that take menu callbacks.
public interface MenuCallback {
}
