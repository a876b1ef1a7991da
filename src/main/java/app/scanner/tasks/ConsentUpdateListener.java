package app.scanner.tasks;

import com.dalrerio.scanner.activities.MainActivity;
import com.google.android.gms.internal.consent_sdk.zzbg;
import com.google.android.gms.internal.consent_sdk.zzbh;
import com.google.android.gms.internal.consent_sdk.zzbq;
import com.google.android.gms.internal.consent_sdk.zzc;
import com.google.android.gms.internal.consent_sdk.zzct;

import kotlin.jvm.internal.Intrinsics;

/**
 * Consent callback that always ends in the no-op listener.
 */
public final class ConsentUpdateListener implements f.h.b.e.c_2.b {
    public final MainActivity activity;

    @Override
    public final void a() {
        MainActivity mainActivity = activity;
        int tabIndex = MainActivity.defaultTabIndex;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        MainNoOpListener mainNoOpListener = MainNoOpListener.INSTANCE;
        // On a true result the listener is called at once with null.
        if (zzc.a(mainActivity).b().a()) {
            mainNoOpListener.a(null);
        } else {
            zzbq c = zzc.a(activity).c();
            zzct.a();
            // Otherwise both callbacks of the request go to the same no-op listener.
            c.b(new zzbg(mainActivity, mainNoOpListener), new zzbh(mainNoOpListener));
        }
    }

    public ConsentUpdateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
