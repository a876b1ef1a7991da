package app.scanner.tasks;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalrerio.scanner.activities.QRCodeScannerActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.smart.ocr.text.scanner.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Toggles the torch through the barcode view and swaps the flash icon to match.
 */
public final class FlashToggleListener implements View.OnClickListener {
    public final QRCodeScannerActivity activity;

    @Override
    public final void onClick(View view) {
        DecoratedBarcodeView decoratedBarcodeView;
        QRCodeScannerActivity qRCodeScannerActivity = activity;
        Intrinsics.checkNotNullParameter(qRCodeScannerActivity, "this$0");
        // The flag flips first, and both branches below act on the new value.
        qRCodeScannerActivity.isFlashOn = !qRCodeScannerActivity.isFlashOn;
        if (qRCodeScannerActivity.isFlashOn) {
            ((AppCompatImageView) qRCodeScannerActivity.findCachedView(R.id.imgv_flash_light)).setImageResource(R.drawable.ic_flash_on_vector);
            DecoratedBarcodeView decoratedBarcodeView2 = qRCodeScannerActivity.barcodeView;
            // With no barcode view, only the flag and icon change and the torch is left as it was.
            if (decoratedBarcodeView2 == null) {
                return;
            }
            decoratedBarcodeView2.setTorchOn();
            return;
        }
        ((AppCompatImageView) qRCodeScannerActivity.findCachedView(R.id.imgv_flash_light)).setImageResource(R.drawable.ic_flash_off_vector);
        decoratedBarcodeView = qRCodeScannerActivity.barcodeView;
        if (decoratedBarcodeView == null) {
            return;
        }
        // Runs when the flag is now off, the counterpart of the call in the on branch.
        decoratedBarcodeView.setTorchOff();
    }

    public FlashToggleListener(QRCodeScannerActivity qRCodeScannerActivity) {
        this.activity = qRCodeScannerActivity;
    }
}
