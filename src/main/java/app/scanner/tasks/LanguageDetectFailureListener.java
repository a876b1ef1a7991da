/*
 * Resumes a suspended language-detection coroutine with an empty string when the detection task
 * fails. Callers therefore get the same result for a failure as for an unidentified language.
 */
package app.scanner.tasks;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageDetectFailureListener implements OnFailureListener {
    public final Continuation<String> continuation;

    @SuppressWarnings("unchecked")
    public LanguageDetectFailureListener(Continuation<? super String> continuation) {
        this.continuation = (Continuation<String>) continuation;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        // The exception is dropped here, and only the empty result reaches the caller.
        this.continuation.resumeWith("");
    }
}
