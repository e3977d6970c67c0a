package views;

import java.lang.reflect.Field;

public final class ViewCompat {
    // A field cached once looked up by reflection; null until set.
    public static Field cachedField;
}
