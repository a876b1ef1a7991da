/*
 * Sends the source text to a new TranslateHelper, or shows the value-cannot-be-empty toast when
 * the field is empty.
 */
package app.scanner.tasks;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.ocr.translate.TranslateHelper;

import com.dalrerio.scanner.activities.TextToPdfActivity;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class TextToPdfTranslateClickListener implements View.OnClickListener {
    public final TextToPdfActivity activity;

    public TextToPdfTranslateClickListener(TextToPdfActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TextToPdfActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A null Editable becomes the text null, which passes the empty check below.
        String text = String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.edit_source_text)).getText());
        if (TextUtils.isEmpty(text)) {
            UiUtils.showToast(activity, R.string.value_cannot_be_empty, 0, 2);
        } else {
            // A new helper is created on each click and given the activity, so nothing in this
            // listener carries over between clicks.
            new TranslateHelper().translate(activity, text);
        }
    }
}
