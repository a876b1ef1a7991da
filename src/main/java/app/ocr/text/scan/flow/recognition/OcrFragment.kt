package app.ocr.text.scan.flow.recognition

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.glide.ocr.analysis.layout.LayoutState
import com.googlecode.leptonica.android.WriteFile
import com.googlecode.tesseract.android.OCR
import com.googlecode.tesseract.android.OcrProgress

/**
 * Shows the page being read, with a progress bar while the engine works.
 */
class OcrFragment(private val ocr: OCR) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val progress = ProgressBar(context).apply { visibility = View.GONE }
        root.addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        val pageModel = ViewModelProvider(requireActivity()).get(OcrViewModel::class.java)
        pageModel.resultLiveData.observe(viewLifecycleOwner) { result ->
            if (result is LayoutState.Result.Ready) {
                image.setImageBitmap(WriteFile.writeBitmap(result.pix))
            }
        }
        ocr.ocrProgress.observe(viewLifecycleOwner) { progressValue ->
            val working = progressValue is OcrProgress.Message || progressValue is OcrProgress.LayoutElements
            progress.visibility = if (working) View.VISIBLE else View.GONE
        }
        return root
    }
}
