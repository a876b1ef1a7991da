package app.scanner.tasks;

import androidx.activity.ComponentActivity;

import i.n.b.j_2;
import i.n.b.k_2;

/**
 * Returns the activity's w() result on every call to a(); nothing is cached here.
 */
public final class ViewModelStoreProvider extends k_2 implements i.n.a.a {

	public final ComponentActivity activity;

	public ViewModelStoreProvider(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public Object a() {
		d.s.l0 store = this.activity.w();
		j_2.b(store, "viewModelStore");
		return store;
	}
}
