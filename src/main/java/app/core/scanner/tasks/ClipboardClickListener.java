package app.core.scanner.tasks;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrerio.scanner.activities.ScannerResultActivity;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;

/**
 * Copies the edited OCR text to the clipboard. An empty field shows the "value cannot be empty"
 * toast and nothing is copied.
 */
public final class ClipboardClickListener implements View.OnClickListener {
    public final ScannerResultActivity activity;

    public ClipboardClickListener(ScannerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String text = String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.editText_document)).getText());
        if (TextUtils.isEmpty(text)) {
            UiUtils.showToast(activity, R.string.value_cannot_be_empty, 0, 2);
        } else {
            UiUtils.copyText(activity, text);
        }
    }
}
