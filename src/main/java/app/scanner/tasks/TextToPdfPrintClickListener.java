/*
 * Reads the source text box of the text-to-PDF screen on the UI thread. Unless the text is empty,
 * it passes the text and the activity to a PdfPrintAction for TaskRunner.
 */
package app.scanner.tasks;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrerio.scanner.activities.TextToPdfActivity;
import com.smart.ocr.text.scanner.R;

import app.common.concurrent.TaskRunner;
import lib.app.commons.extensions.UiUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hands a PdfPrintAction to TaskRunner when the source text is non-empty. Empty text only shows a
 * toast.
 */
public final class TextToPdfPrintClickListener implements View.OnClickListener {
    public final TextToPdfActivity activity;

    public TextToPdfPrintClickListener(TextToPdfActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TextToPdfActivity activity = this.activity;
        // Throws a NullPointerException naming this$0 for a null activity, before the box is read.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // String.valueOf never returns null, so only zero-length text counts as empty. A string of
        // spaces passes.
        String text = String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.edit_source_text)).getText());
        if (TextUtils.isEmpty(text)) {
            // The toast is the only outcome on this branch; no task is queued.
            UiUtils.showToast(activity, R.string.value_cannot_be_empty, 0, 2);
        } else {
            // This runs through TaskRunner, not the activity lifecycle scope that the speak
            // listener uses.
            TaskRunner.execute(new PdfPrintAction(activity, text));
        }
    }
}
