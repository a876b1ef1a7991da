/*
 * Forwards a click on a language row to the adapter's onLanguageSelected callback. It passes the
 * LanguageItem that was fixed when the listener was built.
 */
package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.LanguageManagerActivity;

import app.ocr.language.LanguageItem;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageSelectClickListener implements View.OnClickListener {
    public final LanguageManagerActivity.LanguageAdapter adapter;
    /**
     * The item is bound once at construction. A view that is rebound to another item needs a new
     * listener, or clicks will report the old item.
     */
    public final LanguageItem language;

    public LanguageSelectClickListener(LanguageManagerActivity.LanguageAdapter languageAdapter, LanguageItem languageItem) {
        this.adapter = languageAdapter;
        this.language = languageItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LanguageManagerActivity.LanguageAdapter adapter = this.adapter;
        LanguageItem language = this.language;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(language, "$language");
        // What a selection does is decided by whatever function was stored in the adapter.
        adapter.onLanguageSelected.invoke(language);
    }
}
