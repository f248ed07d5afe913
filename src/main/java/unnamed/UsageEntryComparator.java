package unnamed;

import java.util.Comparator;

/**
 * Orders map entries by their WordEntry values through compareByTime; the tracker reference is
 * held but not read.
 */
final class UsageEntryComparator implements Comparator
{
	final ThemeUsageTracker tracker;
    UsageEntryComparator(ThemeUsageTracker themeusagetracker)
    {
        tracker = themeusagetracker;
    }

    public final int compare(Object obj, Object obj1)
    {
        java.util.Map.Entry entry = (java.util.Map.Entry)obj;
        java.util.Map.Entry entry1 = (java.util.Map.Entry)obj1;
        // Both arguments must be Map.Entry objects with non-null WordEntry values, or this
        // throws.
        return ((WordEntry)entry.getValue()).compareByTime((WordEntry)entry1.getValue());
    }
}
