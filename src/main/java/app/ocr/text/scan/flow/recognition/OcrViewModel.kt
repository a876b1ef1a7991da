package app.ocr.text.scan.flow.recognition

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.glide.ocr.analysis.layout.LayoutState
import com.googlecode.leptonica.android.ReadFile
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads the page image of the OCR screen and holds it for the layout step.
 */
class OcrViewModel(app: Application) : AndroidViewModel(app) {
    @JvmField
    val resultLiveData = MutableLiveData<LayoutState.Result>()

    /** Decodes the Uri on IO to a bitmap of at most 2560 px a side and posts it as Ready. */
    fun load(context: Context, uri: Uri) {
        val resolver = context.applicationContext.contentResolver
        viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                resolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, bounds) }
                var sampleSize = 1
                while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > 2 * MAX_SIZE) {
                    sampleSize *= 2
                }
                val options = BitmapFactory.Options().apply {
                    inSampleSize = sampleSize
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                }
                var bitmap = resolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, options) }
                        ?: throw IllegalArgumentException("Not an image: $uri")
                val scale = MAX_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height)
                if (scale < 1f) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
                            (bitmap.height * scale).toInt().coerceAtLeast(1), true)
                }
                LayoutState.Result.Ready(ReadFile.readBitmap(bitmap))
            } catch (e: Exception) {
                e.printStackTrace()
                LayoutState.Result.Error(R.string.unknown_error_occurred)
            }
            resultLiveData.postValue(result)
        }
    }

    companion object {
        private const val MAX_SIZE = 2560
    }
}
