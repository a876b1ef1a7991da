package app.glide.ocr.analysis.layout

import com.googlecode.leptonica.android.Pix

/**
 * The page image on its way to the OCR: loaded (Ready), laid out (Done), or not loadable (Error).
 */
class LayoutState {
    sealed class Result {
        class Ready(@JvmField val pix: Pix) : Result()
        class Done(@JvmField val pix: Pix) : Result()
        class Error(@JvmField val message: Int) : Result()
    }
}
