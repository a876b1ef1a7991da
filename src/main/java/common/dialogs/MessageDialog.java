/*
 * Builds a message dialog around a custom layout and hands the final setup to UiUtils.setupDialog.
 * The main constructor fills in the text view, adds the buttons to an AlertDialog.Builder and
 * creates the dialog. The second constructor only turns the Kotlin default mask into values and
 * delegates to the main one. The callback runs only from the positive button.
 */
package common.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.smart.ocr.text.scanner.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import lib.app.commons.extensions.UiUtils;

/**
 * Shows a message (the text, or the string messageId when the text is empty) with a positive
 * button that closes the dialog and calls callback, and a negative button when negativeId is not 0.
 */
public final class MessageDialog {
    public final Activity activity;
    public final Function0<Unit> callback;
    public final AlertDialog dialog;

    public MessageDialog(Activity activity, String message, int messageId, int positiveId, int negativeId, boolean cancelOnTouchOutside, String dialogTitle, Function0<Unit> callback) {
        this.activity = activity;
        this.callback = callback;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_message, null);
        TextView messageView = view.findViewById(R.id.dialog_message_text);
        // message must not be null here; an empty message falls back to the messageId resource, so
        // a caller needs to supply one of the two.
        if (message.isEmpty()) {
            messageView.setText(messageId);
        } else {
            messageView.setText(message);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setPositiveButton(positiveId, (dialogInterface, which) -> {
                    // The dialog is dismissed before the callback runs, so the callback finds it
                    // already closed.
                    dialogInterface.dismiss();
                    callback.invoke();
                });
        // A negativeId of 0 means no negative button; the null listener lets a click on it only
        // close the dialog.
        if (negativeId != 0) {
            builder.setNegativeButton(negativeId, null);
        }
        this.dialog = builder.create();
        // Nothing in this constructor shows the dialog itself; it passes the view, the title and
        // cancelOnTouchOutside on to setupDialog.
        UiUtils.setupDialog(activity, view, dialog, 0, dialogTitle, cancelOnTouchOutside, null);
    }

    /**
     * The Kotlin default form: each set bit of mask gives its parameter the default (bit 2 message
     * "", bit 4 messageId -1, bit 8 positiveId yes, bit 16 negativeId no, bit 32
     * cancelOnTouchOutside true, bit 64 dialogTitle "").
     */
    public MessageDialog(Activity activity, String message, int messageId, int positiveId, int negativeId, boolean cancelOnTouchOutside, String dialogTitle, Function0<Unit> callback, int mask) {
        // Example: mask 24 sets bits 8 and 16, so the buttons become yes and no whatever values
        // were passed. Bit 32 forces cancelOnTouchOutside to true, while a clear bit keeps the
        // caller's value. activity and callback have no bit and always pass through unchanged.
        this(activity, (mask & 2) != 0 ? "" : message, (mask & 4) != 0 ? -1 : messageId, (mask & 8) != 0 ? R.string.yes : positiveId, (mask & 16) != 0 ? R.string.no : negativeId, (mask & 32) != 0 || cancelOnTouchOutside, (mask & 64) != 0 ? "" : dialogTitle, callback);
    }
}
