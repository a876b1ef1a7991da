/*
 * Shared, stateless failure listener for consent-information updates.
 */
package app.scanner.tasks;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class MainActivityCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener {
	public static final MainActivityCallback INSTANCE = new MainActivityCallback();

	@Override
	public final void onConsentInfoUpdateFailure(FormError result) {
		// The result is ignored.
	}
}
