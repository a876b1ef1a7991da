package app.scanner.tasks;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleOwnerKt;

import app.common.utils.UiUtils;
import app.resources.CoroutineUtils;
import com.dalrerio.scanner.activities.QRCodeGenerateActivity;
import com.smart.ocr.text.scanner.R;

/**
 * Reads the text field into qrText and starts QR generation unless the text is empty.
 */
public final class GenerateQrClickListener implements View.OnClickListener {
    public final QRCodeGenerateActivity activity;

    public GenerateQrClickListener(QRCodeGenerateActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        QRCodeGenerateActivity activity = this.activity;
        try {
            Log.d(activity.getClass().getSimpleName(), "Creating image...");
            activity.qrText = String.valueOf(((AppCompatEditText) activity.findCachedViewById(R.id.edit_qr_text)).getText());
            // Empty text shows a toast and launches nothing, though qrText already holds the empty
            // value.
            if (TextUtils.isEmpty(activity.qrText)) {
                UiUtils.showToast(activity, R.string.value_cannot_be_empty, 0, 2);
            } else {
                CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new GenerateQrCoroutine(activity, null), 3, null);
            }
        } catch (Exception e) {
            Log.d(QRCodeGenerateActivity.class.getSimpleName(), "Error during code generation.", e);
            UiUtils.showToast(activity, R.string.unknown_error_occurred, 0, 2);
        }
    }
}
