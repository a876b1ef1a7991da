package app.scanner.tasks;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.coroutines.Continuation;

public final class TextDetectFailureListener2 implements OnFailureListener {
    public final Continuation<String> continuation;

    @Override
    public final void onFailure(Exception exception) {
        // The cause is dropped. Callers see the same empty string as for an undetermined language.
        continuation.resumeWith("");
    }

    @SuppressWarnings("unchecked")
    public TextDetectFailureListener2(Continuation<? super String> continuation) {
        this.continuation = (Continuation<String>) continuation;
    }
}
