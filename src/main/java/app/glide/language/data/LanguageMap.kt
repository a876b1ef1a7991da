package app.glide.language.data

import android.content.Context
import app.ocr.OcrLanguages
import app.ocr.language.LanguageItem
import com.googlecode.tesseract.android.TessBaseAPI
import java.io.File

/**
 * The OCR languages and whether their data is installed where the OCR engine reads it
 * (<filesDir>/tessdata, English put there by the engine).
 */
object LanguageMap {

    /** The built-in code → name map. */
    @JvmStatic
    fun getDefault(): Map<String, String> {
        return linkedMapOf(
            "eng" to "English",
            "deu" to "German",
            "fra" to "French",
            "spa" to "Spanish",
            "ita" to "Italian",
            "por" to "Portuguese",
            "rus" to "Russian",
            "chi_sim" to "Chinese Simplified",
            "jpn" to "Japanese",
            "kor" to "Korean",
            "hin" to "Hindi",
            "ara" to "Arabic"
        )
    }

    /** The language's data file where the OCR engine reads it. */
    @JvmStatic
    fun getDataFile(code: String, context: Context): File {
        return File(File(TessBaseAPI.prepareDataPath(context), "tessdata"), "$code.traineddata")
    }

    /** Installed when the language's data file exists. */
    @JvmStatic
    fun getLanguageState(code: String, context: Context): LanguageItem.DataState {
        val state = LanguageItem.DataState()
        state.langDataExists = getDataFile(code, context).exists()
        return state
    }

    @JvmStatic
    fun getDefaultLanguage(context: Context): LanguageItem? {
        return getLanguages(context).firstOrNull { it.code == "eng" }
    }

    /** The installed languages: the ones the OCR can read. */
    @JvmStatic
    fun getLanguages(context: Context): List<LanguageItem> {
        return getAllLanguages(context).filter { it.state.langDataExists }
    }

    /** Every language of OcrLanguages.languageNames, or of getDefault() while that is empty. */
    @JvmStatic
    fun getAllLanguages(context: Context): List<LanguageItem> {
        val names = OcrLanguages.languageNames.ifEmpty { getDefault() }
        return names.map { (code, name) ->
            LanguageItem(code, name, getLanguageState(code, context).langDataExists)
        }
    }
}
