package app.scanner.tasks

import android.content.Intent
import android.os.Parcelable
import android.widget.ProgressBar
import app.scanner.utils.UiUtils
import com.dalrerio.scanner.activities.QRCodeResultActivity
import com.dalrerio.scanner.activities.QRCodeScannerActivity
import com.journeyapps.barcodescanner.BarcodeResult
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the progress bar, builds the entry on the IO dispatcher, then opens the result screen with
 * it.
 */
suspend fun barcodeResultCoroutine(activity: QRCodeScannerActivity, wrapper: BarcodeResult) {
    val um = UiUtils
    val binding = activity.findViewById<ProgressBar>(R.id.progress)
    um.show(binding)

    val entry = withContext(Dispatchers.IO) {
        buildBarcodeEntry(wrapper)
    }

    val entryIntent = Intent(activity, QRCodeResultActivity::class.java)
    // The Parcelable cast picks the Parcelable putExtra overload; the result screen reads it back
    // under "qr_code_entry".
    entryIntent.putExtra("qr_code_entry", entry as Parcelable?)
    activity.startActivity(entryIntent)

    um.hide(binding)
}
