/*
 * Share handler that sends the result editor's current text as plain text through the system
 * chooser, with an empty subject and the share_via string as the chooser title.
 */
package app.scanner.tasks;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrerio.scanner.activities.ScannerResultActivity;
import com.smart.ocr.text.scanner.R;

public final class ResultShareClickListener implements View.OnClickListener {
    public final ScannerResultActivity activity;

    @Override
    public final void onClick(View view) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        // String.valueOf turns a null editor text into the string "null" rather than throwing.
        share.putExtra(Intent.EXTRA_TEXT,
                String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.editText_document)).getText()));
        share.setType("text/plain");
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_via)));
    }

    public ResultShareClickListener(ScannerResultActivity activity) {
        this.activity = activity;
    }
}
