/*
 * Replaces the source text field with the text of the first clipboard item and moves the cursor to
 * its end. If the clipboard service, clip, first item or its text is missing, the field is set to
 * empty. A paste therefore always overwrites what was typed.
 */
package app.scanner.tasks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrerio.scanner.activities.TextToPdfActivity;
import com.smart.ocr.text.scanner.R;

import kotlin.jvm.internal.Intrinsics;

public final class TextToPdfPasteClickListener implements View.OnClickListener {
    public final TextToPdfActivity activity;

    public TextToPdfPasteClickListener(TextToPdfActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TextToPdfActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Object systemService = activity.getSystemService("clipboard");
        // Default used on every path that finds no text.
        String pasted = "";
        // The instanceof test gives null for a missing service or one of another type, which skips
        // the clipboard read.
        ClipboardManager clipboardManager = systemService instanceof ClipboardManager ? (ClipboardManager) systemService : null;
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            // Only item 0 is read, and any further items are ignored. An item whose getText is
            // null, such as a clip holding only a URI, leaves the field empty.
            if ((primaryClip == null ? null : primaryClip.getItemAt(0)) != null && primaryClip.getItemAt(0).getText() != null) {
                CharSequence text = primaryClip.getItemAt(0).getText();
                Intrinsics.checkNotNullExpressionValue(text, "clipData.getItemAt(0).text");
                pasted = text.toString();
                // Keeps the result a non-null empty string when the clip's text is empty.
                if (TextUtils.isEmpty(pasted)) {
                    pasted = "";
                }
            }
        }
        ((AppCompatEditText) activity.findCachedView(R.id.edit_source_text)).setText(pasted);
        ((AppCompatEditText) activity.findCachedView(R.id.edit_source_text)).setSelection(pasted.length());
    }
}
