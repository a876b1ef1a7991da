package app.glide.language.data

import android.content.Context
import app.ocr.OcrLanguages
import app.ocr.language.LanguageItem
import java.io.File

/**
 * The OCR languages and whether their data is installed under <filesDir>/tessdata.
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

    /** Installed when <filesDir>/tessdata/<code>.traineddata exists. */
    @JvmStatic
    fun getLanguageState(code: String, context: Context): LanguageItem.DataState {
        val state = LanguageItem.DataState()
        state.langDataExists = File(File(context.filesDir, "tessdata"), "$code.traineddata").exists()
        return state
    }

    @JvmStatic
    fun getDefaultLanguage(context: Context): LanguageItem? {
        return getLanguages(context).firstOrNull { it.code == "eng" }
    }

    /** Every language of OcrLanguages.languageNames, or of getDefault() while that is empty. */
    @JvmStatic
    fun getLanguages(context: Context): List<LanguageItem> {
        val names = OcrLanguages.languageNames.ifEmpty { getDefault() }
        return names.map { (code, name) ->
            LanguageItem(code, name, getLanguageState(code, context).langDataExists)
        }
    }
}
