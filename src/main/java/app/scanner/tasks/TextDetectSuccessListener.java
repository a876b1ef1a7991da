/*
 * Success listener that passes a detected language code to a waiting coroutine, replacing the code
 * "und" with an empty string.
 */
package app.scanner.tasks;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.coroutines.Continuation;

public final class TextDetectSuccessListener<TResult> implements OnSuccessListener {
    public final Continuation<String> continuation;

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String, so the task must yield a String. A null result fails the
        // "und" check and is passed on as null.
        String language = (String) result;
        // "und" means the language could not be determined.
        if ("und".equals(language)) {
            continuation.resumeWith("");
        } else {
            continuation.resumeWith(language);
        }
    }

    @SuppressWarnings("unchecked")
    public TextDetectSuccessListener(Continuation<? super String> continuation) {
        this.continuation = (Continuation<String>) continuation;
    }
}
