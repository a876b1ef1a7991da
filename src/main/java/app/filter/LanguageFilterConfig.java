/*
 * Builds the settings for text filtering: a filter service, a coroutine dispatcher, a language
 * code and the ML Kit text recognizers suited to that code. The constructor first applies the
 * defaults chosen in the mask, then maps the language code to exactly one recognizer client. The
 * result is stored as a single-element list in providers.
 */
package app.filter;

import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions;
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions;
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import java.util.List;

public final class LanguageFilterConfig {

    public final TextFilterService filterService;
    public final CoroutineDispatcher dispatcher;
    public final String langCode;
    public final List<TextRecognizer> providers;

    // Bits in defaultsMask select the default dispatcher (2) and language code (4)
    public LanguageFilterConfig(TextFilterService filterService, CoroutineDispatcher dispatcher, String langCode, int defaultsMask) {
        // With bit 2 set, the passed dispatcher is ignored. For example, a mask of 6 replaces both
        // the dispatcher and the code.
        if ((defaultsMask & 2) != 0) {
            dispatcher = Dispatchers.getDefault();
        }
        // With bit 4 set, any passed code is replaced, so the Latin recognizer below is chosen.
        if ((defaultsMask & 4) != 0) {
            langCode = "en";
        }
        this.filterService = filterService;
        this.dispatcher = dispatcher;
        this.langCode = langCode;
        List providerList;
        // A switch on a String throws NullPointerException when langCode is null, so a null code
        // needs bit 4 in the mask.
        switch (langCode) {
            case "chi_sim":
            case "chi_tra":
            case "chi_sim_vert":
            case "chi_tra_vert":
                providerList = CollectionsKt.listOf(TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build()));
                break;
            case "jpn":
            case "jpn_vert":
                providerList = CollectionsKt.listOf(TextRecognition.getClient(new JapaneseTextRecognizerOptions.Builder().build()));
                break;
            case "hin":
            case "mar":
            case "nep":
            case "san":
                providerList = CollectionsKt.listOf(TextRecognition.getClient(new DevanagariTextRecognizerOptions.Builder().build()));
                break;
            case "kor":
            case "kor_vert":
                providerList = CollectionsKt.listOf(TextRecognition.getClient(new KoreanTextRecognizerOptions.Builder().build()));
                break;
            // Any code not listed above, including "en", falls back to the Latin-script
            // recognizer.
            default:
                providerList = CollectionsKt.listOf(TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS));
                break;
        }
        this.providers = providerList;
    }
}
