/*
 * Tries two intents in order and stops at the first one an activity accepts, so each call opens at
 * most one app. The helper keeps no state, so one instance can serve any activity.
 */
package app.ocr.translate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;

/**
 * Hands a text to an installed translator app. The text goes out as a read-only "process text"
 * request (the action translators answer); when no app takes that, it is offered through the
 * share sheet, and when nothing takes either a toast says no app was found.
 */
public final class TranslateHelper {

    public TranslateHelper() {
    }

    public void translate(Activity activity, String text) {
        Intent processText = new Intent(Intent.ACTION_PROCESS_TEXT);
        processText.setType("text/plain");
        processText.putExtra(Intent.EXTRA_PROCESS_TEXT, text);
        // The read-only flag tells the receiving app that the text is not to be edited and handed
        // back.
        processText.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true);
        try {
            activity.startActivity(processText);
            // Returning here skips the share fallback once a process-text activity has started.
            return;
        } catch (ActivityNotFoundException exception) {
            // no translator takes the text directly: offer it to every app that takes plain text
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        try {
            // A chooser, titled from share_via, makes the user pick a target each time instead of
            // going straight to a default app.
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_via)));
        } catch (ActivityNotFoundException exception) {
            // Reached only when even the chooser cannot be started.
            UiUtils.showToast(activity, R.string.no_app_found, Toast.LENGTH_SHORT);
        }
    }
}
