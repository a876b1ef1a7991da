/*
 * Runs after consent information has been updated and asks the User Messaging Platform to load the
 * consent form and, if required, show it over the main activity.
 */
package app.scanner.tasks;

import com.dalrerio.scanner.activities.MainActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    /**
     * The activity the form is shown over; it must be non-null, because the callback checks it
     * before use.
     */
    public final MainActivity activity;

    @Override
    public final void onConsentInfoUpdateSuccess() {
        MainActivity mainActivity = activity;
        int tabIndex = MainActivity.defaultTabIndex;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        MainNoOpListener mainNoOpListener = MainNoOpListener.INSTANCE;
        // The form shows only when consent is required; the no-op listener gets its dismissal.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(mainActivity, mainNoOpListener);
    }

    public ConsentUpdateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
