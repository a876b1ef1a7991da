/*
 * Handles the convert button on the text-to-PDF screen. It reads the source edit field at click
 * time and passes the text and the activity to a TextToPdfTask run through TaskRunner.
 */
package app.scanner.tasks;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.common.concurrent.TaskRunner;
import lib.app.commons.extensions.UiUtils;
import com.dalrerio.scanner.activities.TextToPdfActivity;
import com.smart.ocr.text.scanner.R;

/**
 * Builds a PDF from the typed text via TaskRunner; empty input only shows a toast.
 */
public final class TextToPdfClickListener implements View.OnClickListener {
    public final TextToPdfActivity activity;

    public TextToPdfClickListener(TextToPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TextToPdfActivity activity = this.activity;
        String text = String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.edit_source_text)).getText());
        if (TextUtils.isEmpty(text)) {
            UiUtils.showToast(activity, R.string.value_cannot_be_empty, 0, 2);
        } else {
            // The text is captured as a String at this point, so later edits to the field do not
            // change this task's input.
            TaskRunner.execute(new TextToPdfTask(activity, text));
        }
    }
}
