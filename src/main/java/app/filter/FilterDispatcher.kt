package app.filter

import android.util.Patterns
import java.util.regex.Pattern

/**
 * The text filters of the second recognition pass: no word filters, and the e-mail addresses,
 * phone numbers and web addresses found in a block.
 */
class FilterDispatcher : TextFilterService {

    override fun getFilters(langCode: String): List<kotlin.Pair<String, String>> = emptyList()

    override fun getExclusions(languageCode: String): List<kotlin.Pair<String, String>> = emptyList()

    override fun getOverrides(code: String): List<kotlin.Pair<String, String>> = emptyList()

    override fun extractEmails(text: String): Collection<String> = find(Patterns.EMAIL_ADDRESS, text)

    override fun extractPhoneNumbers(text: String): Collection<String> = find(Patterns.PHONE, text)

    override fun extractUrls(text: String): Collection<String> = find(Patterns.WEB_URL, text)

    private fun find(pattern: Pattern, text: String): Collection<String> {
        val found = ArrayList<String>()
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            found.add(matcher.group())
        }
        return found
    }
}
