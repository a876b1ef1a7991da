/*
 * Provides one shared, stateless dismissal callback for consent-form callers that need a listener
 * but take no action.
 */
package app.scanner.tasks;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class MainNoOpListener implements ConsentForm.OnConsentFormDismissedListener {
    /**
     * A single instance is enough because the listener holds no state.
     */
    public static final MainNoOpListener INSTANCE = new MainNoOpListener();

    // Nothing is done with the result.
    @Override
    public final void onConsentFormDismissed(FormError result) {
    }
}
