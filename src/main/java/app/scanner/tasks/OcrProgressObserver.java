/*
 * Turns OCR progress updates into screen changes for the text scanner. Message updates and the
 * column-choice step retitle the action bar. A final result launches OcrResultCoroutine in the
 * activity's lifecycle scope. An error shows a long toast and closes the screen. Updates of any
 * other type are ignored.
 */
package app.scanner.tasks;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;

import com.dalrerio.scanner.App;
import com.dalrerio.scanner.activities.TextScannerActivity;
import com.googlecode.tesseract.android.OcrProgress;
import com.smart.ocr.text.scanner.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class OcrProgressObserver implements Observer {
    public final TextScannerActivity activity;

    public OcrProgressObserver(TextScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object t) {
        TextScannerActivity activity = this.activity;
        OcrProgress progress = (OcrProgress) t;
        if (progress instanceof OcrProgress.Message) {
            // The action bar may be absent; in that case the title is simply not set.
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                // The message is a string resource id, resolved here to text.
                actionBar.setTitle(activity.getString(((OcrProgress.Message) progress).getMessage()));
            }
        } else if (progress instanceof OcrProgress.LayoutElements) {
            // This event is logged every time a LayoutElements update arrives, before the title
            // changes.
            App.Companion.getComponent().getTracker().logEvent("Pick Columns");
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(activity.getString(R.string.progress_choose_columns));
            }
        } else if (progress instanceof OcrProgress.Result) {
            OcrProgress.Result result = (OcrProgress.Result) progress;
            // The result is handed to a coroutine tied to the activity's lifecycle, so that work
            // stops if the screen is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OcrResultCoroutine(activity, result, null));
        } else if (progress instanceof OcrProgress.Error) {
            // getText keeps any styling defined in the resource.
            Toast.makeText(activity, activity.getText(((OcrProgress.Error) progress).getMessage()), Toast.LENGTH_LONG).show();
            // The caller sees the OCR as cancelled.
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
