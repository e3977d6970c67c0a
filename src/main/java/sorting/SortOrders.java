package sorting;

import java.util.Comparator;

public final class SortOrders {
    // Natural order of Comparable elements.
    public static final Comparator COMPARATOR = Comparator.naturalOrder();
}
