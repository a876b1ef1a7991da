package app.scanner.tasks;

import androidx.activity.ComponentActivity;

import i.n.b.j_2;
import i.n.b.k_2;

/**
 * Returns the activity's n() result on every call to a(); nothing is cached here.
 */
public final class DefaultViewModelFactoryProvider extends k_2 implements i.n.a.a {

	public final ComponentActivity activity;

	public DefaultViewModelFactoryProvider(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public Object a() {
		d.s.k0.b factory = this.activity.n();
		j_2.b(factory, "defaultViewModelProviderFactory");
		return factory;
	}
}
