/*
 * Zero-argument function object that returns the activity's default ViewModelProvider.Factory, for
 * code that takes the factory as a Function0.
 */
package app.scanner.tasks;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Returns the activity's getDefaultViewModelProviderFactory() result on every call to invoke();
 * nothing is cached here.
 */
public final class DefaultViewModelFactoryProvider extends Lambda implements Function0 {

	public final ComponentActivity activity;

	public DefaultViewModelFactoryProvider(ComponentActivity activity) {
		// Arity 0 tells the Kotlin Lambda base class that invoke takes no arguments.
		super(0);
		this.activity = activity;
	}

	@Override
	public Object invoke() {
		androidx.lifecycle.ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
		// Throws if the activity returns a null factory, so callers always get a non-null one.
		Intrinsics.checkNotNullExpressionValue(factory, "defaultViewModelProviderFactory");
		return factory;
	}
}
