package app.scanner.tasks;

import app.ocr.language.LanguageItem;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class DescendingOrderComparator<T> implements Comparator<T> {
    // Orders by the primary sort key, highest first.
    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        // second is passed first, which reverses the natural order.
        return ComparisonsKt.compareValues(((LanguageItem) second).info.primarySortKey, ((LanguageItem) first).info.primarySortKey);
    }
}
