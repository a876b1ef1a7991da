/*
 * Switches the language screen's ViewSwitcher to match the loader state. The first State constant
 * shows child 0, the second shows child 1, and any later constant leaves the display unchanged.
 * The activity's binding must be set before the first state arrives.
 */
package app.scanner.tasks;

import androidx.lifecycle.Observer;

import com.dalrerio.scanner.activities.LanguageManagerActivity;

import app.ocr.language.LanguageLoader;
import app.ui.binding.PageListBinding;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageStateObserver implements Observer {
    public final LanguageManagerActivity activity;

    public LanguageStateObserver(LanguageManagerActivity languageManagerActivity) {
        this.activity = languageManagerActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        LanguageManagerActivity activity = this.activity;
        LanguageLoader.State state = (LanguageLoader.State) value;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A null state fails here rather than in the ordinal call below.
        Intrinsics.checkNotNull(state);
        // The branches depend on the declaration order of LanguageLoader.State, so reordering its
        // constants changes which view is shown.
        int ordinal = state.ordinal();
        if (ordinal == 0) {
            PageListBinding pageListBinding = activity.binding;
            if (pageListBinding != null) {
                pageListBinding.viewSwitcher.setDisplayedChild(0);
            } else {
                // Reached when a state arrives before the binding is initialized.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else if (ordinal == 1) {
            PageListBinding pageListBinding = activity.binding;
            if (pageListBinding != null) {
                pageListBinding.viewSwitcher.setDisplayedChild(1);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
