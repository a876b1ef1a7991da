/*
 * Holds typed references to two language manager item views. Callers can set up the first and
 * second rows directly, without looking up views again.
 */
package app.ui.binding;

import com.dalrerio.scanner.widget.LanguageManagerItemView;

/**
 * Binds two {@link LanguageManagerItemView} rows.
 */
public final class LanguageItemsBinding {
    public final LanguageManagerItemView firstLanguageItem;
    public final LanguageManagerItemView secondLanguageItem;

    public LanguageItemsBinding(LanguageManagerItemView firstLanguageItem,
                                LanguageManagerItemView secondLanguageItem) {
        this.firstLanguageItem = firstLanguageItem;
        this.secondLanguageItem = secondLanguageItem;
    }
}
