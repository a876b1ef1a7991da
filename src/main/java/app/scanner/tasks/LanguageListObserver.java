/*
 * Watches the language list and gives the adapter a sorted copy of it. Items with the highest
 * primary sort key come first, and ties are ordered by ascending secondary sort key.
 */
package app.scanner.tasks;

import androidx.lifecycle.Observer;

import com.dalrerio.scanner.activities.LanguageManagerActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LanguageListObserver implements Observer {
    public final LanguageManagerActivity.LanguageAdapter adapter;

    public LanguageListObserver(LanguageManagerActivity.LanguageAdapter languageAdapter) {
        this.adapter = languageAdapter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        LanguageManagerActivity.LanguageAdapter adapter = this.adapter;
        List languages = (List) value;
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        Intrinsics.checkNotNullExpressionValue(languages, "it");
        DescendingOrderComparator descending = new DescendingOrderComparator<>();
        // sortedWith returns a new list and leaves the observed list unchanged. Its sort is
        // stable, so items that are equal on both keys keep their incoming order.
        adapter.submitList(CollectionsKt.sortedWith(languages, new ChainedComparator<>(descending)));
    }
}
