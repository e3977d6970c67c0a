package views;

import android.graphics.Typeface;

// A typeface load for a TextView; pending until the typeface is applied or the request dropped.
public final class PendingTypefaceRequest {
    public boolean pending;
    public Typeface typeface;
    public int style;
}
