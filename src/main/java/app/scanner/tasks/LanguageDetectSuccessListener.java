/*
 * Resumes the waiting coroutine with the detected language code, turning the undetermined result
 * into an empty string.
 */
package app.scanner.tasks;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageDetectSuccessListener implements OnSuccessListener<String> {
    public final Continuation<String> continuation;

    @SuppressWarnings("unchecked")
    public LanguageDetectSuccessListener(Continuation<? super String> continuation) {
        this.continuation = (Continuation<String>) continuation;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(String language) {
        // "und" means the language could not be identified
        if (Intrinsics.areEqual(language, "und")) {
            this.continuation.resumeWith("");
            return;
        }
        // Any other value is passed through unchanged. Because areEqual is null-safe, this
        // includes null.
        this.continuation.resumeWith(language);
    }
}
