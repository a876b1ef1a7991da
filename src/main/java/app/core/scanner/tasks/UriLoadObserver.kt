package app.core.scanner.tasks

import android.net.Uri
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import app.glide.ocr.analysis.layout.LayoutState
import app.ocr.text.scan.flow.recognition.OcrViewModel
import app.scanner.tasks.OcrProgressObserver
import com.dalrerio.scanner.activities.TextScannerActivity
import com.googlecode.tesseract.android.OcrProgress

/**
 * Starts loading the page image and shows the OCR step once it is ready; an image that cannot be
 * loaded ends the screen as an OCR error does.
 */
class UriLoadObserver(
        private val activity: TextScannerActivity,
        uri: Uri,
        viewModel: ViewModelLazy<OcrViewModel>) : Observer<LayoutState.Result> {

    private var shown = false

    init {
        viewModel.value.load(activity, uri)
    }

    override fun onChanged(result: LayoutState.Result) {
        if (result is LayoutState.Result.Ready && !shown) {
            shown = true
            activity.showOcrFragment()
        } else if (result is LayoutState.Result.Error) {
            OcrProgressObserver(activity).onChanged(OcrProgress.Error(result.message))
        }
    }
}
