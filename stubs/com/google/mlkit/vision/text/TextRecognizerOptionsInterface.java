// Replacement for the on-device text recognition library's options interface (not served here).
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {

    /** The OCR engine's language data that reads this script. */
    String getEngineLanguage();
}
