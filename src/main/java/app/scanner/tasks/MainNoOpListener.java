package app.scanner.tasks;

import com.dalrerio.scanner.activities.MainActivity;

public final class MainNoOpListener implements f.h.b.e.b.a {
    /**
     * One shared instance is enough because the listener holds no state.
     */
    public static final MainNoOpListener INSTANCE = new MainNoOpListener();

    // Nothing is done with the result.
    @Override
    public final void a(f.h.b.e.e_2 result) {
        int requestCode = MainActivity.REQUEST_CODE;
    }
}
