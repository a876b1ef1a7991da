package app.filter

import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

// The dispatcher defaults to Dispatchers.Default and the language code to "en"
class LanguageFilterConfig(
    @JvmField val filterService: TextFilterService,
    @JvmField val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    @JvmField val language: String = "en"
) {

    @JvmField val langCode: String = language
    @JvmField val providers: List<TextRecognizer>

    init {
        val providerList: List<TextRecognizer>
        // Vertical variants share their horizontal script's provider.
        when (langCode) {
            "chi_sim",
            "chi_tra",
            "chi_sim_vert",
            "chi_tra_vert" ->
                providerList = listOf(TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build()))
            "jpn",
            "jpn_vert" ->
                providerList = listOf(TextRecognition.getClient(JapaneseTextRecognizerOptions.Builder().build()))
            "hin",
            "mar",
            "nep",
            "san" ->
                providerList = listOf(TextRecognition.getClient(DevanagariTextRecognizerOptions.Builder().build()))
            "kor",
            "kor_vert" ->
                providerList = listOf(TextRecognition.getClient(KoreanTextRecognizerOptions.Builder().build()))
            // Unlisted or unknown codes get the shared static provider instance rather than a
            // newly built one.
            else ->
                providerList = listOf(TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS))
        }
        this.providers = providerList
    }
}
