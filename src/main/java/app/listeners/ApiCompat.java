/*
 * Static adapters with no state of their own: each method hands its argument to a single
 * DownloadManager, LocaleList, Notification builder or List call, and returns that call's result
 * where it has one.
 */
package app.listeners;

import android.app.DownloadManager;
import android.app.Notification;
import android.os.LocaleList;

import java.util.List;
import java.util.Locale;

import sorting.SortOrders;

public abstract class ApiCompat {
    public static void disableChargingRequirement(DownloadManager.Request request) {
        request.setRequiresCharging(false);
    }

    public static LocaleList createLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }

    public static Locale firstLocale(LocaleList list) {
        return list.get(0);
    }

    public static void setGeneratedRepliesAllowed(Notification.Action.Builder builder, boolean allowed) {
        builder.setAllowGeneratedReplies(allowed);
    }

    public static void sortList(List list) {
        // Sorts in place with the shared SortOrders comparator, so the caller's own list is
        // reordered.
        list.sort(SortOrders.COMPARATOR);
    }

    public static void clearRemoteInputHistory(Notification.Builder builder) {
        builder.setRemoteInputHistory((CharSequence[]) null);
    }
}
