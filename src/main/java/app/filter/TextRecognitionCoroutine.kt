package app.filter

import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.tasks.await

class TextRecognitionCoroutine(
    private val owner: LanguageFilterConfig,
    private val image: InputImage
) {


    /**
     * Returns the merged text, plus the emails, phone numbers and URLs from every block, in
     * first-seen order without duplicates.
     */
    suspend operator fun invoke(): Pair<String?, List<String?>> {

        val extractedEmails = LinkedHashSet<String?>()


        val alreadyAddedBlocks = LinkedHashSet<String>()
        val text = LinkedHashSet<String>()


        val list = owner.providers

        for (provider in list) {

            val resultText = provider.process(
                image
            ).await()

            // Blank results are skipped entirely, including the extraction.
            if (resultText.text.isNotBlank()) {

                for (block in resultText.textBlocks) {
                    // Newlines become spaces, so "a\n\nb" turns into "a b" and compares as one
                    // line.
                    val blockText = (block.text ?: "").replace("\n\n", " ").replace("\n", " ")

                    // Blocks of the first recognizer are always kept; later recognizers
                    // only add blocks not already contained in those.
                    if (provider == list.first()) {
                        alreadyAddedBlocks.add(blockText + "\n\n")
                    } else if (alreadyAddedBlocks.none { it.contains(blockText) }) {
                        text.add(blockText + "\n\n")
                    }

                    extractedEmails.addAll(owner.filterService.extractEmails(blockText))
                    extractedEmails.addAll(owner.filterService.extractPhoneNumbers(blockText))
                    extractedEmails.addAll(owner.filterService.extractUrls(blockText))

                }
            }
        }

        // The first recognizer's blocks come first, then the added ones. Each block ends in a
        // blank line.
        val b = StringBuilder()
        for (x in alreadyAddedBlocks) b.append(x)
        for (x in text) b.append(x)

        return Pair(b.toString(), extractedEmails.toList())
    }
}
