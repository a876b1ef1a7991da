/*
 * Handles the generate button on the QR screen. It copies the edit field's text onto the activity
 * and, when the text is nonempty, launches GenerateQrCoroutine in the activity's lifecycle scope
 * with only the activity as input. Any exception on the click path is logged and shown as a
 * generic error toast.
 */
package app.scanner.tasks;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleOwnerKt;

import lib.app.commons.extensions.UiUtils;
import com.dalrerio.scanner.activities.QRCodeGenerateActivity;
import com.smart.ocr.text.scanner.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Reads the text field into inputText and starts QR generation unless the text is empty.
 */
public final class GenerateQrClickListener implements View.OnClickListener {
    public final QRCodeGenerateActivity activity;

    public GenerateQrClickListener(QRCodeGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        QRCodeGenerateActivity activity = this.activity;
        try {
            Log.d(activity.getClass().getSimpleName(), "Creating image...");
            // The text is stored on the activity before the launch, because the coroutine is built
            // from the activity alone.
            activity.inputText = String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.edit_qr_text)).getText());
            // Empty text shows a toast and launches nothing, though inputText already holds the
            // empty value.
            if (TextUtils.isEmpty(activity.inputText)) {
                UiUtils.showToast(activity, R.string.value_cannot_be_empty, 0, 2);
            } else {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GenerateQrCoroutine(activity, null));
            }
        } catch (Exception e) {
            // This catch only covers exceptions thrown synchronously in this method; a failure
            // inside the launched coroutine happens later and outside this try.
            Log.d(QRCodeGenerateActivity.class.getSimpleName(), "Error during code generation.", e);
            UiUtils.showToast(activity, R.string.unknown_error_occurred, 0, 2);
        }
    }
}
