/*
 * Reads the source text box at click time and, if it holds at least one character, launches a
 * TextToPdfLanguageTask with that text. The task runs in the activity's lifecycle scope and is
 * cancelled when the activity is destroyed.
 */
package app.scanner.tasks;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dalrerio.scanner.activities.TextToPdfActivity;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Starts the text-to-PDF conversion in the activity's lifecycle scope when the source text is
 * non-empty. Empty text only shows a toast.
 */
public final class TextToPdfSpeakClickListener implements View.OnClickListener {
    public final TextToPdfActivity activity;

    public TextToPdfSpeakClickListener(TextToPdfActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TextToPdfActivity activity = this.activity;
        // Throws a NullPointerException naming this$0 for a null activity, before any view is
        // read.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String text = String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.edit_source_text)).getText());
        // Same check as the print listener: zero-length text is refused, but text made only of
        // spaces passes.
        if (TextUtils.isEmpty(text)) {
            // Uses the same string resource as the print listener, so both buttons reject empty
            // input alike.
            UiUtils.showToast(activity, R.string.value_cannot_be_empty, 0, 2);
        } else {
            // The text is read once and passed in, so edits after the click do not change this
            // conversion.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TextToPdfLanguageTask(activity, text, null));
        }
    }
}
