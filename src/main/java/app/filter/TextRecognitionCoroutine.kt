/*
 * Runs each configured recognizer on one image, one after another, and merges their text blocks
 * into a single string. It also collects emails, phone numbers and URLs found in any block. Blocks
 * from the first recognizer come first in the merged text, and blocks that later recognizers add
 * follow them.
 */
package app.filter

import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.tasks.await

class TextRecognitionCoroutine(
    private val config: LanguageFilterConfig,
    private val image: InputImage
) {


    suspend operator fun invoke(): Pair<String?, List<String?>> {

        // The LinkedHashSet keeps each item once, in the order first found, even when several
        // recognizers read the same block.
        val extractedItems = LinkedHashSet<String?>()


        val firstBlocks = LinkedHashSet<String>()
        val addedBlocks = LinkedHashSet<String>()


        val providers = config.providers

        for (provider in providers) {

            val resultText = provider.process(
                image
            ).await()

            // A blank overall result skips all of that recognizer's blocks.
            if (resultText.text.isNotBlank()) {

                for (block in resultText.textBlocks) {
                    // The double newline is replaced first, so "a\n\nb" becomes "a b" and not "a
                    // b".
                    val blockText = (block.text ?: "").replace("\n\n", " ").replace("\n", " ")

                    // Blocks of the first recognizer are always kept; later recognizers
                    // only add blocks not already contained in those.
                    if (provider == providers.first()) {
                        firstBlocks.add(blockText + "\n\n")
                    } else if (firstBlocks.none { it.contains(blockText) }) {
                        addedBlocks.add(blockText + "\n\n")
                    }

                    extractedItems.addAll(config.filterService.extractEmails(blockText))
                    extractedItems.addAll(config.filterService.extractPhoneNumbers(blockText))
                    extractedItems.addAll(config.filterService.extractUrls(blockText))

                }
            }
        }

        // The first recognizer's blocks are appended before the added blocks.
        val merged = StringBuilder()
        for (block in firstBlocks) merged.append(block)
        for (block in addedBlocks) merged.append(block)

        return Pair(merged.toString(), extractedItems.toList())
    }
}
