package app.scanner.tasks

import android.widget.ProgressBar
import lib.app.commons.extensions.hide
import lib.app.commons.extensions.show
import com.dalrerio.scanner.activities.CropImageActivity2
import com.dalrerio.scanner.widget.EditorFilterItemView
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Generates and sets thumbnail bitmaps for all filter effects
 */
suspend fun CropImageActivity2.filterPreview() {
    // Show progress bar
    val progressBar = findViewById<ProgressBar>(R.id.progress)
    // Shown before the resize so it covers the whole sequence; it is hidden only after the last
    // thumbnail is set.
    progressBar.show()

    // Resize crop image for thumbnail
    val resizedBitmap = withContext(Dispatchers.IO) { resizeCrop() }

    // Set original image
    findViewById<EditorFilterItemView>(R.id.efiv_original)
        .setThumbnailBitmap(resizedBitmap)

    // Black & white sketch filter
    val sketchAdjusted = withContext(Dispatchers.IO) { sketchAdjust(resizedBitmap) }
    // Each filter reads the same resized bitmap on Dispatchers.IO, and its view is updated back on
    // the calling context, so thumbnails appear one at a time.
    findViewById<EditorFilterItemView>(R.id.efiv_black_white)
        .setThumbnailBitmap(sketchAdjusted)

    // Sketch filter
    val sketch = withContext(Dispatchers.IO) { sketchBlend(resizedBitmap) }
    findViewById<EditorFilterItemView>(R.id.efiv_sketch)
        .setThumbnailBitmap(sketch)

    // Auto bright filter
    val autoBright = withContext(Dispatchers.IO) { colorLevel(resizedBitmap) }
    findViewById<EditorFilterItemView>(R.id.efiv_auto_bright)
        .setThumbnailBitmap(autoBright)

    // Gray filter
    val gray = withContext(Dispatchers.IO) { grayscale(resizedBitmap) }
    findViewById<EditorFilterItemView>(R.id.efiv_gray)
        .setThumbnailBitmap(gray)

    // Invert filter
    val inverted = withContext(Dispatchers.IO) { invert(resizedBitmap) }
    findViewById<EditorFilterItemView>(R.id.efiv_invert)
        .setThumbnailBitmap(inverted)


    // Black & White filter
    val blackWhite = withContext(Dispatchers.IO) { binarize(resizedBitmap) }
    // This is the last thumbnail, so the progress bar is hidden right after it.
    findViewById<EditorFilterItemView>(R.id.efiv_black_white2)
        .setThumbnailBitmap(blackWhite)

    // Hide progress bar
    progressBar.hide()
}

/**
 * Launch block of ShowFilterPanelClickListener: fills the filter thumbnails through filterPreview.
 */
class FilterPreviewCoroutine(
    private val activity: CropImageActivity2,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        activity.filterPreview()
    }
}
