/*
 * Shares the source text as plain text through the system chooser, with an empty subject. An empty
 * field is rejected with a toast instead.
 */
package app.scanner.tasks;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrerio.scanner.activities.TextToPdfActivity;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class TextToPdfShareClickListener implements View.OnClickListener {
    public final TextToPdfActivity activity;

    public TextToPdfShareClickListener(TextToPdfActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TextToPdfActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String text = String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.edit_source_text)).getText());
        // Whitespace-only text passes this check and is shared.
        if (TextUtils.isEmpty(text)) {
            UiUtils.showToast(activity, R.string.value_cannot_be_empty, 0, 2);
            // Returning early means no chooser opens for empty input.
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.SUBJECT", "");
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.setType("text/plain");
        // The chooser title comes from the share_via string and is looked up on each click.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }
}
