package app.filter;

import kotlin.Pair;

import java.util.Collection;
import java.util.List;

/**
 * Each lookup is keyed by a language code and yields a list of string pairs.
 */
public interface TextFilterService {
    List<Pair<String, String>> getFilters(String langCode);

    List<Pair<String, String>> getExclusions(String languageCode);

    List<Pair<String, String>> getOverrides(String code);

    /**
     * Each extractor returns the matches found in one block of recognized text.
     */
    Collection<String> extractEmails(String text);

    Collection<String> extractPhoneNumbers(String text);

    Collection<String> extractUrls(String text);
}
