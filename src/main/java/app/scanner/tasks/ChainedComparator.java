/*
 * Sorts items with a wrapped comparator and breaks its ties by the LanguageItem secondary sort
 * key, so it only works when every element is a LanguageItem.
 */
package app.scanner.tasks;

import app.ocr.language.LanguageItem;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ChainedComparator<T> implements Comparator<T> {
    public final Comparator comparator;

    public ChainedComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    // Falls back to the secondary sort key, ascending, when the first comparator ties.
    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        int compare = this.comparator.compare(first, second);
        if (compare != 0) {
            return compare;
        }
        // A non-LanguageItem element makes these casts throw ClassCastException. compareValues
        // puts a null key before any non-null key, and two null keys compare as equal.
        return ComparisonsKt.compareValues(((LanguageItem) first).secondarySortKey, ((LanguageItem) second).secondarySortKey);
    }
}
