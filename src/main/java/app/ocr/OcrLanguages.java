package app.ocr;

import java.util.HashMap;
import java.util.Map;

/**
 * Display names of the OCR language codes, set by MainActivity on start.
 */
public final class OcrLanguages {
    /**
     * Code to display name, for every language the app offers.
     */
    public static Map<String, String> languageNames = new HashMap<>();

    /**
     * Code to name of the built-in languages, read when languageNames has no entry.
     */
    public static Map<String, String> fallbackLanguageNames = new HashMap<>();

    private OcrLanguages() {
    }
}
