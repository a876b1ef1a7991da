/*
 * Toggles the scanner's torch on each click. It flips the activity's flash flag, then sets the
 * flash icon and switches the barcode view's torch to match the new state. The icon changes even
 * when the barcode view is not set yet, so the flag and the icon stay in step while only the torch
 * call is skipped.
 */
package app.scanner.tasks;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalrerio.scanner.activities.QRCodeScannerActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.smart.ocr.text.scanner.R;

import kotlin.jvm.internal.Intrinsics;

public final class FlashToggleListener implements View.OnClickListener {
    public final QRCodeScannerActivity activity;

    @Override
    public final void onClick(View view) {
        DecoratedBarcodeView barcodeView;
        QRCodeScannerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The flag is flipped before the branch, so the branch below acts on the new state.
        activity.isFlashOn = !activity.isFlashOn;
        if (activity.isFlashOn) {
            ((AppCompatImageView) activity.findCachedView(R.id.imgv_flash_light)).setImageResource(R.drawable.ic_flash_on_vector);
            barcodeView = activity.barcodeView;
            if (barcodeView == null) {
                return;
            }
            barcodeView.setTorchOn();
            return;
        }
        ((AppCompatImageView) activity.findCachedView(R.id.imgv_flash_light)).setImageResource(R.drawable.ic_flash_off_vector);
        barcodeView = activity.barcodeView;
        if (barcodeView == null) {
            return;
        }
        barcodeView.setTorchOff();
    }

    public FlashToggleListener(QRCodeScannerActivity activity) {
        this.activity = activity;
    }
}
