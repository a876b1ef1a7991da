package app.scanner.tasks;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Returns the activity's getViewModelStore() result on every call to invoke(); nothing is cached
 * here.
 */
public final class ViewModelStoreProvider extends Lambda implements Function0 {

	public final ComponentActivity activity;

	public ViewModelStoreProvider(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public Object invoke() {
		ViewModelStore store = this.activity.getViewModelStore();
		Intrinsics.checkNotNullExpressionValue(store, "viewModelStore");
		return store;
	}
}
