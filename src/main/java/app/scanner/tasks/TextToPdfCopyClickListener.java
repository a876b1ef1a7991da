/*
 * Copies the source text field to the clipboard, or shows the value-cannot-be-empty toast when the
 * field has no text.
 */
package app.scanner.tasks;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrerio.scanner.activities.TextToPdfActivity;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class TextToPdfCopyClickListener implements View.OnClickListener {
    public final TextToPdfActivity activity;

    public TextToPdfCopyClickListener(TextToPdfActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TextToPdfActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A null Editable becomes the text null here. That is not empty, so it would be copied as
        // that word.
        String text = String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.edit_source_text)).getText());
        // isEmpty rejects only zero-length text, so a field holding only spaces is still copied.
        if (TextUtils.isEmpty(text)) {
            UiUtils.showToast(activity, R.string.value_cannot_be_empty, 0, 2);
        } else {
            UiUtils.copyText(activity, text);
        }
    }
}
