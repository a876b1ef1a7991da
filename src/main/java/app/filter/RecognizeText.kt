package app.filter

import com.google.mlkit.vision.common.InputImage

/**
 * Runs the text recognition of the config on the image: the merged text ("" for none) and what
 * the filters extracted.
 */
suspend fun recognizeText(config: LanguageFilterConfig, image: InputImage): Pair<String, List<String?>> {
    val result = TextRecognitionCoroutine(config, image)()
    return Pair(result.first ?: "", result.second)
}
