// Stand-in for androidx.core's NotificationCompat.BigTextStyle.
package n;

public final class f_2 {
    /** The big text. */
    public CharSequence b;
}
