package app.scanner.tasks

import android.content.Intent
import android.graphics.Bitmap
import android.widget.ProgressBar
import app.image.tools.ScanEntry
import lib.app.commons.extensions.UiUtils
import com.dalrerio.scanner.activities.QRCodeResultActivity
import com.dalrerio.scanner.activities.QRCodeScannerActivity
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the progress bar, builds the entry on the IO dispatcher, then opens the result screen with
 * it.
 */
suspend fun barcodeResultCoroutine(activity: QRCodeScannerActivity, wrapper: BarcodeResult) {
    barcodeResultCoroutine(activity) { buildBarcodeEntry(wrapper) }
}

/**
 * Same as above for a bare decoder result, e.g. a code read from a gallery picture.
 */
suspend fun barcodeResultCoroutine(activity: QRCodeScannerActivity, result: Result, bitmap: Bitmap?) {
    barcodeResultCoroutine(activity) { buildBarcodeEntry(result, bitmap) }
}

private suspend fun barcodeResultCoroutine(activity: QRCodeScannerActivity, buildEntry: () -> ScanEntry) {
    val progressBar = activity.findViewById<ProgressBar>(R.id.progress)
    UiUtils.show(progressBar)

    val entry = withContext(Dispatchers.IO) {
        buildEntry()
    }

    val entryIntent = Intent(activity, QRCodeResultActivity::class.java)
    // The Serializable cast picks the Serializable putExtra overload; the result screen reads it
    // back under "qr_code_entry".
    entryIntent.putExtra("qr_code_entry", entry as java.io.Serializable)
    activity.startActivity(entryIntent)

    UiUtils.hide(progressBar)
}
