package app.scanner.tasks;

/**
 * A single shared instance is enough because no state is kept.
 */
public final class MainActivityCallback implements f.h.b.e.c_2.a {
	public static final MainActivityCallback INSTANCE = new MainActivityCallback();

	@Override
	public final void a(f.h.b.e.e_2 result) {
		// The result is ignored.
	}
}
